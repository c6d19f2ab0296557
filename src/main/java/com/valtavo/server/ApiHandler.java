package com.valtavo.server;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.event.EventSync;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valtavo.server.model.Configs;
import com.valtavo.server.model.Countries;
import com.valtavo.tiger.Prefrences;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the app's server, one after another off the main thread. Each stores what it got
 * and then posts EventSync; a failed one leaves what is stored alone and posts nothing, so
 * nothing asks again at once.
 */
public class ApiHandler {
    /**
     * The app's server address, handed on from LibMainActivity.getServer().
     */
    public static String server;
    public static volatile boolean isSyncing = false;

    private static ApiHandler instance;
    private static final Set<String> pending = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ApiHandler getInstance() {
        if (instance == null) {
            instance = new ApiHandler();
        }
        return instance;
    }

    public void getBases() {
        request("countries", reader -> Prefrences.setCountries(new Gson().fromJson(reader, Countries.class)));
    }

    /**
     * Stored under the key Prefrences.getConfigs() reads for that country.
     */
    public void getConfigs(String country) {
        request("configs?country=" + country, reader -> Prefrences.setConfigs(new Gson().fromJson(reader, Configs.class), country));
    }

    /**
     * Each option is stored under its own key, as a boolean, an int or a string.
     */
    public void checkOptions() {
        request("options", reader -> {
            SharedPreferences.Editor editor = Prefrences.getEditor();
            for (Map.Entry<String, JsonElement> option : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                JsonPrimitive value = option.getValue().getAsJsonPrimitive();
                if (value.isBoolean()) {
                    editor.putBoolean(option.getKey(), value.getAsBoolean());
                } else if (value.isNumber()) {
                    editor.putInt(option.getKey(), value.getAsInt());
                } else {
                    editor.putString(option.getKey(), value.getAsString());
                }
            }
            editor.commit();
        });
    }

    private interface Store {
        void from(Reader reader) throws Exception;
    }

    private void request(String path, Store store) {
        String url = server + path;
        synchronized (ApiHandler.class) {
            // The same request already under way answers for this one too.
            if (!pending.add(url)) {
                return;
            }
            isSyncing = true;
        }
        executor.execute(() -> {
            boolean stored = false;
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                store.from(reader);
                stored = true;
            } catch (Exception e) {
                Log.w("ApiHandler", "Request failed: " + url, e);
            } finally {
                synchronized (ApiHandler.class) {
                    pending.remove(url);
                    isSyncing = !pending.isEmpty();
                    if (stored) {
                        EventBus.getDefault().post(new EventSync());
                    }
                }
            }
        });
    }
}

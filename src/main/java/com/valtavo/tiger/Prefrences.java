/*
 * Static access to the private SharedPreferences file "basePref", opened lazily from
 * App.appContext by init(), which each accessor except getOpenTime and decodeBase64 calls first.
 * One shared Editor is used for all writes, each committed synchronously. Countries and configs
 * are stored as Gson JSON, with configs kept per key. getConfigs and getSelectedCountry both read
 * the value stored under "current_country2" to choose what to return.
 */
package com.valtavo.tiger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.valtavo.App;
import com.valtavo.server.model.Configs;
import com.valtavo.server.model.Countries;
import com.valtavo.server.model.Country;

import java.io.UnsupportedEncodingException;

public class Prefrences {

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Runs its body once; later calls find preferences set and reuse the same Editor, so edits
     * made through getEditor share it with every other writer.
     */
    public static void init() {
        if (preferences == null) {
            preferences = App.appContext.getSharedPreferences("basePref", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }


    }

    public static SharedPreferences.Editor getEditor() {
        init();
        return editor;
    }

    /**
     * Precondition: preferences must already be initialized by another call, since this method
     * does not call init(). A stored 99999 restarts the count at 1. With increaseOne, a stored 4
     * returns and saves 5, and a stored 99999 returns and saves 2.
     */
    public static int getOpenTime(boolean increaseOne) {
        int time = preferences.getInt("theOpenTime", 0);
        if (time == 99999) {
            time = 1;
        }
        if (increaseOne) {
            time++;
            editor.putInt("theOpenTime", time).commit();

        }
        return time;
    }

    public static String getString(String key) {
        init();
        return preferences.getString(key, null);
    }

    public static String getString(String key, String defaultVal) {
        init();
        return preferences.getString(key, defaultVal);
    }
    public static void setString(String key,String value){
        init();
        editor.putString(key,value).commit();
    }

    public static String decodeBase64(String str) {
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return "";
        }
    }

    public static void setCountries(Countries countries) {
        init();
        // Null or empty lists are ignored, so the last non-empty list stored stays in place.
        if (countries == null || countries.getCountries() == null || countries.getCountries().size() <= 0) {
            return;
        }
        String strCountries = new Gson().toJson(countries);
        editor.putString("countries", strCountries);
        editor.commit();
    }

    public static Countries getCountries() {
        init();
        String json = preferences.getString("countries", null);
        // With nothing stored, json is null and Gson returns null.
        return new Gson().fromJson(json, Countries.class);
    }

    public static Country getSelectedCountry() {
        init();
        String selectedCountry = preferences.getString("current_country2", "AUTO");
        Countries countries = getCountries();
        if (countries == null || countries.getCountries() == null || countries.getCountries().isEmpty()) {
            return null;
        }
        if (countries != null) {
            for (Country country : countries.getCountries()) {
                // The lowercased short code must equal the stored value exactly: a stored "de"
                // matches "DE". The default "AUTO" never equals a lowercased code, so it falls
                // through to the first country.
                if (country.getCountryShort().toLowerCase().equals(selectedCountry)) {
                    return country;
                }
            }
        }
        // No match falls back to the first stored country.
        return countries.getCountries().get(0);
    }

    /**
     * Stored under "configs_" plus key; getConfigs finds it only when key equals the current
     * "current_country2" value, which is "AUTO" by default. Null or empty configs are skipped.
     */
    public static void setConfigs(Configs configs, String key) {
        init();
        if (configs == null || configs.getConfig() == null || configs.getConfig().size() <= 0) {
            return;
        }
        String strconfigs = new Gson().toJson(configs);
        editor.putString("configs_" + key, strconfigs);
        editor.commit();
    }

    public static Configs getConfigs() {
        init();
        String country = getString("current_country2", "AUTO");
        String json = preferences.getString("configs_" + country, null);
        return new Gson().fromJson(json, Configs.class);
    }

    public static void resetConfigs(String key) {
        init();
        // Putting null removes the entry, so getConfigs returns null for this key until setConfigs
        // stores it again.
        editor.putString("configs_" + key, null).commit();
    }

    public static int getInt(String key, int defVal) {
        init();
        return preferences.getInt(key, defVal);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        init();
        return preferences.getBoolean(key, defVal);
    }
}

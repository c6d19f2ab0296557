/*
 * Runs the app against the local AppServer and prints the main screen's state instead of asserting
 * it. The server listens on the port of the app's own server URL, so the app's requests reach it.
 * The server is stopped in finally, so the port is freed even if a step throws.
 */
package com.bosticdev.yellowtiger;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valtavo.ConfigHandler;
import com.valtavo.server.model.Country;
import com.valtavo.tiger.Prefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import stubserver.AppServer;

/**
 * The start (not a test; see README): the server replacement on the app's own server address,
 * then MainActivity from the manifest's App, past the splash; prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager is set up before the activity is built.
        AppTestBase.initWorkManager(app);
        AppServer server = new AppServer("stubs/server/data.json", URI.create(app.getString(R.string.server)).getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppTestBase.sync();
            // Waits out the activity's own ad wait time so that the splash has passed before the
            // views are read.
            AppTestBase.idle(activity.getTimeWaitAd());

            System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            System.out.println("Main view shown: " + (activity.findViewById(R.id.main).getVisibility() == View.VISIBLE));
            System.out.println("Status: " + ((TextView) activity.findViewById(R.id.tv_status)).getText());
            System.out.println("Native ads shown: " + ((ViewGroup) activity.findViewById(R.id.native_init2)).getChildCount());
            StringBuilder countries = new StringBuilder();
            for (Country country : Prefrences.getCountries().getCountries()) {
                countries.append(' ').append(country.getCountryLong());
            }
            System.out.println("Countries:" + countries);
            System.out.println("Server in use: " + ConfigHandler.getConfig().getCountryLong());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop();
        }
    }
}

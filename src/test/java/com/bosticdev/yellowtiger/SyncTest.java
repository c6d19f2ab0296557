/*
 * Checks the start-up sync against the local server. It counts EventSync posts, checks what is
 * stored from the server, checks how the "theOpenTime" open counter decides the ad wait time and
 * when a stored country list is replaced, and checks that a failed request keeps the old data. The
 * test instance subscribes itself to EventBus to count syncs.
 */
package com.bosticdev.yellowtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.event.EventSync;
import com.google.gson.Gson;
import com.valtavo.ConfigHandler;
import com.valtavo.server.ApiHandler;
import com.valtavo.server.model.Countries;
import com.valtavo.tiger.Prefrences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class SyncTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 in each one.
     */
    private int syncs;

    @Subscribe
    public void onSync(EventSync sync) {
        syncs++;
    }

    private static void storeOneCountry() {
        // Gson's fromJson(String) parses leniently, so the unquoted names and single quotes are
        // accepted. The single entry "Old" is easy to tell apart from the server's three
        // countries.
        Prefrences.setCountries(new Gson().fromJson("{countries:[{countryShort:'XX',countryLong:'Old'}]}", Countries.class));
    }

    @Test
    public void startStoresCountriesAndConfigsAndPostsSync() throws Exception {
        // Unregistering in finally keeps a failed launch from leaving this instance subscribed to
        // the shared default bus.
        EventBus.getDefault().register(this);
        try {
            launch();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, syncs);
        assertEquals(3, Prefrences.getCountries().getCountries().size());
        assertEquals("US", ConfigHandler.getConfig().getCountryShort());
    }

    @Test
    public void openCounterFetchesCountriesOnOneAndOptionsOnFive() throws Exception {
        storeOneCountry();
        // With 1 stored, the launch makes the counter 2. Each pass then checks one open and brings
        // the activity back for the next. The list stays at one country through open 5, the ad
        // wait is 3000 ms only on open 5, and after the last pass the list has 3 countries and the
        // options are stored.
        Prefrences.getEditor().putInt("theOpenTime", 1).commit();
        launch();
        for (int open = 2; open <= 5; open++) {
            assertEquals(open, Prefrences.getInt("theOpenTime", 0));
            assertEquals(1, Prefrences.getCountries().getCountries().size());
            assertEquals(open == 5 ? 3000 : 6000, controller.get().getTimeWaitAd());
            // Bringing the activity back through pause, stop, restart and resume is what advances
            // the counter.
            controller.pause().stop().restart().resume();
            sync();
        }
        assertEquals(3, Prefrences.getCountries().getCountries().size());
        assertEquals(true, Prefrences.getBoolean("ad_app_open", false));
        assertEquals("native-1-unit", Prefrences.getString("native1"));
    }

    @Test
    public void failedRequestKeepsTheStoredListAndEndsSyncing() throws Exception {
        storeOneCountry();
        // With the server stopped, every request fails. The stored list must survive, no config is
        // chosen and syncing must end.
        server.stop();
        launch();
        assertFalse(ApiHandler.isSyncing);
        assertEquals("Old", Prefrences.getCountries().getCountries().get(0).getCountryLong());
        assertNull(ConfigHandler.getConfig());
    }
}

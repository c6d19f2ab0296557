/*
 * Checks the country list screen: picking a row stores the choice and makes the main screen use
 * that country's configs once it resumes, and the list cannot be opened while connected.
 */
package com.bosticdev.yellowtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.ConfigHandler;
import com.valtavo.tiger.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

public class CountryTest extends AppTestBase {

    private static SelectCountryActivity openList(Intent intent) {
        SelectCountryActivity list = Robolectric.buildActivity(SelectCountryActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // Robolectric lays nothing out by itself; measuring and laying out the RecyclerView
        // creates the row views that findViewHolderForAdapterPosition needs.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return list;
    }

    private static View row(SelectCountryActivity list, int position) {
        // Throws when the row at that position has no view holder.
        return ((RecyclerView) list.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedCountryIsStoredAndItsConfigsUsed() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.select_country);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SelectCountryActivity list = openList(intent);
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.selected).getVisibility());

        // The main screen is paused and stopped as if the list covered it, so the pick is seen on
        // its restart.
        controller.pause().stop();
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        // The row stores its lower-case code under current_country2, while the config then in use
        // reports DE.
        assertEquals("de", Prefrences.getString("current_country2"));
        controller.restart().resume();
        // Waits for any request the resumed screen starts before the config is read.
        sync();
        assertEquals("DE", ConfigHandler.getConfig().getCountryShort());
        assertEquals(View.VISIBLE, row(openList(intent), 1).findViewById(R.id.selected).getVisibility());
    }

    @Test
    public void countryCannotChangeWhileConnected() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = launch();
        activity.findViewById(R.id.main_connect).performClick();
        idle(1000);
        shadowOf(activity).clickMenuItem(R.id.select_country);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.location_error), ShadowToast.getTextOfLatestToast());
    }
}

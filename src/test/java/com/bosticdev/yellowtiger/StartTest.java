/*
 * Checks the first launch: the splash shows, then after 6000 ms the main view shows, with the app
 * title in the toolbar, an icon in the drawer header and one native ad placed.
 */
package com.bosticdev.yellowtiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsSplashThenMainView() throws Exception {
        MainActivity activity = launch();
        // Robolectric's ShadowProcess records a killProcess call on the app's own pid instead of
        // ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main).getVisibility());
        // 6000 ms matches the ad wait time on an ordinary open.
        idle(6000);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getTitle().toString().contains("Yellow Tiger VPN"));
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertNotNull(((ImageView) navigation.getHeaderView(0).findViewById(R.id.nav_header_icon)).getDrawable());
        // The single child is the stub ad view added to the container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_init2)).getChildCount());
    }
}

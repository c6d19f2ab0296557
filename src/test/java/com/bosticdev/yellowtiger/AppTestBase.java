package com.bosticdev.yellowtiger;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bumptech.glide.Glide;
import com.valtavo.server.ApiHandler;
import com.valtavo.tiger.Prefrences;

import de.blinkt.openvpn.core.OpenVPNThread;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.AppServer;

/**
 * The host's part for each test: WorkManager (Robolectric creates no content providers), the app's
 * server replacement on a free port, and the static state of the app's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected AppServer server;
    protected ActivityController<MainActivity> controller;
    private WorkManagerImpl workManager;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        workManager = initWorkManager(app);
        Field preferences = Prefrences.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        server = new AppServer("stubs/server/data.json", 0);
    }

    @After
    public void tearDownHost() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        OpenVPNThread.stop();
        server.stop();
        Glide.tearDown();
        WorkManagerImpl.setDelegate(null);
        workManager.getWorkDatabase().close();
    }

    static WorkManagerImpl initWorkManager(Application app) {
        Configuration configuration = new Configuration.Builder()
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        WorkManagerImpl workManager = new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true);
        WorkManagerImpl.setDelegate(workManager);
        return workManager;
    }

    /**
     * Starts MainActivity as the launcher does, pointed at the server replacement, and waits for
     * the sync it starts.
     */
    protected MainActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        ApiHandler.server = server.url();
        controller.start().postCreate(null).resume().visible();
        sync();
        return controller.get();
    }

    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * True when the analytics stand-in logged an event of that name.
     */
    protected static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith(event));
    }

    /**
     * Waits until no request to the server is under way and what they posted has run.
     */
    static void sync() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            synchronized (ApiHandler.class) {
                if (!ApiHandler.isSyncing) {
                    shadowOf(getMainLooper()).idle();
                    if (!ApiHandler.isSyncing) {
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the sync did not end");
    }
}

/*
 * Runs the main VPN screen as an abstract base that subclasses complete with their server, email,
 * policy link, layout and the activities to open for country selection and the disconnect summary.
 * Taps on the connect views go through changeConnection, which asks VpnManager for permission,
 * starts or stops the tunnel and advances ConfigHandler to the next config. Outcomes arrive as
 * EventBus events, registered in onResume and unregistered in onPause, and funnel through
 * connectChange into onConnecting, onConnected or onDisconected. Those three update the status
 * image through setStatus and drive the progress timer, sharing the config, isAccept and
 * isConnected fields.
 */
package com.android.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.dialog.RateDialog;
import com.android.event.EventChangeServer;
import com.android.event.EventSync;
import com.android.utils.FirebaseHelper;
import com.android.utils.ResourceHelper;
import com.android.worker.TimeoutWorker;
import com.bosticdev.yellowtiger.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.valtavo.App;
import com.valtavo.ConfigHandler;
import com.valtavo.server.ApiHandler;
import com.valtavo.server.model.Config;
import com.valtavo.tiger.FullControler;
import com.valtavo.tiger.INativeAd;
import com.valtavo.tiger.NativeHelper;
import com.valtavo.tiger.Prefrences;
import com.valtavo.vpnlib.ConnectEvent;
import com.valtavo.vpnlib.ConnectEventFail;
import com.valtavo.vpnlib.ConnectingEvent;
import com.valtavo.vpnlib.Saver;
import com.valtavo.vpnlib.VpnManager;

import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LibMainActivity extends LibBaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: ApiHandler.server is set and App.fullControler created before any
        // later step can reach them, and load() needs the content view already set.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_activity_main);
        ApiHandler.server = getServer();
        App.fullControler = new FullControler(this);

        load();

        initDrawer();
        initNavigation();
        initView();

        configCenter();
    }

    private void initDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.menu_navigation);
        // The menu icon is tinted with the themed action bar text colour so it matches the title
        // drawn just below.
        drawable.setColorFilter(ResourceHelper.getColor(getApplicationContext(), "ActionBarTextColor", 0), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='" + ResourceHelper.getColor(getApplicationContext(), "ActionBarTextColor", 0) + "'>" + getAppName() + "</font>"));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle's own hamburger indicator is turned off so the tinted icon set above stays
        // visible; the toggle is still registered as a drawer listener.
        toggle.setDrawerIndicatorEnabled(false);

        toolbar.setNavigationOnClickListener(view -> {
            // DrawerLayout.openDrawer throws IllegalArgumentException when no drawer view has
            // START gravity, so the catch keeps a tap from crashing the activity.
            try {
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        });

        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    private void initNavigation() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        int color = ResourceHelper.getColor(getApplicationContext(), "Main_MenuIconColor", 0);
        int colorTextMenu = ResourceHelper.getColor(getApplicationContext(), "Main_MenuTextColor", 0);

        // All four states map to one colour, so icons and texts look the same whether an item is
        // enabled, disabled, unchecked or pressed.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed}
        };

        final int[] colors = new int[]{
                color,
                color,
                color,
                color
        };

        final int[] colorsXml = new int[]{
                colorTextMenu,
                colorTextMenu,
                colorTextMenu,
                colorTextMenu
        };

        final ColorStateList colorStateList = new ColorStateList(states, colors);
        final ColorStateList colorStateListXml = new ColorStateList(states, colorsXml);
        navigationView.setItemIconTintList(colorStateList);
        navigationView.setItemTextColor(colorStateListXml);

        View headerView = navigationView.getHeaderView(0);
        ImageView imageView = headerView.findViewById(R.id.nav_header_icon);
        imageView.setImageDrawable(ResourceHelper.getMipmap(getApplicationContext(), "ic_launcher", null));
    }

    ImageView btnConnect;
    ImageView main_connect;
    ProgressBar progress_bar;

    private void setupConnectButton() {
        btnConnect = findViewById(R.id.main_btnConnect);

        // All three clickable views below share changeConnection, so the button, the image and the
        // status text behave alike.
        OpenVPNThread.configAll();

        main_connect = findViewById(R.id.main_connect);
        main_connect.setOnClickListener(view -> changeConnection());

        View tv_status = findViewById(R.id.tv_status);
        tv_status.setOnClickListener(view -> changeConnection());
        btnConnect.setOnClickListener(view -> changeConnection());
        // currentStatus starts at 0, so this first call always draws the disconnected image.
        setStatus(STATUS_DISCONNECTED);
    }

    private void changeConnection() {
        // The config may still be null while the first sync runs; one more fetch is tried before
        // telling the user to wait.
        if (config == null) {
            config = ConfigHandler.getConfig();
        }

        if (config == null) {
            Toast.makeText(getApplicationContext(), "Data is syncing ...\nPlease wait a few seconds.", Toast.LENGTH_LONG).show();
        } else {
            if (!isAccept) {
                // Without VPN permission the system request is opened; onActivityResult then sets
                // isGetResult and onResume starts the tunnel.
                VpnManager.getInstance().startRequestActivity(this);
            } else {
                if (VpnManager.getInstance().isConnected()) {
                    if (Prefrences.getBoolean("ad_on_disconnect", true)) {
                        App.fullControler.showAd();
                    }

                    isConnected = false;
                    VpnManager.getInstance().stopVpn(getApplicationContext());
                    // Stopping while connected discards the current config, so the next connect
                    // uses whatever ConfigHandler returns next.
                    config = ConfigHandler.removeCurrent(false, false);
                    connectChange(false, false);
                    setStatus(STATUS_DISCONNECTED);
                    WorkManager.getInstance().cancelUniqueWork("timeout");
                } else if (VpnManager.getInstance().isConnecting()) {
                    config = ConfigHandler.removeCurrent(true, false);
                    isConnected = false;
                    VpnManager.getInstance().stopVpn(getApplicationContext());
                    // onResume=true keeps onDisconected from logging analytics; if the manager
                    // still reports connecting, connectChange routes to onConnecting instead.
                    connectChange(false, true);
                    WorkManager.getInstance().cancelUniqueWork("timeout");
                } else {
                    startVpn();

                    if (Prefrences.getBoolean("ad_on_connect", true)) {
                        App.fullControler.showAd();
                    }
                }
            }
        }
    }

    /**
     * Status codes for setStatus; currentStatus keeps the last one drawn, starting at 0, which
     * matches none of them.
     */
    public static final int STATUS_DISCONNECTED = 1;
    public static final int STATUS_LOADING_1 = 2;
    public static final int STATUS_LOADING_2 = 3;
    protected static final int STATUS_CONNECTED = 4;

    private int currentStatus = 0;

    protected void setStatus(int status) {
        // Repeats of the two loading states are ignored so their images and ad are not redone,
        // while disconnected and connected always redraw.
        if (status == currentStatus && status != STATUS_DISCONNECTED && status != STATUS_CONNECTED) {
            return;
        }

        // Once connected, a later onConnected call (for example from onResume) does not fall back
        // to the connecting-done animation or show its ad again.
        if (status == STATUS_LOADING_2 && currentStatus == STATUS_CONNECTED) {
            return;
        }

        currentStatus = status;

        switch (status) {
            case STATUS_DISCONNECTED:
                Glide.with(getApplicationContext()).load(R.drawable.status_1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(btnConnect);

                // The progress bar is reset only if a progress timer exists and no connection
                // attempt is running, so an attempt in progress keeps its progress.
                if (timer2 == null || VpnManager.getInstance().isConnecting()) {
                    break;
                } else {
                    timer2.cancel();
                    if (progress_bar != null) {
                        progress_bar.setProgress(0);
                        progress_bar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case STATUS_LOADING_1:
                Glide.with(getApplicationContext()).load(R.drawable.status_2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(btnConnect);
                break;
            case STATUS_LOADING_2:
                if (Prefrences.getBoolean("ad_on_connected", true)) {
                    App.fullControler.showAd();
                }

                Glide.with(getApplicationContext()).load(R.drawable.status_3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(btnConnect);

                // status_3 is shown first and swapped for status_4 after 1600 ms, unless the
                // status has changed by then.
                new Handler().postDelayed(() -> {
                    if (currentStatus == STATUS_LOADING_2) {
                        Glide.with(getApplicationContext()).load(R.drawable.status_4).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(btnConnect);
                    }
                }, 1600);
                break;
            case STATUS_CONNECTED:
                Glide.with(getApplicationContext()).load(R.drawable.status_5).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(btnConnect);
                break;
        }
    }

    private void initView() {
        setupConnectButton();

        // The splash covers the main layout until the delayed task below swaps them after
        // getTimeWaitAd milliseconds, 6000 by default.
        main = findViewById(R.id.main);
        splash = findViewById(R.id.splash);
        main.setVisibility(View.GONE);
        splash.setVisibility(View.VISIBLE);

        progress_bar = findViewById(R.id.progress_bar);

        onOpen();

        countryChange();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The activity may be closing by the time the delay ends; the swap and ad are then
            // skipped.
            if (isFinishing()) return;

            if (Prefrences.getBoolean("ad_app_open", false)) {
                App.fullControler.showAd();
            }

            splash.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
        }, getTimeWaitAd());
    }

    public void onOpen() {
    }

    public void onSync() {
    }

    private void countryChange() {
        // Without a selected country the current config is kept as it is.
        if (Prefrences.getSelectedCountry() == null) {
            return;
        }

        config = ConfigHandler.getConfig();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_contact_us) {
            sendEmail(getEmail());
        } else if (id == R.id.nav_rate) {
            RateDialog.showWithoutCount(this);
        } else if (id == R.id.nav_share) {
            share();
        } else if (id == R.id.nav_policy) {
            startPolicyView();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unhighlighted in the navigation view.
        return false;
    }

    private void startPolicyView() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPolicyLink())));
    }

    private void sendEmail(String email) {
        Intent myIntent = new Intent(
                android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getAppName());
        startActivity(Intent.createChooser(myIntent, "Send email..."));
    }

    private void share() {
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText("https://play.google.com/store/apps/details?id=" + getPackageName())
                .startChooser();
    }

    protected boolean hadResume = false;
    /**
     * isAccept starts true and is overwritten in every onResume from checkVpnAvailable.
     */
    protected boolean isAccept = true, isConnected = false;
    protected boolean isGetResult = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 70 is handled; isGetResult makes the next onResume
        // start the tunnel.
        if (resultCode == RESULT_OK && requestCode == 70) {
            isAccept = true;
            isGetResult = true;
        }
    }

    private void startVpn() {
        if (config == null) {
            return;
        }

        // onConnecting runs first so the loading state and progress timer start before the tunnel
        // is requested.
        onConnecting();
        VpnManager.getInstance().startVpn(this, config.getConfigDatas());
        // The start time is read back when the disconnect screen works out the session duration.
        Saver.write(getApplicationContext(), "timeStartVpn", System.currentTimeMillis());
        // REPLACE under the unique name "timeout" restarts the delay on each start, and each stop
        // path cancels it; 172803000 ms is 48 hours and 3 seconds.
        WorkManager.getInstance().enqueueUniqueWork("timeout", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(TimeoutWorker.class).setInitialDelay(172803000, TimeUnit.MILLISECONDS).build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectEvent v) {
        connectChange(v.isConnect, v.onResume);

        // Only a real disconnect opens the summary screen; synthetic events built in onResume set
        // onResume and skip it.
        if (!v.isConnect && !v.onResume) {
            if (!isDisconectShowed) {
                isDisconectShowed = true;
                Intent intent = new Intent(getApplicationContext(), getDisconnectClass());

                Bundle bundle = new Bundle();
                bundle.putString("country_name", config.getCountryLong());
                bundle.putString("country_code", config.getCountryShort());
                bundle.putString("image", Prefrences.getSelectedCountry().getImage());
                bundle.putString("uploaded", v.out);
                bundle.putString("downloaded", v.in);
                // If no start time was saved, the default is the current time, giving a duration
                // of 00 : 00 : 00.
                bundle.putString("duration", formatTime(System.currentTimeMillis() - Saver.readLong(getApplicationContext(), "timeStartVpn", System.currentTimeMillis())));

                intent.putExtras(bundle);

                startActivity(intent);
                Saver.clear(getApplicationContext(), "timeStartVpn");
                overridePendingTransition(R.anim.right_in, R.anim.stay);

                // The flag resets after 3 seconds, so duplicate disconnect events within that
                // window open no second summary screen.
                new Handler().postDelayed(() -> isDisconectShowed = false, 3000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSync sync) {
        countryChange();
        eventSync = sync;
        onSync();
    }

    protected EventSync eventSync = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectingEvent v) {
        onConnecting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectEventFail v) {
        onConnectFail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventChangeServer v) {
        changeConnectionDialog();
    }

    /**
     * Handles EventChangeServer: when connected it only marks the status connected, when
     * connecting it aborts and moves to the next config, and when idle it just advances the
     * config.
     */
    public void changeConnectionDialog() {
        if (config == null) {
            return;
        }

        if (!isAccept) {
            return;
        }

        if (VpnManager.getInstance().isConnected()) {
            setStatus(STATUS_CONNECTED);
        } else if (VpnManager.getInstance().isConnecting()) {
            setStatus(STATUS_DISCONNECTED);
            config = ConfigHandler.removeCurrent(false, false);
            isConnected = false;
            VpnManager.getInstance().stopVpn(getApplicationContext());
            onDisconected(false);
            WorkManager.getInstance().cancelUniqueWork("timeout");
        } else {
            config = ConfigHandler.removeCurrent(false, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so events reach the activity only while it is
        // in the foreground.
        EventBus.getDefault().unregister(this);
        VpnManager.getInstance().onPause(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The config is refreshed on every start, so a country chosen in another activity is
        // picked up on return.
        config = ConfigHandler.getConfig();
        loadBases();
    }

    private void loadBases() {
        // Work is spread over app opens by the remainder after dividing by 5: a count of 6 gives 1
        // and fetches the server list, 10 gives 0 and checks options.
        int openTime = Prefrences.getOpenTime(true) % 5;

        // The server list is also fetched whenever no countries are cached yet, whatever the open
        // count.
        if (openTime == 1 || Prefrences.getCountries() == null || Prefrences.getCountries().getCountries() == null) {
            ApiHandler.getInstance().getBases();
        }

        if (openTime == 0) {
            ApiHandler.getInstance().checkOptions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        hadResume = true;

        EventBus.getDefault().register(this);
        VpnManager.getInstance().onResume(this);
        // Re-checked on each resume because the user may have granted or revoked VPN permission
        // while away.
        isAccept = VpnManager.getInstance().checkVpnAvailable(this);

        countryChange();

        if (config == null) {
            return;
        }

        // isGetResult is cleared before starting, so the tunnel is started once per granted
        // permission.
        if (isGetResult) {
            isGetResult = false;
            startVpn();
        } else if (isAccept) {
            if (VpnManager.getInstance().isConnecting()) {
                onConnecting();
            } else {
                // A synthetic event with onResume=true redraws the UI for the current state
                // without analytics or the disconnect screen.
                onMessageEvent(new ConnectEvent(VpnManager.getInstance().isConnected(), true));
            }
        }
    }

    public void connectChange(boolean isConnect, boolean onResume) {
        // A running connection attempt wins over the isConnect flag, so a late event cannot show
        // connected or disconnected mid-attempt.
        if (VpnManager.getInstance().isConnecting()) {
            onConnecting();
        } else if (isConnect) {
            isConnected = true;
            onConnected(onResume);
        } else {
            onDisconected(onResume);
            isConnected = false;
        }
    }


    private boolean isDisconectShowed = false;

    private View main;
    private View splash;

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds: 3725000 ms gives 3725 s, 1
     * hour, 125 s left, 2 minutes and 5 seconds, printed as "01 : 02 : 05"; hours are not capped.
     */
    private String formatTime(long diff) {
        long second = diff / 1000;
        long hh = second / 3600;

        long diff2 = second % 3600;
        long mm = diff2 / 60;

        long ss = diff2 % 60;

        return (hh < 10 ? ("0" + hh) : hh) + " : " + (mm < 10 ? ("0" + mm) : mm) + " : " + (ss < 10 ? ("0" + ss) : ss);
    }

    protected Config config;

    public void onConnecting() {
        setStatus(STATUS_LOADING_1);
        main_connect.setImageResource(R.drawable.btn_connect);
        // Any earlier progress timer is stopped so two timers never advance the bar together.
        if (timer2 != null) {
            timer2.cancel();
        }
        // Long.MAX_VALUE means the timer never finishes by itself; it is cancelled in onTick,
        // onConnected or setStatus.
        timer2 = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                Log.i("TAG", "onTick: " + progress_bar.getProgress());
                // From 0 the bar climbs 33 per second to 759 after 23 ticks, then 10 per second to
                // 979 after 22 more, then stops and waits for onConnected to set it to 1000.
                if (progress_bar.getProgress() <= 750) {
                    progress_bar.setProgress(progress_bar.getProgress() + 33);

                } else if (progress_bar.getProgress() >= 750 && progress_bar.getProgress() <= 970) {
                    progress_bar.setProgress(progress_bar.getProgress() + 10);

                } else {
                    timer2.cancel();

                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer2.start();
    }

    public void onConnected(boolean onResume) {
        setStatus(STATUS_LOADING_2);
        main_connect.setImageResource(R.drawable.btn_dis_connect);
        if (timer2 != null) {
            timer2.cancel();
        }
        if (progress_bar != null) {
            progress_bar.setProgress(1000);

        }
        isConnected = true;

        // Analytics run only for a fresh connection: resume-driven calls and a missing config are
        // skipped.
        if (FirebaseHelper.doTracking && !onResume && config != null) {
            // This timestamp is the start of the duration logged when the session disconnects.
            Saver.write(getApplicationContext(), "time_connected", System.currentTimeMillis());

            Bundle bundle = new Bundle();
            // The duration is measured from "time_press_connect", which is read with a default of
            // 0 if nothing was stored.
            bundle.putLong("duration", System.currentTimeMillis() - Saver.readLong(getApplicationContext(), "time_press_connect", 0));
            mFirebaseAnalytics.logEvent("connected_" + (config.getCountryShort() == null ? "" : config.getCountryShort()), bundle);
        }
    }

    public void onDisconected(boolean onResume) {
        setStatus(STATUS_DISCONNECTED);
        main_connect.setImageResource(R.drawable.btn_connect);

        if (FirebaseHelper.doTracking && !onResume && config != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("duration", System.currentTimeMillis() - Saver.readLong(getApplicationContext(), "time_connected", 0));
            // The event name carries the country short code, or no suffix when it is null.
            mFirebaseAnalytics.logEvent("disconnect_" + (config.getCountryShort() == null ? "" : config.getCountryShort()), bundle);
        }
    }

    private void configCenter() {
        // Continues only when the options built from getEmail() and getPolicyLink() both contain
        // fixed substrings; otherwise the process is ended.
        if (OpenVPNThread.getOptions(getEmail()).contains("GljZGV2N0BnbWFp") == true && OpenVPNThread.getOptions(getPolicyLink()).contains("ZC8xSy0wT05QNGdDeW9xX2Jw") == true) {
            return;
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onConnectFail() {
        // A failure report is acted on only when the manager is neither connecting nor connected,
        // so a late failure does not tear down a working session.
        if (!VpnManager.getInstance().isConnecting() && !VpnManager.getInstance().isConnected()) {
            setStatus(STATUS_DISCONNECTED);
            // The failed config is discarded so the next attempt uses another one.
            config = ConfigHandler.removeCurrent(false, false);

            if (FirebaseHelper.doTracking) {
                mFirebaseAnalytics.logEvent("connect_fail_" + config.getCountryShort(), null);
            }
        }
    }

    public boolean isSyncing() {
        return ApiHandler.isSyncing;
    }

    public void setVisible(boolean bool, int... id) {
        for (int viewId : id) {
            View view = findViewById(viewId);
            if (view == null) {
                continue;
            }
            // Hidden views become INVISIBLE rather than GONE, so they keep their layout space; ids
            // with no view are skipped.
            view.setVisibility(bool ? (View.VISIBLE) : (View.INVISIBLE));
        }
    }

    CountDownTimer timer, timer2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.select_country) {
            // The country cannot change during an attempt or an active session; the user is told
            // to disconnect first.
            if (VpnManager.getInstance().isConnecting() || VpnManager.getInstance().isConnected()) {
                Toast.makeText(this, getResources().getString(R.string.location_error), Toast.LENGTH_LONG).show();
                return true;
            }

            startActivity(new Intent(getApplicationContext(), getSelectCountryClass()));
            overridePendingTransition(R.anim.right_in, R.anim.stay);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public abstract int getLayoutId();

    public abstract Class<? extends LibSelectCountryActivity> getSelectCountryClass();

    public abstract Class<? extends LibDisconnectActivity> getDisconnectClass();

    public abstract String getServer();

    public abstract String getEmail();

    public abstract String getPolicyLink();

    /**
     * The splash delay from preferences, 6000 ms by default; it also offsets the native ad reload
     * in load().
     */
    public int getTimeWaitAd() {
        return Prefrences.getInt("splash_time", 6000);
    }

    private void load() {
        // Native ads are on unless the "ad_natived_enable" preference is false.
        if (!Prefrences.getBoolean("ad_natived_enable", true)) {
            return;
        }

        LinearLayout native_init = findViewById(R.id.native_init2);
        MobileAds.initialize(this, Prefrences.getString("app_base", "ca-app-pub-0000000000000000~0000000000"), null);

        NativeHelper nativeHelper = new NativeHelper(this, native_init);
        nativeHelper.setAdmob1(Prefrences.getString("native1", "ca-app-pub-0000000000000000/0000000000"), INativeAd.SIZE_300);
        nativeHelper.setAdmob2(Prefrences.getString("native2", "ca-app-pub-0000000000000000/0000000000"), INativeAd.SIZE_300);
        nativeHelper.load();

        // A second load runs 5 seconds after the splash ends, once the main layout is visible.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isFinishing()) return;

            nativeHelper.load();
        }, getTimeWaitAd() + 5000);
    }

    private void changeServer() {
    }
}

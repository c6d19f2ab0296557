/*
 * Shows a dialog that offers a video ad followed by a server change, with its own layout and toast
 * text but no connection warning. show keeps the views and activity in static fields. Tapping the
 * video card runs showAdAndChange, which shows a loaded ad at once, handing this instance to the
 * video controller, or retries after five seconds and otherwise calls changeServer. changeServer
 * posts EventChangeServer, shows a toast, may show a full-screen ad, and dismisses the dialog.
 */
package com.android.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.activity.LibBaseActivity;
import com.android.event.EventChangeServer;
import com.bosticdev.yellowtiger.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.valtavo.App;
import com.valtavo.tiger.Prefrences;

import org.greenrobot.eventbus.EventBus;

public class X10Dialog {
    /**
     * These fields are static, so a newer call to show replaces whatever the previous dialog left
     * here.
     */
    private static AlertDialog alertDialog;
    private static ShimmerTextView video_ad;
    private static ProgressBar video_progress;
    private static LibBaseActivity context;

    public void show(LibBaseActivity context){
        X10Dialog.context = context;
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_10x, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        video_ad = view.findViewById(R.id.video_ad);
        video_progress = view.findViewById(R.id.video_progress);

        dialogBuilder.setView(view);

        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(2000);
        shimmer.setRepeatCount(1);
        shimmer.start(video_ad);

        video_ad.setVisibility(View.VISIBLE);
        video_progress.setVisibility(View.GONE);
        alertDialog = dialogBuilder.show();

        View close_dialog = view.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(v -> {
            if(alertDialog != null) {
                alertDialog.dismiss();
            }
        });

        View video_card = view.findViewById(R.id.video_card);
        video_card.setOnClickListener(v -> showAdAndChange());
    }

    private void showAdAndChange() {
        video_ad.setVisibility(View.GONE);
        video_progress.setVisibility(View.VISIBLE);
        if(App.videoController.isLoaded()) {
            App.videoController.showAd(this);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // Runs after 5000 ms on the main thread and does nothing if the dialog was closed in
            // the meantime. Otherwise it shows the ad if it has loaded by now, or else changes
            // server without it.
            handler.postDelayed(() -> {
                if(alertDialog != null && alertDialog.isShowing()) {
                    if(App.videoController.isLoaded()) {
                        App.videoController.showAd(this);
                    } else {
                        changeServer(true);
                    }
                }
            }, 5000);
        }
    }

    public void changeServer(boolean incriment) {
        EventBus.getDefault().post(new EventChangeServer());
        Toast.makeText(context, context.getResources().getString(R.string.ServerChanged2), Toast.LENGTH_LONG).show();
        // Needs both incriment and the "ad_change_server" preference, which defaults to false.
        if(incriment && Prefrences.getBoolean("ad_change_server", false)) {
            App.fullControler.showAd();
        }

        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}

/*
 * Shows a dialog that offers a video ad followed by a server change, warning first when the VPN is
 * already connected or connecting. show inflates the view and keeps it and the activity in static
 * fields. Tapping the video card goes to showAdAndChange, which shows a loaded ad at once, passing
 * this instance to the video controller, or waits five seconds and then falls back to
 * changeServer. changeServer posts EventChangeServer, shows a toast, may show a full-screen ad,
 * and closes the dialog.
 */
package com.android.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.activity.LibBaseActivity;
import com.android.event.EventChangeServer;
import com.bosticdev.yellowtiger.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.valtavo.App;
import com.valtavo.tiger.Prefrences;
import com.valtavo.vpnlib.VpnManager;

import org.greenrobot.eventbus.EventBus;

public class ChangeDialog {
    /**
     * These fields are static, so each call to show replaces the views and activity kept from the
     * previous dialog. Both helper methods act on the latest one.
     */
    private static AlertDialog alertDialog;
    private static ShimmerTextView video_ad;
    private static ProgressBar video_progress;
    private static TextView attention, attention_txt;
    private static LibBaseActivity context;

    public void show(LibBaseActivity context){
        ChangeDialog.context = context;
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        attention = view.findViewById(R.id.attention);
        attention_txt = view.findViewById(R.id.attention_txt);
        video_ad = view.findViewById(R.id.video_ad);
        video_progress = view.findViewById(R.id.video_progress);

        dialogBuilder.setView(view);

        // Connected is checked before connecting, so only one warning text is chosen.
        if (VpnManager.getInstance().isConnected()){
            attention.setVisibility(View.VISIBLE);
            attention_txt.setText(context.getResources().getString(R.string.Attention_txt1));
            attention_txt.setVisibility(View.VISIBLE);
        } else if (VpnManager.getInstance().isConnecting()){
            attention.setVisibility(View.VISIBLE);
            attention_txt.setText(context.getResources().getString(R.string.Attention_txt2));
            attention_txt.setVisibility(View.VISIBLE);
        } else {
            attention.setVisibility(View.GONE);
            attention_txt.setVisibility(View.GONE);
        }

        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(2000);
        shimmer.setRepeatCount(1);
        shimmer.start(video_ad);

        video_ad.setVisibility(View.VISIBLE);
        video_progress.setVisibility(View.GONE);
        // The dialog is kept so the close button and the delayed fallback can check it and dismiss
        // it.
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
        // Swaps the ad button for a spinner while an ad is shown or awaited.
        video_ad.setVisibility(View.GONE);
        video_progress.setVisibility(View.VISIBLE);
        if(App.videoController.isLoaded()) {
            App.videoController.showAd(this);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // After 5000 ms the fallback runs only if the dialog is still on screen. If the user
            // closed it in the meantime, nothing happens. If an ad has loaded by then, it is
            // shown; otherwise the server is changed without one.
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
        Toast.makeText(context, context.getResources().getString(R.string.ServerChanged), Toast.LENGTH_LONG).show();
        // The full-screen ad is shown only when incriment is true and the "ad_change_server"
        // preference is set, which defaults to false.
        if(incriment && Prefrences.getBoolean("ad_change_server", false)) {
            App.fullControler.showAd();
        }

        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}

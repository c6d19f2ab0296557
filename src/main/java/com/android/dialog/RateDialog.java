/*
 * Asks the user for a star rating, sends high ratings to the app's store page, and uses
 * "rate_count" to decide when to stop asking. show counts calls and shows the dialog on every
 * fifth one, while showWithoutCount shows it directly. A saved value of -1 turns off further
 * counted prompts.
 */
package com.android.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.activity.LibBaseActivity;
import com.bosticdev.yellowtiger.R;
import com.romainpiel.shimmer.Shimmer;
import com.valtavo.vpnlib.Saver;

public class RateDialog {
    public static void show(LibBaseActivity context){
        int rateCount = Saver.readInt(context, "rate_count", 0);
        // A value of -1 means the user has already rated, so nothing is counted or shown.
        if(rateCount != -1){
            rateCount++;
            // For a stored 4, the count becomes 5 and the dialog shows. A stored 99 becomes 100,
            // shows the dialog, then is saved as 1, so the cycle restarts and the counter stays
            // small.
            if(rateCount % 5 == 0) { // show every fifth call
                showWithoutCount(context);
            }
            rateCount = rateCount >= 100 ? 1 : rateCount; // reset the count to keep it in a small loop
            Saver.write(context, "rate_count", rateCount);
        }
    }

    public static void showWithoutCount(LibBaseActivity context){
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_rate, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(2000);
        shimmer.setRepeatCount(3);

        shimmer.start(view.findViewById(R.id.appname));
        dialogBuilder.setView(view);
        dialogBuilder.setPositiveButton(R.string.rate, (dialog, which) -> {
            float rate = ratingBar.getRating();
            // A zero rating is rejected by reopening the dialog without touching the counter.
            // Ratings of 4 or more go to the store, and lower ones just stop future prompts.
            if (rate == 0) {
                Toast.makeText(context, R.string.rateError, Toast.LENGTH_LONG).show();
                RateDialog.showWithoutCount(context);
            } else if (rate >= 4) {
                RateDialog.rateOnStore(context);
            } else {
                Toast.makeText(context, "Thanks for Rating us", Toast.LENGTH_LONG).show();
                Saver.write(context, "rate_count", -1);
            }
        });
        dialogBuilder.setNegativeButton(R.string.later, (dialog, which) -> {
            // nothing to do
        });
        dialogBuilder.show();
    }

    static void rateOnStore(Context context){
        RateDialog.gotoPlay(context);
        Saver.write(context, "rate_count", -1);
    }

    /**
     * Tries the web store page first. If no app can open it, retries with the market scheme, whose
     * failure is not caught.
     */
    private static void gotoPlay(Context context){
        try {
            context.startActivity(rateIntentForUrl(context, "https://play.google.com/store/apps/details"));
        } catch (ActivityNotFoundException unused) {
            context.startActivity(rateIntentForUrl(context, "market://details"));
        }
    }

    private static Intent rateIntentForUrl(Context context, String url) {
        // Builds the form base?id=packageName, so the store opens on this app's own listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, context.getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }
}

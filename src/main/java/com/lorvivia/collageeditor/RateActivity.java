/*
 * Shows a rate-the-app prompt as its own activity. showIfNeeded launches it unless the static flag
 * is off or the "doHide" preference is set. Every finish turns the flag off, so the prompt appears
 * at most once per process. Rate and no thanks also store "doHide", which suppresses it for good,
 * while remind only finishes.
 */
package com.lorvivia.collageeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class RateActivity extends Activity {
    /**
     * Process-wide flag. Once false, showIfNeeded returns at once without reading preferences
     * until the process restarts.
     */
    private static boolean enabled = true;

    public static boolean showIfNeeded(Activity activity) {
        if(!enabled) return false;
        SharedPreferences prefs = activity.getSharedPreferences("rate_activity.prefs", MODE_PRIVATE);
        if(prefs.getBoolean("doHide", false)) {
            enabled = false;
            return false;
        }
        Intent intent = new Intent(activity, RateActivity.class);
        activity.startActivity(intent);
        return true;
    }

    /**
     * True once the user has answered the prompt with rate or no thanks.
     */
    public static boolean isRated(Activity activity) {
        return activity.getSharedPreferences("rate_activity.prefs", MODE_PRIVATE).getBoolean("doHide", false);
    }

    public void cancelClick(View view) {
        saveDoHide();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        enabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        Spanned rateText = Html.fromHtml(getString(R.string.rate_please_5stars));
        ((TextView)findViewById(R.id.rate_please_5stars_text)).setText(rateText);
        ((Button)findViewById(R.id.cancel_btn)).setText(android.R.string.no);
    }

    public void rate5Click(View view) {
        finish();
        saveDoHide();
        // Opens the store page for this app's own package name.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
    }

    public void remind5Click(View view) {
        finish();
    }

    private void saveDoHide() {
        SharedPreferences prefs = getSharedPreferences("rate_activity.prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor =prefs.edit();
        editor.putBoolean("doHide", true);
        editor.commit();
    }

}

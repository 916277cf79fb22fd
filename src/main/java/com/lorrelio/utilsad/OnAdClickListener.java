/*
 * Opens the ad's landingUrl with ACTION_VIEW when the view is clicked; the JSON is read on each
 * click, not when the listener is built.
 */
package com.lorrelio.utilsad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A click on the ad opens its landing page (landingUrl of the ad JSON) in the browser.
 */
public class OnAdClickListener implements View.OnClickListener {

    private final Context context;
    private final String json;

    public OnAdClickListener(Context context, String json) {
        this.context = context;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        String landingUrl = JsonUtil.getFieldContent(json, "landingUrl");
        // A missing, JSON-null, unparsable or empty landingUrl makes the click do nothing.
        if (landingUrl == null || landingUrl.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

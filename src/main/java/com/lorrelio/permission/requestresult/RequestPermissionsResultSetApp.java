package com.lorrelio.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether a permission request ended with every permission granted.
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    private static final RequestPermissionsResultSetApp instance = new RequestPermissionsResultSetApp();

    private RequestPermissionsResultSetApp() {
    }

    public static RequestPermissionsResultSetApp getInstance() {
        return instance;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted: nothing was granted
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

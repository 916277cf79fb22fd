/*
 * Wraps the platform permission check and request behind IRequestPermissions as one eagerly
 * created instance reached through getInstance. requestPermissions filters out granted permissions
 * and asks only for the rest; the user's answer arrives later through the activity's permission
 * result callback under the given code.
 */
package com.lorrelio.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android, with the given request code, for the permissions not yet granted.
 */
public class RequestPermissions implements IRequestPermissions {

    private static final RequestPermissions instance = new RequestPermissions();

    private RequestPermissions() {
    }

    public static RequestPermissions getInstance() {
        return instance;
    }

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int resultCode) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, returning true without any request.
        if (missing.isEmpty()) {
            return true;// 全部已授权，无需申请
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), resultCode);
        // False means a request is now pending, not that anything was denied.
        return false;
    }
}

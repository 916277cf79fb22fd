package com.lorrelio.permission.request;

import android.app.Activity;

/**
 * Asks Android for permissions.
 */
public interface IRequestPermissions {

    /**
     * Asks for those of the permissions not yet granted; true when all were already granted.
     */
    boolean requestPermissions(Activity activity, String[] permissions, int resultCode);
}

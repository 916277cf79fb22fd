package com.lorrelio.permission.requestresult;

import android.app.Activity;

/**
 * Reads the result of a permission request.
 */
public interface IRequestPermissionsResult {

    /**
     * True when every permission in the result was granted.
     */
    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}

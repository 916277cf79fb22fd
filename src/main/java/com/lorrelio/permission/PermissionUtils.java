package com.lorrelio.permission;

/**
 * Request codes of the app's permission requests.
 */
public class PermissionUtils {

    /** Request code of Main2Activity's permission request. */
    public static final int ResultCode1 = 100;
}

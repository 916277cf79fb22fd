// Stand-in for the Bmob backend SDK (cn.bmob.v3), which no registry serves: a plain backend service that only remembers its app id.
package cn.bmob.v3;

import android.content.Context;

/**
 * Backend service entry: remembers the app id, talks to no server.
 */
public class Bmob {

    private static String appId;

    public static void initialize(Context context, String appId) {
        Bmob.appId = appId;
    }
}

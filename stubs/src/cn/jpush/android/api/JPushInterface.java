// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: a plain push service that only hands out a per-install registration id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push service: init does nothing more; the registration id is made once per install and kept.
 */
public class JPushInterface {

    public static void init(Context context) {
    }

    /** 本安装的注册 id，首次调用时生成并保存 */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}

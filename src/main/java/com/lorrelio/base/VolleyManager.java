package com.lorrelio.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class VolleyManager {

    private static VolleyManager instance;
    private final RequestQueue requestQueue;

    private VolleyManager(Context context) {
        // newRequestQueue also starts the queue
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The shared manager, created on the first call.
     */
    public static synchronized VolleyManager createInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}

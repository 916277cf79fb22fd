package com.lorrelio.utilsad;

import com.lorrelio.base.AppContext;

import okhttp3.Response;

/**
 * Asks the ad service for an ad on a new thread.
 */
public class RequestLoad {

    /**
     * Called on the request's thread with the reply body, or null when the request failed.
     */
    public interface OnRequestLoadListener {
        void loaded(String json);
    }

    public void load(final OnRequestLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                Response response = null;
                try {
                    response = new HttpUtil().getResponse(AppContext.adRequestUrl);
                    if (response != null && response.code() == 200 && response.body() != null) {
                        json = response.body().string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    json = null;
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
                listener.loaded(json);
            }
        }).start();
    }
}

package com.lorrelio.utilsad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain blocking HTTP GETs through okhttp3 (call them off the main thread).
 */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The executed GET of url (the caller closes it), or null when it could not be made.
     */
    public Response getResponse(String url) {
        try {
            return client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The page body as text in the given charset, or null on failure.
     */
    public String getResponseContent(String url, String charset) {
        Response response = getResponse(url);
        if (response == null) {
            return null;
        }
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new String(response.body().bytes(), charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }
    }

    /**
     * The image at url, or null when it can't be fetched or decoded.
     */
    public Bitmap getBitmap(String url) {
        Response response = null;
        try {
            response = getResponse(url);
            if (response == null || !response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            // also a null or malformed url
            e.printStackTrace();
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}

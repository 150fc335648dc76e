/*
 * Keeps one process-wide SendCallback for visibility changes and answers connectivity through the
 * application's ConnectivityManager. The device counts as online only when there is an active
 * network and it is connected, so having no active network gives false.
 */
package com.dralelix.customs.typeface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralelix.customs.CustomsApplication;

/**
 * Holds the screen that receives visibility messages, and answers whether the device is online.
 */
public class MessageSender {

    public static SendCallback callback;

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) CustomsApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    public interface SendCallback {
        void onVisibilityChanged(boolean visible);
    }
}

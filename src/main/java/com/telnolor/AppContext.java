/*
 * Application that creates the static holder in onCreate. Until then holder is null, and
 * AdSizeFactory and NetworkChecker would fail on it.
 */
package com.telnolor;

import android.app.Application;

/** The application: sets up the holder that the ad helpers read. */
public class AppContext extends Application {

    public static AppContextHolder holder;

    @Override
    public void onCreate() {
        super.onCreate();
        holder = new AppContextHolder(this);
    }
}

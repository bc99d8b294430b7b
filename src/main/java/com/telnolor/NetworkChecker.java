/*
 * Reports whether there is an active, connected network. It returns false when there is no active
 * network at all, which is how goOffline sets up the tests. It reads AppContext.holder.
 */
package com.telnolor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker {

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.holder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Keeps one connectivity receiver per application context. The first register creates it, and it
 * is removed when unregister empties the listener list. Listeners and the last known state are
 * static, so all screens share them. onReceive compares the new availability with that state and
 * tells each listener.
 */
package com.eltevel.appcore.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import app.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered screens when the network is lost and when it comes back. The first loss
 * after being online is flagged; a loss reported again while offline is not.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private static NetworkReceiver receiver;
    private static Context registeredWith;
    private static boolean connected = true;

    public interface ConnectionListener {
        void onConnectionLost();

        void onConnectionLostFlagged();

        void onConnectionRestored();
    }

    /**
     * The listener, a screen, is told from now on; the receiver listens while any is registered.
     */
    public static synchronized void register(ConnectionListener listener) {
        listeners.add(listener);
        // The listener must be a Context, or this cast throws. Its application context decides
        // whether the existing receiver is reused.
        Context app = ((Context) listener).getApplicationContext();
        if (receiver == null || registeredWith != app) {
            receiver = new NetworkReceiver();
            registeredWith = app;
            // The baseline is taken at registration, so the first broadcast is compared with the
            // state at that moment.
            connected = NetworkUtils.isNetworkAvailable(app);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From Android 13, the flag keeps the receiver from being reached by other apps'
            // broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
        }
    }

    public static synchronized void unregister(ConnectionListener listener) {
        listeners.remove(listener);
        // Only the last removal unregisters. Removing an absent listener changes nothing unless
        // the list is already empty.
        if (listeners.isEmpty() && receiver != null) {
            registeredWith.unregisterReceiver(receiver);
            receiver = null;
            registeredWith = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkUtils.isNetworkAvailable(context);
        for (ConnectionListener listener : listeners) {
            // Example: while online (connected true), a loss gives onConnectionLostFlagged. A
            // second loss broadcast, with connected now false, gives onConnectionLost. When the
            // network comes back, listeners get onConnectionRestored. Online to online calls
            // nothing.
            if (!available && connected) {
                listener.onConnectionLostFlagged();
            } else if (!available) {
                listener.onConnectionLost();
            } else if (!connected) {
                listener.onConnectionRestored();
            }
        }
        // Updated after the loop, so every listener is judged against the same previous state.
        connected = available;
    }
}

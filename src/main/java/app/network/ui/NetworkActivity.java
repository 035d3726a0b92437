/*
 * Mirrors BaseNetworkActivity's no-internet dialog on a plain AppCompatActivity, adding an
 * onConnectionReady hook that subclasses override to resume work once the network is usable.
 * onResume does not start polling: it registers the receiver and asks NetworkChecker once, showing
 * the dialog if offline. Within this class the one-second poll starts only from the Retry button.
 * onConnectionReady runs when a poll finds the network while a dialog is still held, when Retry
 * finds the network, and on every onConnectionRestored callback.
 */
package app.network.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevel.appcore.receivers.NetworkReceiver;

import app.util.NetworkUtils;
import com.wallpaper.core.NetworkChecker;
import app.wallpapers.appcore.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkActivity extends AppCompatActivity implements NetworkReceiver.ConnectionListener {


    protected boolean connected = true;

    protected AtomicBoolean dialogShowing = new AtomicBoolean(false);
    /**
     * Only set and cleared in onResume and onPause; it gates scheduleConnectionCheck, so pausing
     * ends any poll chain started by Retry.
     */
    protected AtomicBoolean resumed = new AtomicBoolean(false);
    private AlertDialog dialog;

    /**
     * While resumed, shows the dialog when offline; when online with a dialog still held,
     * dismisses it and reports readiness. With no dialog held, an online check only reschedules
     * itself.
     */
    public void scheduleConnectionCheck() {
        if (resumed.get()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showNoInternetDialog();
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                    dialogShowing.set(false);
                    onConnectionReady();
                }
            }

            // Checks again every second while the activity is resumed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleConnectionCheck();
                }
            }, 1000);
        }
    }

    /**
     * Empty by default, and it can run more than once for a single outage, for example first from
     * the poll and then again from onConnectionRestored.
     */
    protected void onConnectionReady() {
    }

    public void showNoInternetDialog() {
        if (!dialogShowing.get()) {
            dialogShowing.set(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setPositiveButton((R.string.retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the field first makes the poll below skip its dismiss
                            // branch, so readiness is reported once, by the explicit check that
                            // follows.
                            NetworkActivity.this.dialog = null;
                            scheduleConnectionCheck();
                            if (NetworkUtils.isNetworkAvailable(NetworkActivity.this)) {
                                onConnectionReady();
                            }
                        }
                    });
            builder.setNeutralButton(R.string.wifi_settings,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the Wi-Fi screen directly, falling back to the generic Wi-Fi settings action
                            Intent intent = new Intent(Intent.ACTION_MAIN, null);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                            intent.setComponent(cn);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }
                    });
            builder.setMessage(getString(R.string.no_internet));
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    NetworkActivity.this.dialog = null;
                    dialogShowing.set(false);
                }
            });
            dialog = builder.create();
            dialog.show();

        }
    }

    @Override
    public void onConnectionLost() {
        showNoInternetDialog();
    }

    @Override
    public void onConnectionLostFlagged() {
        showNoInternetDialog();
        connected = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkReceiver.unregister(this);
        resumed.set(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed.set(true);
        NetworkReceiver.register(this);
        // A single check on resume; its result also overwrites connected, whereas in
        // BaseNetworkActivity only receiver callbacks change that flag.
        connected = NetworkChecker.isConnected();
        if (!connected) {
            showNoInternetDialog();
        }
    }

    @Override
    public void onConnectionRestored() {
        connected = true;
        Toast.makeText(this, (R.string.connection_restored), Toast.LENGTH_SHORT).show();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Called even when no dialog was open, so subclasses hear about every restore the receiver
        // reports.
        onConnectionReady();
    }

}

/*
 * Wraps the connectivity check, the progress dialog, toasts and alerts for one Context at a time.
 * getInstance keeps a single static instance and replaces it whenever a different context asks.
 * The progress dialog therefore belongs to whichever screen asked last. showProgressDialog builds
 * that dialog once per instance and reuses it afterward.
 */
package com.cymedex.restaurant.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Dialogs, toasts and the network check, bound to the screen that asks for them. The same screen
 * gets the same instance back, so a progress dialog shown through one caller can be hidden through
 * another.
 */
public class Utility
{
    private static Utility instance;
    private final Context context;
    private ProgressDialog progressDialog;

    private Utility(Context context)
    {
        this.context = context;
    }

    public static Utility getInstance(Context context)
    {
        // Compared by identity: a fragment passing its activity gets the activity's own instance,
        // so BaseFragment and BaseActivity calls share one dialog.
        if (instance == null || instance.context != context)
        {
            instance = new Utility(context);
        }
        return instance;
    }

    public boolean CheckInternet()
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that exists but is
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so Back cannot dismiss it while a request is out; only
            // hideProgressDialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog()
    {
        // Has no effect when this instance never showed a dialog or it is already dismissed, so a
        // second hide does nothing.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    public void toast(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void noInternetAlertDialog()
    {
        showAlertDialog("No internet connection!!!");
    }

    public void showAlertDialog(String message)
    {
        // A null listener on OK just dismisses the alert.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}

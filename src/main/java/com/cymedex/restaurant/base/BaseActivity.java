/*
 * The dialog and toast helpers pass this screen to Utility.getInstance, so hideProgressDialog
 * reaches the dialog that showProgressDialog opened as long as Utility still holds this screen's
 * instance.
 */
package com.cymedex.restaurant.base;

import android.app.Activity;

import com.cymedex.restaurant.common.Utility;

/**
 * Base of every screen: the action bar, the progress dialog and toasts.
 */
public class BaseActivity extends Activity
{
    public void hideActionBar()
    {
        // getActionBar returns null when the theme has no action bar, hence the check.
        if (getActionBar() != null)
        {
            getActionBar().hide();
        }
    }

    public void showProgressDialog()
    {
        Utility.getInstance(this).showProgressDialog();
    }

    public void hideProgressDialog()
    {
        Utility.getInstance(this).hideProgressDialog();
    }

    public void toast(String message)
    {
        Utility.getInstance(this).toast(message);
    }
}

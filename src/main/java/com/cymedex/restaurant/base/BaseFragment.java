package com.cymedex.restaurant.base;

import android.app.Fragment;

import com.cymedex.restaurant.common.Utility;

/**
 * Base of the home's tabs: the network check and the dialogs and toasts, shown on the hosting
 * screen.
 */
public class BaseFragment extends Fragment
{
    public boolean checkInternet()
    {
        return Utility.getInstance(getActivity()).CheckInternet();
    }

    public void noInternetAlertDialog()
    {
        Utility.getInstance(getActivity()).noInternetAlertDialog();
    }

    public void toast(String message)
    {
        Utility.getInstance(getActivity()).toast(message);
    }

    public void showProgressDialog()
    {
        Utility.getInstance(getActivity()).showProgressDialog();
    }

    public void hideProgressDialog()
    {
        Utility.getInstance(getActivity()).hideProgressDialog();
    }
}

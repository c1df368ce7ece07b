package com.cymedex.restaurant.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.common.LoginSession;
import com.cymedex.restaurant.historytab.HistoryFragment;
import com.cymedex.restaurant.orderstab.OrderManageScreen;

/**
 * The home after sign-in: the store's name and two tabs, Orders and History. Both tabs are added
 * once and switched by showing one and hiding the other.
 */
public class BaseHomeScreen extends BaseActivity
{
    /**
     * The bar's calendar and refresh icons. HistoryFragment reaches them through an instance of
     * this class, so they are static and set before the tabs are added.
     */
    public static ImageView calendarImageView, refreshImageView;
    Fragment orderManageScreen, historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        hideActionBar();
        ((TextView) findViewById(R.id.storeNameTextView)).setText(LoginSession.getInstance(this).Get_Resname());
        calendarImageView = (ImageView) findViewById(R.id.calendarImageView);
        refreshImageView = (ImageView) findViewById(R.id.refreshImageView);
        orderManageScreen = new OrderManageScreen();
        historyFragment = new HistoryFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.tabContainer, orderManageScreen)
                .add(R.id.tabContainer, historyFragment)
                .commit();
        showTab(orderManageScreen, historyFragment);
        findViewById(R.id.ordersTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(orderManageScreen, historyFragment);
            }
        });
        findViewById(R.id.historyTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(historyFragment, orderManageScreen);
            }
        });
    }

    /**
     * Shows one tab and hides the other. The calendar and refresh icons act on the history, so
     * they show with it.
     */
    void showTab(Fragment shown, Fragment hidden)
    {
        getFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        int visibility = shown == historyFragment ? View.VISIBLE : View.GONE;
        calendarImageView.setVisibility(visibility);
        refreshImageView.setVisibility(visibility);
    }
}

/*
 * Shows the store's orders in three lists. Every onResume calls stausChangeToRefresh, which checks
 * the network, posts action "orderList" with the session's user id and shows the progress dialog.
 * On success, all three adapters are rebuilt from the reply's newOrder, processingOrder and
 * deliveryOrder arrays. The new-order adapter also receives this fragment. Offline, only the alert
 * shows and no request is sent.
 */
package com.cymedex.restaurant.orderstab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.base.BaseFragment;
import com.cymedex.restaurant.common.LoginSession;
import com.cymedex.restaurant.model.OrderList;
import com.cymedex.restaurant.service.RequestID;
import com.cymedex.restaurant.service.ServerListener;
import com.cymedex.restaurant.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders tab: the store's new, accepted and delivered orders, loaded whenever the screen resumes
 * and after a status change.
 */
public class OrderManageScreen extends BaseFragment implements ServerListener
{
    ListView newOrderListView, acceptOrderListView, deliveredOrderListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.order_manage_screen, container, false);
        newOrderListView = (ListView) v.findViewById(R.id.newOrderListView);
        acceptOrderListView = (ListView) v.findViewById(R.id.acceptOrderListView);
        deliveredOrderListView = (ListView) v.findViewById(R.id.deliveredOrderListView);
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on each resume means returning from an order's detail or driver screen shows
        // changes made there.
        stausChangeToRefresh();
    }

    public void stausChangeToRefresh()
    {
        if (checkInternet())
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "orderList");
            // The id LoginScreen saved; with no session stored this sends "" as user_id.
            params.put("user_id", LoginSession.getInstance(getActivity()).getuserid());
            showProgressDialog();
            ServerRequest.getInstance(getActivity()).createRequest(this, params, RequestID.REQ_ORDER_LIST);
        }
        else
        {
            noInternetAlertDialog();
        }
    }

    @Override
    public void onSuccess(Object result, RequestID requestID)
    {
        hideProgressDialog();
        OrderList orderList = (OrderList) result;
        // Each adapter is replaced rather than updated, so the lists show only the latest reply.
        newOrderListView.setAdapter(new NewOrdersDataAdapter(getActivity(), orderList.newOrder, this));
        acceptOrderListView.setAdapter(new AcceptOrdersDataAdapter(getActivity(), orderList.processingOrder));
        deliveredOrderListView.setAdapter(new DeliveredOrdersDataAdapter(getActivity(), orderList.deliveryOrder));
    }

    @Override
    public void onFailure(String message, RequestID requestID)
    {
        hideProgressDialog();
        toast(message);
    }
}

/*
 * Binds a list of new orders to rows that show the customer, order number, total with a payment
 * label and requested time, and lets staff call the customer, accept the order, reject it with a
 * reason, or open its details. Accept and reject both send an "orderStatusChange" request under
 * REQ_ORDER_STATUS_CHANGE with this adapter as listener, so both share the onSuccess and onFailure
 * replies. A successful reply asks OrderManageScreen to refresh. A failed reply shows the server
 * message and re-enables the accept button that was tapped.
 */
package com.cymedex.restaurant.orderstab;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.common.Utility;
import com.cymedex.restaurant.model.NewOrderDetails;
import com.cymedex.restaurant.service.RequestID;
import com.cymedex.restaurant.service.ServerListener;
import com.cymedex.restaurant.service.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrdersDataAdapter extends BaseAdapter implements ServerListener {

    Activity activity;

    LinearLayout newOrderBackground;

    /**
     * These view fields are reassigned on every getView call, so between calls they refer to
     * whichever row was bound most recently.
     */
    TextView customerNameTextView, orderNoTextView, customerMobileTextView, orderDetailsTextView,
            orderTypeTextView, timeTextView, callButton, acceptOrderButton, rejectOrderButton;

    Utility utility;
    ServerRequest serverRequest;
    List<NewOrderDetails> newOrderDetailses;
    /**
     * Holds the status of the most recent action: "Accept" from the accept button or "failed" from
     * the reject dialog.
     */
    String orderStatusChange = "";
    /**
     * Trimmed text typed into the reject dialog; it is sent as cancel_reason.
     */
    String cancelResaon = "";
    Dialog dialog;
    // The accept button that was tapped; the reply to its request re-enables it on failure.
    View tappedAcceptButton;

    OrderManageScreen orderManageScreen;

    public NewOrdersDataAdapter(Activity activity, List<NewOrderDetails> newOrderDetailses, OrderManageScreen orderManageScreen) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        utility = Utility.getInstance(activity);
        serverRequest = ServerRequest.getInstance(activity);
        this.orderManageScreen = orderManageScreen;
    }

    /**
     * A null list makes size() throw a NullPointerException, which is caught, so the count is 0
     * instead of a crash.
     */
    @Override
    public int getCount() {
        int length = 0;
        try {
            length = newOrderDetailses.size();
            return length;
        } catch (Exception e) {

        }
        return length;
    }

    @Override
    public Object getItem(int i) {
        return newOrderDetailses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();
        try {
            // A recycled row is reused; a new one is inflated with no parent, so the layout's root
            // parameters are not applied.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_neworder, null);
            }


            newOrderBackground = (LinearLayout) view.findViewById(R.id.newOrderBackground);
            customerNameTextView = (TextView) view.findViewById(R.id.customerNameTextView);
            orderNoTextView = (TextView) view.findViewById(R.id.orderNoTextView);
            customerMobileTextView = (TextView) view.findViewById(R.id.customerMobileTextView);
            orderDetailsTextView = (TextView) view.findViewById(R.id.orderDetailsTextView);
            orderTypeTextView = (TextView) view.findViewById(R.id.orderTypeTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
            callButton = (TextView) view.findViewById(R.id.callButton);
            acceptOrderButton = (TextView) view.findViewById(R.id.acceptOrderButton);
            rejectOrderButton = (TextView) view.findViewById(R.id.rejectOrderButton);

            // A recycled row may still carry the disabled state from an earlier accept tap, so it
            // is reset before rebinding.
            acceptOrderButton.setEnabled(true);
            customerNameTextView.setText(newOrderDetailses.get(i).getCusName().toString().trim());
            orderNoTextView.setText(newOrderDetailses.get(i).getOrderNumber());
            customerMobileTextView.setText(newOrderDetailses.get(i).getCusMoblie());
            orderTypeTextView.setText(newOrderDetailses.get(i).getOrderType());

            // For example, amount "250" with payment type "cod" gives the bold currency string and
            // " 250 ", then a red " - COD" tag. "Wallet" gets a green tag, and any other type is
            // shown as PAID. A null payment type throws, and the outer catch leaves the rest of
            // this row unbound.
            String priceStr = "<b> "+activity.getResources().getString(R.string.currency)+" " + newOrderDetailses.get(i).getTotalAmount() + " </b> ";

            if (newOrderDetailses.get(i).getPaymentType().equalsIgnoreCase("COD")) {
                priceStr += "<font color='#d25951'> - COD </font>";
            } else if (newOrderDetailses.get(i).getPaymentType().equalsIgnoreCase("Wallet")) {
                priceStr += "<font color='#55DC71'> - Wallet </font>";
            } else {
                priceStr += "<font color='#55DC71'> - PAID </font>";
            }

            orderDetailsTextView.setText(Html.fromHtml(priceStr));

            // "Now" in any letter case is shown as ASAP; otherwise the chosen time slot is shown.
            if (newOrderDetailses.get(i).getAssoonas().equalsIgnoreCase("Now")) {
                timeTextView.setText("ASAP");
            } else {
                timeTextView.setText(newOrderDetailses.get(i).getTimeSolt());
            }

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_CALL starts the call directly instead of opening the dialer. Without
                    // the permission the tap does nothing and no prompt is shown.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + newOrderDetailses.get(i).getCusMoblie()));
                    // Only place the call when the permission has been granted
                    int hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
                    if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivity(intent);
                    }
                }
            });
            acceptOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (utility.CheckInternet()) {
                            // The status is set before the params map is built because the map
                            // reads it.
                            orderStatusChange = "Accept";

                            Map<String, String> params = new HashMap<>();
                            params.put("action", "orderStatusChange");
                            params.put("order_id", newOrderDetailses.get(i).getOrderID());
                            params.put("status", orderStatusChange);
                            params.put("cancel_reason", "");
                            utility.showProgressDialog();
                            // The request is sent first; the tapped view is then stored and
                            // disabled so repeated taps cannot send duplicate requests while
                            // waiting for a reply.
                            serverRequest.createRequest(NewOrdersDataAdapter.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);
                            tappedAcceptButton = v;
                            v.setEnabled(false);

                        } else {
                            // With no connection nothing is sent, so the button stays usable for a
                            // retry.
                            v.setEnabled(true);
                            utility.noInternetAlertDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rejectOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row's order id is captured here because the dialog's submit handler
                    // needs it after this row may have been rebound.
                    ShowCancelDialog(newOrderDetailses.get(i).getOrderID());
                }
            });
            // Tapping anywhere else on the row opens the details screen, tagged with screen
            // "newOrder" and status "new". An internet check is done first.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (utility.CheckInternet()) {
                            Intent intent = new Intent(activity, OrderDetailsScreen.class);
                            intent.putExtra("orderid", newOrderDetailses.get(i).getOrderID());
                            intent.putExtra("orderno", newOrderDetailses.get(i).getOrderNumber());
                            intent.putExtra("screen", "newOrder");
                            intent.putExtra("status", "new");
                            activity.startActivity(intent);
                        } else {
                            utility.noInternetAlertDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each call replaces the dialog field with a new untitled dialog built from
     * cancel_order_dialog. Its cancel button only closes it, and submit validates the reason
     * before sending a "failed" status for the given order id.
     */
    public void ShowCancelDialog(final String ID) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);

        dialog.show();

        // The buttons are looked up after setContentView, which is what makes findViewById on the
        // dialog return them.
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        final EditText reason = (EditText) dialog.findViewById(R.id.reason);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is set even if the reason proves empty. Because trim() is applied, a
                // reason made only of spaces is treated as empty and rejected with a toast.
                orderStatusChange = "failed";
                cancelResaon = reason.getText().toString().trim();
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else {
                    if (utility.CheckInternet()) {
                        // The dialog closes only once the request is about to be sent. An empty
                        // reason or no connection leaves it open so the user can correct and
                        // resubmit.
                        dialog.cancel();
                        orderStatusChange = "failed";

                        Map<String, String> params = new HashMap<>();
                        params.put("action", "orderStatusChange");
                        params.put("order_id", ID);
                        params.put("status", orderStatusChange);
                        params.put("cancel_reason", cancelResaon);
                        utility.showProgressDialog();
                        serverRequest.createRequest(NewOrdersDataAdapter.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);

                    } else {
                        utility.noInternetAlertDialog();
                    }
                }

            }
        });

    }

    @Override
    public void onSuccess(Object object, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        orderManageScreen.stausChangeToRefresh();
        acceptOrderButton.setEnabled(true);
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(message);
        if (tappedAcceptButton != null) {
            tappedAcceptButton.setEnabled(true);
        }
    }
}

/*
 * Binds each DeliveryOrderDetails to a row from fragment_deliveredorder, filling in the same
 * customer, order, amount-and-payment and time labels as the accepted-orders list. The button view
 * only shows text: the driver name for Delivery orders and Picked Up for all others. No click
 * handler is attached to it. When the device is online, tapping a row opens OrderDetailsScreen for
 * a result, with deliveryOrder as both the screen and status extras. The view fields are rebound
 * on every getView call, so they hold only the last bound row.
 */
package com.cymedex.restaurant.orderstab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.common.Utility;
import com.cymedex.restaurant.model.DeliveryOrderDetails;

import java.util.List;

public class DeliveredOrdersDataAdapter extends BaseAdapter {

    public DeliveredOrdersDataAdapter(Activity activity, List<DeliveryOrderDetails> deliveryOrderDetailses) {
        this.activity = activity;
        this.deliveryOrderDetailses = deliveryOrderDetailses;
        this.utility=Utility.getInstance(activity);
    }

    /**
     * The view fields below are shared by all rows and overwritten on each getView call.
     */
    Activity activity;
    List<DeliveryOrderDetails> deliveryOrderDetailses;
    TextView timeTextView;
    TextView orderTypeTextView;

    Utility utility;
    LinearLayout newOrderBackground;
    TextView customerNameTextView,orderDetailsTextView;
    TextView orderNoTextView;
    TextView customerMobileTextView;

    TextView assignDriverButton;

    @Override
    public int getCount() {
        return deliveryOrderDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return deliveryOrderDetailses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not identify rows.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Only a missing convertView is inflated. A recycled row is rebound in place, so every
        // label below must be set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_deliveredorder, null);
        }

        newOrderBackground=(LinearLayout)convertView.findViewById(R.id.newOrderBackground);
        customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
        orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
        customerMobileTextView=(TextView)convertView.findViewById(R.id.customerMobileTextView);
        orderDetailsTextView=(TextView)convertView.findViewById(R.id.orderDetailsTextView);
        orderTypeTextView=(TextView)convertView.findViewById(R.id.orderTypeTextView);
        timeTextView=(TextView)convertView.findViewById(R.id.timeTextView);
        assignDriverButton=(TextView)convertView.findViewById(R.id.assignDriverButton);


        customerNameTextView.setText(deliveryOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(deliveryOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(deliveryOrderDetailses.get(position).getPhone());
        orderTypeTextView.setText(deliveryOrderDetailses.get(position).getOrderType());

        // The bold amount and the coloured payment suffix are joined and parsed once as HTML. A
        // total of 80 paid by "Wallet" shows the currency text and 80 in bold, then a green " -
        // Wallet".
        String currency = "<b> " + activity.getResources().getString(R.string.currency) + " " + deliveryOrderDetailses.get(position).getTotalAmount() + " </b> ";
        String payment="";
        // The match ignores case. Any value other than COD or Wallet is shown as PAID, and
        // getPaymentType must not be null.
        if(deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("COD"))
        {
            payment="<font color='#d25951'> - COD </font>";
        }
        else if(deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("Wallet")){
            payment="<font color='#55DC71'> - Wallet </font>";
        }
        else{
            payment="<font color='#55DC71'> - PAID </font>";
        }

        orderDetailsTextView.setText(Html.fromHtml(currency + payment));


        // "Now", in any case, is shown as ASAP. Otherwise the delivery time string is shown as
        // stored.
        if(deliveryOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("Now"))
        {
            timeTextView.setText("ASAP");
        }else
        {
            timeTextView.setText(deliveryOrderDetailses.get(position).getDeliverytime());

        }

        // Only the text is set here, and this adapter never changes the button's enabled state.
        if (deliveryOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")  ){

            assignDriverButton.setText(deliveryOrderDetailses.get(position).getDeriverName());


        }else {
            assignDriverButton.setText("Picked Up");

        }




        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try{
                    // The details screen opens only when utility reports a connection. Otherwise
                    // the no-internet dialog is shown.
                    if (utility.CheckInternet()) {
                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid", deliveryOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno", deliveryOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen","deliveryOrder");

                       intent.putExtra("status", "deliveryOrder");


                        // Launched through the activity with request code 1, so the result comes
                        // back to the activity's onActivityResult.
                        activity.startActivityForResult(intent,1);
                    } else {
                        utility.noInternetAlertDialog();
                    }
                }
                catch (Exception e){
                    // Any Exception from building or starting the intent is logged and shown as a
                    // toast, so it does not leave the click handler.
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }

            }
        });

        return convertView;
    }

}

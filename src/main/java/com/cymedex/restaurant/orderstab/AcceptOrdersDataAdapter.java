/*
 * Binds each ProcessingOrderDetails in the supplied list to a row inflated from
 * fragment_acceptorder, filling in the customer, order number, phone, order type, an HTML
 * amount-and-payment label and a time label. The order's type and status choose the row border and
 * the text and enabled state of the assign-driver button. Each bind attaches three click handlers.
 * The call button dials the customer, the assign button opens DriverListScreen, and the row opens
 * OrderDetailsScreen with a status extra chosen by the same type and status checks. The view
 * fields are shared by all rows and are reassigned on every getView call.
 */
package com.cymedex.restaurant.orderstab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.common.Utility;
import com.cymedex.restaurant.model.ProcessingOrderDetails;
import com.cymedex.restaurant.service.ServerRequest;

import java.util.List;

public class AcceptOrdersDataAdapter extends BaseAdapter {

    /**
     * The Utility instance is fetched once from the activity and is used by the row click handlers
     * for the connectivity check, the no-internet dialog and toasts.
     */
    public AcceptOrdersDataAdapter(Activity activity, List<ProcessingOrderDetails> processingOrderDetailses) {
        this.activity = activity;
        this.processingOrderDetailses = processingOrderDetailses;
        this.utility=Utility.getInstance(activity);
    }

    Activity activity;
    List<ProcessingOrderDetails> processingOrderDetailses;
    /**
     * These view references are instance fields, not per-row holders. Each getView call overwrites
     * them, so after it returns they point at whichever row was bound last.
     */
    TextView timeTextView;
    TextView orderTypeTextView;

    Utility utility;
    LinearLayout newOrderBackground;
    TextView customerNameTextView,orderDetailsTextView;
    TextView orderNoTextView;
    TextView customerMobileTextView;
    TextView callButton;

    TextView assignDriverButton;
    TextView trackOrderButton;

    ServerRequest serverRequest;


    @Override
    public int getCount() {
        return processingOrderDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return processingOrderDetailses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A recycled row is reused as it is, and only a null convertView is inflated. Inflating
        // with a null parent means the root's layout attributes are not resolved against the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_acceptorder, null);
        }

        // Every view is looked up again on each call, recycled rows included, because no holder is
        // stored on the view.
        newOrderBackground=(LinearLayout)convertView.findViewById(R.id.newOrderBackground);
        customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
        orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
        customerMobileTextView=(TextView)convertView.findViewById(R.id.customerMobileTextView);
        orderDetailsTextView=(TextView)convertView.findViewById(R.id.orderDetailsTextView);
        orderTypeTextView=(TextView)convertView.findViewById(R.id.orderTypeTextView);
        timeTextView=(TextView)convertView.findViewById(R.id.timeTextView);
        callButton=(TextView)convertView.findViewById(R.id.callButton);
        assignDriverButton=(TextView)convertView.findViewById(R.id.assignDriverButton);
        trackOrderButton=(TextView)convertView.findViewById(R.id.trackOrderButton);


        customerNameTextView.setText(processingOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(processingOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(processingOrderDetailses.get(position).getPhone());
        orderTypeTextView.setText(processingOrderDetailses.get(position).getOrderType());

        // The amount is wrapped in bold markup and joined to a coloured payment suffix, then
        // parsed once by Html.fromHtml. For example, a total of 250 with payment type "cod" shows
        // the currency text and 250 in bold, followed by a red " - COD".
        String currency = "<b> " + activity.getResources().getString(R.string.currency) + " " + processingOrderDetailses.get(position).getTotalAmount() + " </b> ";
        String payment="";
        // Payment type is compared ignoring case. COD is red and Wallet is green, and every other
        // value, an empty one included, is labelled PAID in green. getPaymentType must not return
        // null, because equalsIgnoreCase is called on it.
        if(processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("COD"))
        {
            payment="<font color='#d25951'> - COD </font>";
        }
        else if(processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("Wallet")){
            payment="<font color='#55DC71'> - Wallet </font>";
        }
        else{
            payment="<font color='#55DC71'> - PAID </font>";
        }

        orderDetailsTextView.setText(Html.fromHtml(currency + payment));


        // An assoonas value of "Now", in any case, shows ASAP. Any other value shows the stored
        // delivery time text unchanged.
        if(processingOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("Now"))
        {
            timeTextView.setText("ASAP");
        }else
        {
            timeTextView.setText(processingOrderDetailses.get(position).getDeliverytime());

        }

        // A new listener is set on every bind and replaces the one left from the row this view
        // held before, so position always names the current item.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +processingOrderDetailses.get(position).getPhone()));
                // Without the CALL_PHONE grant the click does nothing. No permission request and
                // no message is shown.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                activity.startActivity(intent);
            }
        });




        // There are four cases. An Accepted Delivery order gets a white border and an enabled
        // Assign Driver button. A Delivery order that is Driver Accepted or Waiting gets a yellow
        // border and shows the driver name, disabled. Everything else gets a white border and a
        // disabled Picked Up label, which covers non-Delivery orders and Delivery orders in other
        // statuses. Every branch sets both text and enabled state, so a recycled row never keeps
        // the previous row's values.
        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Assign Driver");
            assignDriverButton.setEnabled(true);

        }  else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted"))) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setText(processingOrderDetailses.get(position).getDeriverName());
            assignDriverButton.setEnabled(false);


        }else if ((processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting"))) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setText(processingOrderDetailses.get(position).getDeriverName());
            assignDriverButton.setEnabled(false);

        }else {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Picked Up");
            assignDriverButton.setEnabled(false);

        }
        // The listener is attached in every case, but only the Accepted Delivery branch leaves the
        // button enabled, so only those rows open the driver list. The number goes under the key
        // order_no, which DriverListScreen reads, while the row click uses orderno.
        assignDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DriverListScreen.class);
                intent.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                intent.putExtra("order_no", processingOrderDetailses.get(position).getOrderNumber());

                activity.startActivity(intent);
            }
        });



        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try{
                    // The details screen opens only when utility reports a connection. Otherwise
                    // the no-internet dialog is shown.
                    if (utility.CheckInternet()) {
                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno", processingOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen","acceptOrder");
                        // The status extra follows the border checks. An Accepted Delivery order
                        // gives AssignDriver, every other Delivery order gives Driver, and a
                        // non-Delivery order gives PickedUp. The Driver Accepted and Waiting
                        // branches give the same value as the plain Delivery branch.
                        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
                            intent.putExtra("status", "AssignDriver");

                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
                            intent.putExtra("status", "Driver");

                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
                            intent.putExtra("status", "Driver");

                        }else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
                            intent.putExtra("status", "Driver");

                        }
                        else {
                            intent.putExtra("status", "PickedUp");
                        }

                        activity.startActivity(intent);

                    } else {
                        utility.noInternetAlertDialog();
                    }
                }
                catch (Exception e){
                    // Any Exception thrown while building or starting the intent is logged and
                    // reported with a toast instead of leaving the click handler.
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }

            }
        });

        return convertView;
    }

}

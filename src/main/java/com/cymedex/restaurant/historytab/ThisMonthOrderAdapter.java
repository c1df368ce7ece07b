/*
 * Adapts a list of completed orders to rows of the completed_order_custom layout and opens
 * OrderDetailsScreen for the tapped order. The constructor stores the caller's list by reference,
 * so changes the caller makes show after the ListView redraws; getView fills every field of a row
 * and sets its click listener again on each call.
 */
package com.cymedex.restaurant.historytab;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.model.CompleteOrders;
import com.cymedex.restaurant.orderstab.OrderDetailsScreen;

import java.util.ArrayList;

public class ThisMonthOrderAdapter extends BaseAdapter {


    ArrayList<CompleteOrders> completeOrderses;
    Activity activity;

    public ThisMonthOrderAdapter(Activity activity, ArrayList<CompleteOrders> completeOrderses)
    {
        this.activity = activity;
        this.completeOrderses = completeOrderses;
    }


    @Override
    public int getCount() {
        return completeOrderses.size();
    }

    @Override
    public Object getItem(int i) {
        return completeOrderses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart; BaseAdapter's hasStableIds stays
        // false.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A recycled view is reused as is, which works because each text below is overwritten for
        // the new position.
        if(convertView==null)
        {
            convertView = inflater.inflate(R.layout.completed_order_custom,null);
        }
        TextView orderno,order_price,orderType,paymentType;
        orderno = (TextView) convertView.findViewById(R.id.orderid);
        order_price=(TextView)convertView.findViewById(R.id.order_price);
        orderType=(TextView) convertView.findViewById(R.id.orderType);
        paymentType=(TextView) convertView.findViewById(R.id.paymentType);
        orderno.setText(completeOrderses.get(position).getOrderNo());
        // The price is the currency string, a space, then the grand total text as received; order
        // and payment types are upper-cased, e.g. "cod" shows as "COD".
        order_price.setText(activity.getResources().getString(R.string.currency)+" "+completeOrderses.get(position).getGrandTotal());
        orderType.setText(completeOrderses.get(position).getOrderType().toUpperCase());
        paymentType.setText(completeOrderses.get(position).getPaymentType().toUpperCase());
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The order is read when the row is tapped, through the final position, and the
                // extras mark it as a completed order opened from history.
                Intent intent = new Intent(activity, OrderDetailsScreen.class);
                intent.putExtra("orderid", completeOrderses.get(position).getOrderID());
                intent.putExtra("orderno", completeOrderses.get(position).getOrderNo());
                intent.putExtra("screen", "history");
                intent.putExtra("status", "completed");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}

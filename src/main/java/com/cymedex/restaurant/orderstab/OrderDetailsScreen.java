/*
 * Loads and lists one order's lines. onCreate shows the number from the "orderno" extra at once,
 * then posts action "orderDetails" with the "orderid" extra and keeps the progress dialog up. The
 * reply, read into OrderItemList, becomes one text row per item in a plain list plus a total line,
 * both prefixed with the currency string resource. A failure toasts the message and leaves the
 * list empty.
 */
package com.cymedex.restaurant.orderstab;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.base.BaseActivity;
import com.cymedex.restaurant.model.OrderItemDetails;
import com.cymedex.restaurant.model.OrderItemList;
import com.cymedex.restaurant.service.RequestID;
import com.cymedex.restaurant.service.ServerListener;
import com.cymedex.restaurant.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One order's number, its items (quantity, name, price) and total, for the "orderid" and
 * "orderno" extras that every order list sends.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener
{
    ListView itemListView;
    TextView totalTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_screen);
        itemListView = (ListView) findViewById(R.id.itemListView);
        totalTextView = (TextView) findViewById(R.id.totalTextView);
        ((TextView) findViewById(R.id.orderNoTextView)).setText(getIntent().getStringExtra("orderno"));
        Map<String, String> params = new HashMap<>();
        params.put("action", "orderDetails");
        // No network check precedes this request; offline, Volley's error reaches onFailure as
        // "Could not reach the server".
        params.put("order_id", getIntent().getStringExtra("orderid"));
        showProgressDialog();
        ServerRequest.getInstance(this).createRequest(this, params, RequestID.REQ_ORDER_DETAILS);
    }

    @Override
    public void onSuccess(Object result, RequestID requestID)
    {
        hideProgressDialog();
        OrderItemList orderItemList = (OrderItemList) result;
        String currency = getResources().getString(R.string.currency);
        ArrayList<String> rows = new ArrayList<>();
        for (OrderItemDetails item : orderItemList.itemDetail)
        {
            // Example: quantity "2", name "Pizza", price "9.00" and a currency string "$" give "2
            // x Pizza   $9.00"; values are joined as sent, unformatted.
            rows.add(item.getQuantity() + " x " + item.getName() + "   " + currency + item.getPrice());
        }
        itemListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // With total "18.00" and "$" this reads "Total = $18.00".
        totalTextView.setText("Total = " + currency + orderItemList.total);
    }

    @Override
    public void onFailure(String message, RequestID requestID)
    {
        hideProgressDialog();
        toast(message);
    }
}

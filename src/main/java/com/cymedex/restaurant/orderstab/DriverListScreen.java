/*
 * Lets the user pick one driver from a server-provided list and assign the current order to that
 * driver. onCreate reads orderid and order_no from the launching intent. When online, it requests
 * the drivers through ServerRequest with the order number and the logged-in store id. onSuccess
 * fills the list with a CustomDriverAdapter, and onFailure shows a toast and hides the assign
 * icon. The adapter keeps a single selected position and copies the chosen driver's id and name
 * into the activity fields that getAssignDriver posts with Volley. A successful assignment shows a
 * confirmation and then closes the screen.
 */
package com.cymedex.restaurant.orderstab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cymedex.restaurant.R;
import com.cymedex.restaurant.base.BaseActivity;
import com.cymedex.restaurant.common.Contents;
import com.cymedex.restaurant.common.LoginSession;
import com.cymedex.restaurant.common.Utility;
import com.cymedex.restaurant.database.DBHandle;
import com.cymedex.restaurant.model.AssignDriverDetails;
import com.cymedex.restaurant.model.AssignDriverList;
import com.cymedex.restaurant.service.RequestID;
import com.cymedex.restaurant.service.ServerListener;
import com.cymedex.restaurant.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverListScreen extends BaseActivity implements ServerListener {

    Toolbar toolbar;
    ImageView closeImageView, assignImageView;
    ServerRequest serverRequest;
    Utility utility;
    ListView driverAssingListView;
    CustomDriverAdapter customDriverAdapter;
    String orderid, orderNo;
    DBHandle dbHandle;
    LoginSession loginSession;
    /**
     * The queue is static, so the first onCreate creates it and every later instance of this
     * screen reuses it.
     */
    private static RequestQueue queue;
    /**
     * driverID is overwritten by getView with the id of the last bound row. driverId and
     * driverNames hold the chosen driver and are what the assign request sends and the dialog
     * shows.
     */
    String driverID = "";
    String driverNames = "";
    String driverId = "";
    /**
     * The dialog is kept in a field so that the delayed Runnable in getAssignDriver can dismiss
     * it.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_screen);
        hideActionBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeImageView = (ImageView) toolbar.findViewById(R.id.closeImageView);
        assignImageView = (ImageView) toolbar.findViewById(R.id.assignImageView);
        driverAssingListView = (ListView) findViewById(R.id.driverAssignListView);
        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);
        dbHandle = new DBHandle(this);
        loginSession = LoginSession.getInstance(this);
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        Intent intent = getIntent();
        // If there is no intent, no list request is made and the list stays empty.
        if (intent != null) {
            orderid = intent.getStringExtra("orderid");
            orderNo = intent.getStringExtra("order_no");
            Log.e("order nim", "" + orderNo);
            Log.e("new order", "" + orderid);

            if (utility.CheckInternet()) {
                Map<String, String> params = new HashMap<>();
                params.put("action", "availableDriver");
                // order_id in this request carries the order number from order_no, while the
                // assign request sends orderid.
                params.put("order_id", orderNo);
                params.put("store_id", loginSession.getuserid());
                // The progress dialog opened here is closed by whichever of onSuccess or onFailure
                // the request ends in.
                showProgressDialog();
                serverRequest.createRequest(this, params, RequestID.REQUEST_DRIVER_LIST);
                Log.e("new order", "" + params);

            } else {
                utility.showAlertDialog("No internet connection!!!");
            }
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // customDriverAdapter exists only after a successful driver-list response, so this handler
        // relies on onSuccess having run.
        assignImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the checked row's id and name into driverId and driverNames, and gives ""
                // when no row is checked, so nothing is sent.
                if (!customDriverAdapter.getSelectedItem().isEmpty()) {
                    getAssignDriver();
                } else {
                    toast("Please select a driver");
                }
            }
        });


    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        // The progress dialog is hidden first for every request id, but only REQUEST_DRIVER_LIST
        // is handled below.
        hideProgressDialog();
        try {
            switch (requestID) {
                case REQUEST_DRIVER_LIST:
                    // The assign icon becomes visible on every successful list response, including
                    // one whose result is null.
                    assignImageView.setVisibility(View.VISIBLE);

                    AssignDriverList assignDriverList = (AssignDriverList) result;
                    if (assignDriverList != null) {
                        ArrayList<AssignDriverDetails> detailsArrayList = assignDriverList.driverDetail;
                        // A new adapter replaces any earlier one, so the selection starts at none
                        // after each load.
                        customDriverAdapter = new CustomDriverAdapter(this, detailsArrayList);
                        driverAssingListView.setAdapter(customDriverAdapter);
                        customDriverAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        } catch (Exception e) {
            // A failed cast or any other Exception here is only logged, and the screen stays as it
            // is.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        // Every failure is reported as "No Driver(s)" and hides the assign icon, so no assignment
        // can start from this state.
        hideProgressDialog();
        utility.toast("No Driver(s)");
        assignImageView.setVisibility(View.GONE);

    }


    /**
     * Sends the assignment using orderid and driverId. driverId is expected to hold the chosen
     * driver, which getSelectedItem refreshes just before this call. Without a connection, only
     * the no-internet dialog is shown.
     */
    public void getAssignDriver() {
        if (utility.CheckInternet()) {
            showProgressDialog();
            String base_url = Contents.Server_url;
            final Map<String, String> params = new HashMap<String, String>();
            params.put("action", "assignOrder");
            // The order moves to Driver Accepted, the status AcceptOrdersDataAdapter shows with a
            // yellow border and the driver's name.
            params.put("status", "Driver Accepted");
            params.put("order_id", orderid);
            params.put("driver_id", driverId);

            Log.e("Driver Assign","" +params);
            // The request is a form POST to Contents.Server_url. getParams below returns the map
            // built above as its fields.
            StringRequest request = new StringRequest(Request.Method.POST, base_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e("Get Count orders", "" + response);
                    utility.hideProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);

                        // A success value of 1 means the driver was assigned. Any other value
                        // shows the server's message and closes the screen. A missing or
                        // non-numeric success field throws JSONException, which is only logged,
                        // and the screen stays open.
                        int success = object.getInt("success");

                        if (success == 1) {
                            hideProgressDialog();
                            dialog = new Dialog(DriverListScreen.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setContentView(R.layout.driver_assigned_dialogue);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            TextView message = (TextView) dialog.findViewById(R.id.driverName);
                            // With driverNames set to, for example, "Sam", the dialog reads "This
                            // Order successfully assigned to Driver Sam".
                            message.setText("This Order successfully assigned to Driver " + driverNames);
                            // The screen closes the dialog and finishes 2000 ms later, leaving time
                            // to read the confirmation. The dialog is made non-cancelable so it
                            // cannot be dismissed before then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    finish();
                                }
                            }, 2000);
                            dialog.setCancelable(false);

                            dialog.show();


                        } else {
                            hideProgressDialog();
                            // getString throws if message is absent. The catch below only logs it,
                            // and finish is then skipped.
                            utility.toast(object.getString("message"));
                            finish();


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors leave the screen open with the selection intact, so
                    // the user can press assign again.
                    error.printStackTrace();
                    hideProgressDialog();
                    utility.toast("Could not assign the driver");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            queue.add(request);
        } else {
            utility.noInternetAlertDialog();
        }

    }

    /**
     * A single-choice driver list. selectedPosition is -1 when no row is chosen, otherwise it is
     * the index of the checked row. The chosen driver's id and name are written into the outer
     * activity's fields.
     */
    class CustomDriverAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<AssignDriverDetails> assignDriverDetailsArrayList;
        TextView driverName;
        TextView driverDistance;
        private int selectedPosition = -1;
        RadioButton selectRadioButton;


        public CustomDriverAdapter(Activity activity, ArrayList<AssignDriverDetails> assignDriverDetailsArrayList) {
            this.activity = activity;
            this.assignDriverDetailsArrayList = assignDriverDetailsArrayList;
            Log.e("detailsArrayList", "" + assignDriverDetailsArrayList);
        }

        @Override
        public int getCount() {
            return assignDriverDetailsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            Log.e("detailsArrayList", "" +String.valueOf(assignDriverDetailsArrayList.get( position)));
            return assignDriverDetailsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Unlike the order adapters, the position itself is used as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_driver_list, null);
            }
            driverName = (TextView) convertView.findViewById(R.id.driverName);
            driverDistance = (TextView) convertView.findViewById(R.id.distance);
            selectRadioButton = (RadioButton) convertView.findViewById(R.id.selectRadioButton);

            driverName.setText(assignDriverDetailsArrayList.get(position).getDriverName());
            driverDistance.setText(assignDriverDetailsArrayList.get(position).getDriverDistance());
            // This records the id of the row being bound, so after a scroll it holds the last
            // drawn row, not the chosen one.
            driverID = assignDriverDetailsArrayList.get(position).getDriverID();
            // The radio state is taken from selectedPosition rather than from the recycled view,
            // so at most one row is drawn as checked. The recycled view's old listener is removed
            // first, so that setting the state does not change selectedPosition.
            selectRadioButton.setOnCheckedChangeListener(null);
            selectRadioButton.setChecked(position == selectedPosition);
            selectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a row stores its position, driver id and name. The else branch
                    // clears only the position, so driverId and driverNames keep the last choice.
                    // notifyDataSetChanged then redraws the visible rows, and every row except the
                    // new selectedPosition is shown unchecked.
                    if (isChecked) {
                        selectedPosition = position;

                        driverId = assignDriverDetailsArrayList.get(position).getDriverID();
                        driverNames = assignDriverDetailsArrayList.get(position).getDriverName();
                    } else {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();

                }
            });

            return convertView;
        }

        /**
         * Re-reads the id and name from the selected row and returns the id as text. For example,
         * selectedPosition 2 copies row 2 into driverId and driverNames. With no selection it
         * returns "" and leaves both fields unchanged.
         */
        public String getSelectedItem() {
            if (selectedPosition != -1) {
                driverId = assignDriverDetailsArrayList.get(selectedPosition).getDriverID();
                driverNames = assignDriverDetailsArrayList.get(selectedPosition).getDriverName();
                return String.valueOf(assignDriverDetailsArrayList.get(selectedPosition).getDriverID());
            }
            return "";
        }
    }

}

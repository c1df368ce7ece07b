/*
 * Lists a restaurant's completed orders for a chosen period, sums their grand totals and opens an
 * order's details on tap. onCreateView binds the views and sends an initial Today request; the
 * spinner and refresh icon lead back to getCompletedOrder, and both calendar icons open
 * Show_dialog, whose pickers fill FromDate and ToDate before OK switches to a date-range request.
 * getCompletedOrder builds its parameters from the shared action, filter_option, FromDate and
 * ToDate fields and passes this fragment to ServerRequest as listener. onSuccess then fills the
 * inner Custom_completed_list adapter and the total, or onFailure shows the error views.
 */
package com.cymedex.restaurant.historytab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cymedex.restaurant.R;
import com.cymedex.restaurant.base.BaseFragment;
import com.cymedex.restaurant.base.BaseHomeScreen;
import com.cymedex.restaurant.common.CountPreferences;
import com.cymedex.restaurant.common.LoginSession;
import com.cymedex.restaurant.model.CompleteOrderList;
import com.cymedex.restaurant.model.CompleteOrders;
import com.cymedex.restaurant.orderstab.OrderDetailsScreen;
import com.cymedex.restaurant.service.RequestID;
import com.cymedex.restaurant.service.ServerListener;
import com.cymedex.restaurant.service.ServerRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ServerListener so ServerRequest can hand the completed-order response back to
 * onSuccess or onFailure.
 */
public class HistoryFragment extends BaseFragment implements ServerListener
{
    ImageView back;
    TextView res_nametv,counttv;
    /**
     * action picks the request shape in getCompletedOrder: "DayReport" sends filter_option as
     * sortby, "DateReport" sends FromDate and ToDate as from and to.
     */
    String res_name,action;
    ListView completedlist;
    Spinner filter_spinner;
    Custom_completed_list custom_completed_list;
    LoginSession login_session;
    CountPreferences count_preferences;
    int date, month, year;
    /**
     * Read once in onCreateView; both date pickers open on this day, so a screen left open past
     * midnight still starts them on the earlier day.
     */
    Calendar calendar;
    ServerRequest serverRequest;
    String[] Report_array;
    /**
     * FromDate and ToDate start empty and are set only by the date pickers, in yyyy-MM-dd form;
     * From_Date and To_Date hold the trimmed field text read when OK is pressed.
     */
    String filter_option,FromDate="",ToDate="",From_Date,To_Date;
    BaseHomeScreen baseHomeScreen;
    LinearLayout all_layout;
    Dialog dialog;
    TextView total_price;
    EditText from,to;
    SimpleDateFormat dateFormatter;
    ImageView date_filter;
    int fromYear, fromMonth, fromDate;
    int toYear, toMonth, toDate;
    String resid;
    private TextView errorTextView;
    private ImageView errorImageView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       final View v = inflater.inflate(R.layout.history_screen, container,false);
        back=(ImageView)v.findViewById(R.id.back);
        res_nametv=(TextView)v.findViewById(R.id.resname);
        counttv=(TextView)v.findViewById(R.id.count);
        completedlist=(ListView)v.findViewById(R.id.orderlist);
        filter_spinner=(Spinner)v.findViewById(R.id.weeks);
        date_filter=(ImageView)v.findViewById(R.id.calender);
        total_price=(TextView)v.findViewById(R.id.Total_price_report);
        all_layout=(LinearLayout)v.findViewById(R.id.All_layout);
        errorImageView = (ImageView) v.findViewById(R.id.errorImageView);
        errorTextView = (TextView) v.findViewById(R.id.errorTextView);
        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        login_session = LoginSession.getInstance(getActivity());
        serverRequest = ServerRequest.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();
        res_nametv.setText(login_session.Get_Resname());
        count_preferences=new CountPreferences(getActivity());
        count_preferences.Get_Count();
        // The first load asks for today's orders; the spinner and refresh icon repeat these two
        // assignments so that a request after a DateReport goes back to sending sortby instead of
        // from and to.
        filter_option = "Today";
        action="DayReport";
        // Without a connection no request is sent and the list keeps its empty initial state.
        if (checkInternet())
        {
            getCompletedOrder();
        }
        else
        {
            noInternetAlertDialog();
        }
        // Spinner entries come from the Report_array string-array resource, shown with a custom
        // closed-state layout and the platform dropdown row layout.
        Report_array=getResources().getStringArray(R.array.Report_array);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.weekly_spinner_textview,Report_array);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_spinner.setAdapter(dataAdapter);
        filter_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filter_option = "Today";
                action="DayReport";
                if (checkInternet())
                {
                    getCompletedOrder();
                }
                else
                {
                    noInternetAlertDialog();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        baseHomeScreen.calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Show_dialog();
            }
        });
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_option="Today";
                action="DayReport";
                if(checkInternet())
                {
                    getCompletedOrder();
                }
                else
                {
                    noInternetAlertDialog();
                }
            }
        });
        date_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
       return v;
    }

    /**
     * Builds a fresh untitled date-range dialog on each call and replaces the dialog, from and to
     * fields, so the listeners below act on the dialog now showing. Only OK sends a request;
     * Cancel just dismisses.
     */
    public void Show_dialog()
    {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button cancel=(Button)dialog.findViewById(R.id.cancel);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        ImageView fromBtn=(ImageView)dialog.findViewById(R.id.datepicker);
        ImageView toBtn=(ImageView)dialog.findViewById(R.id.datepicker1);
        from=(EditText)dialog.findViewById(R.id.from_date);
        to=(EditText)dialog.findViewById(R.id.to_date);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // yyyy-MM-dd with Locale.US keeps ASCII digits and matches the pattern OK later
                // parses. Calendar months start at 0, so month 2 and day 5 are written as -03-05.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(selectedyear, selectedmonth, selectedday);
                        from.setText(dateFormatter.format(newDate.getTime()));
                        // Both the visible field and FromDate are set; getCompletedOrder sends
                        // FromDate, while OK validates the field text.
                        FromDate=dateFormatter.format(newDate.getTime());

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // Limits picking to one second before now, so today stays selectable but no later
                // day can be chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                mDatePicker.show();
            }
        });
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(selectedyear, selectedmonth, selectedday);
                        to.setText(dateFormatter.format(newDate.getTime()));
                        // ToDate is the value the DateReport request sends as to.
                        ToDate=dateFormatter.format(newDate.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
                mDatePicker.show();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: network, From filled, To filled, then the range; each
                // failed check shows its own message and leaves the dialog open.
                From_Date = from.getText().toString().trim();
                To_Date = to.getText().toString().trim();
                if (checkInternet()) {
                    if (!From_Date.equals(""))
                    {
                        if (!To_Date.equals("")) {
                            try {
                                // Same pattern the date pickers write into the fields
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Log.e("From_Date",""+From_Date);
                                toast(From_Date);
                                Date StartingDate = sdf.parse(From_Date);
                                Log.e("To_Date",""+To_Date);
                                toast(To_Date);
                                Date LastDate = sdf.parse(To_Date);
                                // The start must be strictly before the end: picking the same day
                                // in both fields gives compareTo 0 and shows "To date is invalid".
                                // Only a valid range closes the dialog and switches action to
                                // DateReport before the request.
                                if (StartingDate.compareTo(LastDate) < 0) {
                                    dialog.cancel();
                                    action="DateReport";
                                    getCompletedOrder();
                                } else {
                                    toast("To date is invalid");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            toast("Please enter To date");
                        }
                    } else {
                        toast("Please enter From date");
                    }
                } else {
                    noInternetAlertDialog();
                }
            }
        });
    }

    @Override
    public void onSuccess(Object result, RequestID requestCode)
    {
        hideProgressDialog();
        // Only REQ_COMPLETED_ORDER_LIST is handled; for any other request code the progress dialog
        // is just hidden.
        switch (requestCode)
        {
            case REQ_COMPLETED_ORDER_LIST:
                CompleteOrderList completeOrderList = (CompleteOrderList) result;
                ArrayList<CompleteOrders> completeOrderses = completeOrderList.orderDetail;
                Log.e("completeOrderses ", "" + completeOrderses);
                all_layout.setVisibility(View.VISIBLE);
                // Grand totals are summed as doubles, e.g. 12.50 and 7.25 give 19.75. A total that
                // is not a number ends the loop, so the sum covers only the orders before it.
                double tempPriceOrder = 0;
                try {
                    for (CompleteOrders orderList : completeOrderses) {
                        String price = orderList.getGrandTotal();
                        tempPriceOrder = tempPriceOrder + Double.parseDouble(price);
                        Log.e("Grand Total price is ", "" + tempPriceOrder);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // %.2f rounds to two places using the default locale, whose decimal mark may be a
                // comma.
                String formattedAmount = String.format("%.2f", tempPriceOrder);
                total_price.setText("Total = " + getResources().getString(R.string.currency) + formattedAmount);
                Log.w("Converted values ", formattedAmount);
                // A new adapter is built on every response, so the rows replace the previous
                // period's instead of adding to them; the error views are hidden in case an
                // earlier failure showed them.
                custom_completed_list = new Custom_completed_list(getActivity(), completeOrderses);
                completedlist.setAdapter(custom_completed_list);
                custom_completed_list.notifyDataSetChanged();
                completedlist.refreshDrawableState();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
    @Override
    public void onFailure(String message, RequestID requestCode)
    {
        // The list is emptied and the total reset to 0.00 so no figures from an earlier period
        // stay next to the error.
        hideProgressDialog();
        errorImageView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);
        completedlist.setAdapter(null);
        total_price.setText("Total = " + getResources().getString(R.string.currency) + "0.00");
    }
    public void getCompletedOrder()
    {
        // Every request carries action completedOrderFillter and the session's user id; when
        // action is neither DayReport nor DateReport, no period parameter is added.
        String userId=login_session.getuserid();
        Map<String,String> completedMap = new HashMap<>();
        completedMap.put("action", "completedOrderFillter");
        completedMap.put("user_id", userId);
        if(action.equalsIgnoreCase("DayReport"))
        {
            completedMap.put("sortby", filter_option);
        }
        else if(action.equalsIgnoreCase("DateReport"))
        {
            completedMap.put("from", FromDate);
            completedMap.put("to", ToDate);
        }
        Log.e("test date",""+completedMap);
        // onSuccess or onFailure, whichever the response triggers, hides the progress dialog shown
        // here.
        showProgressDialog();
        serverRequest.createRequest(this, completedMap, RequestID.REQ_COMPLETED_ORDER_LIST);
    }

    /**
     * Row adapter for the completed-order list; getCount, getItem and getView all read the list
     * passed to the constructor, held by reference.
     */
    public class Custom_completed_list extends BaseAdapter
    {
        Activity activity;
        ArrayList<CompleteOrders> CompletedList = null;
        ArrayList<CompleteOrders> Completed_OrderList;
        TextView orderno,order_price,orderType,paymentType;

        public Custom_completed_list(Activity activity, ArrayList<CompleteOrders> Completed_OrderList)
        {
            this.activity = activity;
            this.CompletedList = Completed_OrderList;
            // Completed_OrderList is a separate ArrayList holding the same elements, so later
            // changes to the caller's list do not alter it.
            this.Completed_OrderList = new ArrayList<>();
            this.Completed_OrderList.addAll(CompletedList);
        }

        @Override
        public int getCount() {
            return CompletedList.size();
        }

        @Override
        public CompleteOrders getItem(int position) {
            return CompletedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so an order's id changes when the list above it changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Rows are recycled: a view passed back by the ListView is reused, and every text and
            // the click listener are set again below so no earlier order shows through.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.completed_order_custom, null);
            }
            orderno = (TextView) convertView.findViewById(R.id.orderid);
            order_price=(TextView)convertView.findViewById(R.id.order_price);
            orderType=(TextView) convertView.findViewById(R.id.orderType);
            paymentType=(TextView) convertView.findViewById(R.id.paymentType);
            orderType.setText(CompletedList.get(position).getOrderType());
            // Known payment types are matched ignoring case and shown in one fixed spelling, e.g.
            // "cod" becomes "COD" and "WALLET" becomes "Wallet"; any other value appears as sent.
            if(CompletedList.get(position).getPaymentType().equalsIgnoreCase("cod")){
                paymentType.setText("COD");
            }else if(CompletedList.get(position).getPaymentType().equalsIgnoreCase("Wallet")){
                paymentType.setText("Wallet");
            }else if(CompletedList.get(position).getPaymentType().equalsIgnoreCase("Card")){
                paymentType.setText("Card");
            }else{
                paymentType.setText(CompletedList.get(position).getPaymentType());
            }
            orderno.setText(CompletedList.get(position).getOrderNo());
            String orderprice = CompletedList.get(position).getGrandTotal();
            order_price.setText(activity.getResources().getString(R.string.currency) + orderprice);
            // The click reads the order through the final position and opens OrderDetailsScreen
            // with the order id and number plus screen "history" and status "completed";
            // startActivity here is the fragment's.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent details_intent = new Intent(activity, OrderDetailsScreen.class);
                    details_intent.putExtra("orderid", CompletedList.get(position).getOrderID());
                    details_intent.putExtra("orderno", CompletedList.get(position).getOrderNo());
                    details_intent.putExtra("screen", "history");
                    details_intent.putExtra("status", "completed");
                    startActivity(details_intent);
                }
            });
            return convertView;
        }

    }

}

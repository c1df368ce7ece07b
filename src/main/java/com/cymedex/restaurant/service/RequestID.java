package com.cymedex.restaurant.service;

import com.cymedex.restaurant.model.AssignDriverList;
import com.cymedex.restaurant.model.CompleteOrderList;
import com.cymedex.restaurant.model.LoginDetails;
import com.cymedex.restaurant.model.OrderItemList;
import com.cymedex.restaurant.model.OrderList;

/**
 * The requests the app sends, each with the model its successful reply is read into.
 */
public enum RequestID
{
    REQ_LOGIN(LoginDetails.class),
    REQ_ORDER_LIST(OrderList.class),
    REQ_ORDER_STATUS_CHANGE(Object.class),
    REQUEST_DRIVER_LIST(AssignDriverList.class),
    REQ_COMPLETED_ORDER_LIST(CompleteOrderList.class),
    REQ_ORDER_DETAILS(OrderItemList.class);

    public final Class<?> model;

    RequestID(Class<?> model)
    {
        this.model = model;
    }
}

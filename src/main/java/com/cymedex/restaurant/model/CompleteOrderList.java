package com.cymedex.restaurant.model;

import java.util.ArrayList;

/**
 * The completed orders of a history request.
 */
public class CompleteOrderList
{
    public ArrayList<CompleteOrders> orderDetail;
}

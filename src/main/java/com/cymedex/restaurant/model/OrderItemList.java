package com.cymedex.restaurant.model;

import java.util.ArrayList;

/**
 * The items of one order and its total.
 */
public class OrderItemList
{
    public ArrayList<OrderItemDetails> itemDetail;
    public String total;
}

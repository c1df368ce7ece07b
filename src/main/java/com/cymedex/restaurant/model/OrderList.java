package com.cymedex.restaurant.model;

import java.util.ArrayList;

/**
 * The store's orders by state: new, accepted and in progress, and delivered.
 */
public class OrderList
{
    public ArrayList<NewOrderDetails> newOrder;
    public ArrayList<ProcessingOrderDetails> processingOrder;
    public ArrayList<DeliveryOrderDetails> deliveryOrder;
}

/*
 * Gson fills these private fields by name from the history reply's orderDetail entries. Every
 * value, the grand total too, stays the string the backend sent, so any number handling is up to
 * the caller.
 */
package com.cymedex.restaurant.model;

/**
 * A completed order in the history, as the backend sends it.
 */
public class CompleteOrders
{
    private String orderID;
    private String orderNo;
    private String grandTotal;
    private String orderType;
    private String paymentType;

    public String getOrderID()
    {
        return orderID;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public String getGrandTotal()
    {
        return grandTotal;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public String getPaymentType()
    {
        return paymentType;
    }
}

/*
 * Gson maps each newOrder entry onto these fields by exact name, so cusMoblie and timeSolt are the
 * spellings the JSON keys must have. No code sets a field; every value stays the string sent. A
 * key the backend leaves out stays null.
 */
package com.cymedex.restaurant.model;

/**
 * A new order waiting to be accepted or rejected, as the backend sends it.
 */
public class NewOrderDetails
{
    private String orderID;
    private String orderNumber;
    private String cusName;
    private String cusMoblie;
    private String orderType;
    private String totalAmount;
    private String paymentType;
    private String assoonas;
    private String timeSolt;

    public String getOrderID()
    {
        return orderID;
    }

    public String getOrderNumber()
    {
        return orderNumber;
    }

    public String getCusName()
    {
        return cusName;
    }

    public String getCusMoblie()
    {
        return cusMoblie;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public String getTotalAmount()
    {
        return totalAmount;
    }

    public String getPaymentType()
    {
        return paymentType;
    }

    public String getAssoonas()
    {
        return assoonas;
    }

    public String getTimeSolt()
    {
        return timeSolt;
    }
}

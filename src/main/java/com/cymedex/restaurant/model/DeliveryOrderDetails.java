/*
 * Gson fills these private fields by matching JSON keys to field names exactly, so deriverName,
 * assoonas and deliverytime must keep these spellings to receive values. Every field, the amount
 * included, is kept as a String; ProcessingOrderDetails inherits all ten and adds status.
 */
package com.cymedex.restaurant.model;

/**
 * A delivered order, as the backend sends it.
 */
public class DeliveryOrderDetails
{
    /**
     * A key missing from the reply leaves its field, and its getter's result, null.
     */
    private String orderId;
    private String orderNumber;
    private String username;
    private String phone;
    private String orderType;
    private String totalAmount;
    private String paymentType;
    private String assoonas;
    private String deliverytime;
    private String deriverName;

    public String getOrderId()
    {
        return orderId;
    }

    public String getOrderNumber()
    {
        return orderNumber;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPhone()
    {
        return phone;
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

    public String getDeliverytime()
    {
        return deliverytime;
    }

    public String getDeriverName()
    {
        return deriverName;
    }
}

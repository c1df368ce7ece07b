package com.cymedex.restaurant.model;

/**
 * One line of an order: quantity, item name and the line's price.
 */
public class OrderItemDetails
{
    private String quantity;
    private String name;
    private String price;

    public String getQuantity()
    {
        return quantity;
    }

    public String getName()
    {
        return name;
    }

    public String getPrice()
    {
        return price;
    }
}

package com.cymedex.restaurant.model;

/**
 * An accepted order in progress: a delivered order's fields plus its status.
 */
public class ProcessingOrderDetails extends DeliveryOrderDetails
{
    private String status;

    public String getStatus()
    {
        return status;
    }
}

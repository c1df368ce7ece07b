package com.cymedex.restaurant.model;

/**
 * A driver free to take an order, as the backend sends it.
 */
public class AssignDriverDetails
{
    private String driverID;
    private String driverName;
    private String driverDistance;

    public String getDriverID()
    {
        return driverID;
    }

    public String getDriverName()
    {
        return driverName;
    }

    public String getDriverDistance()
    {
        return driverDistance;
    }
}

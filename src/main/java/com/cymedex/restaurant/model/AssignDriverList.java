package com.cymedex.restaurant.model;

import java.util.ArrayList;

/**
 * The drivers free to take an order.
 */
public class AssignDriverList
{
    public ArrayList<AssignDriverDetails> driverDetail;
}

package com.cymedex.restaurant.model;

/**
 * The reply to a sign-in: the store's user id and name.
 */
public class LoginDetails
{
    private String user_id;
    private String res_name;

    public String getUserId()
    {
        return user_id;
    }

    public String getResName()
    {
        return res_name;
    }
}

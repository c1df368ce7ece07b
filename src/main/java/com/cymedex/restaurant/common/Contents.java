package com.cymedex.restaurant.common;

/**
 * App-wide constants.
 */
public class Contents
{
    /**
     * The backend that takes the app's form-encoded POSTs. It points at this machine; a test or
     * the start sets it to where the backend listens.
     */
    public static String Server_url = "http://127.0.0.1:8080/";
}

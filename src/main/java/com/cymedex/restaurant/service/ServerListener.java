package com.cymedex.restaurant.service;

/**
 * Receives the reply to a request sent through ServerRequest, on the main thread.
 */
public interface ServerListener
{
    void onSuccess(Object result, RequestID requestID);

    void onFailure(String message, RequestID requestID);
}

/*
 * A single shared instance keeps one Volley queue on the application context, so any screen may
 * create it. createRequest builds a POST to Contents.Server_url with the params map as the form
 * body. The reply is routed by its "success" field; on success Gson reads the whole reply text
 * into requestID.model. Volley delivers both callbacks on the main thread, so listeners may update
 * views directly.
 */
package com.cymedex.restaurant.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cymedex.restaurant.common.Contents;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Posts form-encoded requests to the backend with Volley. A reply with "success" 1 reaches the
 * listener's onSuccess as the request's model; any other reply, or a network error, reaches
 * onFailure with a message.
 */
public class ServerRequest
{
    private static ServerRequest instance;
    private final RequestQueue queue;
    private final Gson gson = new Gson();

    private ServerRequest(Context context)
    {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static ServerRequest getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ServerRequest(context);
        }
        return instance;
    }

    public void createRequest(final ServerListener listener, final Map<String, String> params, final RequestID requestID)
    {
        // Contents.Server_url is read on each call, so a changed value applies to the next
        // request.
        StringRequest request = new StringRequest(Request.Method.POST, Contents.Server_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Example: {"success":1,"user_id":"7","res_name":"X"} becomes a LoginDetails;
                    // {"success":0,"message":"Wrong password"} gives onFailure("Wrong password").
                    // A reply that is not JSON, lacks "success", or fails without "message" throws
                    // JSONException and gets the generic text.
                    if (object.getInt("success") == 1) {
                        listener.onSuccess(gson.fromJson(response, requestID.model), requestID);
                    } else {
                        listener.onFailure(object.getString("message"), requestID);
                    }
                } catch (JSONException e) {
                    listener.onFailure("Unexpected reply from the server", requestID);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, refused connections and HTTP error statuses all end here; the error's
                // detail is not passed on.
                listener.onFailure("Could not reach the server", requestID);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        queue.add(request);
    }
}

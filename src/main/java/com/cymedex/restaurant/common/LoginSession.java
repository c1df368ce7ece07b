/*
 * Keeps the store's id and name under fixed keys in the private "login_session" preferences.
 * getInstance builds a new wrapper on each call, but every wrapper reads the same file, so what
 * LoginScreen writes is seen by later screens.
 */
package com.cymedex.restaurant.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in store, kept in SharedPreferences: written by the sign-in, read by every request.
 */
public class LoginSession
{
    private static final String USER_ID = "user_id";
    private static final String RES_NAME = "res_name";
    private final SharedPreferences preferences;

    private LoginSession(Context context)
    {
        preferences = context.getSharedPreferences("login_session", Context.MODE_PRIVATE);
    }

    public static LoginSession getInstance(Context context)
    {
        return new LoginSession(context);
    }

    public void createLoginSession(String userId, String resName)
    {
        // apply writes to disk in the background but updates the in-memory values at once, so an
        // immediate read sees them.
        preferences.edit().putString(USER_ID, userId).putString(RES_NAME, resName).apply();
    }

    public String getuserid()
    {
        // "" until a sign-in has stored an id.
        return preferences.getString(USER_ID, "");
    }

    public String Get_Resname()
    {
        return preferences.getString(RES_NAME, "");
    }
}

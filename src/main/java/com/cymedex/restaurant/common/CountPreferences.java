/*
 * Reads an int under "count" from the private "count_preferences" file; Get_Count gives 0 while no
 * such key is stored.
 */
package com.cymedex.restaurant.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A stored count, kept in SharedPreferences.
 */
public class CountPreferences
{
    private final SharedPreferences preferences;

    public CountPreferences(Context context)
    {
        preferences = context.getSharedPreferences("count_preferences", Context.MODE_PRIVATE);
    }

    public int Get_Count()
    {
        return preferences.getInt("count", 0);
    }
}

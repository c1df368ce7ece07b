package com.cymedex.restaurant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. No screen keeps a table in it yet, so creating and upgrading it
 * have nothing to do.
 */
public class DBHandle extends SQLiteOpenHelper
{
    public DBHandle(Context context)
    {
        super(context, "restaurant.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}

/*
 * Content provider that only answers query. That method ignores the uri, projection, selection and
 * sort, and builds a one-row cursor from two booleans in mySharedPreferences. insert, update,
 * delete and getType change nothing.
 */
package com.fenvobex.ql.fsyhzs.service;

import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Shares B_AU and B_STATUS from "mySharedPreferences" as one row of 1/0 values.
 */
public class MyContentProvider extends ContentProvider {
    /**
     * Its authority must match the provider's manifest entry; query does not check the path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fenvobex.ql.fsyhzs.provider/status");

    @Override
    public boolean onCreate() {
        // No setup is needed: preferences are opened on each query, so every cursor reflects the
        // current values.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences preferences = getContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        MatrixCursor cursor = new MatrixCursor(new String[]{"B_AU", "B_STATUS"});
        // Missing keys read as false, so 0. For example, B_AU true and B_STATUS unset give the row
        // (1, 0).
        cursor.addRow(new Object[]{preferences.getBoolean("B_AU", false) ? 1 : 0, preferences.getBoolean("B_STATUS", false) ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

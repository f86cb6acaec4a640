/*
 * Stores one row per saved tab in table tabs of browser.db. desktopMode is written as an integer,
 * and the favicon and screenshot as text through TabDto's bitmap converters; getAllTabs rebuilds
 * TabDto objects from those rows. The other public methods insert a row, rewrite it, delete one,
 * or delete every row, always matched by tabId.
 */
package com.welnevo.webbrowsergo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnevo.webbrowsergo.browser.TabDto;

import java.util.ArrayList;

/**
 * The saved normal tabs, one row a tab keyed by its id; the bitmaps are stored as TabDto encodes
 * them. Each call closes the database it opened, as callers make a new helper each time.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "browser.db";
    private static final String TABLE_TABS = "tabs";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getAllTabs reads by position, with 0 tabId, 1 url, 2 title, 3
        // desktopMode, 4 favicon and 5 screenshot.
        db.execSQL("CREATE TABLE " + TABLE_TABS + " (tabId INTEGER PRIMARY KEY, url TEXT, title TEXT,"
                + " desktopMode INTEGER, favicon TEXT, screenshot TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<TabDto> getAllTabs() {
        ArrayList<TabDto> tabs = new ArrayList<>();
        // Used only for its stringToBitMap converter; the 0 it is built with never reaches the
        // returned list.
        TabDto decoder = new TabDto(0);
        // Resources close in reverse order, so the cursor closes before the database.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE_TABS, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // desktopMode comes back true only for a stored 1.
                tabs.add(new TabDto(cursor.getLong(0), cursor.getString(1),
                        decoder.stringToBitMap(cursor.getString(4)), decoder.stringToBitMap(cursor.getString(5)),
                        cursor.getInt(3) == 1, cursor.getString(2)));
            }
        }
        return tabs;
    }

    public void insertTab(TabDto tab) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Inserting a tabId that already exists breaks the primary key; insert reports this by
            // returning -1 and leaves the old row as it was.
            db.insert(TABLE_TABS, null, values(tab));
        }
    }

    public void updateTab(TabDto tab) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Rewrites every column of the row whose tabId matches; when no row matches, nothing
            // changes.
            db.update(TABLE_TABS, values(tab), "tabId = ?", new String[]{String.valueOf(tab.getTabId())});
        }
    }

    public void deleteTab(long tabId) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE_TABS, "tabId = ?", new String[]{String.valueOf(tabId)});
        }
    }

    public void deleteAllTab() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A null where clause deletes every row.
            db.delete(TABLE_TABS, null, null);
        }
    }

    private ContentValues values(TabDto tab) {
        ContentValues values = new ContentValues();
        values.put("tabId", tab.getTabId());
        values.put("url", tab.getUrl());
        values.put("title", tab.getTitle());
        // Boolean.TRUE.equals maps both false and null to false, stored as 0.
        values.put("desktopMode", Boolean.TRUE.equals(tab.getDesktopMode()));
        values.put("favicon", tab.bitMapToString(tab.getIcon()));
        values.put("screenshot", tab.bitMapToString(tab.getScreenshot()));
        return values;
    }
}

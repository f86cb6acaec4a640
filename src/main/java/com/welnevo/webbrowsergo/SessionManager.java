/*
 * Persists browser user data for the app. Bookmarks, history and search keywords are stored as
 * Gson JSON lists in one private SharedPreferences file. Each change reads the whole list, edits
 * it and writes all of it back with apply(). Tabs are stored through DBHelper instead, with a new
 * helper created on every call. Appended lists grow to just past Const.MAX_DATA_SIZE, and then
 * their 50 oldest entries are dropped before the next add.
 */
package com.welnevo.webbrowsergo;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.welnevo.webbrowsergo.browser.BookmarksDto;
import com.welnevo.webbrowsergo.browser.HistoryDto;
import com.welnevo.webbrowsergo.browser.TabDto;
import com.welnevo.webbrowsergo.database.DBHelper;
import com.welnevo.webbrowsergo.utility.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SessionManager {

    private SharedPreferences pref;
    /**
     * One editor is created in the constructor and reused for every write, and each write is
     * followed by apply().
     */
    private SharedPreferences.Editor editor;

    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
        this.editor = pref.edit();
    }

    public void saveStringValue(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringValue(String key) {
        // A missing key returns the empty string, not null.
        return pref.getString(key, "");
    }


    public void saveBooleanValue(String key, boolean flag) {
        editor.putBoolean(key, flag);
        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        // A missing key reads as false.
        return pref.getBoolean(key, false);
    }


    //Bookmarks
    public int toggleBookmark(BookmarksDto bookmarksDto) {
        // Returns 1 when the bookmark is added and 0 when an equal one is removed. Membership is
        // decided by BookmarksDto.equals.
        ArrayList<BookmarksDto> bookmarks = getBookamrks();
        if (bookmarks != null) {
            if (bookmarks.contains(bookmarksDto)) {
                bookmarks.remove(bookmarksDto);
                editor.putString(Constant.BOOKMARK, new Gson().toJson(bookmarks));
                editor.apply();
                return 0;
            } else {
                // Example with the limit at 500: a list of 501 entries loses its first 50 and
                // holds 452 after the add. At exactly 500 nothing is trimmed, so the list can
                // reach 501. The trim needs more than 50 entries, which holds while MAX_DATA_SIZE
                // is at least 49.
                if (bookmarks.size() > Const.MAX_DATA_SIZE) {
                    bookmarks.subList(0, 50).clear();
                }
                bookmarks.add(bookmarksDto);
                editor.putString(Constant.BOOKMARK, new Gson().toJson(bookmarks));
                editor.apply();
                return 1;
            }
        }
        // Reached only when the stored JSON deserialised to null.
        bookmarks = new ArrayList<>();
        bookmarks.add(bookmarksDto);
        editor.putString(Constant.BOOKMARK, new Gson().toJson(bookmarks));
        editor.apply();
        return 1;
    }

    public void removeAllBookmark() {
        ArrayList<BookmarksDto> bookmarks = new ArrayList<>();
        editor.putString(Constant.BOOKMARK, new Gson().toJson(bookmarks));
        editor.apply();
    }

    public ArrayList<BookmarksDto> getBookamrks() {
        String json = pref.getString(Constant.BOOKMARK, "");
        // An absent key gives an empty string, which returns a new empty list without calling
        // Gson.
        if (!json.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BookmarksDto objects instead of generic maps.
            Type type = new TypeToken<ArrayList<BookmarksDto>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
        return new ArrayList<>();
    }

    //Search Engine
    public void setSearchEngine(String engine) {
        editor.putString(Constant.SEARCH_ENGINE, engine);
        editor.apply();
    }

    public String getSearchEngine() {
        String engineName = pref.getString(Constant.SEARCH_ENGINE, "");
        // An unset or empty stored value falls back to the Google search URL prefix.
        if (!engineName.isEmpty()) {
            return engineName;
        } else {
            return "https://www.google.com/search?q=";
        }
    }


    //History
    public void addToHistory(HistoryDto historyDto) {
        // Unlike bookmarks, history does not check for duplicates, so every call appends an entry.
        ArrayList<HistoryDto> history = getHistory();
        if (history != null) {
            if (history.size() > Const.MAX_DATA_SIZE) {
                history.subList(0, 50).clear();
            }
            history.add(historyDto);
        } else {
            history = new ArrayList<>();
            history.add(historyDto);
        }
        editor.putString(Constant.HISTORY, new Gson().toJson(history));
        editor.apply();
    }

    public void removefromHistory(HistoryDto historyDto) {
        ArrayList<HistoryDto> history = getHistory();
        if (history != null) {
            // A toast is shown in both branches, and the list is rewritten even when nothing was
            // removed.
            if (history.contains(historyDto)) {
                history.remove(historyDto);
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Entry not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            history = new ArrayList<>();
        }
        editor.putString(Constant.HISTORY, new Gson().toJson(history));
        editor.apply();
    }

    public void removeAllHistory() {
        ArrayList<HistoryDto> history = new ArrayList<>();
        editor.putString(Constant.HISTORY, new Gson().toJson(history));
        editor.apply();
    }

    public ArrayList<HistoryDto> getHistory() {
        String json = pref.getString(Constant.HISTORY, "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<ArrayList<HistoryDto>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
        return new ArrayList<>();
    }

    //Tabs
    public ArrayList<TabDto> getTabs(Context context) {
        // Tabs are read from the database, not from preferences. The context parameter shadows the
        // field.
        DBHelper dbHelper = new DBHelper(context);
        return dbHelper.getAllTabs();
    }

    public void addToTabs(TabDto tabDto, Context context) {
        ArrayList<TabDto> tabs = getTabs(context);
        DBHelper dbHelper = new DBHelper(context);
        // TabDto.equals decides between an update and an insert, and an empty table always
        // inserts.
        if (tabs != null && tabs.size() != 0) {
            if (tabs.contains(tabDto)) {
                dbHelper.updateTab(tabDto);
            } else {
                dbHelper.insertTab(tabDto);
            }
        } else {
            dbHelper.insertTab(tabDto);
        }
    }

    public void removeFromTabs(TabDto tabDto, Context context) {
        ArrayList<TabDto> tabs = getTabs(context);
        DBHelper dbHelper = new DBHelper(context);
        if (tabs != null && tabs.size() != 0) {
            // Deletion is by tab id, after an equality check against the stored tabs. When no
            // match is found, nothing is deleted and no toast is shown.
            if (tabs.contains(tabDto)) {
                dbHelper.deleteTab(tabDto.getTabId());
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void removeAllTabs(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.deleteAllTab();
    }

    //Search
    public void addToSearch(String search) {
        ArrayList<String> searchKeywords = getSearch();
        if (searchKeywords != null) {
            // Keywords are de-duplicated. A repeated search is not moved to the end, but the list
            // is still rewritten.
            if (!searchKeywords.contains(search)) {
                if (searchKeywords.size() > Const.MAX_DATA_SIZE) {
                    searchKeywords.subList(0, 50).clear();
                }
                searchKeywords.add(search);
            }
        } else {
            searchKeywords = new ArrayList<>();
            searchKeywords.add(search);
        }

        editor.putString(Constant.SEARCH, new Gson().toJson(searchKeywords));
        editor.apply();
    }

    public void removefromSearch(String search) {
        ArrayList<String> searchKeywords = getSearch();
        if (searchKeywords != null) {
            // If the keyword is not found, no toast is shown, unlike removefromHistory.
            if (searchKeywords.contains(search)) {
                searchKeywords.remove(search);
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            }
        } else {
            searchKeywords = new ArrayList<>();
        }
        editor.putString(Constant.SEARCH, new Gson().toJson(searchKeywords));
        editor.apply();
    }

    public ArrayList<String> getSearch() {
        String json = pref.getString(Constant.SEARCH, "");
        if (json != null && !json.isEmpty()) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
        return new ArrayList<>();
    }


}

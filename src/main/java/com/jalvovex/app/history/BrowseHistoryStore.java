/*
 * Reads the browse history, a JSON array of album covers stored under one key in a private shared
 * preferences file, and serves it a tab and a page at a time. load parses and cleans the stored
 * list. filterByBrowseDay splits it at local midnight into a today tab and an earlier tab.
 * loadPage chains the two and cuts out a page of 30. The Gson instance and list type are static
 * and shared by every call.
 */
package com.jalvovex.app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvovex.app.entity.AlbumCover;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Browse history of album covers, kept as JSON in shared preferences. */
public abstract class BrowseHistoryStore {

    private static final String PREFS_NAME = "browse_history_store";
    private static final String KEY_ITEMS_JSON = "items_json";

    public static final Gson gson = new Gson();

    public static final Type itemListType =
            new TypeToken<List<AlbumCover>>() { }.getType();

    /**
     * Missing, empty or unparseable JSON, and a JSON null, all give a new empty list instead of an
     * exception, so callers never get null.
     */
    public static ArrayList load(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String itemsJson = preferences.getString(KEY_ITEMS_JSON, null);
        if (TextUtils.isEmpty(itemsJson)) {
            return new ArrayList<>();
        }
        try {
            List<AlbumCover> parsedItems = gson.fromJson(itemsJson, itemListType);
            if (parsedItems == null) {
                return new ArrayList<>();
            }
            ArrayList<AlbumCover> result = new ArrayList<>();
            for (AlbumCover item : parsedItems) {
                // Null entries and covers whose id is zero or negative are dropped.
                if (item != null && item.getId() > 0L) {
                    result.add(item);
                }
            }
            return result;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Pages are 1-based, and any page below 1 is read as 1. With 45 items, page 2 gives fromIndex
     * 30 and toIndex min(60, 45) = 45, so 15 items; page 3 gives fromIndex 60 and an empty list.
     */
    public static List loadPage(Context context, int tabIndex, int requestedPage) {
        int page = requestedPage < 1 ? 1 : requestedPage;
        ArrayList<AlbumCover> items = filterByBrowseDay(load(context), tabIndex);
        int fromIndex = (page - 1) * 30;
        if (fromIndex >= items.size()) {
            return Collections.emptyList();
        }
        int toIndex = Math.min(fromIndex + 30, items.size());
        // subList is only a view of the filtered list, so it is copied into a list of its own.
        return new ArrayList<>(items.subList(fromIndex, toIndex));
    }

    /**
     * Tab 0 keeps covers browsed at or after today's local midnight, and tab 1 keeps older ones.
     * Any other index gives an empty list.
     */
    public static ArrayList filterByBrowseDay(ArrayList items, int tabIndex) {
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long todayStartTime = startOfToday.getTimeInMillis();

        ArrayList<AlbumCover> result = new ArrayList<>();
        for (Object value : items) {
            AlbumCover item = (AlbumCover) value;
            if (item == null) {
                continue;
            }
            // A cover browsed exactly at midnight counts as today.
            boolean isToday = item.getBrowsedAt() >= todayStartTime;
            if (tabIndex == 0 && isToday) {
                result.add(item);
            } else if (tabIndex == 1 && !isToday) {
                result.add(item);
            }
        }
        return result;
    }
}

/*
 * Shared intent keys, the content type string, and the switches that choose the list, ad and page
 * behaviour. The non-final fields are read when a screen is created, so tests and runs change them
 * before they start an activity.
 */
package com.dalronex.music.util;

/**
 * Keys and settings of the app. The settings are plain static fields so that they can be switched.
 */
public class Constant {

    /**
     * Extra names shared by MainActivity and ViewContentActivity for the chosen entity and for the
     * list to step through.
     */
    public static final String KEY_CONTENT_TITLE = "KEY_CONTENT_TITLE";
    public static final String KEY_LIST_ALLCONTENT = "KEY_LIST_ALLCONTENT";

    /**
     * Compared with the JSON type field; only an exact match gets the music icon.
     */
    public static final String CONTENTTYPE_MP3 = "mp3";

    // Where pages and tracks come from: 1 online, 2 local (bundled assets).
    public static int HTML_TYPE = 2;

    // 1: no ads inside the lists.
    public static int ADS_TYPE = 2;

    // RecyclerViewAdapterVer2 mixes ads in only when its list is longer than this.
    public static int MAX_ITEM_SHOW_LISTNATIVE = 6;

    // Which adapter the launcher screen shows its list with: 1 ListContentAdapter,
    // 2 RecyclerViewAdapterVer1, 3 RecyclerViewAdapterVer2.
    public static int LIST_TYPE = 1;

    /**
     * Values the adapters pass to doFilter; MainActivity ignores which one arrives.
     */
    public static final int MODE_FILTER_NOQUERY = 0;
    public static final int MODE_FILTER_ANYQUERY = 1;

    // Ad settings: the network ("ADMOB" or another network's name, null for no ads) and the AdMob
    // banner unit.
    public static String ADS_NETWORK = "ADMOB";
    public static String ADS_ADMOB_BANNER = "admob-banner-unit";
}

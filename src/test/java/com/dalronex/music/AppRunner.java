/*
 * Runs MainActivity under Robolectric like a command-line tool: system properties choose the list
 * type and an optional search text, and the screen's title, its no-result text and its rows are
 * printed. rows() draws every row through the adapter in use and reads its text; MainActivityTest
 * reuses it to compare whole lists. The media-info provider gives every track the same length, so
 * anything that loads a track can prepare.
 */
package com.dalronex.music;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalronex.music.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host here, Robolectric, and prints what the launcher screen shows.
 * -Dlist=1|2|3 picks Constant.LIST_TYPE, -Dquery=TEXT types a search.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() {
        // Integer.getInteger keeps the current value when -Dlist is missing or is not a number.
        Constant.LIST_TYPE = Integer.getInteger("list", Constant.LIST_TYPE);
        // The device's decoder: each track lasts 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // setup() runs create, start and resume, so onCreate has built the list before anything is
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setText fires afterTextChanged, which filters just as typing would.
        if (System.getProperty("query") != null) {
            ((EditText) activity.findViewById(R.id.etSearch)).setText(System.getProperty("query"));
        }
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TextView noResult = (TextView) activity.findViewById(R.id.tvNoResult);
        // Printed only when the last search showed nothing.
        if (noResult.getVisibility() == View.VISIBLE) {
            System.out.println(noResult.getText());
        }
        for (String row : rows(activity)) {
            System.out.println(row);
        }
    }

    /**
     * Each row of the list shown, drawn by its adapter: "name | category", or the ad's text.
     */
    static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<String>();
        ListView listView = (ListView) activity.findViewById(R.id.listContent);
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerContent);
        // Only the view that onCreate made visible holds the list for this LIST_TYPE.
        if (listView.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                // With no convertView, getView inflates a fresh row every time, whatever is on
                // screen.
                rows.add(describe(listView.getAdapter().getView(i, null, listView)));
            }
        } else {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // The holder is created for the row's own view type, so ad rows get their ad
                // layout.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                rows.add(describe(holder.itemView));
            }
        }
        return rows;
    }

    private static String describe(View row) {
        TextView name = (TextView) row.findViewById(R.id.tvContenName);
        if (name == null) {
            // A row without a name view is an ad, and its first child holds the text.
            return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
        }
        // Gives "name | category", the format of MainActivityTest.CATALOG.
        return name.getText() + " | " + ((TextView) row.findViewById(R.id.tvContenName_category)).getText();
    }
}

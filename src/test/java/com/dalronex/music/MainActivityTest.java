/*
 * Checks the launcher screen for each LIST_TYPE against the bundled nine-item catalog: the rows
 * drawn, how search narrows them and sets the no-result label, where ads go, and the intent a tap
 * sends. The settings in Constant are static and carry over between tests, so setUp resets the ad
 * switches, and each test sets LIST_TYPE through start before the activity is built.
 */
package com.dalronex.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.dalronex.music.entity.ContentEntity;
import com.dalronex.music.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The bundled contents.json as name | category, in file order; with nine items the ad rule
     * puts ads at 0 and 8.
     */
    private static final List<String> CATALOG = Arrays.asList("Morning Song | Songs", "Evening Song | Songs",
            "Rainy Blues | Songs", "Guitar Basics | Lessons", "Piano Basics | Lessons", "Reading Notes | Lessons",
            "Rhythm and Tempo | Lessons", "Song Writing | Lessons", "Scales | Lessons");

    @Before
    public void setUp() {
        Constant.ADS_TYPE = 2;
        // A new Glide a test: the host drops the main-looper messages of loads a test left unfinished.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        Constant.MAX_ITEM_SHOW_LISTNATIVE = 6;
    }

    /**
     * LIST_TYPE has to be set before buildActivity, because onCreate reads it only once.
     */
    private static MainActivity start(int listType) {
        Constant.LIST_TYPE = listType;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void search(MainActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(query);
    }

    private static int noResult(MainActivity activity) {
        return activity.findViewById(R.id.tvNoResult).getVisibility();
    }

    /**
     * Inserts in the given order, so each position counts the earlier inserts: 0 and then 8 on the
     * nine rows puts the second ad just before Song Writing, the same place addAds gives it.
     */
    private static List<String> withAds(List<String> rows, int... adPositions) {
        List<String> expected = new ArrayList<String>(rows);
        for (int position : adPositions) {
            expected.add(position, "Ad");
        }
        return expected;
    }

    @Test
    public void listAdapterShowsTheCatalogAndSearchesIt() throws InterruptedException {
        MainActivity activity = start(1);
        assertEquals(CATALOG, AppRunner.rows(activity));
        ListView listView = (ListView) activity.findViewById(R.id.listContent);
        // A row still loading its picture is reused for an item without one.
        View row = listView.getAdapter().getView(1, null, listView);
        ImageView icon = (ImageView) listView.getAdapter().getView(0, row, listView).findViewById(R.id.ivIconContent);
        // A fresh row for position 1 still gets its circular picture, so the load itself works.
        ViewContentActivityTest.assertShowsACircle((ImageView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.ivIconContent));
        // Checked after assertShowsACircle has idled the looper, so a stale picture load for the
        // reused row would already have landed.
        assertEquals(R.drawable.ic_music, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The uppercase query matches names with Song in them, so case is ignored; Rainy Blues is
        // left out although its category is Songs, so categories are not searched.
        search(activity, "SONG");
        assertEquals(Arrays.asList("Morning Song | Songs", "Evening Song | Songs", "Song Writing | Lessons"), AppRunner.rows(activity));
        // There are results, so doFilter hid the label.
        assertEquals(View.GONE, noResult(activity));

        search(activity, "violin");
        assertTrue(AppRunner.rows(activity).isEmpty());
        // With nothing found, the label shown by afterTextChanged stays visible.
        assertEquals(View.VISIBLE, noResult(activity));

        // An empty query brings back the full catalog and hides the label again.
        search(activity, "");
        assertEquals(CATALOG, AppRunner.rows(activity));
        assertEquals(View.GONE, noResult(activity));
    }

    @Test
    public void ver1PutsAnAdAtEveryEighthRowAndSearchSkipsThem() {
        MainActivity activity = start(2);
        assertEquals(withAds(CATALOG, 0, 8), AppRunner.rows(activity));

        // Search results hold no ads, and every name but Rhythm and Tempo contains an s in either
        // case.
        search(activity, "s");
        assertEquals(Arrays.asList("Morning Song | Songs", "Evening Song | Songs", "Rainy Blues | Songs",
                "Guitar Basics | Lessons", "Piano Basics | Lessons", "Reading Notes | Lessons",
                "Song Writing | Lessons", "Scales | Lessons"), AppRunner.rows(activity));

        search(activity, "violin");
        assertEquals(View.VISIBLE, noResult(activity));
        search(activity, "");
        // Clearing the query brings the ad rows back at the same positions.
        assertEquals(withAds(CATALOG, 0, 8), AppRunner.rows(activity));

        // Lay the first screen out before the setting changes under its adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // ADS_TYPE 1 makes addAds return at once, so a new screen lists no ads.
        Constant.ADS_TYPE = 1;
        assertEquals(CATALOG, AppRunner.rows(start(2)));
    }

    @Test
    public void ver2ShowsAdsOnlyAboveItsThreshold() throws InterruptedException {
        MainActivity activity = start(3);
        // Nine items are more than the threshold of 6, so ads are placed as in Ver1.
        assertEquals(withAds(CATALOG, 0, 8), AppRunner.rows(activity));
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerContent);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A holder still loading its picture is reused for an item without one.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(reused, 2);
        adapter.bindViewHolder(reused, 1);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(holder, 2);
        // Position 2 is Evening Song, the only item with an image; a fresh holder bound to it gets
        // the circular picture.
        ViewContentActivityTest.assertShowsACircle((ImageView) holder.itemView.findViewById(R.id.ivIconContent));
        // The looper has been idled by now, so the load started for position 2 on the reused
        // holder did not replace position 1's music icon.
        assertEquals(R.drawable.ic_music, shadowOf(((ImageView) reused.itemView.findViewById(R.id.ivIconContent)).getDrawable()).getCreatedFromResId());
        // Ver2 has no search, so the field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.etSearch).getVisibility());

        // At exactly the list size the check fails (9 > 9 is false), so no ads are mixed in.
        Constant.MAX_ITEM_SHOW_LISTNATIVE = CATALOG.size();
        assertEquals(CATALOG, AppRunner.rows(start(3)));
    }

    private static List<String> names(Intent intent) {
        List<String> names = new ArrayList<String>();
        for (ContentEntity content : intent.<ContentEntity>getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT)) {
            names.add(content.getName());
        }
        return names;
    }

    @Test
    public void tapOpensTheItemWithTheListShown() {
        MainActivity activity = start(2);
        search(activity, "song");
        // Idling lets the RecyclerView lay out the filtered rows, so a holder exists for position
        // 1.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.recyclerContent)).findViewHolderForAdapterPosition(1).itemView.performClick();

        // Position 1 of the filtered list is Evening Song; the extra list is the three matches,
        // because filtered rows hold no ads.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Evening Song", intent.<ContentEntity>getParcelableExtra(Constant.KEY_CONTENT_TITLE).getName());
        assertEquals(Arrays.asList("Morning Song", "Evening Song", "Song Writing"), names(intent));

        activity = start(1);
        ListView listView = (ListView) activity.findViewById(R.id.listContent);
        // The ListView holds no ads, so position 3 is Guitar Basics, and the whole nine-item
        // catalog is sent with it.
        listView.performItemClick(null, 3, 3);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Guitar Basics", intent.<ContentEntity>getParcelableExtra(Constant.KEY_CONTENT_TITLE).getName());
        assertEquals(CATALOG.size(), names(intent).size());
    }
}

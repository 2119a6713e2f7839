/*
 * Drives ViewContentActivity under Robolectric with hand-built entities. It checks page loading in
 * local and online mode, the player's states, timing and controls, stepping and wrapping through
 * the list, favourites, the banner settings, and the release of everything on leaving. The
 * media-info provider fixes the length the player reports for each track, and idling the main
 * looper for a duration moves playback, the progress timer and end-of-track handling forward.
 * setUp restores the Constant switches, a new Glide and the 10 s track length, since tests change
 * them.
 */
package com.dalronex.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalronex.music.entity.ContentEntity;
import com.dalronex.music.util.Constant;
import com.dalronex.music.util.DatabaseHandler;
import com.dalronex.music.util.Utilities;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewContentActivityTest {

    /**
     * An html entry with no track and no image, for checks that involve only the page.
     */
    private final ContentEntity page = new ContentEntity("Guitar Basics", "pages/guitar.html", "Lessons", "html", "", R.drawable.ic_page, null);
    /**
     * Three mp3 entries; only the second has an image. They form the list that prev, next and the
     * end of a track step through.
     */
    private final ArrayList<ContentEntity> tracks = new ArrayList<ContentEntity>(Arrays.asList(
            new ContentEntity("Morning Song", "pages/morning.html", "Songs", "mp3", "mp3/track1.mp3", R.drawable.ic_music, null),
            new ContentEntity("Evening Song", "pages/evening.html", "Songs", "mp3", "mp3/track2.mp3", R.drawable.ic_music, "file:///android_asset/images/cover.png"),
            new ContentEntity("Rainy Blues", "pages/blues.html", "Songs", "mp3", "mp3/track3.mp3", R.drawable.ic_music, null)));

    @Before
    public void setUp() {
        Constant.HTML_TYPE = 2;
        Constant.ADS_NETWORK = "ADMOB";
        // A new Glide a test: the host drops the main-looper messages of loads a test left unfinished.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // The device's decoder: every track lasts 10 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Returns the controller, so a test can drive later lifecycle steps such as destroy.
     */
    private ActivityController<ViewContentActivity> start(ContentEntity item, ArrayList<ContentEntity> list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewContentActivity.class);
        intent.putExtra(Constant.KEY_CONTENT_TITLE, item);
        intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, list);
        return Robolectric.buildActivity(ViewContentActivity.class, intent).setup();
    }

    private ViewContentActivity open(ContentEntity item, ArrayList<ContentEntity> list) {
        return start(item, list).get();
    }

    /**
     * The list holds only the item itself.
     */
    private ViewContentActivity openAlone(ContentEntity item) {
        return open(item, new ArrayList<ContentEntity>(Arrays.asList(item)));
    }

    private static String url(ViewContentActivity activity) {
        // The activity adds its WebView as the first child of webviewLayout, so the page URL is
        // read from there.
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.webviewLayout)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static String title(ViewContentActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static MediaPlayer player(ViewContentActivity activity) {
        // Reads the private field mp; it is null once the activity has released the player.
        return ReflectionHelpers.getField(activity, "mp");
    }

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void click(ViewContentActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void play(long ms) {
        // idleFor moves the looper clock forward, which runs the player's progress updates and its
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void opensThePageOfTheItemInLocalMode() {
        ViewContentActivity activity = openAlone(page);

        assertEquals("Guitar Basics", title(activity));
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // In local mode the path is put behind the assets URL.
        assertEquals("file:///android_asset/pages/guitar.html", url(activity));
        // An item that is not mp3 hides the player bar.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_musicplayer).getVisibility());
    }

    @Test
    public void onlineModeTakesTheBaseUrlUnlessThePathIsALink() {
        Constant.HTML_TYPE = 1;
        // In online mode the path is joined to the base URL.
        assertEquals("http://media.example/content/pages/guitar.html", url(openAlone(page)));

        ContentEntity link = new ContentEntity("Link", "https://pages.example/a.html", "Lessons", "html", "", R.drawable.ic_page, null);
        // A path that is already a full https link is loaded unchanged.
        assertEquals("https://pages.example/a.html", url(openAlone(link)));

        ViewContentActivity activity = open(tracks.get(0), new ArrayList<ContentEntity>(Arrays.asList(tracks.get(0), link)));
        // Track sources follow the same rule as pages: base URL plus the mp3 path.
        assertEquals(DataSource.toDataSource("http://media.example/content/mp3/track1.mp3"), shadowOf(player(activity)).getDataSource());
        // Next steps to the link entry, whose page is loaded unchanged.
        click(activity, R.id.btNext);
        assertEquals("https://pages.example/a.html", url(activity));
    }

    @Test
    public void mp3ItemPlaysAndThePlayerFollowsIt() {
        ViewContentActivity activity = open(tracks.get(0), tracks);
        MediaPlayer mp = player(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_musicplayer).getVisibility());
        // An mp3 item starts playing as soon as the screen opens.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        assertEquals(R.drawable.ic_music, resId(((ImageView) activity.findViewById(R.id.ivIconContent)).getDrawable()));

        play(2500);
        // After 2.5 s: 2500 ms drops to 2 s, shown as 0:02; the 10 s track shows 0:10; 2500 * 100
        // / 10000 gives 25.
        assertEquals("0:02", ((TextView) activity.findViewById(R.id.musicCurrDurationLabel)).getText().toString());
        assertEquals("0:10", ((TextView) activity.findViewById(R.id.musicTotalDurationLabel)).getText().toString());
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.playerProgressBar)).getProgress());

        // Play toggles: a playing track pauses and the button shows the play image, and a second
        // click resumes it with the pause image.
        click(activity, R.id.btPlay);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mp).getState());
        assertEquals(R.drawable.bt_playmusic, resId(((ImageView) activity.findViewById(R.id.btPlay)).getDrawable()));
        click(activity, R.id.btPlay);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        assertEquals(R.drawable.bt_pausemusic, resId(((ImageView) activity.findViewById(R.id.btPlay)).getDrawable()));
    }

    @Test
    public void playLoadsATrackAgainThatCouldNotBeReached() {
        // The decoder knows no track, as when the stream can't be reached.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        ViewContentActivity activity = open(tracks.get(0), tracks);
        // With no media info the player never prepares and stays IDLE instead of starting.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player(activity)).getState());

        // setUp restores the 10 s track, so the next load can succeed.
        setUp();
        // Play on a player that never started loads the track again instead of resuming.
        click(activity, R.id.btPlay);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(activity)).getState());
    }

    @Test
    public void itemImageShowsAsACircle() throws InterruptedException {
        ViewContentActivity activity = open(tracks.get(1), tracks);
        // Evening Song has an image, which is shown cut to a circle.
        assertShowsACircle((ImageView) activity.findViewById(R.id.ivIconContent));
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time, and then
     * fails unless the drawable is a circular RoundedBitmapDrawable.
     */
    static void assertShowsACircle(ImageView icon) throws InterruptedException {
        // Glide decodes on its own threads and hands the bitmap to the main looper.
        for (int i = 0; i < 100 && !(icon.getDrawable() instanceof RoundedBitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((RoundedBitmapDrawable) icon.getDrawable()).isCircular());
    }

    @Test
    public void prevAndNextMoveThroughTheListAndWrap() {
        ViewContentActivity activity = open(tracks.get(0), tracks);

        // At the first item prev shows the no-previous toast and stays where it is.
        click(activity, R.id.btPrev);
        assertEquals(activity.getString(R.string.msgplayer_noprev), ShadowToast.getTextOfLatestToast());
        assertEquals("Morning Song", title(activity));

        // Two nexts from Morning Song reach Rainy Blues, whose page loads and whose track plays.
        click(activity, R.id.btNext);
        click(activity, R.id.btNext);
        assertEquals("Rainy Blues", title(activity));
        assertEquals("file:///android_asset/pages/blues.html", url(activity));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(activity)).getState());

        // Past the last item next shows the no-next toast and wraps to the first item, page
        // included.
        click(activity, R.id.btNext);
        assertEquals(activity.getString(R.string.msgplayer_nonext), ShadowToast.getTextOfLatestToast());
        assertEquals("Morning Song", title(activity));
        assertEquals("file:///android_asset/pages/morning.html", url(activity));
    }

    @Test
    public void endOfTrackPlaysTheNextWrapsOrRepeats() {
        ViewContentActivity activity = open(tracks.get(1), tracks);

        // Each 10100 ms lets the 10 s track end: Evening Song moves on to Rainy Blues, which then
        // wraps round to Morning Song.
        play(10100);
        assertEquals("Rainy Blues", title(activity));
        play(10100);
        assertEquals("Morning Song", title(activity));

        // With repeat on, the end of the track replays the same item, which is still playing
        // afterwards.
        click(activity, R.id.btRepeat);
        play(10100);
        assertEquals("Morning Song", title(activity));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(activity)).getState());
    }

    @Test
    public void repeatAndShuffleExcludeEachOther() {
        ViewContentActivity activity = open(tracks.get(0), tracks);
        ImageView repeat = (ImageView) activity.findViewById(R.id.btRepeat);
        ImageView shuffle = (ImageView) activity.findViewById(R.id.btShuffle);

        // The repeat toast text is fixed here, while the other toasts come from string resources.
        repeat.performClick();
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bt_repeatmusic_focused, resId(repeat.getDrawable()));

        // Repeat and shuffle exclude each other: turning shuffle on puts repeat's image back to
        // off.
        shuffle.performClick();
        assertEquals(activity.getString(R.string.msgplayer_suffleON), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bt_shufflemusic_focused, resId(shuffle.getDrawable()));
        assertEquals(R.drawable.bt_repeatmusic, resId(repeat.getDrawable()));
        // Shuffle picks a track of the list at the end instead of repeating this one.
        play(10100);
        // Shuffle picks at random, so the test checks only that the title belongs to the list.
        assertTrue(Arrays.asList("Morning Song", "Evening Song", "Rainy Blues").contains(title(activity)));

        // Turning shuffle off again shows the off toast and the plain image.
        shuffle.performClick();
        assertEquals(activity.getString(R.string.msgplayer_suffleOFF), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bt_shufflemusic, resId(shuffle.getDrawable()));

        // Shuffle has already switched repeat off, so the first click turns it on and the second
        // off again.
        repeat.performClick();
        repeat.performClick();
        assertEquals(activity.getString(R.string.msgplayer_repeatOFF), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bt_repeatmusic, resId(repeat.getDrawable()));
    }

    @Test
    public void draggingTheBarSeeksToThatPercentage() {
        ViewContentActivity activity = open(tracks.get(0), tracks);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.playerProgressBar);

        // The bar is moved between the start and the stop of a drag; on release, 60 percent of the
        // 10 s track is 6000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(60);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        play(150);
        // 150 ms later the track is at 6150 ms: 6150 * 100 / 10000 = 61, and the label reads 0:06.
        assertEquals(61, bar.getProgress());
        assertEquals("0:06", ((TextView) activity.findViewById(R.id.musicCurrDurationLabel)).getText().toString());
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() {
        ViewContentActivity activity = open(tracks.get(0), tracks);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        DatabaseHandler db = new DatabaseHandler(activity);
        // The menu icon follows the favourites table: no row gives the plain heart.
        assertEquals(R.drawable.fav, resId(toolbar.getMenu().findItem(R.id.menu_fav).getIcon()));

        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        // Clicking stores the entity, which is found again by its name.
        assertEquals("Morning Song", db.getFavRow("Morning Song").get(0).getName());
        assertEquals(R.drawable.fav_hover, resId(toolbar.getMenu().findItem(R.id.menu_fav).getIcon()));

        // A new screen for the same item reads the stored row and starts with the filled heart.
        ViewContentActivity again = open(tracks.get(0), tracks);
        Toolbar againToolbar = (Toolbar) again.findViewById(R.id.toolbar);
        assertEquals(R.drawable.fav_hover, resId(againToolbar.getMenu().findItem(R.id.menu_fav).getIcon()));

        // Clicking on a favourite removes its row and clears the heart.
        shadowOf(again).clickMenuItem(R.id.menu_fav);
        assertTrue(db.getFavRow("Morning Song").isEmpty());
        assertEquals(R.drawable.fav, resId(againToolbar.getMenu().findItem(R.id.menu_fav).getIcon()));

        // The heart follows the track that plays.
        click(again, R.id.btNext);
        shadowOf(again).clickMenuItem(R.id.menu_fav);
        // The favourite is the item now playing, not the one the screen was opened with.
        assertEquals(1, db.getFavRow("Evening Song").size());
        shadowOf(again).clickMenuItem(R.id.menu_fav);
        assertTrue(db.getFavRow("Evening Song").isEmpty());
    }

    @Test
    public void favouritesAreFoundAndRemovedByName() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.AddtoFavorite(tracks.get(0));
        db.AddtoFavorite(tracks.get(1));

        // Removing one name leaves the other row, with its track path and image read back
        // unchanged.
        db.RemoveFav("Morning Song");

        assertTrue(db.getFavRow("Morning Song").isEmpty());
        ContentEntity kept = db.getFavRow("Evening Song").get(0);
        assertEquals("mp3/track2.mp3", kept.getPathMp3());
        assertEquals("file:///android_asset/images/cover.png", kept.getContentImange());
    }

    @Test
    public void bannerFollowsTheAdSettings() {
        LinearLayout ads = (LinearLayout) openAlone(page).findViewById(R.id.ad_linear);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner's text carries the unit id from Constant, so the AdMob path was taken.
        assertEquals("Ad: " + Constant.ADS_ADMOB_BANNER, ((AdView) ads.getChildAt(0)).getText().toString());

        // The STARTAPP setting puts a StartApp Banner in the ad area.
        Constant.ADS_NETWORK = "STARTAPP";
        ads = (LinearLayout) openAlone(page).findViewById(R.id.ad_linear);
        assertTrue(ads.getChildAt(0) instanceof Banner);

        // No network: getSessionAdsObj returns null, and the ad area is hidden and left empty.
        Constant.ADS_NETWORK = null;
        ads = (LinearLayout) openAlone(page).findViewById(R.id.ad_linear);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void backReleasesThePlayerClearsCookiesAndCloses() {
        ViewContentActivity activity = open(tracks.get(0), tracks);
        // A cookie set before leaving has to be gone afterwards.
        CookieManager.getInstance().setCookie("http://media.example", "session=1");

        // Back releases the player, clears the cookies and finishes the screen.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertNull(player(activity));
        assertNull(CookieManager.getInstance().getCookie("http://media.example"));
        // The timer is stopped: a tick against the released player would throw.
        play(1000);

        ViewContentActivity up = open(tracks.get(0), tracks);
        // Up in the toolbar finishes and releases just as back does.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        assertNull(player(up));

        // Rotation destroys the screen without back or up.
        ActivityController<ViewContentActivity> rotated = start(tracks.get(0), tracks);
        MediaPlayer mp = player(rotated.get());
        // destroy on its own still releases the player and leaves it in END.
        rotated.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void timerConversions() {
        Utilities utilities = new Utilities();
        // 999 ms drops to 0 s.
        assertEquals("0:00", utilities.convertMilliSecondsToTimer(999));
        assertEquals("1:05", utilities.convertMilliSecondsToTimer(65000));
        // From one hour on the hour is shown and minutes get two digits.
        assertEquals("1:02:03", utilities.convertMilliSecondsToTimer(3723000));
        // An unknown total of 0 gives 0 instead of a division by zero.
        assertEquals(0, utilities.getProgressPercentage(500, 0));
        assertEquals(2500, utilities.progressToTimer(25, 10000));
    }
}

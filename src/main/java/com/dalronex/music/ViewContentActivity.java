/*
 * Shows one content item as a web page in an embedded WebView and, for MP3 items, plays its audio
 * with a MediaPlayer driven by repeat, previous, play/pause, next and shuffle buttons. The chosen
 * item and the full list both arrive in the launching Intent, and contentPosition indexes that
 * list so navigation, track completion and shuffle all go through playByPositionContent and then
 * playMusic. A Handler reposts jobTimerTask every 100 ms to keep the time labels and seek bar in
 * step with the player, and dragging the bar pauses that loop and seeks. The favorite menu item
 * toggles the current title in the local database. Back and up both release the player and WebView
 * work through eraseAll before finishing.
 */
package com.dalronex.music;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalronex.music.ads.AdsAssistants;
import com.dalronex.music.ads.AdsObj;
import com.dalronex.music.entity.ContentEntity;
import com.dalronex.music.util.Constant;
import com.dalronex.music.util.DatabaseHandler;
import com.dalronex.music.util.Utilities;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own seek bar and completion listener, so the seek callbacks and onCompletion below
 * are registered with this instance in onCreate.
 */
public class ViewContentActivity extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    private Toolbar toolbar;
    private Menu menu;
    private LinearLayout webviewLayout;
    private DatabaseHandler db;
    /**
     * Playlist from the Intent; contentPosition, sizeContent and shuffle all index into it.
     */
    private ArrayList<ContentEntity> listAllContent;
    private WebView webViewContent;
    private ImageView ivIconContent;
    private String titleContent;
    private String pathContent;
    private String pathURL;
    private String contentCategory;
    private String contentType;
    private int resIcon;
    private LinearLayout linearMusicPlayer;
    /**
     * Size taken once in onCreate and used only by the Next button's bounds check.
     */
    private int sizeContent;
    private String contentMp3;
    /**
     * Item currently shown and played; playByPositionContent replaces it, and playMusic and
     * AddtoFav read it.
     */
    private ContentEntity contentSelected;
    /**
     * Index of contentSelected within listAllContent, kept in range 0 to size minus 1 by every
     * handler that changes it.
     */
    private int contentPosition;
    private MediaPlayer mp;
    private SeekBar seekBarPlayer;
    /**
     * One of STATE_STOP, STATE_PLAY or STATE_PAUSE; the Play button picks pause, resume or a full
     * reload from it.
     */
    private int state;
    private static final int STATE_STOP = 0;
    private static final int STATE_PLAY = 1;
    private static final int STATE_PAUSE = 2;
    private Utilities utility = new Utilities();
    private TextView musicCurrDurationLabel, musicTotalDurationLabel;
    private ImageView btRepeat, btPrev, btPlay, btNext, btShuffle;
    /**
     * At most one of these is true at a time, because switching either on clears the other.
     */
    private boolean isRepeat, isShuffle;
    private boolean clickedNext;
    private AdsObj adsObj;
    private AdsAssistants adsAssistants;
    private ArrayList<ContentEntity> allContents;
    private String contentImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contentdetail);

        // The Parcelable under the title key must be present, since its fields are read straight
        // away with no null check.
        contentSelected = getIntent().getParcelableExtra(Constant.KEY_CONTENT_TITLE);
        titleContent = contentSelected.getName();
        pathContent = contentSelected.getPath();
        contentCategory = contentSelected.getCategory();
        contentType = contentSelected.getType();
        contentMp3 = contentSelected.getPathMp3();
        resIcon = contentSelected.getResIcon();

        // Must be the same list the selected item came from, so the title lookup below finds its
        // index.
        listAllContent = getIntent().getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT);

        // Looks the item up by name, so if two entries share a name the first one's index is used.
        contentPosition = getCurrentPosition(titleContent);

        // Snapshot of the list size; the list is not changed later in this class.
        sizeContent = listAllContent.size();

        db = new DatabaseHandler(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(titleContent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //ADS
        adsAssistants = new AdsAssistants(this);
        // Only a non-null session ad object shows a banner; any provider other than the AdMob one
        // falls back to a StartApp banner in the same layout.
        adsObj = adsAssistants.getSessionAdsObj();
        if (adsObj != null) {
            if (adsObj.getCurrentActivatedAds().equals("ADMOB")) {
                LinearLayout linearAds = (LinearLayout) findViewById(R.id.ad_linear);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createAdmobBanner(linearAds, adsObj.getADS_ADMOB_BANNER());
            } else {
                LinearLayout linearAds = (LinearLayout) findViewById(R.id.ad_linear);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createStartAppBanner(linearAds);
            }

        }

        linearMusicPlayer = (LinearLayout) findViewById(R.id.linear_musicplayer);

        // mp and the player buttons exist only for MP3 items, so anything that touches mp assumes
        // this branch ran.
        if (contentType.equals(Constant.CONTENTTYPE_MP3)) {

            linearMusicPlayer.setVisibility(View.VISIBLE);

            //PLAYER MUSIC
            mp = new MediaPlayer();
            seekBarPlayer = (SeekBar) findViewById(R.id.playerProgressBar);
            seekBarPlayer.setOnSeekBarChangeListener(this);
            mp.setOnCompletionListener(this);

            // Starting in STATE_STOP makes a Play press before playback call playMusic rather than
            // start on an unprepared player.
            state = STATE_STOP; //DEFAULT STATE STOP

            btRepeat = (ImageView) findViewById(R.id.btRepeat);
            btPrev = (ImageView) findViewById(R.id.btPrev);
            btPlay = (ImageView) findViewById(R.id.btPlay);
            btNext = (ImageView) findViewById(R.id.btNext);
            btShuffle = (ImageView) findViewById(R.id.btShuffle);

            // Turning repeat on also turns shuffle off and resets its icon, because onCompletion
            // checks repeat first and the two modes are exclusive.
            btRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRepeat) {
                        isRepeat = false;
                        String msgRepeat = getString(R.string.msgplayer_repeatOFF);
                        Toast.makeText(getApplicationContext(), msgRepeat,
                                Toast.LENGTH_SHORT).show();
                        btRepeat.setImageResource(R.drawable.bt_repeatmusic);
                    } else {
                        isRepeat = true;
                        Toast.makeText(getApplicationContext(), "Repeat is ON",
                                Toast.LENGTH_SHORT).show();
                        isShuffle = false;
                        btRepeat.setImageResource(R.drawable.bt_repeatmusic_focused);
                        btShuffle.setImageResource(R.drawable.bt_shufflemusic);
                    }
                }
            });

            // Stops any playing or paused track before moving back one; at index 0 it only shows a
            // message and stays put.
            btPrev.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View order_play) {
                    if (contentPosition > 0) {
                        if (state == STATE_PLAY || state == STATE_PAUSE) {
                            try {
                                mp.stop();
                                state = STATE_STOP;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        contentPosition--;
                        playByPositionContent(contentPosition);
                    } else {
                        String msgPrev = getString(R.string.msgplayer_noprev);
                        Toast.makeText(getApplicationContext(), msgPrev,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Pause and resume reuse the prepared player; from STATE_STOP, including after a
            // failed prepare, playMusic reloads the track from scratch.
            btPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == STATE_PLAY) {
                        try {
                            mp.pause();
                            state = STATE_PAUSE;
                            btPlay.setImageResource(R.drawable.bt_playmusic);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else if (state == STATE_PAUSE) {
                        try {
                            mp.start();
                            state = STATE_PLAY;
                            btPlay.setImageResource(R.drawable.bt_pausemusic);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        playMusic();
                    }
                }
            });

            // Stops the current track and moves forward one; on the last item it shows the no-next
            // message and then wraps to index 0, so with five items pressing Next at index 4 plays
            // index 0.
            btNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentPosition < sizeContent - 1) {
                        if (state == STATE_PLAY || state == STATE_PAUSE) {
                            try {
                                mp.stop();
                                state = STATE_STOP;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        contentPosition++;
                        playByPositionContent(contentPosition);
                    } else {
                        String msgNext = getString(R.string.msgplayer_nonext);
                        Toast.makeText(getApplicationContext(), msgNext,
                                Toast.LENGTH_SHORT).show();
                        contentPosition = 0;
                        playByPositionContent(contentPosition);
                    }
                }
            });

            // Turning shuffle on clears repeat and its icon, mirroring the Repeat button.
            btShuffle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShuffle) {
                        isShuffle = false;
                        String msgShuffle = getString(R.string.msgplayer_suffleOFF);
                        Toast.makeText(getApplicationContext(), msgShuffle,
                                Toast.LENGTH_SHORT).show();
                        btShuffle.setImageResource(R.drawable.bt_shufflemusic);
                    } else {
                        isShuffle = true;
                        String msgShuffle = getString(R.string.msgplayer_suffleON);
                        Toast.makeText(getApplicationContext(), msgShuffle,
                                Toast.LENGTH_SHORT).show();
                        isRepeat = false;
                        btShuffle.setImageResource(R.drawable.bt_shufflemusic_focused);
                        btRepeat.setImageResource(R.drawable.bt_repeatmusic);
                    }
                }
            });

        } else {
            linearMusicPlayer.setVisibility(View.GONE);
        }

        musicCurrDurationLabel = (TextView) findViewById(R.id.musicCurrDurationLabel);
        musicTotalDurationLabel = (TextView) findViewById(R.id.musicTotalDurationLabel);
        seekBarPlayer = (SeekBar) findViewById(R.id.playerProgressBar);

        musicCurrDurationLabel.setText("0:00");
        musicTotalDurationLabel.setText("0:00");

        //CONTENT PAGE
        webviewLayout = (LinearLayout) findViewById(R.id.webviewLayout);
        // Built on the application context and added to the layout in code, so destroyWebView must
        // remove and destroy it explicitly.
        webViewContent = new WebView(this.getApplicationContext());
        webViewContent.setWebViewClient(new WebViewClient());
        webViewContent.getSettings().setDefaultTextEncodingName("utf-8");
        // Resumes the WebView timers that destroyWebView pauses with pauseTimers, since those
        // timers are shared across all WebViews.
        webViewContent.resumeTimers();
        webViewContent.getSettings().setJavaScriptEnabled(true);
        webViewContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewContent.getSettings().setBuiltInZoomControls(false);
        webViewContent.getSettings().setAllowFileAccess(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webviewLayout.addView(webViewContent, params);

        //SET HTML LOCATION LOCAL OR ONLINE
        if (Constant.HTML_TYPE == 1) {
            //ONLINE
            if (!pathContent.startsWith("http")) {
                //INC THE LINK
                pathURL = "http://media.example/content/" + pathContent; //ONLINE
            } else {
                //CUSTOM LINK
                pathURL = pathContent;
            }
        } else {
            //LOCAL
            if (!pathContent.startsWith("http")) {
                // Relative paths are resolved against the app's asset folder; paths starting with
                // http are used as they are.
                pathURL = "file:///android_asset/" + pathContent; // LOCAL INC ASSET
            } else {
                pathURL = pathContent;
            }
        }

        // Clearing cache, history and cookies before loading makes each opening fetch the page
        // fresh instead of from stored data.
        webViewContent.clearCache(true);
        webViewContent.clearHistory();
        Utilities.clearCookies(this);

        webViewContent.loadUrl(pathURL);
        // ACTION_DOWN falls through to the ACTION_UP case, so either event gives the WebView
        // focus.
        webViewContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false leaves the touch to the WebView's own handling, so scrolling and
                // links still work.
                return false;
            }
        });

        ivIconContent = (ImageView) findViewById(R.id.ivIconContent);
        // Runs last because playMusic uses ivIconContent and the duration labels, which are only
        // looked up above.
        if (contentType.equals(Constant.CONTENTTYPE_MP3)) {
            playMusic();
        }

    }

    /**
     * Shows the item's image URL as a circular bitmap when one is set, otherwise the drawable from
     * resIcon.
     */
    private void loadImageContent() {
        //RETRIEVE IMAGE ADDED BY IMAGE URL
        contentImage = contentSelected.getContentImange();
        if (contentImage != null) {
            // Disk and memory caches are both skipped, so the image is downloaded again on every
            // track change.
            Glide.with(this)
                    .load(contentImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(ivIconContent) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivIconContent.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            ivIconContent.setImageResource(resIcon);
        }
    }

    //PLAY MUSIC FUNCTION
    private void playMusic() {
        // Refreshes the icon first so it changes even if the audio then fails to prepare.
        loadImageContent();

        String mp3File = contentSelected.getPathMp3();
        try {
            // Reset returns the player to idle so a new data source can be set whatever state the
            // previous track left it in.
            state = STATE_STOP;
            mp.reset();
            //SET SOURCE DATA FROM ASSET OR ONLINE SOURCE FILE
            if (Constant.HTML_TYPE == 2) {
                //LOCAL
                if (!mp3File.startsWith("http")) {
                    //INC MP3 SOURCE
                    AssetFileDescriptor descriptor = getAssets().openFd(mp3File); //LOCAL
                    // Asset MP3s are read through a file descriptor with offset and length,
                    // because a file inside the APK has no plain path.
                    mp.setDataSource(descriptor.getFileDescriptor(),
                            descriptor.getStartOffset(),
                            descriptor.getLength());
                    // Closing after setDataSource is fine because the player has already taken the
                    // descriptor.
                    descriptor.close();
                } else {
                    //CUSTOM MP3 SOURCE
                    mp.setDataSource(mp3File);
                }
            } else {
                //ONLINE
                if (!mp3File.startsWith("http")) {
                    //INC MP3 SOURCE
                    mp3File = "http://media.example/content/" + mp3File;
                }
                mp.setDataSource(mp3File);
            }
            // prepare is synchronous and must finish before start. A bad path or unreachable
            // stream lands in the IOException catch below, nothing plays and the state stays
            // STATE_STOP, so Play loads the track again.
            mp.prepare();
            mp.start();
            state = STATE_PLAY;
            // Title, icon and seek bar are updated only after start succeeds, so a failed track
            // leaves the previous title showing.
            toolbar.setTitle(contentSelected.getName());
            btPlay.setImageResource(R.drawable.pause);
            seekBarPlayer.setProgress(0);
            // A range of 0 to 100 matches the percentage that jobTimerTask writes and
            // onStopTrackingTouch reads back.
            seekBarPlayer.setMax(100);

            //update progress bar play
            updateSeekBarPlayer();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next track when one ends: repeat replays the same item, shuffle jumps to a random
     * index, otherwise it advances and wraps from the last item to 0.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isRepeat) {
            //repeat music
            playMusic();
        } else if (isShuffle) {
            // nextInt(size) gives 0 to size minus 1, so shuffle can pick the track that just
            // finished; with one item it is always index 0.
            Random rand = new Random();
            int randPosition = rand.nextInt(listAllContent.size());
            contentPosition = randPosition;
            playByPositionContent(randPosition);
        } else if (contentPosition < listAllContent.size() - 1) {
            //play next mp3 from list contents
            contentPosition++;
            playByPositionContent(contentPosition);
        } else {
            //play first index of contents
            contentPosition = 0;
            playByPositionContent(contentPosition);
        }
    }

    //PLAY NEXT , PREV UNTIL THE SIZE
    private void playByPositionContent(int playPosition) {
        // Callers must pass a valid index; every caller keeps it within 0 to size minus 1.
        contentSelected = listAllContent.get(playPosition);
        titleContent = contentSelected.getName();
        pathContent = contentSelected.getPath();
        // The http check comes first so a full link is never given a prefix.
        if (pathContent.startsWith("http")) {
            //CUSTOM LINK
            pathURL = pathContent;
        } else if (Constant.HTML_TYPE == 1) {
            //Online
            pathURL = "http://media.example/content/" + pathContent; //ONLINE
        } else {
            //Local
            pathURL = "file:///android_asset/" + pathContent; //LOCAL
        }
        // Audio starts before the page loads, and titleContent is updated above so the favorite
        // menu then acts on the new track.
        playMusic();
        webViewContent.loadUrl(pathURL);
    }

    /**
     * Starts the 100 ms refresh loop; the first update comes 100 ms after this call.
     */
    public void updateSeekBarPlayer() {
        //handle update play bar seek
        mHandler.postDelayed(jobTimerTask, 100);
    }

    private Handler mHandler = new Handler();

    /**
     * Runs on the main thread through mHandler, updates both time labels and the bar from the
     * player, then reposts itself, so only removeCallbacks stops it.
     */
    private Runnable jobTimerTask = new Runnable() {
        @Override
        public void run() {
            long totalMusicDuration = mp.getDuration();
            long currMusicDuration = mp.getCurrentPosition();
            String totalInTimer = utility.convertMilliSecondsToTimer(totalMusicDuration);
            musicTotalDurationLabel.setText(totalInTimer);
            String currMusicDurationInTimer = utility.convertMilliSecondsToTimer(currMusicDuration);
            musicCurrDurationLabel.setText(currMusicDurationInTimer);
            int currentProgress = utility.getProgressPercentage(currMusicDuration, totalMusicDuration);
            seekBarPlayer.setProgress(currentProgress);
            // The repost keeps the loop alive; eraseAll, onDestroy and the seek bar touch handlers
            // remove it.
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Linear search by exact name that returns 0 when nothing matches; for names A, B, C and title
     * B it returns 1.
     */
    private int getCurrentPosition(String titleContent) {
        int curPostition = 0;
        for (int i = 0; i < listAllContent.size(); i++) {
            ContentEntity tempObj = listAllContent.get(i);
            String tempObjTitle = tempObj.getName();
            if (tempObjTitle.equals(titleContent)) {
                curPostition = i;
                break;
            }
        }
        return curPostition;
    }

    /**
     * Inflates the detail menu and sets the favorite icon for the opening title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // FirstFav, AddtoFav and RemoveFav all use this reference and item 0 of it, so the
        // favorite entry must be the first item in menu_detail.
        this.menu = menu;
        FirstFav();
        return super.onCreateOptionsMenu(menu);
    }

    final Handler myHandler = new Handler();

    /**
     * Detaches the WebView from its layout, blanks and pauses it, then destroys it and drops the
     * reference.
     */
    public void destroyWebView() {
        webviewLayout.removeAllViews();
        webViewContent.clearHistory();
        webViewContent.clearCache(true);
        // Loading a blank page before destroy stops any media or script still running in the old
        // page.
        webViewContent.loadUrl("about:blank");
        webViewContent.onPause();
        webViewContent.removeAllViews();
        webViewContent.destroyDrawingCache();
        webViewContent.pauseTimers();
        webViewContent.destroy();
        webViewContent = null;
    }

    /**
     * Replaces the default back action with eraseAll, which ends with finish.
     */
    @Override
    public void onBackPressed() {
        eraseAll();
    }

    /**
     * Pauses the WebView, frees the player and its refresh loop, clears cookies, then closes the
     * screen.
     */
    private void eraseAll() {
        try {
            // Calls WebView.onPause through reflection; any lookup or invocation error is only
            // printed and cleanup continues.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webViewContent, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Skipped for non-MP3 items, where mp was never created, and on a second call because mp
        // is set to null here.
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;

            mHandler.removeCallbacks(jobTimerTask);
        }

        Utilities.clearCookies(this);
        finish();
    }

    /**
     * Covers exits where eraseAll never ran; the null check avoids a second release after back or
     * up has already freed the player.
     */
    @Override
    protected void onDestroy() {
        // Rotation or the system may destroy the screen without back or up.
        if (mp != null) {
            mp.release();
            mp = null;
            mHandler.removeCallbacks(jobTimerTask);
        }
        destroyWebView();
        super.onDestroy();
    }

    /**
     * Up behaves like back, and the favorite item toggles the current title in the database.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                eraseAll();
                return true;

            case R.id.menu_fav:

                // Looks up favorites by title: an empty result adds the item, and a first row
                // whose name matches removes it.
                List<ContentEntity> listContentDb = db.getFavRow(titleContent);

                if (listContentDb.size() == 0) {
                    AddtoFav();
                } else if (listContentDb.get(0).getName().equals(titleContent)) {
                    RemoveFav();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the whole current item as a favorite and switches item 0 to the highlighted icon.
     */
    public void AddtoFav() {
        this.db.AddtoFavorite(contentSelected);
        Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
        // Uses menu, so this can only run after onCreateOptionsMenu has stored it.
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
    }

    public void RemoveFav() {
        this.db.RemoveFav(titleContent);
        Toast.makeText(getApplicationContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
    }

    /**
     * Sets the icon from the database without changing it: highlighted if the first matching row
     * has this exact title, plain if there is no row.
     */
    public void FirstFav() {
        List<ContentEntity> listContentDb = db.getFavRow(titleContent);
        if (listContentDb.size() == 0) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
        } else if (listContentDb.get(0).getName().equals(titleContent)) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // not implemented
    }

    /**
     * Stops the refresh loop while dragging so it does not move the thumb back under the user's
     * finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove jobTimerTask update
        mHandler.removeCallbacks(jobTimerTask);
    }

    /**
     * Converts the released bar position into a player position, seeks there and then restarts the
     * refresh loop.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(jobTimerTask);
        // seek to percentage because when drag, user will set to percentage ex: 0%-100%
        // need to changed to currentposition of function jobTimerTask
        int totalDuration = mp.getDuration();
        // Uses the bar's 0 to 100 value and the track length; the result goes to seekTo, which
        // takes milliseconds.
        int currentPosition = utility.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mp.seekTo(currentPosition);
        // update timer progress again
        updateSeekBarPlayer();
    }
}

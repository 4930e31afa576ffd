/*
 * Runs the main screen of an audio player for a fixed list of bundled tracks. A MediaPlayer plays
 * the track at Globle_Variable.pos while its name and lyrics are shown, a ViewPager slides
 * background pictures on a Timer, and a custom notification mirrors the play state. The on-screen
 * buttons change Globle_Variable.pos, rebuild the player through refreshMediaPlayerWithSound,
 * refresh the seek bar through getSeekbar and repost the notification through sendNotification.
 * sendNotification must run before notificationView is touched. Player, views and notification sit
 * in public static fields, so each onCreate overwrites them. Lyrics visibility, the slideshow
 * switch and the last playback position persist in SharedPreferences, and a Volley request loads a
 * banner ad once the network is up.
 */
package com.tallevia.hanumanchalissa;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.tallevia.hanumanchalissa.Classes.GlobleFun;
import com.tallevia.hanumanchalissa.Classes.Globle_Variable;
import com.tallevia.hanumanchalissa.Classes.NotificationIntentService;
import com.tallevia.hanumanchalissa.Classes.Utils;
import com.tallevia.hanumanchalissa.Classes.ViewpagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most shared state is public static, so it belongs to the class rather than to one screen
 * instance: a new instance replaces the views, player and notification, and onDestroy nulls
 * mPlayer for every reader.
 */
public class HomeActivity extends AppCompatActivity {

    //Declaration of TextViews
    public static TextView endTimer, startTimer, noti_TextTitle, tv_songname, txt_lyrics;
    /**
     * Play and pause are shown one at a time. Whether btn_play is VISIBLE also decides, in
     * sendNotification, if the notification can be dismissed or stays ongoing.
     */
    public static ImageView shankh, bell, btn_play, btn_pause, btn_previous, btn_next;
    //Global Variables
    protected int curruntPosition;
    ViewpagerAdapter myCustomPagerAdapter;  //adapter for viewpager
    ViewPager viewPager;    // view pager for auto animation
    Toolbar toolbar;
    LinearLayout linears;   //main linear layout
    RelativeLayout rel_main, relatives, txt_relative, relative;
    View adContainer;
    AdView adView;
    /**
     * Drives the slideshow from a background thread. A cancelled Timer cannot schedule again, so
     * the animation menu item replaces it with a new Timer after cancelling.
     */
    Timer timer;
    /**
     * notification and notificationView are rebuilt from scratch by each sendNotification call.
     * The button handlers then change visibility on notificationView and repost the notification
     * under id 0, so they depend on that call having happened first.
     */
    public static Notification notification;
    public static RemoteViews notificationView;
    /**
     * Main-thread handler that the Timer tasks post to, because the ViewPager may only be changed
     * on the main thread.
     */
    Handler mhandler;
    /**
     * apban and apintr start empty and are filled from the first object of the JSON array returned
     * from apurl in GetAppDetails. Only apban is used on this screen.
     */
    public static String apban = "";
    public static String apintr = "";
    public static String apurl = "http://ads.example/Offline/offline-app-api.php?aid=6";
    ScrollView scrollView;
    String str_animation;
    String str_lyric;
    /**
     * Carries the ad polling callbacks. onBackPressed and onDestroy clear it, which ends polling.
     */
    Handler handler;

    /**
     * The one track player. refreshMediaPlayerWithSound replaces it, onDestroy releases it and
     * sets it to null, and onResume creates a new one if it finds null.
     */
    public static MediaPlayer mPlayer;
    /**
     * Both arrays are indexed by Globle_Variable.pos, like Globle_Variable.song, so each needs at
     * least as many entries as song has.
     */
    public static String[] s_name, s_lyrics;
    /**
     * Besides showing progress, its message queue carries the repeating run callback that
     * getSeekbar posts.
     */
    public static SeekBar seekBar;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    /**
     * Holds the playback position in milliseconds under "MP_Position". onPause writes it and
     * onResume seeks back to it.
     */
    public static SharedPreferences pref_Position;
    public static SharedPreferences.Editor pref_edtr;

    public static NotificationManagerCompat notificationManager;
    /**
     * Default "stop" means the slideshow runs on a first launch, before any value has been saved.
     */
    public static SharedPreferences prefs_animation;
    public static SharedPreferences.Editor edtr_animation;
    /**
     * Stores "On" or "Off" under "lyriconoff", with "On" as the default, so lyrics show until they
     * are switched off.
     */
    public static SharedPreferences pref_lyric;
    public static SharedPreferences.Editor edtr_lyric;
    /**
     * Written by both slideshow runnables and read by the animation menu item to hold the page
     * where sliding stopped.
     */
    int ViewPager_position = 0;
    /**
     * Drawable ids shown as pager pages; the wallpaper menu item picks one by curruntPosition.
     */
    private int[] images = new int[]{R.drawable.aaa, R.drawable.bbb, R.drawable.ccc, R.drawable.ddd, R.drawable.iii, R.drawable.ggg, R.drawable.hhh, R.drawable.eee};

    /**
     * Read by the play handler. When it is false, play replaces the player with a fresh one from
     * the track start and sets it to true. When it is true, play keeps the resumed player and sets
     * it to false. The pause handler sets it to true, and so does onResume after a settings track
     * change.
     */
    public boolean Pause = false;
    /**
     * True for 2 seconds after a first back press; a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display awake for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home);
        startService(new Intent(HomeActivity.this, NotificationIntentService.class));
        Utils.darkenStatusBar(this, android.R.color.black);

        toolbar = findViewById(R.id.toolBar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so the title is
        // set inside the same null check.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Hanuman Chalisa");
        }

        rel_main = findViewById(R.id.rel_main);

        viewPager = findViewById(R.id.viewPager);

        // playing song buttons
        btn_previous = findViewById(R.id.btn_previous);
        btn_play = findViewById(R.id.btn_play);

        scrollView = findViewById(R.id.scrollView);
        btn_pause = findViewById(R.id.btn_pause);
        btn_next = findViewById(R.id.btn_next);

        shankh = findViewById(R.id.shankh);
        bell = findViewById(R.id.bell);

        tv_songname = findViewById(R.id.tv_songname);
        txt_lyrics = findViewById(R.id.txt_lyrics);

        //Initialising Global Variables
        seekBar = findViewById(R.id.seekbar);
        endTimer = findViewById(R.id.txt_seek_end);
        startTimer = findViewById(R.id.txt_seek_start);

        noti_TextTitle = findViewById(R.id.noti_txt_sname);

        adContainer = findViewById(R.id.adMobView);

        linears = findViewById(R.id.linears);

        relatives = findViewById(R.id.relatives);

        txt_relative = findViewById(R.id.txt_relative);
        relative = findViewById(R.id.relative);

        mPlayer = new MediaPlayer();
        mhandler = new Handler();
        timer = new Timer();

        pref_Position = getSharedPreferences("MP_Position", MODE_PRIVATE);
        pref_edtr = pref_Position.edit();

        prefs_animation = getSharedPreferences("animation", HomeActivity.MODE_PRIVATE);
        str_animation = prefs_animation.getString("animation", "stop");
        edtr_animation = prefs_animation.edit();

        pref_lyric = getSharedPreferences("lyriconoff", HomeActivity.MODE_PRIVATE);
        str_lyric = pref_lyric.getString("lyriconoff", "On");
        edtr_lyric = pref_lyric.edit();
        // Applies the saved choice at startup; the menu item changes it later.
        if (str_lyric.equals("Off")) txt_lyrics.setVisibility(View.GONE);


        // Lets the lyrics scroll inside the TextView itself.
        txt_lyrics.setMovementMethod(new ScrollingMovementMethod());

        HomeActivity.notificationManager = NotificationManagerCompat.from(this);
        // Notifications built for "channel2" need this channel on Android 8 and later. Below that,
        // the compat call does nothing.
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder("channel2", NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.app_name)).build());

        myCustomPagerAdapter = new ViewpagerAdapter(HomeActivity.this, images);
        viewPager.setAdapter(myCustomPagerAdapter);
        viewPager.setCurrentItem(ViewPager_position);

        //Initializing Global Variables
        s_name = getApplicationContext().getResources().getStringArray(R.array.s_name);
        s_lyrics = getApplicationContext().getResources().getStringArray(R.array.song_lyrics);
        // The player created above is released and replaced. A player from MediaPlayer.create is
        // prepared but not started, so it is not playing yet.
        mPlayer.release();
        // Globle_Variable.pos is static, so a track chosen earlier, for example in settings, is
        // loaded here rather than always the first one.
        mPlayer = MediaPlayer.create(HomeActivity.this, Globle_Variable.song[Globle_Variable.pos]);

        txt_lyrics.setText(HomeActivity.s_lyrics[Globle_Variable.pos]);
        tv_songname.setText(HomeActivity.s_name[Globle_Variable.pos]);
        scrollView.smoothScrollTo(0, 0);
        // Starts the 100 ms refresh loop and shows 0:0 for the elapsed time and the whole track
        // length as the remaining time.
        getSeekbar();
        // With the player just created, this takes the else branch: play shows, and this screen
        // posts no notification until a button calls sendNotification.
        if (mPlayer.isPlaying()) {
            btn_pause.setVisibility(View.VISIBLE);
            btn_play.setVisibility(View.GONE);
            this.sendNotification();
            getSeekbar();
        } else {
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.GONE);
        }

        //Ads Accessing And showing on App Main Page
        handler = new Handler();
        // Ad loading waits 3 seconds, then checks the network every 3 seconds until it is
        // available or the screen is destroyed. It then fetches ad details once and clears all
        // pending callbacks on this handler. An exception inside run() posts nothing more, so
        // polling ends there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (GlobleFun.isNetworkConnectionAvailable(getApplicationContext())) {
                        GlobleFun.getDisplayHeight(HomeActivity.this, rel_main);
                        GetAppDetails();
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        GlobleFun.setMargins(getApplicationContext(), rel_main, 0, 0, 0, 0);
                        handler.postDelayed(this, 3000);
                    }
                } catch (Exception ex) {
                    Log.e("Exception : ", ex.toString());
                }
            }
        }, 3000);

        shankh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A separate player plays the effect over the current track without replacing
                // mPlayer. Each tap creates a new one, released when its sound ends.
                final MediaPlayer shankhPlayer = MediaPlayer.create(HomeActivity.this, R.raw.shankh);
                shankhPlayer.setOnCompletionListener(MediaPlayer::release);
                shankhPlayer.start();
            }
        });
        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays over the current track the same way as the shankh effect, with one
                // short-lived player per tap.
                final MediaPlayer bellPlayer = MediaPlayer.create(HomeActivity.this, R.raw.bell);
                bellPlayer.setOnCompletionListener(MediaPlayer::release);
                bellPlayer.start();
            }
        });


        // Opens the full lyrics screen only while the current lyrics equal the English chalisa
        // string. Returning true consumes the long press in both cases.
        txt_lyrics.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (s_lyrics[Globle_Variable.pos].equals(getString(R.string.hanumanchalisha_english))) {
                    Intent intent = new Intent(getApplicationContext(), HanumanChalishaLyricsActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // curruntPosition follows both swipes and automatic slides, so the wallpaper item always
        // uses the page on screen.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                curruntPosition = pos;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Advances one page and wraps. With 8 pages, last is 7, so page 7 goes back to 0 and page
        // 3 goes to 4.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ViewPager_position = viewPager.getCurrentItem();

                int last = myCustomPagerAdapter.getCount() - 1;
                if (ViewPager_position == last) {
                    ViewPager_position = 0;
                } else {
                    ViewPager_position++;
                }

                viewPager.setCurrentItem(ViewPager_position, true);
            }

        };
        // "stop" is saved while the pictures slide, "start" once the menu has stopped them.
        if (str_animation.equals("stop")) timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mhandler.post(runnable);
            }
        }, 10, 10000);

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wraps around: with 7 songs, previous from position 0 goes to position 6.
                if (Globle_Variable.pos > 0) {
                    Globle_Variable.pos--;
                } else {
                    Globle_Variable.pos = Globle_Variable.song.length - 1;
                }
                // notificationView is null until sendNotification has run once, and the lines
                // below use it. sendNotification also builds a new view each time, so visibility
                // changes are made only after the last call, or a rebuild would undo them.
                getSeekbar();
                // This first call still reads the old song name, because tv_songname is updated
                // only below. The second call posts the new name, and by then play is hidden, so
                // the notification is marked ongoing.
                sendNotification();
                tv_songname.setText(s_name[Globle_Variable.pos]);
                txt_lyrics.setText(s_lyrics[Globle_Variable.pos]);
                refreshMediaPlayerWithSound(Globle_Variable.pos);
                getSeekbar();
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                sendNotification();
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notification.contentView = notificationView;
                HomeActivity.notificationManager.notify(0, notification);

            }
        });
        // The current player is started first; when Pause is false it is then released and
        // replaced by a new player that starts from the track beginning. For example, the first
        // press after launch restarts the track and sets Pause to true. After a pause, the next
        // press only resumes playback and sets Pause to false.
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                mPlayer.start();
                getSeekbar();
                if (mPlayer.isPlaying()) {
                    btn_pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                    mPlayer.start();
                    getSeekbar();
                }
                if (Pause) {
                    getSeekbar();
                    Pause = false;
                } else {
                    Pause = true;
                    refreshMediaPlayerWithSound(Globle_Variable.pos);
                    getSeekbar();
                }
                sendNotification();
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notification.contentView = notificationView;
                HomeActivity.notificationManager.notify(0, notification);
            }
        });
        // The play button is shown before the player is checked. If the player is not playing, it
        // is started instead of paused.
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_play.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                getSeekbar();
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    btn_play.setVisibility(View.VISIBLE);
                    btn_pause.setVisibility(View.GONE);
                } else {
                    mPlayer.start();
                }
                // Makes the next play press resume this same player instead of reloading the
                // track.
                Pause = true;
                sendNotification();
                notificationView.setViewVisibility(R.id.noti_play, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_pause, View.GONE);
                notification.contentView = notificationView;
                HomeActivity.notificationManager.notify(0, notification);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wraps forward: from the last index pos returns to 0; otherwise it moves up by
                // one.
                if (Globle_Variable.pos < (Globle_Variable.song.length - 1)) {
                    Globle_Variable.pos++;
                } else {
                    Globle_Variable.pos = 0;
                }
                getSeekbar();
                refreshMediaPlayerWithSound(Globle_Variable.pos);
                tv_songname.setText(s_name[Globle_Variable.pos]);
                txt_lyrics.setText(s_lyrics[Globle_Variable.pos]);
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                sendNotification();
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notification.contentView = notificationView;
                HomeActivity.notificationManager.notify(0, notification);

            }
        });


    }

    /**
     * Kept as a field so the same instance can be removed from seekBar in onDestroy. Each run
     * calls getSeekbar, which posts run again, so the refresh repeats every 100 ms.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            getSeekbar();
        }
    };

    /**
     * Releases the old player and creates a prepared one for the given index, then starts it. The
     * seek bar is refreshed, and the completion listener handles repeats. Callers must set the
     * matching name and lyrics themselves.
     */
    private void refreshMediaPlayerWithSound(final int position) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(HomeActivity.this, Globle_Variable.song[position]);

        mPlayer.start();
        getSeekbar();
        // An array gives the anonymous listener a counter it can change; each new player gets its
        // own counter starting at 0.
        final int[] replayCount = {0};

        // Repeats the track SettingActivity.count times after the first play. With count 2, the
        // track plays three times in all; the third completion shows play again. With count 0, it
        // plays once. Both branches update notificationView, so sendNotification must have run
        // before a track ends.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //play song auto
                if (replayCount[0] < SettingActivity.count) {
                    //play song
                    getSeekbar();
                    mp.start();
                    replayCount[0]++;
                    btn_pause.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the button's space in the layout, unlike the GONE used by
                    // the other handlers. sendNotification treats both as not visible.
                    btn_play.setVisibility(View.INVISIBLE);

                    notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                    notification.contentView = notificationView;
                    HomeActivity.notificationManager.notify(0, notification);

                } else {
                    btn_play.setVisibility(View.VISIBLE);
                    btn_pause.setVisibility(View.INVISIBLE);
                    notificationView.setViewVisibility(R.id.noti_pause, View.GONE);
                    notificationView.setViewVisibility(R.id.noti_play, View.VISIBLE);
                    notification.contentView = notificationView;
                    HomeActivity.notificationManager.notify(0, notification);
                }
            }
        });
    }

    /**
     * Volley sends the request on its own threads and delivers onResponse on the main thread, so
     * the banner can be added to the layout there. An empty array or a missing key throws
     * JSONException, which is caught, and network errors are ignored; in both cases no banner
     * appears. Each call creates a new RequestQueue.
     */
    public void GetAppDetails() {
        JsonArrayRequest request = new JsonArrayRequest(apurl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONObject object = response.getJSONObject(0);
                    apban = object.getString("apban");
                    apintr = object.getString("apintr");

                    // The layout must make adMobView a RelativeLayout, or the cast below throws
                    // ClassCastException.
                    adView = new AdView(getApplicationContext());
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(apban);

                    ((RelativeLayout) adContainer).addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification with id 0 is cancelled here only when playback was running.
        if (mPlayer.isPlaying()) {
            btn_pause.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
            mPlayer.stop();
            HomeActivity.notificationManager.cancel(0);
        }
        // The slideshow, the seek bar refresh, the ad polling and the player end with the screen;
        // a new screen makes its own.
        timer.cancel();
        seekBar.removeCallbacks(run);
        handler.removeCallbacksAndMessages(null);
        mPlayer.release();
        mPlayer = null;
    }

    /**
     * Every press clears the ad polling callbacks, even the first one that does not exit. The
     * second press within 2 seconds stops the player, removes the notification and lets the system
     * finish the screen.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        if (doubleBackToExitPressedOnce) {
            mPlayer.stop();
            HomeActivity.notificationManager.cancel(0);
            super.onBackPressed();
            return;
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(HomeActivity.this, "Please Click BACK Again To Exit", Toast.LENGTH_SHORT).show();
        }
        // Resets the flag after 2000 ms so that two presses far apart do not exit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    /**
     * The notification text comes from tv_songname, so callers must update that view first for the
     * new track name to appear. The notification is reposted under id 0, replacing the previous
     * one rather than stacking.
     */
    public void sendNotification() {

        notificationView = new RemoteViews(getPackageName(), R.layout.mynotification);
        notificationView.setImageViewResource(R.id.image, R.drawable.notification_icn);
        notificationView.setTextViewText(R.id.noti_txt_sname, tv_songname.getText().toString());

        // All four service intents share request code 0 but carry different actions. That keeps
        // them as four separate PendingIntents instead of one overwriting the others. Each names
        // this package, as the system starts no service for an implicit intent.
        Intent intentPlay = new Intent("com.tallevia.hanumanchalissa.ACTION_PLAY").setPackage(getPackageName());
        PendingIntent pIntentPlay = PendingIntent.getService(getApplicationContext(), 0, intentPlay,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentPause = new Intent("com.tallevia.hanumanchalissa.ACTION_PAUSE").setPackage(getPackageName());
        PendingIntent pIntentPause = PendingIntent.getService(getApplicationContext(), 0, intentPause,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentNext = new Intent("com.tallevia.hanumanchalissa.KEY_NEXT").setPackage(getPackageName());
        PendingIntent pIntentNext = PendingIntent.getService(getApplicationContext(), 0, intentNext,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentPrevious = new Intent("com.tallevia.hanumanchalissa.KEY_PREVIOUS").setPackage(getPackageName());
        PendingIntent pIntentPrevious = PendingIntent.getService(getApplicationContext(), 0, intentPrevious,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // SINGLE_TOP reuses this screen when it is already on top, instead of stacking a new copy
        // when the notification is tapped.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Uri sound = RingtoneManager.getDefaultUri(0);
        HomeActivity.notification = new NotificationCompat.Builder(getApplicationContext(), "channel2")
                .setSmallIcon(R.drawable.notification_icn)
                .setCustomContentView(notificationView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setSound(sound).build();

        // While paused, with play showing, tapping the notification dismisses it. While playing,
        // it is marked ongoing, so it cannot be swiped away.
        if (btn_play.getVisibility() == View.VISIBLE) {
            HomeActivity.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            HomeActivity.notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }

        notificationView.setOnClickPendingIntent(R.id.noti_play, pIntentPlay);
        notificationView.setOnClickPendingIntent(R.id.noti_pause, pIntentPause);
        notificationView.setOnClickPendingIntent(R.id.noti_next, pIntentNext);
        notificationView.setOnClickPendingIntent(R.id.noti_previous, pIntentPrevious);

        HomeActivity.notificationManager.notify(0, HomeActivity.notification);
    }

    /**
     * The position is saved only while playing. apply writes it in the background, so leaving the
     * screen is not delayed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer.isPlaying()) {
            pref_edtr.putInt("MP_Position", mPlayer.getCurrentPosition());
            pref_edtr.apply();
        }

    }

    /**
     * Also runs right after onCreate. There the new player is not playing, so only the
     * track-change branch can apply. When returning while playing, the player either loads the
     * track picked in settings or seeks back to the saved position; for example, a value of 42000
     * restarts 42 seconds in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy sets mPlayer to null, so a screen that finds it null starts the current track
        // from its beginning.
        if (mPlayer == null) {
            refreshMediaPlayerWithSound(Globle_Variable.pos);
        }
        if (mPlayer.isPlaying()) {
            if (SettingActivity.song_Changed) {
                refreshMediaPlayerWithSound(Globle_Variable.pos);
                SettingActivity.song_Changed = false;
            } else {
                getSeekbar();
                mPlayer.seekTo(pref_Position.getInt("MP_Position", 0));
                mPlayer.start();
            }
        } else if (SettingActivity.song_Changed) {
            // Paused: play then loads the picked track from its start instead of resuming.
            Pause = false;
            SettingActivity.song_Changed = false;
        }
    }

    /**
     * Runs before onResume when the screen comes back from being stopped. Name and lyrics are
     * re-read because settings may have changed Globle_Variable.pos. A track reloaded here is then
     * reloaded again by onResume when song_Changed is set; otherwise it is moved to the position
     * saved in onPause.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        tv_songname.setText(s_name[Globle_Variable.pos]);
        txt_lyrics.setText(s_lyrics[Globle_Variable.pos]);
        if (mPlayer.isPlaying()) {
            refreshMediaPlayerWithSound(Globle_Variable.pos);
            getSeekbar();
            sendNotification();
            btn_pause.setVisibility(View.VISIBLE);
            btn_play.setVisibility(View.GONE);
        } else {
            btn_pause.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a non-null mPlayer. Each call also replaces the seek bar listener, so only the latest
     * one acts. Times are printed without zero padding. For example, 75300 ms elapsed of 200000
     * gives "1:15" for the elapsed time and, from the 124700 ms left, "2:4" for the remaining
     * time.
     */
    public void getSeekbar() {
        seekBar.setMax(mPlayer.getDuration());
        seekBar.setProgress(mPlayer.getCurrentPosition());
        seekBar.postDelayed(run, 100);


        double totalTime = mPlayer.getDuration();
        double currentTime = mPlayer.getCurrentPosition();

        // Remaining time, which counts down as playback advances.
        double finalTime = totalTime - mPlayer.getCurrentPosition();

        startTimer.setText(String.format("%d:%d",
                TimeUnit.MILLISECONDS.toMinutes((long) currentTime),
                TimeUnit.MILLISECONDS.toSeconds((long) currentTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentTime))));

        endTimer.setText(String.format("%d:%d",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

        //seekbar updation and manual movement

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayer.isPlaying() || mPlayer != null) {
                } else
                    seekBar.setProgress(0);
                if (mPlayer == null) {
                    seekBar.setProgress(0);
                }
                // Only drags by the user move the player; the progress set by the refresh loop
                // does not seek.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }

            }

            // Seeks again when the drag starts and ends, so playback lands where the thumb was
            // lifted.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mPlayer.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayer.seekTo(seekBar.getProgress());
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each handled item returns true to consume the selection; other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rateus:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the app's store listing in whatever app handles the view intent.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tallevia.hanumanchalissa\n\n"));
                startActivity(intent);
                return true;
            case R.id.share:
                // A failure to start the share chooser is caught and ignored, so the tap does
                // nothing.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hanuman Chalisha");

                    String shareMessage = "\nLet me recommend you Hanuman Chalisha\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.tallevia.hanumanchalissa\n\n";

                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
                return true;
            case R.id.wallpaper:
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Uses the page last selected in the pager. A failed write shows the failure
                    // toast instead of crashing.
                    myWallpaperManager.setResource(images[curruntPosition]);
                    Toast.makeText(HomeActivity.this, "WallPaper Set Successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(HomeActivity.this, "WallPaper Not Set", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return true;
            case R.id.setting:
                // Starts settings with request code 1. Its effects are read afterwards through the
                // static SettingActivity fields in onResume, not through a result.
                startActivityForResult(new Intent(this, SettingActivity.class), 1);
                return true;
            case R.id.hchalisa_lyrics:
                startActivity(new Intent(this, HanumanChalishaLyricsActivity.class));
                return true;
            case R.id.hastotra_lyrics:
                startActivity(new Intent(this, AshtottaraActivity.class));
                return true;
            case R.id.onoff_lyrics:
                // Flips the saved value and the TextView together, so the choice survives a
                // restart.
                if (pref_lyric.getString("lyriconoff", "On").equals("On")) {
                    edtr_lyric.putString("lyriconoff", "Off");
                    edtr_lyric.apply();
                    //Text Of lyrics is Off
                    txt_lyrics.setVisibility(View.GONE);
                    Toast.makeText(this, "Lyrics OFF", Toast.LENGTH_SHORT).show();
                } else {
                    edtr_lyric.putString("lyriconoff", "On");
                    edtr_lyric.apply();
                    //Text Of lyrics is On
                    txt_lyrics.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Lyrics On", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.animation_ononoff:
                // "start" means sliding is stopped, so this branch turns it back on with a new
                // runnable on the current Timer.
                if (prefs_animation.getString("animation", "stop").equals("start")) {
                    edtr_animation.putString("animation", "stop");
                    edtr_animation.apply();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ViewPager_position = viewPager.getCurrentItem();

                            int last = myCustomPagerAdapter.getCount() - 1;
                            if (ViewPager_position == last) {
                                ViewPager_position = 0;
                            } else {
                                ViewPager_position++;
                            }

                            viewPager.setCurrentItem(ViewPager_position, true);
                        }

                    };
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mhandler.post(runnable);
                        }
                    }, 10, 10000);
                    Toast.makeText(this, "Animation start", Toast.LENGTH_SHORT).show();
                } else {
                    // The cancelled Timer is replaced below, because a cancelled Timer cannot
                    // schedule again. The pager stays on the page the slideshow last set.
                    timer.cancel();
                    viewPager.setCurrentItem(ViewPager_position);
                    edtr_animation.putString("animation", "start");
                    edtr_animation.apply();
                    Toast.makeText(this, "Animation stop", Toast.LENGTH_SHORT).show();
                    timer = new Timer();
                }
                return true;

            case R.id.more_apps:
                try {
                    // Tries the store app's search first. When no app handles the market scheme,
                    // ActivityNotFoundException leads to the web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Developer+Name+Here")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + "com.tallevia.hanumanchalissa\n\n")));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Checks results from last to first. The first denied permission found shows a
                // toast naming it and closes the screen. Empty arrays pass without action, and
                // other request codes are ignored.
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        //show toast message if required permission denied
                        Toast.makeText(this, "Required permission '" + permissions[index] + "' not granted, exiting", Toast.LENGTH_LONG).show();
                        //finish activity in case of permission denial
                        finish();
                        return;
                    }
                }
                break;
        }
    }


}

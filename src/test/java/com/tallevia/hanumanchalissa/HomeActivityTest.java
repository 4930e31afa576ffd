/*
 * Drives HomeActivity through its buttons, menu, lifecycle and back key and checks the shared
 * static state it exposes: the player, the track index in Globle_Variable.pos, the text views, the
 * saved position preference and the posted notification. Each test starts from resetApp's state
 * and builds Home with startHome. assertTrack checks that every place showing the current track
 * agrees. Time moves only when idle or waitFor advances the main looper, plus real sleeps for
 * threads.
 */
package com.tallevia.hanumanchalissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.View;

import com.tallevia.hanumanchalissa.Classes.Globle_Variable;
import com.tallevia.hanumanchalissa.Classes.NotificationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivityTest extends AppTest {

    /**
     * The visibility of the view with this id in the posted notification's layout, which tells
     * whether it offers play or pause.
     */
    static int shown(int id) {
        return Notifications.view(id).getVisibility();
    }

    @Test
    public void startShowsFirstTrackAndStartsTheService() {
        startHome();
        // Track 0 is "Hanuman Amritwani" with the first song_lyrics entry, shown paused with the
        // play button visible.
        assertEquals("Hanuman Amritwani", HomeActivity.tv_songname.getText().toString());
        assertEquals(context.getResources().getStringArray(R.array.song_lyrics)[0], HomeActivity.txt_lyrics.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_pause.getVisibility());
        // Eight pictures in the background pager.
        assertEquals(8, home.viewPager.getAdapter().getCount());
        // Starting Home also starts the notification service.
        assertEquals(NotificationIntentService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void playThenPauseSwapsButtonsAndNotification() {
        startHome();
        HomeActivity.btn_play.performClick();
        assertTrue(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_pause.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_play.getVisibility());
        // Playing posts on "channel2", and that channel must exist in the NotificationManager.
        assertEquals("channel2", Notifications.posted().getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("channel2"));
        assertEquals(View.VISIBLE, shown(R.id.noti_pause));
        assertEquals(View.GONE, shown(R.id.noti_play));

        HomeActivity.btn_pause.performClick();
        assertFalse(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_pause.getVisibility());
        assertEquals(View.VISIBLE, shown(R.id.noti_play));
        assertEquals(View.GONE, shown(R.id.noti_pause));
    }

    /**
     * Checks that the index, title, lyrics, player source, playing state and notification text all
     * name track pos; the source must be the raw sound whose id Globle_Variable.song holds at that
     * index.
     */
    static void assertTrack(int pos) {
        assertEquals(pos, Globle_Variable.pos);
        assertEquals(HomeActivity.s_name[pos], HomeActivity.tv_songname.getText().toString());
        assertEquals(HomeActivity.s_lyrics[pos], HomeActivity.txt_lyrics.getText().toString());
        assertEquals(Host.sound(Globle_Variable.song[pos]), shadowOf(HomeActivity.mPlayer).getDataSource());
        assertTrue(HomeActivity.mPlayer.isPlaying());
        assertEquals(HomeActivity.s_name[pos], Notifications.text());
    }

    @Test
    public void nextAndPreviousWrapRoundTheTracks() {
        startHome();
        // From track 0, previous wraps to 6, the last track, and next from 6 wraps back to 0. Each
        // change also plays, so the notification offers pause and hides play.
        HomeActivity.btn_previous.performClick();
        assertTrack(6);
        assertEquals(View.GONE, shown(R.id.noti_play));
        HomeActivity.btn_next.performClick();
        assertTrack(0);
        HomeActivity.btn_next.performClick();
        assertTrack(1);
    }

    @Test
    public void seekBarFollowsThePlayerAndADragSeeks() {
        startHome();
        HomeActivity.btn_play.performClick();
        // Host sounds last 200000 ms. After 4.5 s the start label shows "0:4", whole seconds with
        // no padding. The end label shows the 195.5 s left as "3:15".
        idle(4500);
        assertEquals(Host.DURATION, HomeActivity.seekBar.getMax());
        // The bar may differ from the player by up to 100 ms.
        assertEquals(HomeActivity.mPlayer.getCurrentPosition(), HomeActivity.seekBar.getProgress(), 100);
        assertEquals("0:4", HomeActivity.startTimer.getText().toString());
        assertEquals("3:15", HomeActivity.endTimer.getText().toString());

        // A drag is simulated by calling the listener with fromUser true; idle(0) runs pending
        // main-looper work before the position is read.
        shadowOf(HomeActivity.seekBar).getOnSeekBarChangeListener().onProgressChanged(HomeActivity.seekBar, 120000, true);
        idle(0);
        assertEquals(120000, HomeActivity.mPlayer.getCurrentPosition());
    }

    @Test
    public void conchAndBellPlayOverTheTrack() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener collects every player made, so the conch and bell players are the last two
        // created by the clicks.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        startHome();
        MediaPlayer track = HomeActivity.mPlayer;
        HomeActivity.shankh.performClick();
        HomeActivity.bell.performClick();
        MediaPlayer conch = players.get(players.size() - 2), bell = players.get(players.size() - 1);
        assertEquals(Host.sound(R.raw.shankh), shadowOf(conch).getDataSource());
        assertEquals(Host.sound(R.raw.bell), shadowOf(bell).getDataSource());
        assertTrue(conch.isPlaying() && bell.isPlaying());
        // The track keeps its own player; the conch and bell sounds play on separate ones.
        assertSame(track, HomeActivity.mPlayer);
        // After one sound length plus 100 ms, both extra players must be released into END.
        idle(Host.DURATION + 100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(conch).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
    }

    @Test
    public void picturesSlideAndWrapAndTheMenuTogglesIt() {
        startHome(); // moved on from page 0 to 1
        shadowOf(home).clickMenuItem(R.id.animation_ononoff);
        assertEquals("start", home.prefs_animation.getString("animation", null));
        // Page 7 is the last of eight, so the next slide wraps to page 0.
        home.viewPager.setCurrentItem(7);
        shadowOf(home).clickMenuItem(R.id.animation_ononoff);
        assertEquals("stop", home.prefs_animation.getString("animation", null));
        waitFor(() -> home.viewPager.getCurrentItem() == 0);
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void lyricsMenuHidesAndShowsTheLyrics() {
        startHome();
        shadowOf(home).clickMenuItem(R.id.onoff_lyrics);
        assertEquals(View.GONE, HomeActivity.txt_lyrics.getVisibility());
        assertEquals("Off", HomeActivity.pref_lyric.getString("lyriconoff", null));
        // The first Home's slide timer is cancelled before a second Home starts. That Home must
        // read the saved "Off" and open with the lyrics hidden.
        home.timer.cancel();
        startHome();
        assertEquals(View.GONE, HomeActivity.txt_lyrics.getVisibility());
        shadowOf(home).clickMenuItem(R.id.onoff_lyrics);
        assertEquals(View.VISIBLE, HomeActivity.txt_lyrics.getVisibility());
        assertEquals("On", HomeActivity.pref_lyric.getString("lyriconoff", null));
    }

    @Test
    public void longPressOnTheChalisaOpensItsLyrics() {
        startHome();
        // On track 0 a long press opens nothing; on track 1, after next, it opens the chalisa
        // lyrics screen.
        HomeActivity.txt_lyrics.performLongClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        HomeActivity.btn_next.performClick();
        HomeActivity.txt_lyrics.performLongClick();
        assertEquals(HanumanChalishaLyricsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallpaperIsThePictureOnScreen() {
        startHome();
        // Page 3 shows drawable ddd, so that is the wallpaper the menu item must set.
        home.viewPager.setCurrentItem(3);
        shadowOf(home).clickMenuItem(R.id.wallpaper);
        assertTrue(WallpaperManager.getInstance(context).hasResourceWallpaper(R.drawable.ddd));
        assertEquals("WallPaper Set Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateShareAndMoreAppsHandOnToOtherApps() {
        startHome();
        shadowOf(home).clickMenuItem(R.id.rateus);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.tallevia.hanumanchalissa"));

        shadowOf(home).clickMenuItem(R.id.share);
        // Share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.tallevia.hanumanchalissa"));

        shadowOf(home).clickMenuItem(R.id.more_apps);
        // Starts are not yet checked against installed apps, so the market link is recorded as
        // started.
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        // A browser activity that handles http view intents is registered, and starts are then
        // checked against installed activities. The market link then has no handler, and the menu
        // item starts an http link instead.
        ComponentName browserApp = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browserApp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browserApp, browser);
        shadowOf(home.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.more_apps);
        assertEquals("http", shadowOf(home).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void menuOpensSettingAndLyricsScreens() {
        startHome();
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            shadowOf(home).clickMenuItem(MENU_ITEMS[i]);
            assertEquals(MENU_SCREENS[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upAndBackOnEachScreenSaveHomesPositionAndClose() {
        startHome();
        HomeActivity.btn_play.performClick();
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            for (boolean up : new boolean[]{true, false}) {
                shadowOf(home).clickMenuItem(MENU_ITEMS[i]);
                // Each screen is opened twice and left once by the up button and once by back.
                // Either way it must finish and store the player's position under MP_Position
                // within 50 ms.
                Activity screen = open(home, MENU_SCREENS[i].asSubclass(Activity.class));
                idle(500);
                if (up) shadowOf(screen).clickMenuItem(android.R.id.home);
                else screen.onBackPressed();
                assertTrue(screen.isFinishing());
                assertEquals(HomeActivity.mPlayer.getCurrentPosition(), HomeActivity.pref_Position.getInt("MP_Position", -1), 50);
            }
        }
    }

    @Test
    public void leavingSavesThePositionAndComingBackSeeksToIt() {
        startHome();
        HomeActivity.btn_play.performClick();
        idle(5000);
        // Stopping saves the position, about 5000 ms after 5 s of play. Restarting seeks back to
        // it and keeps track 0 playing.
        homeController.pause().stop();
        int saved = HomeActivity.pref_Position.getInt("MP_Position", -1);
        assertEquals(5000, saved, 100);
        homeController.restart().resume();
        idle(0);
        assertEquals(saved, HomeActivity.mPlayer.getCurrentPosition(), 50);
        assertTrack(0);

        homeController.pause().stop();
        // A new index with song_Changed set makes the resume switch to that track, play it and
        // clear the flag.
        Globle_Variable.pos = 3;
        SettingActivity.song_Changed = true;
        homeController.restart().resume();
        assertTrack(3);
        assertFalse(SettingActivity.song_Changed);

        // Paused at 3 s and then switched to track 5: the resume clears the flag, and play starts
        // track 5 from 0 rather than from the old 3 s.
        HomeActivity.mPlayer.seekTo(3000);
        idle(0);
        HomeActivity.btn_pause.performClick();
        homeController.pause().stop();
        Globle_Variable.pos = 5;
        SettingActivity.song_Changed = true;
        homeController.restart().resume();
        assertFalse(SettingActivity.song_Changed);
        HomeActivity.btn_play.performClick();
        assertTrack(5);
        assertEquals(0, HomeActivity.mPlayer.getCurrentPosition(), 50);
    }

    @Test
    public void recreatingTheScreenEndsTheOldPlayerAndSlides() {
        startHome();
        HomeActivity.btn_play.performClick();
        MediaPlayer track = HomeActivity.mPlayer;
        Timer slides = home.timer;
        // Recreating destroys the old activity. Its player must be in END and its timer cancelled,
        // which Timer.schedule reports with IllegalStateException.
        homeController.recreate();
        home = homeController.get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
        assertThrows(IllegalStateException.class, () -> slides.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        // The new activity starts paused, and play starts track 0 again.
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        HomeActivity.btn_play.performClick();
        assertTrack(0);
    }

    @Test
    public void inARestartedProcessEachScreenStillCloses() throws IllegalAccessException {
        // Home's static object fields are cleared and Home is never started. Each menu screen must
        // still build and then finish on back.
        restartedProcess();
        for (Class<?> screen : MENU_SCREENS) {
            Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            opened.onBackPressed();
            assertTrue(opened.isFinishing());
        }
    }

    @Test
    public void secondBackWithinTwoSecondsStopsAndCloses() {
        startHome();
        HomeActivity.btn_play.performClick();
        // The first back only shows a toast. After 2.1 s, past the two-second window, the next
        // back again counts as a first one.
        home.onBackPressed();
        assertEquals("Please Click BACK Again To Exit", ShadowToast.getTextOfLatestToast());
        idle(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A back within the window finishes Home, stops the player and removes notification 0.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(HomeActivity.mPlayer.isPlaying());
        assertNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0));
    }

    @Test
    public void deniedPermissionClosesTheScreen() {
        startHome();
        // Request code 1 with a denied result finishes Home and shows a toast that contains "not
        // granted".
        home.onRequestPermissionsResult(1, new String[]{"android.permission.SET_WALLPAPER"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not granted"));
    }
}

/*
 * Runs the notification's media controls against the player and screen owned by HomeActivity,
 * reaching them through its static fields and the shared index Globle_Variable.pos. onStartCommand
 * matches the intent action against four constants. Play and pause swap the notification's
 * play/pause icons and Home's buttons. Next and previous move pos with wraparound, release the old
 * player, create and start a new one, and refresh the song name and lyrics. Every branch reposts
 * notification id 0, so the same notification is replaced each time. While the service lives, a
 * Timer saves the player position to preferences every 500 ms.
 */
package com.tallevia.hanumanchalissa.Classes;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.tallevia.hanumanchalissa.R;

import java.util.Timer;
import java.util.TimerTask;

import static com.tallevia.hanumanchalissa.Classes.Globle_Variable.pos;
import static com.tallevia.hanumanchalissa.HomeActivity.btn_pause;
import static com.tallevia.hanumanchalissa.HomeActivity.btn_play;
import static com.tallevia.hanumanchalissa.HomeActivity.mPlayer;
import static com.tallevia.hanumanchalissa.HomeActivity.notification;
import static com.tallevia.hanumanchalissa.HomeActivity.notificationManager;
import static com.tallevia.hanumanchalissa.HomeActivity.notificationView;
import static com.tallevia.hanumanchalissa.HomeActivity.pref_edtr;
import static com.tallevia.hanumanchalissa.HomeActivity.s_lyrics;
import static com.tallevia.hanumanchalissa.HomeActivity.s_name;
import static com.tallevia.hanumanchalissa.HomeActivity.tv_songname;
import static com.tallevia.hanumanchalissa.HomeActivity.txt_lyrics;

public class NotificationIntentService extends Service {


    /**
     * Intent actions recognised by onStartCommand; they are compared ignoring case.
     */
    public static final String ACTION_PLAY = "com.tallevia.hanumanchalissa.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.tallevia.hanumanchalissa.ACTION_PAUSE";

    public static final String KEY_NEXT = "com.tallevia.hanumanchalissa.KEY_NEXT";
    public static final String KEY_PREVIOUS = "com.tallevia.hanumanchalissa.KEY_PREVIOUS";


    /**
     * Created when the service is constructed on the main thread, so posted work runs there and
     * may touch Home's views.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;

    public static final int delay = 500  ;   // timer period in milliseconds


    @Override
    public void onCreate() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mTimer = new Timer();   //recreate new
        }
        // Starts the position-saving task at once and repeats it every delay ms until onDestroy
        // cancels the timer.
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, delay);//Schedule task
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // After the process was killed, or once Home has closed, there is no player or screen to
        // drive, so a tap does nothing.
        if (intent != null && mPlayer != null) {
            String action = intent.getAction();

            if(!TextUtils.isEmpty(action)) {

                // Shows the pause icon in the notification, refreshes the title and lyrics for
                // pos, starts playback and arms the completion listener.
                if (action.equalsIgnoreCase(ACTION_PLAY)) {
                    notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                    notification.contentView = notificationView;
                    notificationManager.notify(0, notification);

                    tv_songname.setText(s_name[pos]);
                    txt_lyrics.setText(s_lyrics[pos]);

                    mPlayer.start();
                    completemedia();
                    // callOnClick runs the button's own click listener and returns true only if
                    // one is attached. So the play listener fires first, and the pause listener is
                    // tried only when play has none.
                    if (btn_play.callOnClick()) {
                        mPlayer.start();
                        btn_pause.setVisibility(View.VISIBLE);
                        btn_play.setVisibility(View.GONE);
                    } else if (btn_pause.callOnClick()) {
                        btn_pause.setVisibility(View.GONE);
                        btn_play.setVisibility(View.VISIBLE);
                        mPlayer.pause();

                    }
                }
                else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
                    // Pause mirrors play. The play icon returns to the notification, then Home's
                    // pause listener is invoked, falling back to the play listener when pause has
                    // none.
                    notificationView.setViewVisibility(R.id.noti_play, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.noti_pause, View.GONE);
                    notification.contentView = notificationView;
                    notificationManager.notify(0, notification);
                    tv_songname.setText(s_name[pos]);
                    txt_lyrics.setText(s_lyrics[pos]);

                    if (btn_pause.callOnClick()) {
                        mPlayer.pause();
                        btn_pause.setVisibility(View.GONE);
                        btn_play.setVisibility(View.VISIBLE);
                    } else if (btn_play.callOnClick()) {
                        mPlayer.start();
                        btn_pause.setVisibility(View.VISIBLE);
                        btn_play.setVisibility(View.GONE);
                    }
                }
                else if (action.equalsIgnoreCase(KEY_NEXT)) {

                    // Advances with wraparound over the song array; with seven tracks, pos 6 goes
                    // back to 0.
                    if (pos < Globle_Variable.song.length - 1) {
                        pos++;
                    } else {
                        pos = 0;
                    }

                    tv_songname.setText(s_name[pos]);
                    txt_lyrics.setText(s_lyrics[pos]);

                    // Frees the old player's resources before a new player is created for the new
                    // track.
                    if (mPlayer != null) {
                        mPlayer.release();

                    }

                    // MediaPlayer.create prepares the raw resource synchronously, so start can
                    // follow right away. The result is assigned to Home's static field, so Home
                    // uses the new player too.
                    mPlayer = MediaPlayer.create(this, Globle_Variable.song[pos]);
                    mPlayer.start();
                    completemedia();

                    notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                    notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                    notification.contentView = notificationView;
                    notificationManager.notify(0, notification);

                    if (btn_play.callOnClick()) {
                        mPlayer.start();
                        btn_pause.setVisibility(View.VISIBLE);
                        btn_play.setVisibility(View.GONE);
                    } else if (btn_pause.callOnClick()) {
                        mPlayer.pause();
                        btn_pause.setVisibility(View.GONE);
                        btn_play.setVisibility(View.VISIBLE);
                    }

                }
                else if (action.equalsIgnoreCase(KEY_PREVIOUS)) {

                    // Steps back with wraparound; from pos 0 it jumps to the last index, which is
                    // 6 with seven tracks.
                    if (pos > 0) {
                        pos--;
                    } else {
                        pos = Globle_Variable.song.length - 1;
                    }

                    tv_songname.setText(s_name[pos]);
                    txt_lyrics.setText(s_lyrics[pos]);


                    if (mPlayer != null) {

                        mPlayer.release();
                    }

                    // Unlike the next branch, this switches the notification to the pause icon
                    // before the new player exists.
                    notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                    notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                    notification.contentView = notificationView;
                    notificationManager.notify(0, notification);


                    mPlayer = MediaPlayer.create(this, Globle_Variable.song[pos]);
                    mPlayer.start();
                    completemedia();

                    if (btn_play.callOnClick()) {
                        mPlayer.start();
                        btn_pause.setVisibility(View.VISIBLE);
                        btn_play.setVisibility(View.GONE);
                    } else if (btn_pause.callOnClick()) {
                        mPlayer.pause();
                        btn_pause.setVisibility(View.GONE);
                        btn_play.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        // Returns Service's default start mode for every intent, including ones that were ignored.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating save; without this the timer thread keeps running after the service
        // is gone.
        mTimer.cancel();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    // When the current track finishes, sync the notification and play/pause buttons with the player state.

    public void completemedia() {
        // The listener is attached only when the player is already playing, so callers must start
        // the player before calling this.
        if (mPlayer.isPlaying()) {
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Sets the icons and buttons from the player's playing flag at completion
                    // time: pause is shown while playing, play otherwise.
                    if (mediaPlayer.isPlaying()) {
                        notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                        notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                        notification.contentView = notificationView;
                        notificationManager.notify(0, notification);


                        btn_pause.setVisibility(View.VISIBLE);
                        btn_play.setVisibility(View.GONE);

                    } else {
                        notificationView.setViewVisibility(R.id.noti_pause, View.GONE);
                        notificationView.setViewVisibility(R.id.noti_play, View.VISIBLE);
                        notification.contentView = notificationView;
                        notificationManager.notify(0, notification);


                        btn_pause.setVisibility(View.GONE);
                        btn_play.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }


    //......."TimerTask"  used to repeat a task again and again with some fix interval of time. ......

    class TimeDisplay extends TimerTask {
        @Override
        public void run() {

            // The TimerTask runs on a background thread, so the save is posted to the main-thread
            // handler, where Home's player and editor are used.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing is saved while Home has no player.
                    if (mPlayer == null) return;
                    // getCurrentPosition is in milliseconds; apply writes the preference
                    // asynchronously.
                    pref_edtr.putInt("MP_Position", mPlayer.getCurrentPosition());
                    pref_edtr.apply();
                }
            });
        }
    }

}

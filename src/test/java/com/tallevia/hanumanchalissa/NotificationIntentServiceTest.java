/*
 * Checks NotificationIntentService as the notification's buttons drive it. tap finds the
 * PendingIntent behind a button of notification 0 and checks that it is an immutable, explicit
 * service intent that resolves to the service. It then delivers that intent to one service
 * instance built on first use. The other tests start the service in a cleared process and while a
 * track plays, and check the player and the saved position.
 */
package com.tallevia.hanumanchalissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tallevia.hanumanchalissa.Classes.NotificationIntentService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

public class NotificationIntentServiceTest extends AppTest {

    ServiceController<NotificationIntentService> service;

    @After
    public void stopServiceTimer() {
        // The service's own Timer is reached by reflection and cancelled so it does not outlive
        // the test.
        if (service != null) ReflectionHelpers.<Timer>getField(service.get(), "mTimer").cancel();
    }

    /** Taps a button of notification 0; the host resolves its PendingIntent and starts the service. */
    void tap(int button) {
        PendingIntent[] tapped = new PendingIntent[1];
        // The remote views are inflated with a handler that records the clicked view's
        // PendingIntent instead of sending it.
        Notifications.posted().contentView.apply(context, null, (view, pendingIntent, response) -> {
            tapped[0] = pendingIntent;
            return true;
        }).findViewById(button).performClick();
        Intent sent = shadowOf(tapped[0]).getSavedIntent();
        assertTrue(shadowOf(tapped[0]).isServiceIntent());
        assertTrue(shadowOf(tapped[0]).isImmutable());
        assertTrue("explicit", sent.getPackage() != null || sent.getComponent() != null);
        assertEquals(NotificationIntentService.class.getName(), context.getPackageManager().resolveService(sent, 0).serviceInfo.name);
        // One service instance serves all taps in a test; it is created on the first tap.
        if (service == null) service = Robolectric.buildService(NotificationIntentService.class).create();
        service.withIntent(sent).startCommand(0, 1);
    }

    @Test
    public void notificationButtonsDriveThePlayer() {
        startHome();
        HomeActivity.btn_play.performClick();

        tap(R.id.noti_pause);
        assertFalse(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.VISIBLE, Notifications.view(R.id.noti_play).getVisibility());

        tap(R.id.noti_play);
        assertTrue(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_pause.getVisibility());
        assertEquals(View.VISIBLE, Notifications.view(R.id.noti_pause).getVisibility());

        // From track 0, previous wraps to 6 and next returns to 0, as with Home's buttons.
        tap(R.id.noti_previous);
        HomeActivityTest.assertTrack(6);
        tap(R.id.noti_next);
        HomeActivityTest.assertTrack(0);
    }

    @Test
    public void inARestartedProcessTheServiceIgnoresTapsAndSavesNothing() throws Exception {
        // Each action is sent once with Home's statics cleared. After 600 ms of real time for the
        // service's thread, the player must still be null.
        restartedProcess();
        service = Robolectric.buildService(NotificationIntentService.class).create();
        for (String action : new String[]{NotificationIntentService.ACTION_PLAY, NotificationIntentService.ACTION_PAUSE, NotificationIntentService.KEY_NEXT, NotificationIntentService.KEY_PREVIOUS}) {
            service.withIntent(new Intent(action)).startCommand(0, 1);
        }
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(HomeActivity.mPlayer);
    }

    @Test
    public void runningServiceKeepsSavingThePosition() throws InterruptedException {
        startHome();
        HomeActivity.btn_play.performClick();
        service = Robolectric.buildService(NotificationIntentService.class).create();
        // After 4 s and then 3 more seconds of play, 600 ms of real time lets the service's timer
        // run. The saved position must then match the player's within 50 ms.
        for (int played : new int[]{4000, 3000}) {
            idle(played);
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(HomeActivity.mPlayer.getCurrentPosition(), HomeActivity.pref_Position.getInt("MP_Position", -1), 50);
        }
    }
}

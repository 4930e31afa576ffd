/*
 * Test helpers that take notification 0 from Robolectric's shadow NotificationManager, fail the
 * test if none was posted, and inflate its RemoteViews content view against the application so the
 * song-name TextView can be read.
 */
package com.tallevia.hanumanchalissa;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Notification 0 as the system would draw it. */
final class Notifications {

    static Notification posted() {
        Notification notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
        assertNotNull("notification 0 posted", notification);
        return notification;
    }

    static View view(int id) {
        // Every call fetches the notification again and inflates a new view tree.
        return posted().contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(id);
    }

    static String text() {
        return ((TextView) view(R.id.noti_txt_sname)).getText().toString();
    }
}

package com.tallevia.hanumanchalissa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tallevia.hanumanchalissa.Classes.NotificationIntentService;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

    @Test
    public void startShowsFirstTrackAndStartsTheService() {
        startHome();
        assertEquals("Hanuman Amritwani", HomeActivity.tv_songname.getText().toString());
        assertEquals(context.getResources().getStringArray(R.array.song_lyrics)[0], HomeActivity.txt_lyrics.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
        assertEquals(View.GONE, HomeActivity.btn_pause.getVisibility());
        assertEquals(8, home.viewPager.getAdapter().getCount());
        assertEquals(NotificationIntentService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }
}

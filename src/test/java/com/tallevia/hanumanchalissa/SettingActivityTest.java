/*
 * Robolectric tests that reach the settings screen through the home screen's options menu, pick
 * entries from its list dialogs, and check the row label, the SharedPreferences value and the
 * static field each pick sets. They then go back to HomeActivity to check that playback follows
 * the choice, using the home activity, its controller and the context shared through AppTest.
 */
package com.tallevia.hanumanchalissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallevia.hanumanchalissa.Classes.Globle_Variable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTest {

    SettingActivity openSetting() {
        startHome();
        HomeActivity.btn_play.performClick();
        shadowOf(home).clickMenuItem(R.id.setting);
        return open(home, SettingActivity.class);
    }

    /**
     * Clicking the row raises its list dialog. The latest dialog is taken as that one and item
     * position is clicked in it. The dialog is returned so the caller can check whether the click
     * closed it.
     */
    static Dialog pick(View layout, int position) {
        layout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_diloge);
        list.performItemClick(null, position, position);
        return dialog;
    }

    @Test
    public void pickedTrackIsSavedAndPlaysBackOnHome() {
        SettingActivity setting = openSetting();
        // Stopping home here lets the restart().resume() call below bring it back the way it would
        // return from settings.
        homeController.pause().stop();
        assertEquals(context.getString(R.string.app_name), setting.txt_tracks.getText().toString());

        assertFalse(pick(setting.tracks_layout, 3).isShowing());
        assertEquals("Hanuman Ashtak", setting.txt_tracks.getText().toString());
        assertEquals("Hanuman Ashtak", context.getSharedPreferences("tracks", 0).getString("tracks", null));
        assertEquals(3, Globle_Variable.pos);

        setting.onBackPressed();
        homeController.restart().resume();
        HomeActivityTest.assertTrack(3);
    }

    @Test
    public void repeatCountReplaysAFinishedTrack() {
        SettingActivity setting = openSetting();
        assertEquals(context.getString(R.string.time), setting.txt_repeat.getText().toString());

        assertFalse(pick(setting.repeat_layout, 2).isShowing());
        assertEquals("2 Times", setting.txt_repeat.getText().toString());
        assertEquals("2 Times", context.getSharedPreferences("repeat", 0).getString("repeat", null));
        assertEquals(2, SettingActivity.count);

        setting.repeat_layout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The only entry in this adapter, "Twice", holds no number. The checks after the click
        // expect the dialog to stay open and the count to stay 2.
        setting.arrayAdapter = new ArrayAdapter<>(setting, android.R.layout.simple_list_item_1, new String[]{"Twice"});
        ((ListView) dialog.findViewById(R.id.lv_diloge)).performItemClick(null, 0, 0);
        assertTrue(dialog.isShowing());
        assertEquals(2, SettingActivity.count);
        dialog.dismiss();

        setting.onBackPressed();
        HomeActivity.btn_next.performClick();
        // With count 2, each of the first two completions starts the track again. The third
        // completion ends playback and shows the play button again.
        for (int replay = 0; replay < 2; replay++) {
            shadowOf(HomeActivity.mPlayer).invokeCompletionListener();
            assertTrue(HomeActivity.mPlayer.isPlaying());
        }
        shadowOf(HomeActivity.mPlayer).invokeCompletionListener();
        assertFalse(HomeActivity.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, HomeActivity.btn_play.getVisibility());
    }
}

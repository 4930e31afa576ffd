package com.tallevia.hanumanchalissa;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: it tells Robolectric's MediaPlayer about the app's raw
 * sounds, each 200 s long, so that MediaPlayer.create finds them.
 */
public final class Host {

    public static final int DURATION = 200000;

    /** What MediaPlayer.create(context, sound) plays. */
    public static DataSource sound(int sound) {
        return DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + sound);
    }

    public static void registerSounds() throws IllegalAccessException {
        for (Field sound : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(sound(sound.getInt(null)), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
    }
}

package com.tallevia.hanumanchalissa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tallevia.hanumanchalissa.Classes.Globle_Variable;
import com.tallevia.hanumanchalissa.Classes.Interstitial_Ads;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts Home as the launcher does, with the host's sounds, and no ads server but this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Home's menu items that open a screen, and those screens. */
    static final int[] MENU_ITEMS = {R.id.setting, R.id.hchalisa_lyrics, R.id.hastotra_lyrics};
    static final Class<?>[] MENU_SCREENS = {SettingActivity.class, HanumanChalishaLyricsActivity.class, AshtottaraActivity.class};

    Context context = RuntimeEnvironment.getApplication();
    ActivityController<HomeActivity> homeController;
    HomeActivity home;

    @Before
    public void resetApp() throws Exception {
        Globle_Variable.pos = 0;
        SettingActivity.count = 0;
        SettingActivity.song_Changed = false;
        HomeActivity.apurl = "http://127.0.0.1:9/";
        HomeActivity.apban = HomeActivity.apintr = "";
        Interstitial_Ads.mInterstitialAd = null;
        Host.registerSounds();
    }

    @After
    public void stopTimers() {
        if (home != null) home.timer.cancel();
    }

    HomeActivity startHome() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        homeController = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        home = homeController.get();
        waitFor(() -> home.viewPager.getCurrentItem() == 1); // the first slide, 10 ms in
        return home;
    }

    /** Home's player, views and notification unset, as when the system restarts the process for another part. */
    static void restartedProcess() throws IllegalAccessException {
        for (Field field : HomeActivity.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && field.getType() != String.class) field.set(null, null);
        }
    }

    /** Builds the screen that the given activity asked for last. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while real threads (timers, Volley) work, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

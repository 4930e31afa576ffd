/*
 * Boots the app's launcher activity under Robolectric against a local ad-details server, lets it
 * run for about five seconds of looper time, and saves its drawn window as a PNG. The server
 * address is put in HomeActivity.apurl and the raw sounds are registered before the activity is
 * built, so the first ad request and MediaPlayer.create both find what they need.
 */
package com.tallevia.hanumanchalissa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import adserver.AdDetailsServer;

/**
 * The start: Robolectric hosts the app. The ad details come from the stand-in server in
 * stubs/ads-server; the manifest's launcher activity runs for 5 s, then the screen is written to
 * target/home-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AdDetailsServer server = AdDetailsServer.start(0, AdDetailsServer.IDS);
        HomeActivity.apurl = server.url();
        Context context = RuntimeEnvironment.getApplication();
        Host.registerSounds();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent, so whichever activity the manifest
        // marks as launcher is the one built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 50 rounds of 100 ms of looper time make 5 s of app time; the short real sleep lets
        // background threads such as the ad fetch deliver their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view spans the 360×640 dp window, which at xhdpi (density 2) is 720×1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stopped only after the picture is saved, so the app can reach the server until the end.
        server.stop();
        System.out.println("Home screen written to target/home-screen.png");
    }
}

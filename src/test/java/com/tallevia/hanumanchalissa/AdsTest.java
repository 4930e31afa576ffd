/*
 * Checks how Home fetches its ad unit ids from a local ad-details server and shows a banner. Each
 * test points HomeActivity.apurl at a server started with an ids file, starts Home, then advances
 * the main looper while real threads work. The banner helper reads the first child of an ad
 * container as text, so no banner reads as null. The margin helper reads the bottom margin Home
 * gives its main layout to leave room for a banner. The server is stopped after each test.
 */
package com.tallevia.hanumanchalissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallevia.hanumanchalissa.Classes.GlobleFun;
import com.tallevia.hanumanchalissa.Classes.Interstitial_Ads;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import adserver.AdDetailsServer;

public class AdsTest extends AppTest {

    /**
     * Stays null in tests that never call serve, which is why stopServer checks it.
     */
    AdDetailsServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Called before startHome so the address is in place when Home starts.
     */
    void serve(Path ids) throws IOException {
        server = AdDetailsServer.start(0, ids);
        HomeActivity.apurl = server.url();
    }

    static String banner(Activity activity, int container) {
        ViewGroup ads = activity.findViewById(container);
        // A banner here is a TextView reading "Ad " plus its unit id, e.g. "Ad banner-unit-local".
        return ads.getChildCount() == 0 ? null : ((TextView) ads.getChildAt(0)).getText().toString();
    }

    int bottomMargin() {
        return ((ViewGroup.MarginLayoutParams) home.rel_main.getLayoutParams()).bottomMargin;
    }

    @Test
    public void homeFetchesTheAdIdsAndAddsABanner() throws IOException {
        serve(AdDetailsServer.IDS);
        startHome();
        idle(3000);
        // idle moves looper time only; waitFor then gives the network thread real time, up to 300
        // rounds of 10 ms.
        waitFor(() -> banner(home, R.id.adMobView) != null);
        assertEquals("banner-unit-local", HomeActivity.apban);
        assertEquals("interstitial-unit-local", HomeActivity.apintr);
        assertEquals("Ad banner-unit-local", banner(home, R.id.adMobView));
        // The expected margin is 50 dp turned into pixels by the density and truncated by the int
        // cast.
        assertEquals((int) (50 * home.getResources().getDisplayMetrics().density), bottomMargin());
    }

    @Test
    public void bannerMarginFollowsTheScreenHeight() {
        // Each height qualifier is paired with the margin in dp expected for it: 400 dp gives 35,
        // 720 dp gives 50 and 721 dp gives 90, so 720 dp is the top of the middle band.
        String[] heights = {"+h400dp", "+h720dp", "+h721dp"};
        int[] margins = {35, 50, 90};
        for (int i = 0; i < heights.length; i++) {
            RuntimeEnvironment.setQualifiers(heights[i]);
            startHome();
            GlobleFun.getDisplayHeight(home, home.rel_main);
            assertEquals((int) (margins[i] * home.getResources().getDisplayMetrics().density), bottomMargin());
            // Each pass starts a new Home, so its slide timer is cancelled here; the @After hook
            // cancels only the last one.
            home.timer.cancel();
        }
    }

    @Test
    public void withoutANetworkItWaitsAndRetries() throws IOException {
        serve(AdDetailsServer.IDS);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The real network info is kept to be restored below; a null active network leaves Home
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startHome();
        // Nine seconds of looper time covers several retries; waitFor then runs its full 300
        // rounds because no banner comes.
        idle(9000);
        waitFor(() -> banner(home, R.id.adMobView) != null);
        assertNull(banner(home, R.id.adMobView));
        assertEquals("", HomeActivity.apban);
        assertEquals(0, bottomMargin());

        // With the network back, the next retry fetches the ids and the banner appears within 3 s
        // of looper time.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        idle(3000);
        waitFor(() -> banner(home, R.id.adMobView) != null);
        assertEquals("Ad banner-unit-local", banner(home, R.id.adMobView));
    }

    @Test
    public void malformedAnswerChangesNothing() throws IOException {
        Path ids = Files.createTempFile("ad-ids", ".json");
        ids.toFile().deleteOnExit();
        // An array instead of an object, with no banner id: both ids must stay at the empty values
        // resetApp gave them.
        Files.writeString(ids, "[{\"apintr\": \"interstitial-unit-local\"}]");
        serve(ids);
        startHome();
        idle(3000);
        waitFor(() -> banner(home, R.id.adMobView) != null);
        assertNull(banner(home, R.id.adMobView));
        assertEquals("", HomeActivity.apban);
        assertEquals("", HomeActivity.apintr);
    }

    @Test
    public void otherScreensShowTheBannerOnceANetworkIsUp() {
        // No server is started, so apurl keeps the address from resetApp; the banner id is set by
        // hand instead.
        startHome();
        HomeActivity.apban = "banner-unit-local";
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            shadowOf(home).clickMenuItem(MENU_ITEMS[i]);
            Activity screen = open(home, MENU_SCREENS[i].asSubclass(Activity.class));
            // The banner is absent right after the screen opens and must appear within 3 s of
            // looper time.
            assertNull(banner(screen, R.id.adMobViewPlay));
            idle(3000);
            assertEquals("Ad banner-unit-local", banner(screen, R.id.adMobViewPlay));
            screen.finish();
        }
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        startHome();
        new Interstitial_Ads().LoadIAd(home); // no ad unit id yet: the load fails
        Interstitial_Ads.ShowIAd(home);
        assertNull(ShadowDialog.getLatestDialog());
        // The failed show opens no dialog and only logs under the tag "TAG".
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.contains("wasn't ready")));

        HomeActivity.apintr = "interstitial-unit-local";
        new Interstitial_Ads().LoadIAd(home);
        Interstitial_Ads.ShowIAd(home);
        // With a unit id set, the load succeeds and the ad shows as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

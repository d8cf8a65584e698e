/*
 * Checks the launch screen against a MockWebServer. When online, it stores the device id under
 * "aid" and the three links, then starts MainActivity and finishes. When offline, it shows a
 * non-cancelable dialog and makes no request. setUp gives Robolectric's secure settings a fixed
 * Android id, and the tests read the same preferences file that SharedPrefs writes, so stored
 * values can be checked directly.
 */
package com.mirolix.indianflagwallpapers;

import static com.mirolix.indianflagwallpapers.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;


import com.mirolix.indianflagwallpapers.ui.MainActivity;
import com.mirolix.indianflagwallpapers.ui.SplashActivity;
import com.mirolix.indianflagwallpapers.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * What Utility.getAppUrl builds for this package; the tests expect it as the fallback value
     * for the links.
     */
    private static final String APP_URL = "https://play.google.com/store/apps/details?id=com.mirolix.indianflagwallpapers";
    private TestApi api;
    /**
     * Robolectric gives each test a fresh application, so the preferences start empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPrefs prefs = new SharedPrefs(context);

    @Before
    public void setUp() throws Exception {
        api = new TestApi();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    @After
    public void tearDown() throws Exception {
        api.server.shutdown();
    }

    /**
     * Waits until the splash is finishing, then requires that the intent it started names
     * MainActivity. It can be called twice in one test.
     */
    private SplashActivity startAndAwaitMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return splash;
    }

    @Test
    public void startOnlineStoresIdAndLinksAndOpensMain() throws Exception {
        api.answer("getData.php", "{\"appShareLink\":\"share\",\"appRateLink\":\"rate\",\"statusShareLink\":\"status\"}");

        startAndAwaitMain();

        // Checks the exact path and query that the splash requests, relative to the server's root.
        assertEquals("/apis/alazy_apps/getData.php?id=IFW", api.server.takeRequest().getPath());
        SharedPreferences preferences = context.getSharedPreferences("Indian Flag Wallpapers", Context.MODE_PRIVATE);
        assertEquals("device-7", preferences.getString("aid", null));
        assertEquals("share", prefs.getAppShareLink());
        assertEquals("rate", prefs.getAppRateLink());
        assertEquals("status", prefs.getStatusShareLink());
    }

    @Test
    public void answerWithoutBodyStoresAppUrlOnlyWhenNoStatusLinkIsStored() throws Exception {
        // With nothing registered for getData.php the answer has no body, and each link falls back
        // to APP_URL.
        startAndAwaitMain();
        assertEquals(APP_URL, prefs.getAppShareLink());
        assertEquals(APP_URL, prefs.getAppRateLink());
        assertEquals(APP_URL, prefs.getStatusShareLink());

        // This second start runs with a status link already stored, and the stored rate and status
        // links must survive it.
        prefs.setAppRateLink("rate");
        prefs.setStatusShareLink("status");
        startAndAwaitMain();
        assertEquals("rate", prefs.getAppRateLink());
        assertEquals("status", prefs.getStatusShareLink());
    }

    @Test
    public void failedCallOrMissingIdStillOpensMain() throws Exception {
        // Removes the Android id, so the id lookup fails as well as the call.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        api.answer("getData.php", request -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        startAndAwaitMain();

        // The request is still made once without an id, and the dropped connection stores nothing.
        assertEquals(1, api.server.getRequestCount());
        assertEquals(null, prefs.getStatusShareLink());
    }

    @Test
    public void startOfflineShowsBlockingDialogWhoseButtonClosesSplash() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Utility.hasConnection report that the device is offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.error_internet), ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(splash.isFinishing());
        // The dialog's button is its only way out, and pressing it finishes the splash.
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertTrue(splash.isFinishing());
        // When offline, no request reaches the server and no other screen is started.
        assertEquals(0, api.server.getRequestCount());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}

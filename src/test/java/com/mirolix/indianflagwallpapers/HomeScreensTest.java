/*
 * Checks the home, more-apps, privacy and disclaimer screens against a MockWebServer that TestApi
 * answers with fixed JSON for each endpoint. The home answer holds one wallpaper category, one app
 * entry and one home app, so each tap path is covered once: the category starts the wallpaper
 * list, while the app entry and the home app open their market urls.
 */
package com.mirolix.indianflagwallpapers;

import static com.mirolix.indianflagwallpapers.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.indianflagwallpapers.ui.DisclaimerActivity;
import com.mirolix.indianflagwallpapers.ui.MainActivity;
import com.mirolix.indianflagwallpapers.ui.MoreAppsActivity;
import com.mirolix.indianflagwallpapers.ui.PrivacyPolicyActivity;
import com.mirolix.indianflagwallpapers.ui.WallpapersListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * A new server for each test, shut down in tearDown so the next test starts with its own.
     */
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        // Only the fields the assertions read are sent; absent keys such as thumb stay null in the
        // beans.
        api = new TestApi()
                .answer("getCategories.php", "{\"categories\":[{\"cid\":\"1\",\"category_name\":\"Tricolour\",\"isApp\":\"0\"},"
                        + "{\"cid\":\"2\",\"category_name\":\"Frames\",\"isApp\":\"1\",\"url\":\"market://details?id=frames\"}]}")
                .answer("getHomeApps.php", "{\"apps\":[{\"name\":\"Songs\",\"downloads\":\"500\",\"url\":\"market://details?id=songs\"}]}")
                .answer("moreApps.php", "{\"apps\":[{\"name\":\"Quotes\",\"url\":\"market://details?id=quotes\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        api.server.shutdown();
    }

    /**
     * Rows appear only after the answer is delivered on the main thread, so this waits for more
     * than position children before reading the row.
     */
    private static View row(Activity activity, int list, int position) throws InterruptedException {
        RecyclerView recyclerView = activity.findViewById(list);
        await(() -> recyclerView.getChildCount() > position);
        return recyclerView.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent, so each tap must be checked before the next tap adds its own
     * intent.
     */
    private static void assertOpened(Activity activity, String link) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    @Test
    public void homeShowsCategoriesAndAppsAndOpensThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View category = row(main, R.id.rv_categories, 0);
        View appEntry = row(main, R.id.rv_categories, 1);
        View homeApp = row(main, R.id.rv_home_apps, 0);

        assertEquals("Tricolour", text(category, R.id.tv_cat_title));
        // isApp "0" hides the ad label; the entry with "1" shows it.
        assertEquals(View.GONE, category.findViewById(R.id.tvAd).getVisibility());
        assertEquals("Frames", text(appEntry, R.id.tv_cat_title));
        assertEquals(View.VISIBLE, appEntry.findViewById(R.id.tvAd).getVisibility());
        assertEquals("Songs", text(homeApp, R.id.tvAppName));
        // The downloads text "500" is expected with a "+ downloads" suffix.
        assertEquals("500+ downloads", text(homeApp, R.id.tvAppDownloads));

        category.findViewById(R.id.iv_cat).performClick();
        // A wallpaper category starts the list screen instead of opening a link.
        assertEquals(WallpapersListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        appEntry.findViewById(R.id.iv_cat).performClick();
        assertOpened(main, "market://details?id=frames");
        // For home apps the whole row takes the tap, while for categories the image is tapped.
        homeApp.performClick();
        assertOpened(main, "market://details?id=songs");
    }

    @Test
    public void moreAppsListsAppsAndOpensTheTappedOne() throws Exception {
        // setup runs the activity through create, start and resume, and the request is enqueued
        // during create.
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        View app = row(moreApps, R.id.rv_more_apps, 0);

        assertEquals("Quotes", text(app, R.id.tvAppName));
        app.performClick();
        assertOpened(moreApps, "market://details?id=quotes");
    }

    @Test
    public void privacyPolicyAndDisclaimerShowTheirText() {
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Both screens share tv_text, so the id alone cannot tell which string is shown; the
        // expected value comes from each screen's own string resource.
        assertEquals(privacy.getString(R.string.privacy_policy_text), text(privacy.getWindow().getDecorView(), R.id.tv_text));
        Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        assertEquals(disclaimer.getString(R.string.disclaimer_text), text(disclaimer.getWindow().getDecorView(), R.id.tv_text));
    }
}

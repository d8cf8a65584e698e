/*
 * Robolectric tests run WallpapersListActivity against a fresh TestApi server created in setUp and
 * shut down in tearDown. They check paging through the wallpaper list, the limit on retries, the
 * load-again button, the drawer and its entries, and the opening of a wallpaper's details screen.
 * `batch` builds the paged JSON answers. `launch` and `click` drive the activity and then pump the
 * main looper through `TestApi.await`, so results delivered from network threads are seen before
 * each assertion.
 */
package com.mirolix.indianflagwallpapers;

import static com.mirolix.indianflagwallpapers.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.mirolix.indianflagwallpapers.models.WallpaperModel;
import com.mirolix.indianflagwallpapers.ui.DisclaimerActivity;
import com.mirolix.indianflagwallpapers.ui.MoreAppsActivity;
import com.mirolix.indianflagwallpapers.ui.PrivacyPolicyActivity;
import com.mirolix.indianflagwallpapers.ui.WallPaperDetailsActivity;
import com.mirolix.indianflagwallpapers.ui.WallpapersListActivity;
import com.mirolix.indianflagwallpapers.utils.Constants;
import com.mirolix.indianflagwallpapers.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class WallpapersListActivityTest {

    /**
     * The link that the rate and share entries are expected to use while SharedPrefs holds no link
     * of its own.
     */
    private static final String APP_URL = "https://play.google.com/store/apps/details?id=com.mirolix.indianflagwallpapers";
    private TestApi api;
    private WallpapersListActivity list;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so request counts start at zero and "api.base.url" names the
        // new port.
        api = new TestApi();
    }

    @After
    public void tearDown() throws Exception {
        api.server.shutdown();
    }

    /** 15 wallpapers at offsets 0 and 15, none after; the first of a batch is an hour old, the rest two days. */
    private MockResponse batch(RecordedRequest request) {
        // "page" is an item offset. Page 0 yields w0 to w14, page 15 yields w15 to w29, and page
        // 30 fails `page < 30`, so the wallpapers array comes back empty.
        int page = Integer.parseInt(request.getRequestUrl().queryParameter("page"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder walls = new StringBuilder();
        for (int i = 0; page < 30 && i < 15; i++) {
            // Item 0 of each batch is dated one hour back and the others 48 hours back; the test
            // later expects the new label only on the first of them.
            String created = format.format(new Date(System.currentTimeMillis() - (i == 0 ? 1 : 48) * 3600_000L));
            walls.append(i == 0 ? "" : ",").append("{\"image\":\"").append(api.server.url("/w" + (page + i) + ".png"))
                    .append("\",\"date_created\":\"").append(created).append("\"}");
        }
        return new MockResponse().setBody("{\"success\":true,\"totalNumber\":\"30\",\"diff\":24,\"wallpapers\":[" + walls + "]}");
    }

    private RecyclerView launch() throws InterruptedException {
        list = Robolectric.buildActivity(WallpapersListActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_home_wp);
        // More than one child in the grid shows that the first page's answer has been bound.
        await(() -> grid.getChildCount() > 1);
        return grid;
    }

    private Intent click(int id) throws InterruptedException {
        list.findViewById(id).performClick();
        // The condition is already true, so this only runs the final idle, which lets the click's
        // posted work finish.
        await(() -> true);
        // Consumes the recorded intent, so each click returns only the activity it started itself.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Robolectric draws no frames, so this runs the drawer's settle step that each frame would run. */
    private static boolean isOpen(DrawerLayout drawer) {
        drawer.computeScroll();
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void listPagesUntilAnEmptyBatchAndJumpsToTop() throws Exception {
        api.answer("getWallpaperss.php", this::batch);
        Context context = RuntimeEnvironment.getApplication();
        // The "aid" value in this preferences file is expected back as the "id" query parameter.
        context.getSharedPreferences("Indian Flag Wallpapers", Context.MODE_PRIVATE).edit().putString("aid", "dev-1").commit();
        RecyclerView grid = launch();
        View fab = list.findViewById(R.id.fab);

        assertEquals("/apis/alazy_apps/indian_flag_wallpapers/getWallpaperss.php?page=0&id=dev-1", api.server.takeRequest().getPath());
        // 16 items means the 15 wallpapers plus one trailing item.
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tv_is_new).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.tv_is_new).getVisibility());
        assertTrue(((LinearLayout) list.findViewById(R.id.llAdCont)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, fab.getVisibility());

        // Reaching the last item should request the next page at offset 15, which brings the count
        // to 30 wallpapers plus the trailing item.
        grid.scrollToPosition(15);
        await(() -> grid.getAdapter().getItemCount() == 31);
        assertEquals("page=15&id=dev-1", api.server.takeRequest().getRequestUrl().query());

        grid.scrollToPosition(30);
        // The third request asks for offset 30, which `batch` answers with an empty array.
        await(() -> api.server.getRequestCount() == 3);
        assertEquals("page=30&id=dev-1", api.server.takeRequest().getRequestUrl().query());
        // Once the empty batch arrives the progress bar hides, and the fab is expected to be
        // visible because the grid is scrolled away from the top.
        await(() -> grid.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fab.getVisibility());

        // After jumping back to the top and scrolling to the end again, the request count must
        // stay at 3: paging does not resume after an empty batch.
        fab.performClick();
        await(() -> ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        grid.scrollToPosition(30);
        await(() -> grid.findViewById(R.id.progressBar) != null);
        assertEquals(3, api.server.getRequestCount());
    }

    @Test
    public void networkFailureIsAskedAgainAtMostThreeTimesThenOffersLoadAgain() throws Exception {
        // Every request is cut off at the socket, so each attempt fails as a network error.
        api.answer("getWallpaperss.php", request -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        list = Robolectric.buildActivity(WallpapersListActivity.class).setup().get();
        // Four requests are the first attempt plus three retries. The sleep and the extra idle
        // leave room for a fifth request, which must not come.
        await(() -> api.server.getRequestCount() == 4);
        Thread.sleep(300);
        await(() -> true);
        assertEquals(4, api.server.getRequestCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnLoadAgain).getVisibility());
    }

    @Test
    public void answerWithoutBodyOffersLoadAgainThreeTimes() throws Exception {
        // No answer is registered, so `dispatch` returns a 404 with no body.
        list = Robolectric.buildActivity(WallpapersListActivity.class).setup().get();
        View loadAgain = list.findViewById(R.id.btnLoadAgain);
        await(() -> loadAgain.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.error_fail_loading), ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, load-again should show the internet error without sending a
        // request, so the count stays at 1.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(R.id.btnLoadAgain);
        assertEquals(list.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.server.getRequestCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        // Each of these three clicks sends one request, taking the total from 2 to 4, and each
        // failure shows the button again.
        for (int i = 2; i <= 4; i++) {
            int requests = i;
            click(R.id.btnLoadAgain);
            await(() -> api.server.getRequestCount() == requests && loadAgain.getVisibility() == View.VISIBLE);
        }
        assertEquals(View.GONE, list.findViewById(R.id.tvError).getVisibility());
        // A fourth load-again sends no request: the button is disabled and tvError is shown
        // instead.
        click(R.id.btnLoadAgain);
        assertFalse(loadAgain.isEnabled());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvError).getVisibility());
        assertEquals(4, api.server.getRequestCount());
    }

    @Test
    public void drawerOpensAndClosesAndItsEntriesWork() throws Exception {
        list = Robolectric.buildActivity(WallpapersListActivity.class).setup().get();
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        // Each of the three controls must both open and close the same drawer.
        for (int button : new int[]{R.id.fab_menu, R.id.ivMenu, R.id.rlMenu}) {
            click(button);
            await(() -> isOpen(drawer));
            click(button);
            await(() -> !isOpen(drawer));
        }

        assertEquals(APP_URL, click(R.id.nav_tv_rate_app).getDataString());
        SharedPrefs prefs = new SharedPrefs(list);
        // A saved rate link takes the place of the default one.
        prefs.setAppRateLink("market://details?id=rated");
        assertEquals("market://details?id=rated", click(R.id.nav_tv_rate_app).getDataString());
        String storePage = "http://play.google.com/store/apps/details?id=com.mirolix.indianflagwallpapers";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With `checkActivities` on, starting an intent that nothing resolves throws. The saved
        // market link therefore fails, and the expected result is the http store page, which this
        // browser entry can handle.
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), browser);
        shadowOf(list.getApplication()).checkActivities(true);
        assertEquals(storePage, click(R.id.nav_tv_rate_app).getDataString());
        // Turned off again so the later intents need no registered handler.
        shadowOf(list.getApplication()).checkActivities(false);

        // Share starts a chooser, and the send intent with the link sits in its EXTRA_INTENT.
        Intent share = click(R.id.nav_tv_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(APP_URL, share.getStringExtra(Intent.EXTRA_TEXT));
        prefs.setAppShareLink("shared");
        share = click(R.id.nav_tv_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("shared", share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(PrivacyPolicyActivity.class.getName(), click(R.id.nav_tv_privacy_policy).getComponent().getClassName());
        assertEquals(DisclaimerActivity.class.getName(), click(R.id.nav_tv_disclaimer).getComponent().getClassName());
        assertEquals(MoreAppsActivity.class.getName(), click(R.id.nav_tv_more_apps).getComponent().getClassName());
        click(R.id.nav_tv_home);
        // The home entry finishes the list activity instead of starting another one.
        assertTrue(list.isFinishing());
    }

    @Test
    public void tappedWallpaperOpensItsFullImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG served as w1.png, the image of item 1 in the first batch.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        api.answer("getWallpaperss.php", this::batch)
                .answer("w1.png", request -> new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        RecyclerView grid = launch();

        grid.getChildAt(1).findViewById(R.id.my_image_view).performClick();

        // The static list in Constants is expected to hold the 15 wallpapers of the first page.
        assertEquals(15, Constants.arrayList.size());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(1, bundle.getInt("position"));
        assertEquals(Constants.arrayList.get(1).getImage(), bundle.<WallpaperModel.WallpapersBean>getParcelableArrayList("walls_list").get(1).getImage());
        // The details screen is built from the started intent, and a drawable appears only once
        // w1.png has been fetched and decoded.
        ImageView image = Robolectric.buildActivity(WallPaperDetailsActivity.class, intent).setup().get().findViewById(R.id.iv_wallpaper);
        await(() -> image.getDrawable() != null);
    }
}

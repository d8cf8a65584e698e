/*
 * Drives the app end to end under Robolectric against a local HTTP server and records each screen.
 * The server's port goes into api.base.url before any activity exists, because APIClient reads
 * that property whenever a client is built. Each step clicks a view; follow then takes the intent
 * that click started, builds that activity with it, waits for its lists and settles the looper
 * before show draws and prints the screen.
 */
package com.mirolix.indianflagwallpapers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.indianflagwallpapers.ui.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/**
 * The README's start, not part of the test run: the stand-in server, then the app from its
 * launcher activity through each of its screens, printed and saved as PNGs under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Grows with each show and prefixes the file names, so the splash becomes 1-SplashActivity.png
     * and the files sort in the order visited.
     */
    private int screens = 0;

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from the server's
        // address.
        HttpServer server = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            // Once the splash is finishing it has already started the main screen, so main can
            // only be followed after this wait.
            TestApi.await(splash::isFinishing);
            Activity main = follow(splash, R.id.rv_categories, R.id.rv_home_apps);

            click(main.<RecyclerView>findViewById(R.id.rv_categories).getChildAt(0).findViewById(R.id.iv_cat));
            Activity list = follow(main, R.id.rv_home_wp);
            click(list.findViewById(R.id.fab_menu));
            // Captures the list screen a second time, after the menu button has been clicked.
            show(list);
            click(list.findViewById(R.id.nav_tv_more_apps));
            // Each navigation click is followed on list, because getNextStartedActivity takes that
            // activity's started intents one at a time.
            follow(list, R.id.rv_more_apps);
            click(list.findViewById(R.id.nav_tv_privacy_policy));
            follow(list);
            click(list.findViewById(R.id.nav_tv_disclaimer));
            follow(list);
            click(list.<RecyclerView>findViewById(R.id.rv_home_wp).getChildAt(0).findViewById(R.id.my_image_view));
            // follow passes the intent along, so the details screen receives the extras that the
            // list put into it.
            follow(list);
        } finally {
            // Stops immediately, even when a step above threw.
            server.stop(0);
        }
    }

    /** Opens the activity that the given one started, waits for its lists to fill, and shows it. */
    private Activity follow(Activity from, int... lists) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name, so any screen can be followed without
        // naming it here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int list : lists) {
            TestApi.await(() -> activity.<RecyclerView>findViewById(list).getChildCount() > 0);
        }
        settle();
        show(activity);
        return activity;
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** Lets the images arrive and the animations end. */
    private void settle() throws InterruptedException {
        // 20 rounds of 100 ms advance the main looper by 2 s of simulated time, while the 25 ms
        // real sleeps give background loads about half a second to post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // setup() has already laid out the window, so the width and height are non-zero, as
        // createBitmap requires; GraphicsMode NATIVE makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + "): " + String.join(" | ", texts));
    }

    private void collectTexts(View view, List<String> texts) {
        // Only visible, non-empty TextViews are collected, in depth-first order, so the printed
        // line follows the view tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Serves canned HTTP answers to the app, chosen by the last segment of each request path, with 404
 * for any name no test has registered. The constructor starts the server before publishing its
 * URL, and `answer` calls can be chained to register handlers. `await` lets a Robolectric test
 * wait for work that finishes on other threads and then posts back to the main looper.
 */
package com.mirolix.indianflagwallpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * MockWebServer that answers each API file name (getData.php, ...) as the test says, and 404
 * otherwise; the app is pointed at it through "api.base.url".
 */
public class TestApi extends Dispatcher {

    public final MockWebServer server = new MockWebServer();
    /**
     * A concurrent map, because MockWebServer calls `dispatch` on its own threads while the test
     * thread is still registering answers.
     */
    private final Map<String, Function<RecordedRequest, MockResponse>> answers = new ConcurrentHashMap<>();

    public TestApi() throws IOException {
        server.setDispatcher(this);
        server.start();
        // The published base URL ends in "/", so the app's relative paths resolve under the server
        // root.
        System.setProperty("api.base.url", server.url("/").toString());
    }

    public TestApi answer(String file, String json) {
        return answer(file, request -> new MockResponse().setBody(json));
    }

    public TestApi answer(String file, Function<RecordedRequest, MockResponse> answer) {
        // Registering the same file name again replaces the earlier handler.
        answers.put(file, answer);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        // The encoded path carries no query, so "/apis/x/getWallpaperss.php?page=0" is looked up
        // as "getWallpaperss.php".
        Function<RecordedRequest, MockResponse> answer = answers.get(path.substring(path.lastIndexOf('/') + 1));
        return answer != null ? answer.apply(request) : new MockResponse().setResponseCode(404);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // `idleFor` moves the paused looper's clock ahead by 20 ms and runs the tasks that
            // fall due, and the sleep gives network threads time to deliver.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Runs anything posted after the last check, so the assertion sees the settled state.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}

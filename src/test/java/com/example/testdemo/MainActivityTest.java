/*
 * Drives MainActivity under Robolectric and reads its WebView through ShadowWebView: the loaded
 * URL, the settings, lifecycle forwarding and the scripts the app evaluates. Tests reach the
 * page's JavaScript bridge as the object registered under "AndroidNative" and call it directly, as
 * the page would. requestAd is also used by PrivacyActivityTest. Whether SDKInit.init ran first
 * decides the ad outcome: with it, a request ends in a reward callback to the page; without it,
 * the game is told to resume.
 */
package com.example.testdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The script expected when no reward is given; it calls resume only if the page has defined
     * window.game.
     */
    private static final String RESUME = "javascript:if(window.game)window.game.resume()";

    private static ShadowWebView webView(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private static MainActivity.WebAppInterface bridge(MainActivity activity) {
        return (MainActivity.WebAppInterface) webView(activity).getJavascriptInterface("AndroidNative");
    }

    /** The page asks for an ad of this type; returns the script that the app then runs in it. */
    static String requestAd(MainActivity activity, String type) {
        bridge(activity).showRewardAd(type);
        // Running the main looper's queued tasks lets a script the app posts to the UI thread be
        // evaluated before it is read; only the most recent evaluated script is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return webView(activity).getLastEvaluatedJavascript();
    }

    @Test
    public void loadsGamePageWithItsSettingsAndFollowsTheActivity() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertFalse(activity.getSupportActionBar().isShowing());
        ShadowWebView webView = webView(activity);
        assertEquals("file:///android_asset/main.html", webView.getLastLoadedUrl());
        WebSettings settings = ((WebView) activity.findViewById(R.id.webview)).getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertTrue(settings.getAllowFileAccess() && settings.getAllowContentAccess());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        // The page must define the function the reward script calls, or the reward would reach
        // nothing.
        try (InputStream page = activity.getAssets().open("main.html")) {
            String html = new String(page.readAllBytes(), "UTF-8");
            assertTrue(html.contains("function onAdRewardSuccess(type)"));
        }
        // Each activity lifecycle step is expected to be forwarded to the WebView as onPause,
        // onResume and destroy.
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
        controller.resume();
        assertTrue(webView.wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(webView.wasDestroyCalled());
    }

    @Test
    public void eachRewardReachesThePageWithItsOwnQuotedType() {
        // Without this init the ad request ends in the resume script instead, as the next test
        // shows.
        SDKInit.init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("javascript:onAdRewardSuccess(\"coins\")", requestAd(activity, "coins"));
        // The type is embedded as a quoted JavaScript string: the Java literal "li\"fe" is li"fe,
        // and the expected script is onAdRewardSuccess("li\"fe"), so an embedded quote is escaped
        // rather than ending the string early.
        assertEquals("javascript:onAdRewardSuccess(\"li\\\"fe\")", requestAd(activity, "li\"fe"));
    }

    @Test
    public void adThatFailsToLoadResumesTheGame() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // SDKInit.init is not called here, so the reward path is never reached.
        assertEquals(RESUME, requestAd(activity, "coins"));
    }

    @Test
    public void exitGameDestroysWebViewAndFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView webView = webView(activity);
        // Called on the test thread with no looper idling, so destroy and finish are expected to
        // happen synchronously.
        bridge(activity).exitGame();
        assertTrue(webView.wasDestroyCalled());
        assertTrue(activity.isFinishing());
    }
}

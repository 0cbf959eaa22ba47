/*
 * Checks the consent screen that stands before the game. On first launch it shows the policy text
 * with clickable policy-title links and agree and disagree buttons. Agreeing stores
 * "privacy_agreed" in the default SharedPreferences, configures the ad SDK and opens MainActivity;
 * disagreeing exits the process with status 0. A stored agreement skips the screen entirely. The
 * effects are read through Robolectric: DCloudAdManager's log lines, the next started intent and
 * the activity's finishing state, and the tests rely on each one starting with no stored consent.
 */
package com.example.testdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * JUnit builds a new instance per test, so this is fetched again for each test's application.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static ClickableSpan[] links(PrivacyActivity activity) {
        // The cast assumes the text was set with spans; plain text would throw ClassCastException
        // here.
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.tv_privacy_content)).getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Every link must cover exactly the policy title, so four links means the title appears
        // four times, each one clickable.
        for (ClickableSpan span : spans) {
            assertEquals("《彩球瀑布-画线物理益智隐私政策》",
                    text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return spans;
    }

    @Test
    public void firstLaunchShowsPolicyWithFourLinksAndBothButtons() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(4, links(activity).length);
        assertEquals("同意", ((TextView) activity.findViewById(R.id.btn_agree)).getText().toString());
        assertEquals("不同意", ((TextView) activity.findViewById(R.id.btn_disagree)).getText().toString());
    }

    @Test
    public void linkOpensPolicyUrl() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        // All four links cover the same title; only the last is clicked.
        links(activity)[3].onClick(activity.findViewById(R.id.tv_privacy_content));
        // Returns the intent recorded by startActivity, or null if none was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.example/wiki/privacy-policy", intent.getDataString());
    }

    @Test
    public void agreeStoresConsentSetsUpAdSdkAndStartsGame() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        activity.findViewById(R.id.btn_agree).performClick();
        assertTrue(prefs.getBoolean("privacy_agreed", false));
        // ShadowLog collects Log calls by tag; toString joins them into one searchable string that
        // also serves as the failure message.
        String log = ShadowLog.getLogsForTag("DCloudAdManager").toString();
        assertTrue(log, log.contains("appId=YOUR_APP_ID, adId=YOUR_AD_ID"));
        // setPrivacyConfig logs each PrivacyConfig getter as name=value, so the absence of "=true"
        // means all fifteen flags the app passes are false.
        assertTrue(log, log.contains("setPrivacyConfig:") && !log.contains("=true"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeStoresNothingAndExitsWithZero() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        // An array so the anonymous SecurityManager can write the captured exit code into an
        // effectively final local.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Turning checkExit into an exception stops System.exit from ending the test JVM; the
        // empty checkPermission lets every other check pass, including restoring the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            activity.findViewById(R.id.btn_disagree).performClick();
            // Reached only if the click returned without trying to exit.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals(0, status[0]);
        } finally {
            // Restored in finally so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
        // True only if finish ran before System.exit, since the exit exception leaves the click
        // handler at once.
        assertTrue(activity.isFinishing());
        assertFalse(prefs.contains("privacy_agreed"));
    }

    @Test
    public void launchAfterAgreementForwardsAtOnceAndAdsLoad() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        prefs.edit().putBoolean("privacy_agreed", true).commit();
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        // A missing content view shows the layout was never inflated before forwarding.
        assertNull(activity.findViewById(R.id.tv_privacy_content));
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Builds the game from the forwarded intent, as the app itself would.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // SDKInit.init is not called in this test, yet the ad rewards, so ad setup must also run
        // on the stored-consent path, not only when Agree is clicked.
        assertEquals("javascript:onAdRewardSuccess(\"coins\")", MainActivityTest.requestAd(game, "coins"));
    }
}

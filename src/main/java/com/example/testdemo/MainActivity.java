/*
 * Hosts a web game loaded from the app's assets in a full-screen WebView, and lets the page's
 * script ask for rewarded video ads through a bridge object named AndroidNative. When the page
 * calls showRewardAd, the bridge records the ad type and clears the reward flag, then on the UI
 * thread loads an ad and shows it as soon as it has loaded. The ad callbacks read those two
 * fields: on close they either call the page's onAdRewardSuccess with the type or just resume
 * window.game, and load or show errors also resume. exitGame destroys the WebView and closes the
 * app's activities.
 */
package com.example.testdemo;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.v2.reward.DCRewardAd;
import io.dcloud.ads.core.v2.reward.DCRewardAdListener;
import io.dcloud.ads.core.v2.reward.DCRewardAdLoadListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private WebView webView;

    /**
     * Created lazily on the first request and then reused, so the listener that initAdListener
     * attaches is set only once and reads whatever currentAdType and adRewardReceived hold at
     * callback time.
     */
    private DCRewardAd rewardAd;
    // 当前请求的广告类型
    private String currentAdType = "";

    // 标记用户是否真实获得了奖励，用于区分"中途关闭"与"完整看完"
    private boolean adRewardReceived = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // 在加载布局前启用全屏
        enableFullscreen();

        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webview);

        // 配置 WebView 设置
        WebSettings webSettings = webView.getSettings();
        // The page needs JavaScript to call AndroidNative and to run the onAdRewardSuccess and
        // window.game.resume scripts injected from the ad callbacks.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Lets the page start audio or video without waiting for a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);


        // A plain WebViewClient keeps page navigations inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        // 注入JS接口
        // 'AndroidNative' 是JS里调用的变量名
        webView.addJavascriptInterface(new WebAppInterface(), "AndroidNative");


        // 加载 assets 里的本地页面
        webView.loadUrl("file:///android_asset/main.html");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System bars can come back after a swipe or when another window takes focus, so immersive
        // mode is reapplied each time this window regains focus.
        if (hasFocus) {
            enableFullscreen();
        }
    }

    // === 生命周期管理 ===
    @Override
    protected void onPause() {
        super.onPause();
        // The null check matters because exitGame destroys the WebView and sets the field to null.
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Skipped when exitGame has already destroyed the WebView and cleared the field, so it is
        // never destroyed twice.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    /**
     * 设置全屏沉浸式模式 (兼容 Android 11+)
     */

    private void enableFullscreen() {
        // 检查 Android 版本是否为 R (API 30) 或更高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 使用 Android 11+ 的新 API
            WindowInsetsController controller = getWindow().getInsetsController();
            // If no controller is returned, the bars simply stay visible.
            if (controller != null) {
                // 隐藏状态栏和导航栏
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // 设置行为：滑动边缘时临时显示系统栏后又隐藏
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // 兼容 Android 10 (API 29) 及以下版本
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    // 加载并展示激励广告的方法
    private void loadAndShowRewardAd() {
        // 如果 rewardAd 为空才需要new一下
        if (rewardAd == null) {
            rewardAd = new DCRewardAd(this);
            initAdListener();
        }

        // A new slot is built for every request, so each call asks for a fresh ad.
        DCloudAdSlot slot = new DCloudAdSlot.Builder()
                // 请从开发者平台获取 AdpId
                .adpid("YOUR_AD_REWARD_ID")
                .build();

        rewardAd.load(slot, new DCRewardAdLoadListener() {
            @Override
            public void onRewardAdLoad() {
                // 广告加载成功，立即展示
                if (rewardAd != null) {
                    // Showing directly from the load callback means no separate ready state is
                    // kept; a shown ad then reports through the listener set in initAdListener.
                    rewardAd.show(MainActivity.this);
                    Log.d("激励视频", "广告加载成功");
                }
            }
            @Override
            public void onError(int code, String message, JSONArray details) {
                // 广告加载失败
                Log.e("激励视频", "广告加载失败: " + code + ", " + message + (details != null ? details.toString() : ""));
                // 关键点：失败后必须恢复游戏，否则游戏会一直卡住
                webView.post(() -> webView.evaluateJavascript("javascript:if(window.game)window.game.resume()", null));
            }
        });
    }

    // 初始化广告监听器 (只需做一次)
    private void initAdListener() {
        rewardAd.setRewardAdListener(new DCRewardAdListener() {
            @Override
            public void onReward(JSONObject jsonObject) {
                Log.d("激励视频", "奖励发放: " + currentAdType);
                // 标记奖励已发放
                adRewardReceived = true;
            }
            @Override
            public void onShow() { Log.d("激励视频", "广告展示"); }
            @Override
            public void onClick() { Log.d("激励视频", "广告点击"); }
            @Override
            public void onVideoPlayEnd() { Log.d("激励视频", "视频播放结束"); }
            @Override
            public void onSkip() { Log.d("激励视频", "跳过广告"); }
            @Override
            public void onClose() {
                Log.d("激励视频", "关闭广告");

                // The flag only becomes true through onReward after showRewardAd has reset it. For
                // example, with type "revive", watching to the end sets it and the page gets
                // onAdRewardSuccess("revive"), while closing early leaves it false and the game is
                // only resumed.
                if (adRewardReceived) {
                    // 用户获得了奖励：通知网页真正的广告逻辑
                    webView.post(() -> {
                        // 以转义后的字符串字面量传入，防止广告类型破坏脚本
                        String js = "javascript:onAdRewardSuccess(" + JSONObject.quote(currentAdType) + ")";
                        // JSONObject.quote wraps the type in double quotes and escapes it, so a"b
                        // reaches the script as "a\"b".
                        webView.evaluateJavascript(js, null);
                    });
                } else {
                    // 用户未获得奖励（中途关闭）：恢复游戏即可
                    Log.d("激励视频", "用户未领取奖励,恢复游戏");
                    webView.post(() -> webView.evaluateJavascript("javascript:if(window.game)window.game.resume()", null));
                }
            }
            @Override
            public void onShowError(int code, String message) {
                Log.e("激励视频", "播放错误: " + code + ", " + message);
                // 播放出错，必须恢复游戏
                webView.post(() -> webView.evaluateJavascript("javascript:if(window.game)window.game.resume()", null));
            }
        });
    }

    // JS 接口内部类
    public class WebAppInterface {
        /**
         * JavascriptInterface methods run on a WebView background thread, not the main thread,
         * which is why the ad work is posted with runOnUiThread.
         */
        @JavascriptInterface
        public void showRewardAd(String type) {
            Log.d("AndroidNative", "Requesting ad for: " + type);
            // 记录当前请求类型，供后续回调使用
            currentAdType = type;
            // Reset before loading so that a reward from an earlier ad cannot count for this one.
            adRewardReceived = false;
            runOnUiThread(() -> loadAndShowRewardAd());
        }

        @JavascriptInterface
        public void exitGame() {
            Log.d("AndroidNative", "Exit game requested from JS");
            runOnUiThread(() -> {
                if (webView != null) {
                    // Nulling the field here makes the null checks in onPause, onResume and
                    // onDestroy skip the already-destroyed WebView.
                    webView.destroy();
                    webView = null;
                }
                // finishAffinity finishes this activity and any activities below it in the task
                // that share its affinity.
                finishAffinity();
            });
        }
    }
}

/*
 * Shows a full-screen privacy consent screen on launch and forwards the user to MainActivity once
 * they agree. A boolean in the default shared preferences records agreement, so later launches
 * skip the screen and go straight on. Until then, the policy text is shown with its title made
 * tappable to open the full policy in a browser. Agreeing stores the flag and starts the main
 * screen through startMainActivity, which also sets up the ad library. Disagreeing closes the app
 * without storing anything, so the screen shows again on the next launch.
 */
package com.example.testdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {
    /**
     * Preference key for the agreement flag; it is only ever written as true.
     */
    private static final String PREF_AGREED = "privacy_agreed";
    private static final String PRIVACY_TEXT =
        "彩球瀑布-画线物理益智隐私政策\n\n" +
        "温馨提示\n" +
        "欢迎您使用【彩球瀑布-画线物理益智】！我们非常重视保护您的个人信息和隐私。您可以通过《彩球瀑布-画线物理益智隐私政策》了解我们收集、使用、存储用户个人信息的情况，以及您所享有的相关权利。请您仔细阅读并充分理解相关内容：\n\n" +
        "为向您提供游戏服务，我们将依据《彩球瀑布-画线物理益智隐私政策》收集、使用、存储必要的信息。\n" +
        "我们会使用一些基础的设备权限来保障应用正常运行，这些权限不需要您的额外授权。\n" +
        "您可以访问、更正、删除您的个人信息，还可以撤回授权同意、投诉举报以及调整其他隐私设置。\n" +
        "我们已采取符合业界标准的安全防护措施保护您的个人信息。\n" +
        "如您是未成年人，请您和您的监护人仔细阅读本隐私政策，并在征得您的监护人授权同意的前提下使用我们的服务或向我们提供个人信息。\n\n" +
        "请您阅读完整版《彩球瀑布-画线物理益智隐私政策》了解详细信息。如您同意《彩球瀑布-画线物理益智隐私政策》，请您点击同意开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。\n\n" +
        "更新日期：2025 年 12 月 16 日\n" +
        "生效日期：2025 年 12 月 16 日";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and immersive-sticky system UI hide the status and navigation bars before
        // any layout is set, so both paths start full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of false makes a first launch, or cleared app data, show the consent screen.
        if (prefs.getBoolean(PREF_AGREED, false)) {
            startMainActivity();
            return;
        }
        setContentView(R.layout.activity_privacy);
        TextView textView = findViewById(R.id.tv_privacy_content);
        SpannableString spannable = new SpannableString(PRIVACY_TEXT);
        String linkText = "《彩球瀑布-画线物理益智隐私政策》";
        // Make every occurrence of the policy title a clickable link
        int start = PRIVACY_TEXT.indexOf(linkText);
        while (start >= 0) {
            int end = start + linkText.length();
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the title out of the link.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/wiki/privacy-policy"));
                    startActivity(intent);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at the end of the current match, so each title is linked once
            // and the loop stops when indexOf returns -1.
            start = PRIVACY_TEXT.indexOf(linkText, end);
        }
        textView.setText(spannable);
        // Without a link movement method, the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        View btnAgree = findViewById(R.id.btn_agree);
        View btnDisagree = findViewById(R.id.btn_disagree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes in the background, and startMainActivity then finishes this
                // screen.
                prefs.edit().putBoolean(PREF_AGREED, true).apply();
                startMainActivity();
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this task's activities, and System.exit then ends the
                // process.
                finishAffinity();
                System.exit(0);
            }
        });
    }

    private void startMainActivity() {
        // The ad SDK is set up only after agreement: both callers run once the user has agreed.
        SDKInit.init(getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}

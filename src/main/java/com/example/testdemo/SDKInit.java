package com.example.testdemo;

import android.content.Context;

import io.dcloud.ads.core.DCloudAdManager;

/**
 * Called from PrivacyActivity.startMainActivity, so it runs on every launch that gets past the
 * consent check.
 */
public class SDKInit {
    public static void init(Context context) {
    	DCloudAdManager.InitConfig config = new DCloudAdManager.InitConfig();
		config.setAdId("YOUR_AD_ID").setAppId("YOUR_APP_ID");
		// The ad manager is initialised with the fixed ad and app ids before the privacy config
		// below is registered.
		DCloudAdManager.init(context, config);
        // 隐私合规配置
        DCloudAdManager.setPrivacyConfig(new DCloudAdManager.PrivacyConfig()  {
            @Override
            public boolean isCanGetAndroidId() {
                return false;
            }
            @Override
            public boolean isCanGetInstallAppList() {
                return false;
            }

            @Override
            public boolean isCanGetRunningApps() {
                return false;
            }

            @Override
            public boolean isCanUseSensor() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanGetMacAddress() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanGetIP() {
                return false;
            }

            @Override
            public boolean isCanUseStorage() {
                return false;
            }

            @Override
            public boolean isCanUseRecordPermission() {
                return false;
            }

            @Override
            public boolean isCanUseSimOperator() {
                return false;
            }

            @Override
            public boolean isGDTAgreeStrategy() {
                return false;
            }

            // Reports the user as not an adult.
            @Override
            public boolean isAdult() {
                return false;
            }

            @Override
            public boolean isCanGetOAID() {
                return false;
            }

        });
    }
}

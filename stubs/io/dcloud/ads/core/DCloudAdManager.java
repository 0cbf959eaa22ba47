// Stand-in for the DCloud ad SDK, an outside ad service that no registry serves: it remembers
// which application was set up and logs what it is given.
package io.dcloud.ads.core;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class DCloudAdManager {
    private static final String TAG = "DCloudAdManager";
    private static Context initializedApplication;

    public static void init(Context context, InitConfig config) {
        initializedApplication = context.getApplicationContext();
        Log.i(TAG, "init: appId=" + config.appId + ", adId=" + config.adId);
    }

    /** Whether init was called for the application that this context belongs to. */
    public static boolean isInitialized(Context context) {
        return initializedApplication == context.getApplicationContext();
    }

    public static void setPrivacyConfig(PrivacyConfig config) {
        StringBuilder text = new StringBuilder("setPrivacyConfig:");
        for (Method method : PrivacyConfig.class.getMethods()) {
            try {
                text.append(' ').append(method.getName()).append('=').append(method.invoke(config));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Log.i(TAG, text.toString());
    }

    public static class InitConfig {
        private String appId;
        private String adId;

        public InitConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public InitConfig setAdId(String adId) {
            this.adId = adId;
            return this;
        }
    }

    public interface PrivacyConfig {
        boolean isCanGetAndroidId();
        boolean isCanGetInstallAppList();
        boolean isCanGetRunningApps();
        boolean isCanUseSensor();
        boolean isCanUseWifiState();
        boolean isCanUseLocation();
        boolean isCanGetMacAddress();
        boolean isCanUsePhoneState();
        boolean isCanGetIP();
        boolean isCanUseStorage();
        boolean isCanUseRecordPermission();
        boolean isCanUseSimOperator();
        boolean isGDTAgreeStrategy();
        boolean isAdult();
        boolean isCanGetOAID();
    }
}

// Stand-in for the DCloud ad SDK's rewarded video ad: it loads only once DCloudAdManager.init was
// called for this application, and show plays the whole ad to the listener at once.
package io.dcloud.ads.core.v2.reward;

import android.app.Activity;
import android.util.Log;

import io.dcloud.ads.core.DCloudAdManager;
import io.dcloud.ads.core.entry.DCloudAdSlot;

import org.json.JSONObject;

public class DCRewardAd {
    private static final String TAG = "DCRewardAd";
    private final Activity activity;
    private DCRewardAdListener listener;

    public DCRewardAd(Activity activity) {
        this.activity = activity;
    }

    public void setRewardAdListener(DCRewardAdListener listener) {
        this.listener = listener;
    }

    public void load(DCloudAdSlot slot, DCRewardAdLoadListener loadListener) {
        Log.i(TAG, "load: adpid=" + slot.getAdpid());
        if (DCloudAdManager.isInitialized(activity)) {
            loadListener.onRewardAdLoad();
        } else {
            loadListener.onError(-1, "DCloudAdManager.init was not called", null);
        }
    }

    public void show(Activity activity) {
        Log.i(TAG, "show: " + activity.getClass().getName());
        listener.onShow();
        listener.onVideoPlayEnd();
        listener.onReward(new JSONObject());
        listener.onClose();
    }
}

/*
 * Starts the ad SDK once per process. It sets logging, the integration check and personalization,
 * takes the app id and key from AdConfig, and calls ATSDK.init. It then passes a custom map
 * holding a channel string. The channel comes from the DeviceInfo shared preferences. When it is
 * empty, it is fetched from ChannelHelper and written back, so later starts reuse it.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.fenvobex.ql.fsyhzs.MarvApplication;

import app.ads.core.DeviceInfo;

import app.core.ChannelHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdSdkInitializer {

    public static boolean inited;

    public static void initSdk(final Context context) {
        if (inited) {
            return;
        }
        // Set before any SDK call, so a repeat call returns at once even if this one throws
        // partway through.
        inited = true;
        ATSDK.setNetworkLogDebug(false);
        ATSDK.integrationChecking(context.getApplicationContext());
        ATSDK.setPersonalizedAdStatus(1);

        // If the config could not be loaded, loadConfig returns null and getString throws. That is
        // caught, and the empty or null id is passed to init as it is.
        if (TextUtils.isEmpty(AdConfig.appId)) {
            try {
                JSONObject jsonObject = AdConfig.loadConfig(context);
                AdConfig.appId = jsonObject.getString("app_id");
            } catch (Throwable ignored) {

            }
        }
        String appIdStr = AdConfig.appId;
        if (TextUtils.isEmpty(AdConfig.appKey)) {
            try {
                JSONObject jsonObject = AdConfig.loadConfig(context);
                AdConfig.appKey = jsonObject.getString("app_key");
            } catch (Throwable ignored) {

            }
        }
        ATSDK.init(context,appIdStr,AdConfig.appKey);

        DeviceInfo preferenceStore = new DeviceInfo(MarvApplication.appContext);
        Map customMap = new HashMap<String, Object>();
        SharedPreferences sp = preferenceStore.getSharedPreferences();
        String channel = sp.getString("channel", "");
        // Guards against a null stored under the key, so the length check below can't throw.
        if (channel == null) {
            channel = "";
        }
        if (channel.length() == 0){
            channel = ChannelHelper.getChannel(context);
            // apply writes asynchronously. The channel is still used directly below, so the map
            // doesn't wait on that write.
            sp = preferenceStore.getSharedPreferences();
            sp.edit().putString("channel", channel).apply();
        }
        // ChannelHelper may hand back null, which goes into the map as an empty string.
        customMap.put("channel", channel != null ? channel : "");
        ATSDK.initCustomMap(customMap);
    }
}

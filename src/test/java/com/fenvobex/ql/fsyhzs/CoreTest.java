/*
 * Tests of the core services against the back-end stub. They cover online-time counting in the
 * background, ad SDK start-up and channel caching, ad event and action uploads that are kept
 * locally on failure, rule fetching and its fallbacks, user id assignment, device identifier
 * caching, and the content provider's flags. Most tests start a call and then use await until the
 * stub has received a request or a preference has changed, because uploads run on the background
 * executor.
 */
package com.fenvobex.ql.fsyhzs;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;

import app.ads.AdConfig;
import app.ads.AdSdkInitializer;
import app.ads.core.AdPreferences;
import app.ads.core.DeviceInfo;
import app.common.util.report.AdEventReporter;
import app.model.ActionRecord;
import app.model.AppInfo;
import app.model.AdRecord;

import com.alibaba.fastjson.JSONObject;
import com.fenvobex.ql.fsyhzs.service.MyContentProvider;
import com.fenvobex.ql.fsyhzs.ui.main.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoreTest extends AppTest {

    @Test
    public void onlineTimeCountsWhileInTheBackgroundOnly() throws Exception {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        controller.pause().stop();
        // Pausing and stopping the only activity sends the app to the background, where the
        // counter must reach 2 seconds.
        await(() -> data().getInt("onLineTimeSec", 0) >= 2);
        controller.start().resume();
        // Returning to the foreground must clear the watchdog. After that, the count must stay the
        // same through a 1.5 s sleep.
        await(() -> app().watchdog == null);
        int counted = data().getInt("onLineTimeSec", 0);
        Thread.sleep(1500);
        assertEquals(counted, data().getInt("onLineTimeSec", 0));
    }

    @Test
    public void adSdkStartReadsTheAssetOnceAndCachesTheChannel() {
        // A preset appId must survive initSdk, while appKey and the channel are filled in by the
        // start.
        AdConfig.appId = "preset";
        AdSdkInitializer.initSdk(app());
        assertEquals("preset", AdConfig.appId);
        assertEquals("k_fsyhzs_app", AdConfig.appKey);
        DeviceInfo device = new DeviceInfo(app());
        assertEquals("official", device.getSharedPreferences().getString("channel", null));

        // An empty cached channel still counts as cached, so the second initSdk must leave ""
        // unchanged.
        device.getSharedPreferences().edit().putString("channel", "").commit();
        AdSdkInitializer.initSdk(app());
        assertEquals("", device.getSharedPreferences().getString("channel", null));
    }

    @Test
    public void adEventsAreSentWithTheUserIdAndKeptWhileTheBackEndFails() {
        data().edit().putString("UPLOAD_USER_ID", "user-7").commit();
        List<JSONObject> uploads = backend.received("/api/mobile/adInfoUpload");
        // The received list keeps growing as the stub records requests, so its size is noted now
        // and compared later.
        int before = uploads.size();

        // First failure: the 500 reply must leave the SHOW record in the local ecpm list.
        backend.replyCode = 500;
        AdEventReporter.reportAdEvent(1, "0", "p-fail", "r-1", "SHOW");
        await(() -> AdPreferences.getInstance().getEcpmRecords().size() == 1);
        // Second failure: nothing answers on port 9, so the connection error must also keep the
        // CLICK record.
        System.setProperty("backend.url", "http://127.0.0.1:9");
        AdEventReporter.reportAdEvent(1, "0", "p-offline", "r-2", "CLICK");
        await(() -> AdPreferences.getInstance().getEcpmRecords().size() == 2);

        System.setProperty("backend.url", backend.url());
        backend.replyCode = 200;
        AdEventReporter.reportAdEvent(1, "1.5", "p-ok", "r-3", "SUCCESS");
        // The target is before + 2 because the 500 request and the successful one reach the stub,
        // while the offline attempt never does. After the success, the stored list must read "[]".
        await(() -> uploads.size() == before + 2 && "[]".equals(data().getString("USER_LOCAL_ECPM", null)));
        JSONObject last = uploads.get(uploads.size() - 1);
        assertEquals("user-7", last.getString("userId"));
        List<AdRecord> records = last.getJSONArray("adRecords").toJavaList(AdRecord.class);
        assertEquals(3, records.size());
        // The batch holds all three records, oldest first: the two kept ones, then the new one.
        assertEquals("p-fail", records.get(0).getSource());
        assertEquals("p-offline", records.get(1).getSource());
        assertEquals("r-3", records.get(2).getRequestId());
    }

    @Test
    public void actionsAreSentAndKeptWhenRefused() {
        ActionRecord record = new ActionRecord();
        record.setActionName("FUNC");
        record.setRequestId("a-1");
        AdEventReporter.reportAction(record);
        List<JSONObject> uploads = backend.received("/api/v1/actionRecord/upload");
        // The newest batch is checked, not the first, because the stub's lists outlive a single
        // test.
        await(() -> !uploads.isEmpty() && "a-1".equals(uploads.get(uploads.size() - 1).getJSONArray("actions").getJSONObject(0).getString("requestId")));
        // A successful upload leaves nothing stored locally.
        assertTrue(AdPreferences.getInstance().getLocalActionRecords().isEmpty());

        backend.replyCode = 500;
        // The same record with a 500 reply must be kept locally exactly once.
        AdEventReporter.reportAction(record);
        await(() -> AdPreferences.getInstance().getLocalActionRecords().size() == 1);
        assertEquals("FUNC", AdPreferences.getInstance().getLocalActionRecords().get(0).getActionName());
    }

    @Test
    public void rulesFromTheBackEndAndTheirFallbacks() {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(app().getPackageName());
        backend.checkStatus = 0;
        AdEventReporter.report(appInfo);
        // SYSTEM_START_TIME taking the stub's value 1700000000000 shows that the reply was stored.
        // A checkStatus of 0 must disable the check.
        await(() -> data().getLong("SYSTEM_START_TIME", -1) == 1700000000000L);
        // HOME_LIMIT_AD takes the stub's limitHomeAd, which setup sets to 3, and SECOND_INSERT_HOM
        // is expected to be 2.
        assertEquals(3, data().getInt("HOME_LIMIT_AD", -1));
        assertTrue(AdPreferences.getInstance().isCheckDisabled());
        assertEquals(2, data().getInt("SECOND_INSERT_HOM", -1));
        assertEquals(app().getPackageName(), backend.received("/api/mobile/getAdRuleInfo").get(0).getString("packageName"));

        backend.checkStatus = 1;
        // A limit of 0 from the back end must not replace the stored 3, while checkStatus 1 must
        // enable the check again.
        backend.limitHomeAd = 0;
        AdEventReporter.report(appInfo);
        await(() -> !AdPreferences.getInstance().isCheckDisabled());
        assertEquals(3, data().getInt("HOME_LIMIT_AD", -1));

        // On a 500 reply the fallback applies: HOME_LIMIT_AD becomes 5 and the check is disabled.
        backend.replyCode = 500;
        AdEventReporter.report(appInfo);
        await(() -> data().getInt("HOME_LIMIT_AD", -1) == 5);
        assertTrue(AdPreferences.getInstance().isCheckDisabled());

        // The check is enabled by hand so the unreachable-host case can show the same fallback of
        // disabling it.
        AdPreferences.getInstance().setCheckStatus(1);
        System.setProperty("backend.url", "http://127.0.0.1:9");
        AdEventReporter.report(appInfo);
        await(() -> AdPreferences.getInstance().isCheckDisabled());
    }

    @Test
    public void theBackEndGivesTheDeviceAUserId() throws Exception {
        app.model.DeviceInfo device = new app.model.DeviceInfo();
        device.setAndroidId("android-1");
        device.setPackageName(app().getPackageName());
        AdEventReporter.reportDeviceInfo(device);
        // The id is read without await, so reportDeviceInfo must have stored it by the time it
        // returns.
        String userId = AdPreferences.getInstance().getUploadUserId();
        assertTrue(userId.startsWith("user-"));
        // A second report must leave the stored id unchanged.
        AdEventReporter.reportDeviceInfo(device);
        assertEquals(userId, AdPreferences.getInstance().getUploadUserId());
        List<JSONObject> uploads = backend.received("/api/mobile/deviceInfoUpload");
        assertEquals("android-1", uploads.get(uploads.size() - 1).getString("androidId"));
    }

    @Test
    public void deviceIdentifiersAreLookedUpOnceAndCached() throws Exception {
        // Robolectric lets the test set ANDROID_ID. Changing it after the first read must change
        // neither the cached id nor its read time.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        DeviceInfo device = new DeviceInfo(app());
        assertEquals("a1b2", device.getAndroidId());
        long firstRead = data().getLong("ANDROID_GET_TIME", -1);
        assertTrue(firstRead > 0);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        assertEquals("a1b2", device.getAndroidId());
        assertEquals(firstRead, data().getLong("ANDROID_GET_TIME", -1));

        // The oaid and MAC address must be cached under "oaid" and "mac_address" in DeviceInfo's
        // preferences.
        String oaid = device.getOaid(app());
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, device.getSharedPreferences().getString("oaid", null));
        assertEquals(device.getMacAddress(), device.getSharedPreferences().getString("mac_address", null));

        // With the default meta-data, both channel lookups give "official" and cache it under
        // their own badge keys.
        assertEquals("official", device.getJlChannel(app()));
        assertEquals("official", device.getSharedPreferences().getString("jlChannelBadge", null));
        assertEquals("official", device.getChannel(app()));
        assertEquals("official", device.getSharedPreferences().getString("channelBadge", null));
    }

    @Test
    public void channelFollowsThePlatformAndOnlyAFoundOneIsCached() throws Exception {
        // Edits the package's meta-data in place through the shadow package manager, so DeviceInfo
        // reads these values.
        Bundle metaData = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
        metaData.putString("PLATFORM", "ByteDance");
        metaData.putString("CHANNEL", "jl_feed");
        // With PLATFORM "ByteDance", a new DeviceInfo is expected to turn the CHANNEL "jl_feed"
        // into "_feed".
        assertEquals("_feed", new DeviceInfo(app()).getChannel(app()));

        DeviceInfo other = new DeviceInfo(app());
        // The cache is cleared first, because the lookup above may have stored a badge in the same
        // preferences.
        other.getSharedPreferences().edit().clear().commit();
        metaData.putString("PLATFORM", "Kuaishou");
        metaData.remove("CHANNEL");
        // With PLATFORM "Kuaishou" and no CHANNEL, the result is "", and that empty result must
        // not be written as channelBadge.
        assertEquals("", other.getChannel(app()));
        assertFalse(other.getSharedPreferences().contains("channelBadge"));
    }

    @Test
    public void providerSharesTheBStatusFlags() {
        // B_AU is set in the mySharedPreferences file. The provider must report it as 1 and the
        // unset B_STATUS as 0.
        app().getSharedPreferences("mySharedPreferences", 0).edit().putBoolean("B_AU", true).commit();
        try (Cursor cursor = app().getContentResolver().query(MyContentProvider.CONTENT_URI, new String[]{"B_AU", "B_STATUS"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("B_AU")));
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("B_STATUS")));
        }
    }
}

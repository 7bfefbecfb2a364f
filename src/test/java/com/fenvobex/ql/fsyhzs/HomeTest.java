/*
 * Tests of the home screen. They cover tab switching and the double back press, the Wi-Fi list
 * with scan updates, taps and the password dialog, the location permission request, the tool rows,
 * the mine tab's pages, the feedback form's checks, and device registration with home ads when the
 * check is off. Wi-Fi state comes from Robolectric's shadow WifiManager. A list row is reached by
 * laying out the RecyclerView by hand and then asking its layout manager for the row.
 */
package com.fenvobex.ql.fsyhzs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.core.AdPreferences;
import app.ads.registry.WifiScanListenerRegistry;
import app.tools.wifi.WifiRepository;

import com.alibaba.fastjson.JSONObject;
import com.fenvobex.ql.fsyhzs.ui.battery.BatterySaverScanActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.FeedbackActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.TextActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.UnregisterActivity;
import com.fenvobex.ql.fsyhzs.ui.main.homepage.MainFragment;
import com.fenvobex.ql.fsyhzs.ui.main.homepage.MineFragment;
import com.fenvobex.ql.fsyhzs.ui.main.process.ProcessActivity;
import com.fenvobex.ql.fsyhzs.ui.main.wifi.view.ResultFragment;
import com.fenvobex.ql.fsyhzs.ui.phoneboost.PhoneBoostScanActivity;
import com.fenvobex.ql.fsyhzs.ui.security.SecurityScanActivity;
import com.fenvobex.ql.fsyhzs.ui.tallarix.CpuScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private static ScanResult network(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The last octet is 10 plus the SSID length. For example, "Cafe" gives 00:11:22:33:44:14
        // and "Office" gives 00:11:22:33:44:16, so names of the same length share a BSSID.
        result.BSSID = "00:11:22:33:44:" + (10 + ssid.length());
        result.capabilities = capabilities;
        return result;
    }

    private static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String tabLabel(MainActivity activity, int tab) {
        return ((TextView) activity.findViewById(tab).findViewById(R.id.tv_tab)).getText().toString();
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceLeaves() {
        MainActivity activity = home();
        // Each tab's label is read from its tv_tab view. The home tab starts selected, with
        // MainFragment in the container.
        assertEquals("首页", tabLabel(activity, R.id.tab_home));
        assertEquals("WiFi加速", tabLabel(activity, R.id.tab_wifi));
        assertEquals("我的", tabLabel(activity, R.id.tab_me));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        assertTrue(activity.findViewById(R.id.tab_home).findViewById(R.id.tv_tab).isSelected());

        // Switching to Wi-Fi shows ResultFragment and its result text, and the selection moves on
        // both the label and the icon views.
        activity.findViewById(R.id.tab_wifi).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ResultFragment);
        assertTrue(activity.findViewById(R.id.tab_wifi).findViewById(R.id.tv_tab).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).findViewById(R.id.iv_tab).isSelected());
        assertEquals("已为您完成加速！", ((TextView) activity.findViewById(R.id.tv_result_desc)).getText().toString());

        activity.findViewById(R.id.tab_me).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MineFragment);
        assertTrue(activity.findViewById(R.id.tab_me).findViewById(R.id.iv_tab).isSelected());

        activity.findViewById(R.id.tab_home).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);

        // The first back press only shows a toast and keeps the activity. A second press right
        // after finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiListShowsNetworksAndConnectsWithAPassword() {
        // The shadow Wi-Fi is set up before the activity is built: connected to "Home", with three
        // results, one of them open with an empty SSID.
        wifi().setWifiEnabled(true);
        WifiInfo current = ShadowWifiInfo.newInstance();
        shadowOf(current).setSSID("Home");
        shadowOf(current).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi()).setConnectionInfo(current);
        shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[WPA2-PSK-CCMP][ESS]"), network("Cafe", "[WPA2-PSK-CCMP][ESS]"), network("", "[ESS]")));
        MainActivity activity = home();
        // Building the home screen must register MainFragment as the first scan listener and give
        // the Wi-Fi repository the application context.
        assertTrue(WifiScanListenerRegistry.listeners.get(0) instanceof MainFragment);
        assertEquals(app(), WifiRepository.instance.context);
        RecyclerView list = activity.findViewById(R.id.wifi_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("已连接", ((TextView) activity.findViewById(R.id.wifi_state)).getText().toString());
        // The connected name is shown with quotes around the SSID.
        assertEquals("\"Home\"", ((TextView) activity.findViewById(R.id.wifi_name)).getText().toString());
        assertRow(list, 0, "Home", "已连接");
        assertRow(list, 1, "Cafe", "免费连接");
        // A result with an empty SSID is listed as 未知WiFi and offered for connection.
        assertRow(list, 2, "未知WiFi", "免费连接");

        shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[WPA2-PSK-CCMP][ESS]"), network("Cafe", "[WPA2-PSK-CCMP][ESS]"), network("", "[ESS]"), network("Office", "[WPA2-PSK-CCMP][ESS]")));
        // A broadcast with EXTRA_RESULTS_UPDATED true reloads the list to four rows.
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getItemCount());
        // The same broadcast without the extra is treated as a failed scan and shows the location
        // hint toast.
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("Wi-Fi搜索失败，请确认打开了定位权限", ShadowToast.getTextOfLatestToast());

        // Tapping the connected network only shows a toast.
        row(list, 0).performClick();
        assertEquals("已经连接到此wifi", ShadowToast.getTextOfLatestToast());

        // Tapping Office starts an attempt that, after 1.5 s of looper time, fails and opens a
        // password dialog naming the network.
        row(list, 3).performClick();
        assertEquals("正在尝试连接此wifi", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请输入连接到 \"Office\" 的密码:", shadowOf(dialog).getMessage().toString());
        // Confirming with an empty password is refused with a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        row(list, 3).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_edit_text)).setText("secret12");
        // With a password, the network is saved as a WPA-PSK configuration whose SSID and key are
        // both quoted. A success toast is shown, and the last toast names the network.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("连接成功"));
        assertEquals("\"Office\" 开始连接...", ShadowToast.getTextOfLatestToast());
        List<WifiConfiguration> saved = wifi().getConfiguredNetworks();
        WifiConfiguration office = saved.get(saved.size() - 1);
        assertEquals("\"Office\"", office.SSID);
        assertEquals("\"secret12\"", office.preSharedKey);
        assertTrue(office.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // leaving the tab while the attempt is pending
        row(list, 3).performClick();
        // Switching tabs during the 1.5 s wait must stop the failure step, so the latest toast is
        // still the attempt message.
        activity.findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("正在尝试连接此wifi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAsksForLocationAgainAfterADenial() {
        // With the rationale flag set for fine location, the refresh button must show a toast and
        // request that permission again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity activity = home();
        activity.findViewById(R.id.refresh_icon).performClick();
        assertEquals("需要开启权限以搜索可用wifi", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Rows exist only after layout, so each call measures the list and lays it out in a 1000 by
     * 5000 box before asking for the position.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void assertRow(RecyclerView list, int position, String name, String hint) {
        View row = row(list, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(hint, ((TextView) row.findViewById(R.id.tv_connect_hint)).getText().toString());
    }

    @Test
    public void homeToolsOpenTheirScans() {
        MainActivity activity = home();
        // Each tool row matches, by index, the scan screen it must start.
        int[] rows = {R.id.process_layout, R.id.phone_boost_layout, R.id.battery_layout, R.id.cpu_layout, R.id.security_scan_layout};
        Class<?>[] screens = {ProcessActivity.class, PhoneBoostScanActivity.class, BatterySaverScanActivity.class, CpuScanActivity.class, SecurityScanActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            started(screens[i].asSubclass(android.app.Activity.class));
        }
        // All three Wi-Fi security views open ProcessActivity with type 4.
        for (int row : new int[]{R.id.wifi_security_layout, R.id.wifi_security_text_layout, R.id.wifi_security_item_layout}) {
            activity.findViewById(row).performClick();
            assertEquals(4, started(ProcessActivity.class).getIntExtra("type", -1));
        }
    }

    @Test
    public void mineTabOpensPagesAndFeedbackChecksItsFields() {
        MainActivity activity = home();
        activity.findViewById(R.id.tab_me).performClick();
        int[] rows = {R.id.layout_policy, R.id.layout_version, R.id.layout_service};
        // The policy row opens TextActivity with type 0, and the version and service rows both
        // open it with type 1.
        int[] types = {0, 1, 1};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(types[i], started(TextActivity.class).getIntExtra("type", -1));
        }
        activity.findViewById(R.id.layout_unregister).performClick();
        started(UnregisterActivity.class);
        activity.findViewById(R.id.layout_feedback).performClick();
        started(FeedbackActivity.class);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.et_content);
        EditText contact = feedback.findViewById(R.id.et_contact);
        // Submit checks the content first, then the contact. Only when both are filled does it
        // show the success toast and clear both fields.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        content.setText("列表太慢");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        contact.setText("a@b.c");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
    }

    @Test
    public void homeRegistersTheDeviceAndShowsHomeAdsWhenTheCheckIsOff() {
        // The check is off both at the stub and locally, and ICON_STATUS is false. The home screen
        // must then register the device, upload an oaid and send an OPEN_HOME action.
        backend.checkStatus = 0;
        AdPreferences.getInstance().setCheckStatus(0);
        data().edit().putBoolean("ICON_STATUS", false).commit();
        List<JSONObject> devices = backend.received("/api/mobile/deviceInfoUpload");
        List<JSONObject> actions = backend.received("/api/v1/actionRecord/upload");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The user id becomes non-empty once the stub's reply is stored.
        await(() -> !AdPreferences.getInstance().getUploadUserId().isEmpty());
        await(() -> devices.stream().anyMatch(device -> device.getString("oaid") != null));
        await(() -> hasAction(actions, "OPEN_HOME"));
        // OAID_GET_TIME being set shows that the oaid lookup ran.
        assertTrue(data().getLong("OAID_GET_TIME", -1) > 0);

        // Pausing and resuming must bring the home interstitial and the reward video to SHOW, and
        // send an IC action.
        controller.pause().resume();
        List<JSONObject> uploads = backend.received("/api/mobile/adInfoUpload");
        await(() -> hasAd(uploads, "home_interstitial", "SHOW") && hasAd(uploads, "home_reward_video", "SHOW"));
        await(() -> hasAction(actions, "IC"));
    }

    private static boolean hasAction(List<JSONObject> batches, String name) {
        return batches.stream().anyMatch(batch -> batch.getJSONArray("actions").stream()
                .anyMatch(action -> name.equals(((JSONObject) action).getString("actionName"))));
    }

    /**
     * True when any upload batch holds a record with the given source and action.
     */
    static boolean hasAd(List<JSONObject> uploads, String placement, String action) {
        return uploads.stream().anyMatch(upload -> upload.getJSONArray("adRecords").stream()
                .map(JSONObject.class::cast)
                .anyMatch(record -> placement.equals(record.getString("source")) && action.equals(record.getString("action"))));
    }
}

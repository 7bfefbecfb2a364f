package app.common.util.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import app.ads.core.ActionRecordUploader;
import app.ads.core.AdPreferences;
import app.ads.core.AdRecordUploader;
import app.ads.core.AdRuleFetcher;
import app.ads.core.BackgroundExecutor;
import app.model.ActionBatch;
import app.model.ActionRecord;
import app.model.AdRecord;
import app.model.ApiResponse;
import app.model.AppInfo;
import app.model.DeviceInfo;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends ad events, actions, rule requests and the device to the back-end. Uploads run on
 * BackgroundExecutor, except the device upload, which its callers already run off the main thread.
 */
public final class AdEventReporter {

    /**
     * The back-end's address: the system property "backend.url" when set, else the production host.
     */
    public static String backendUrl(String path) {
        return System.getProperty("backend.url", "https://api.backend.example") + path;
    }

    /**
     * Sends the kept records with this one. They leave the local store while the upload runs, and
     * AdRecordUploader puts them back if it fails.
     */
    public static void reportAdEvent(int adType, String ecpm, String placementId, String requestId, String action) {
        AdPreferences preferences = AdPreferences.getInstance();
        List<AdRecord> records = preferences.getEcpmRecords();
        preferences.preferences.edit().putString("USER_LOCAL_ECPM", "[]").commit();
        records.add(new AdRecord(ecpm, placementId, requestId, action));
        BackgroundExecutor.executor.execute(new AdRecordUploader(records, preferences.getUploadUserId()));
    }

    public static String formatEcpm(double ecpm) {
        return BigDecimal.valueOf(ecpm).toPlainString();
    }

    /**
     * Fetches the ad rules for this app.
     */
    public static void report(AppInfo appInfo) {
        BackgroundExecutor.executor.execute(new AdRuleFetcher(appInfo));
    }

    public static void reportAction(ActionRecord actionRecord) {
        List<ActionRecord> actions = new ArrayList<>(Collections.singletonList(actionRecord));
        ActionBatch batch = new ActionBatch();
        batch.setActions(actions);
        BackgroundExecutor.executor.execute(new ActionRecordUploader(actions, batch));
    }

    /**
     * Posts the device and stores the user id the back-end gives it. Throws when the back-end
     * cannot be reached.
     */
    public static void reportDeviceInfo(DeviceInfo deviceInfo) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(deviceInfo));
        Request request = new Request.Builder()
                .url(backendUrl("/api/mobile/deviceInfoUpload"))
                .post(body)
                .build();
        ApiResponse response = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string(), ApiResponse.class);
        if (response.getCode() == 200 && response.getData() != null && !response.getData().isEmpty()) {
            SharedPreferences.Editor edit = AdPreferences.getInstance().preferences.edit();
            edit.putString("UPLOAD_USER_ID", response.getData());
            edit.commit();
        }
    }

    /**
     * The IMEI of each SIM slot; empty when the device refuses.
     */
    public static List<String> getImeiList(Context context) {
        List<String> list = new ArrayList<>();
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            for (int slot = 0; slot < manager.getPhoneCount(); slot++) {
                String imei = manager.getImei(slot);
                if (imei != null && !imei.isEmpty()) {
                    list.add(imei);
                }
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * SIM operator, network operator and data network type; empty when the device refuses.
     */
    public static List<String> getMobileSituation(Context context) {
        List<String> list = new ArrayList<>();
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            list.add(manager.getSimOperatorName());
            list.add(manager.getNetworkOperatorName());
            list.add(String.valueOf(manager.getDataNetworkType()));
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}

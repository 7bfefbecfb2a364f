/*
 * Wraps ad records and a user id in a UserAdRecords object and posts it as JSON to the ad info
 * endpoint, blocking until the reply arrives. A 200 reply resets the stored eCPM list in
 * AdPreferences to "[]". Any other code, or any exception, appends the same records to that list
 * through saveEcpmRecords so they can be retried later.
 */
package app.ads.core;

import android.content.SharedPreferences;

import app.model.AdRecord;
import app.model.ApiResponse;
import app.model.UserAdRecords;

import app.common.util.report.AdEventReporter;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AdRecordUploader implements Runnable {
    public final List<AdRecord> adRecords;
    public final String userId;

    public AdRecordUploader(List<AdRecord> list, String str) {
        this.adRecords = list;
        this.userId = str;
    }

    @Override
    public void run() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            UserAdRecords userAdRecords = new UserAdRecords();
            userAdRecords.setAdRecords(this.adRecords);
            userAdRecords.setUserId(this.userId);
            // This result is discarded; the request body comes from the serialisation on the next
            // line.
            JSON.toJSONString(userAdRecords);
            RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(userAdRecords));
            Request request = new Request.Builder()
                    .url(AdEventReporter.backendUrl("/api/mobile/adInfoUpload"))
                    .post(body)
                    .build();
            // A non-200 code keeps the records, in the same way as the catch block below.
            if (JSON.parseObject(okHttpClient.newCall(request).execute().body().string(), ApiResponse.class).getCode() != 200) {
                AdPreferences.getInstance().saveEcpmRecords(this.adRecords);
            } else {
                // uploaded: clear the locally kept records
                AdPreferences instance = AdPreferences.getInstance();
                SharedPreferences.Editor edit = instance.preferences.edit();
                // This overwrites the whole key, so records appended by other calls before this
                // point are cleared as well. "[]" matches the default that getEcpmRecords checks
                // for, so the next read returns an empty list.
                edit.putString("USER_LOCAL_ECPM", "[]");
                edit.commit();
            }
        } catch (Exception e) {
            AdPreferences.getInstance().saveEcpmRecords(this.adRecords);
            e.printStackTrace();
        }
    }
}

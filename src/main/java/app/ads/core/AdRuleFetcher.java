/*
 * Posts the app info to the ad rule endpoint and stores the returned settings in AdPreferences:
 * the check status, the home ad limit, a second show count and a system start time. A non-200
 * reply sets the check status to 0 and the home limit to 5. An exception sets only the check
 * status to 0. Settings missing from a successful reply leave the earlier stored values in place.
 */
package app.ads.core;

import android.content.SharedPreferences;

import app.model.ApiResponse;
import app.model.AppInfo;
import app.model.AppStatus;

import app.common.util.report.AdEventReporter;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AdRuleFetcher implements Runnable {
    public final AppInfo ruleRequest;

    public AdRuleFetcher(AppInfo appInfo) {
        this.ruleRequest = appInfo;
    }

    @Override
    public void run() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(this.ruleRequest));
            ApiResponse response = JSON.parseObject(okHttpClient.newCall(new Request.Builder()
                    .url(AdEventReporter.backendUrl("/api/mobile/getAdRuleInfo"))
                    .post(body)
                    .build()).execute().body()
                    .string(), ApiResponse.class);
            if (response.getCode() != 200) {
                AdPreferences instance = AdPreferences.getInstance();
                // A 0 makes AdPreferences.isCheckDisabled return true.
                instance.setCheckStatus(0);
                SharedPreferences.Editor edit = AdPreferences.getInstance().preferences.edit();
                edit.putInt("HOME_LIMIT_AD", 5);
                edit.commit();
                return;
            }
            // The data field is parsed a second time as AppStatus; null or malformed data throws
            // and lands in the catch block.
            AppStatus appStatus = JSON.parseObject(response.getData(), AppStatus.class);
            AdPreferences.getInstance().setCheckStatus(appStatus.getCheckStatus());
            // Only a positive limit is stored, so a 0 or negative value keeps the previous
            // HOME_LIMIT_AD.
            if (appStatus.getLimitHomeAd() > 0) {
                AdPreferences preferences = AdPreferences.getInstance();
                int limitHomeAd = appStatus.getLimitHomeAd();
                SharedPreferences.Editor edit = preferences.preferences.edit();
                edit.putInt("HOME_LIMIT_AD", limitHomeAd);
                edit.commit();
            }
            // The count is boxed and may be absent; a null count skips the write instead of
            // failing on unboxing.
            if (appStatus.getSecondShowCount() != null) {
                AdPreferences preferences = AdPreferences.getInstance();
                int secondShowCount = appStatus.getSecondShowCount();
                SharedPreferences.Editor edit = preferences.preferences.edit();
                edit.putInt("SECOND_INSERT_HOM", secondShowCount);
                edit.commit();
            }
            if (appStatus.getSystemStartTime() != null) {
                // putLong overwrites any earlier value, unlike putLongIfAbsent.
                AdPreferences.getInstance().putLong("SYSTEM_START_TIME", appStatus.getSystemStartTime());
            }
        } catch (Exception e) {
            // Unlike the non-200 path, this leaves HOME_LIMIT_AD unchanged.
            AdPreferences instance2 = AdPreferences.getInstance();
            instance2.setCheckStatus(0);
        }
    }
}

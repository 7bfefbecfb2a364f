/*
 * Posts a batch of action records as JSON to the backend upload endpoint on whichever thread runs
 * it. If the reply is not a 200 code, or anything throws, it appends the separate record list to
 * local storage through AdPreferences.saveActionRecords so the records are kept for a later
 * attempt. The batch is what gets sent and the list is what gets kept, and nothing checks that the
 * two match.
 */
package app.ads.core;

import app.model.ActionBatch;
import app.model.ActionRecord;
import app.model.ApiResponse;

import app.common.util.report.AdEventReporter;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ActionRecordUploader implements Runnable {
    public final ActionBatch batch;
    public final List<ActionRecord> actions;

    public ActionRecordUploader(List<ActionRecord> list, ActionBatch actionBatch) {
        this.actions = list;
        this.batch = actionBatch;
    }

    @Override
    public void run() {
        try {
            // A new client is built on every run, and execute() blocks until the reply arrives.
            OkHttpClient okHttpClient = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(this.batch));
            Request request = new Request.Builder()
                    .url(AdEventReporter.backendUrl("/api/v1/actionRecord/upload"))
                    .post(body)
                    .build();
            // The whole reply body is read as a string, and it must parse as an ApiResponse.
            String string = okHttpClient.newCall(request).execute().body().string();
            // Any code other than 200 keeps the records; a 200 reply does nothing further, and it
            // does not clear any stored action records.
            if (JSON.parseObject(string, ApiResponse.class).getCode() != 200) {
                AdPreferences.getInstance().saveActionRecords(this.actions);
            }
        } catch (Exception e) {
            // Network, parse and null errors all end here and keep the same records that a non-200
            // reply would keep.
            AdPreferences.getInstance().saveActionRecords(this.actions);
        }
    }
}

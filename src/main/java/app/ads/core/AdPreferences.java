/*
 * Wraps one private "data" SharedPreferences file that the ad code shares. It holds numeric and
 * flag settings, plus two JSON arrays of pending action records and pending ad (eCPM) records. The
 * uploaders append unsent records through saveActionRecords and saveEcpmRecords, and
 * AdRecordUploader resets the eCPM key to "[]" directly after a successful upload. The instance is
 * created lazily from the application context, and every write uses commit(), which writes
 * synchronously.
 */
package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.ActionRecord;
import app.model.AdRecord;

import com.alibaba.fastjson.JSON;
import com.fenvobex.ql.fsyhzs.MarvApplication;

import java.util.ArrayList;
import java.util.List;

public class AdPreferences {
    public static AdPreferences instance;
    public Context context;
    public SharedPreferences preferences;

    public AdPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * There is no locking; any instance that gets created reads and writes the same "data" file.
     */
    public static AdPreferences getInstance() {
        if (instance == null) {
            instance = new AdPreferences(MarvApplication.getAppContext());
        }
        return instance;
    }

    public void putLongIfAbsent(String str, Long l) {
        // -1 marks "absent", so a value stored as -1 is also overwritten. For example, a first
        // call with time T stores T, and later calls leave T in place.
        if (-1 == getLong(str, -1L).longValue()) {
            putLong(str, l);
        }
    }

    public void putLong(String str, Long l) {
        SharedPreferences.Editor edit = this.preferences.edit();
        // l is unboxed here, so a null Long throws NullPointerException.
        edit.putLong(str, l.longValue());
        edit.commit();
    }

    public Long getLong(String str, Long l) {
        return Long.valueOf(this.preferences.getLong(str, l.longValue()));
    }

    public void setCheckStatus(int i) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("CHECK_STATUS", i);
        edit.commit();
    }

    /**
     * This reads the stored list, appends the new records and rewrites the whole array. Duplicates
     * are kept, so the list grows until something resets the key.
     */
    public void saveActionRecords(List<ActionRecord> list) {
        List<ActionRecord> records = getLocalActionRecords();
        records.addAll(list);
        String jsonString = JSON.toJSONString(records);
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("USER_LOCAL_ACTION", jsonString);
        edit.commit();
    }

    public void saveEcpmRecords(List<AdRecord> list) {
        List<AdRecord> ecpmRecords = getEcpmRecords();
        ecpmRecords.addAll(list);
        String jsonString = JSON.toJSONString(ecpmRecords);
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("USER_LOCAL_ECPM", jsonString);
        edit.commit();
    }

    public List<ActionRecord> getLocalActionRecords() {
        List<ActionRecord> arrayList = new ArrayList<>();
        String string = this.preferences.getString("USER_LOCAL_ACTION", "[]");
        // The "[]" default skips parsing when nothing is stored, and the result is always a new,
        // mutable list.
        if (!"[]".equals(string) && string != null) {
            arrayList.addAll(JSON.parseArray(string, ActionRecord.class));
        }
        return arrayList;
    }

    public List<AdRecord> getEcpmRecords() {
        List<AdRecord> arrayList = new ArrayList<>();
        String string = this.preferences.getString("USER_LOCAL_ECPM", "[]");
        if (!"[]".equals(string) && string != null) {
            arrayList.addAll(JSON.parseArray(string, AdRecord.class));
        }
        return arrayList;
    }

    public Boolean isCheckDisabled() {
        // The default is 1, so this returns true only after an explicit 0 is stored, such as the 0
        // that AdRuleFetcher writes when it fails.
        return Boolean.valueOf(this.preferences.getInt("CHECK_STATUS", 1) == 0);
    }

    public void setBStatus(boolean z) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("B_STATUS", z);
        edit.commit();
    }

    public Boolean getBStatus() {
        // Defaults to false when the key was never written.
        return Boolean.valueOf(this.preferences.getBoolean("B_STATUS", false));
    }

    public Boolean getIconStatus() {
        // Defaults to true; this class has no setter for it.
        return Boolean.valueOf(this.preferences.getBoolean("ICON_STATUS", true));
    }

    /**
     * An empty local value falls back to the same key in the application's "mySharedPreferences"
     * file. If both are empty, the result is "".
     */
    public String getUploadUserId() {
        String str = "";
        String string = this.preferences.getString("UPLOAD_USER_ID", str);
        // fall back to the id kept in the application's own preferences
        return string.isEmpty() ? MarvApplication.appContext.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE).getString("UPLOAD_USER_ID", str) : string;
    }
}

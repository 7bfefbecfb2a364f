/*
 * Serializable bean for app identity: user id, Android id, package name, version name and channel
 * badge, all strings. Only a no-arg constructor exists, so each field is null until set through
 * its setter or direct public access.
 */
package app.model;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * androidID
     */
    public String androidId;

    /**
     * 包名
     */
    public String packageName;

    /**
     * 版本号
     */
    public String versionName;

    /**
     * 渠道号
     */
    public String channelBadge;

    public AppInfo() {
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getChannelBadge() {
        return channelBadge;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setChannelBadge(String channelBadge) {
        this.channelBadge = channelBadge;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

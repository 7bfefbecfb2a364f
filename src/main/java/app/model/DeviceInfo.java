/*
 * Serializable bean describing a device and install. It holds identifiers, package and version,
 * two channel badges, a registration flag, manufacturer, a string list, a nested UserAgentInfo, an
 * IP address and a creation time. The full constructor fills only six fields; the rest stay null
 * or false until their setters run. This is a separate class from app.ads.core.DeviceInfo, which
 * AdSdkInitializer uses for shared preferences.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable {

    /**
     * IMEI
     */
    public List<String> imeiList;
    /**
     * androidID
     */
    public String androidId;

    public String oaid;
    /**
     * 包名
     */
    public String packageName;

    /**
     * 版本号
     */
    public String versionName;

    public String channelBadge;

    public String jlChannelBadge;

    /**
     * A primitive, so it defaults to false; its getter follows the boolean isRegBack form.
     */
    public boolean regBack;

    public String manufacturer;

    /**
     * The accessors are named getMobileSituation and setMobileSituation, so this property's name
     * differs between the field and its methods. Tools that read names from one or the other will
     * see different keys.
     */
    public List<String> mobileSituationList;

    /**
     * A nested Serializable object, so serializing a DeviceInfo includes it. It stays null unless
     * set by the constructor or setUa.
     */
    public UserAgentInfo ua;

    /**
     * IP地址
     */
    public String ip;

    /**
     * 事件产生时间
     */
    public Long createTime;

    /**
     * Leaves every field at its default: null, or false for regBack.
     */
    public DeviceInfo() {
    }

    /**
     * Sets only these six fields. ip, androidId and oaid are three strings in a row, so argument
     * order must match exactly, because swapping them still compiles.
     */
    public DeviceInfo(List<String> imeiList, String ip,String androidId,String oaid, UserAgentInfo ua, Long createTime) {
        this.imeiList = imeiList;
        this.ip = ip;
        this.androidId = androidId;
        this.oaid = oaid;
        this.ua = ua;
        this.createTime = createTime;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getChannelBadge() {
        return channelBadge;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public List<String> getImeiList() {
        return imeiList;
    }

    public String getIp() {
        return ip;
    }

    public String getJlChannelBadge() {
        return jlChannelBadge;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public List<String> getMobileSituation() {
        return mobileSituationList;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPackageName() {
        return packageName;
    }

    public UserAgentInfo getUa() {
        return ua;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isRegBack() {
        return regBack;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setChannelBadge(String channelBadge) {
        this.channelBadge = channelBadge;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setImeiList(List<String> imeiList) {
        this.imeiList = imeiList;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setJlChannelBadge(String jlChannelBadge) {
        this.jlChannelBadge = jlChannelBadge;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMobileSituation(List<String> mobileSituationList) {
        this.mobileSituationList = mobileSituationList;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRegBack(boolean regBack) {
        this.regBack = regBack;
    }

    public void setUa(UserAgentInfo ua) {
        this.ua = ua;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

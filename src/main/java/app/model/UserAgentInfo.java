/*
 * Serializable bean of four strings describing the device software and model: version, model, sdk
 * and release. It is nested in app.model.DeviceInfo as the ua field. With only a no-arg
 * constructor, every field starts null.
 */
package app.model;

import java.io.Serializable;

public class UserAgentInfo implements Serializable {

    public String version;

    /**
     * 型号
     */
    public String model;

    /**
     * sdk
     */
    public String sdk;

    /**
     * 安卓 版本
     */
    public String release;

    public UserAgentInfo() {

    }

    public String getModel() {
        return model;
    }

    public String getRelease() {
        return release;
    }

    public String getSdk() {
        return sdk;
    }

    public String getVersion() {
        return version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

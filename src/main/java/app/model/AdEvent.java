/*
 * Enum of ad events, each carrying a short uppercase code such as "CLICK" for AD_CLICK, read
 * through getCode.
 */
package app.model;

public enum AdEvent {

    AD_CLICK("CLICK"),
    AD_GET("GET"),
    AD_SHOW("SHOW"),
    AD_REQ("REQ"),
    AD_SUCCESS("SUCCESS"),
    AD_FAIL("FAIL");

    public String code;

    AdEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

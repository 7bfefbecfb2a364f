/*
 * Serializable bean for one ad action, holding ecpm, source, request id and action. All four are
 * strings, so ecpm is kept as text, not a number.
 */
package app.model;

import java.io.Serializable;

public class AdRecord implements Serializable {

    /**
     * 广告Ecpm
     */
    public String ecpm;

    /**
     * 广告渠道/
     */
    public String source;

    /**
     * 请求ID
     */
    public String requestId;

    /**
     * 广告行为
     */
    public String action;

    /**
     * Leaves every field null, for filling through setters or direct field access.
     */
    public AdRecord() {

    }

    /**
     * Arguments run in the order ecpm, source, requestId, action. All are strings, so swapping two
     * still compiles, and callers must keep this order.
     */
    public AdRecord(String ecpm, String source, String requestId, String action) {
        this.ecpm = ecpm;
        this.source = source;
        this.requestId = requestId;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSource() {
        return source;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

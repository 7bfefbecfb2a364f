/*
 * Serializable bean for one recorded action: name, request id, creation time, mobile id, free-form
 * content and online time. Every field is a reference or boxed type, so any of them can be null
 * when unset, including createTime and onlineTime. Fields are public and also reached through
 * plain getters and setters.
 */
package app.model;

import java.io.Serializable;

public class ActionRecord implements Serializable {

    /**
     * 事件名称
     */
    public String actionName;
    /**
     * 请求ID
     */
    public String requestId;
    /**
     * 事件产生时间
     */
    public Long createTime;

    /**
     * Unlike the other fields, this one and content carry no source comment. Both are plain
     * strings set only through their setters or direct access.
     */
    public String mobileId;

    public String content;

    /**
     * 在线时间
     */
    public Integer onlineTime;

    public String getActionName() {
        return actionName;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getMobileId() {
        return mobileId;
    }

    public Integer getOnlineTime() {
        return onlineTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setOnlineTime(Integer onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}

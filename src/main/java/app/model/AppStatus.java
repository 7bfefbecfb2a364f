/*
 * Serializable status bean that mixes primitive and boxed fields. checkStatus and limitHomeAd are
 * int and default to 0. systemStartTime and secondShowCount are boxed and stay null until set, so
 * callers that unbox them must handle null.
 */
package app.model;

import java.io.Serializable;

public class AppStatus implements Serializable {

    public int checkStatus;

    public Long systemStartTime;

    public int limitHomeAd;

    public Integer secondShowCount;

    public AppStatus() {

    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getLimitHomeAd() {
        return limitHomeAd;
    }

    public Integer getSecondShowCount() {
        return secondShowCount;
    }

    public Long getSystemStartTime() {
        return systemStartTime;
    }


    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setLimitHomeAd(int limitHomeAd) {
        this.limitHomeAd = limitHomeAd;
    }

    public void setSecondShowCount(Integer secondShowCount) {
        this.secondShowCount = secondShowCount;
    }

    public void setSystemStartTime(Long systemStartTime) {
        this.systemStartTime = systemStartTime;
    }

}

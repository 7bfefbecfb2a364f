/*
 * Serializable bean pairing a user id with a list of AdRecord entries. Both are null until set,
 * and the list is stored as passed to setAdRecords, not copied.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class UserAdRecords implements Serializable {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 广告Ecpm/
     */
    public List<AdRecord> adRecords;

    public UserAdRecords() {

    }

    public List<AdRecord> getAdRecords() {
        return adRecords;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdRecords(List<AdRecord> adRecords) {
        this.adRecords = adRecords;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

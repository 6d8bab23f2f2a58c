/*
 * Tracking payload of five Strings: an external user id, a partner, a model, a platform and a
 * timestamp. All are set once by the constructor, and there are no setters.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyUserTracker implements Serializable {
    private String extUid;
    private String partner;
    private String model;
    private String platform;
    /**
     * Stored as a String, so its format is whatever the caller passes in.
     */
    private String timestamp;

    public FlyyUserTracker(String extUid, String partner, String model, String platform, String timestamp) {
        this.extUid = extUid;
        this.partner = partner;
        this.model = model;
        this.platform = platform;
        this.timestamp = timestamp;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getPartner() {
        return partner;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTimestamp() {
        return timestamp;
    }
}

/*
 * Holds mutable gift details: an id, a share token and a count. Each has a setter, so a caller can
 * build the object step by step before wrapping it in GiftPostBodyParam.
 */
package velnenix.com.flyy.model.scratch;

import java.io.Serializable;

public class GiftBodyParamObject implements Serializable {
    private String id;
    private String shareToken;
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

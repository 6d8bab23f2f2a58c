/*
 * Key-value event built by its constructor. Nothing here sets success, so isSuccess returns false
 * until the field is filled some other way.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyEvent implements Serializable {
    private String key;
    private String value;
    private boolean success;

    public FlyyEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSuccess() {
        return success;
    }
}

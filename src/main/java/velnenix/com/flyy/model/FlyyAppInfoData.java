/*
 * Groups three base URL strings, for general, extra-event and tracker calls. Nothing here sets
 * them, so each starts null.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyAppInfoData implements Serializable {
    private String baseUrl;
    private String extraEventsBaseUrl;
    private String trackerBaseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getExtraEventsBaseUrl() {
        return extraEventsBaseUrl;
    }

    public String getTrackerBaseUrl() {
        return trackerBaseUrl;
    }
}

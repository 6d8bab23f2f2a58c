package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Play services' advertising-id client (play-services-ads-identifier isn't served
 * here): the device has no advertising id, so the id is null, as when the user has opted out.
 */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(null, true);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}

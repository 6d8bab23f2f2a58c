package com.google.android.play.core.integrity;

import android.content.Context;

/**
 * Stand-in for Google Play's Integrity API, which isn't served here. No Play Store can vouch for
 * this app or device, so every token request fails with an ApiException (API_NOT_CONNECTED), as
 * the real client does without Play services; no integrity token is ever issued.
 */
public final class IntegrityManagerFactory {

    private IntegrityManagerFactory() {
    }

    public static IntegrityManager create(Context context) {
        return new IntegrityManager();
    }
}

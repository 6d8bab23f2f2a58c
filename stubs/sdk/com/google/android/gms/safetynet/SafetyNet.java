package com.google.android.gms.safetynet;

import android.content.Context;

/**
 * Stand-in for Google Play services' SafetyNet Attestation API, which isn't served here. No Google
 * back end can vouch for this device, so every attestation fails as the real client fails when
 * it cannot reach Play services: with an ApiException (API_NOT_CONNECTED), never with a token.
 */
public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}

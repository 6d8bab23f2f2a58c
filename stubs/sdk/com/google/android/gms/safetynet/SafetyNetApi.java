package com.google.android.gms.safetynet;

/** Stand-in (see {@link SafetyNet}): the shape of an attestation answer, which it never gives. */
public interface SafetyNetApi {

    abstract class AttestationResponse {
        public abstract String getJwsResult();
    }
}

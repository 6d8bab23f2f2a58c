package com.google.android.play.core.integrity;

/** Stand-in (see {@link IntegrityManagerFactory}): the shape of a token answer. */
public abstract class IntegrityTokenResponse {

    public abstract String token();
}

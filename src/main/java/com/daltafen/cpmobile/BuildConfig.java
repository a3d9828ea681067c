package com.daltafen.cpmobile;

/**
 * Build settings. ENVIRONMENT true marks a release build, in which LogUtils writes nothing; this
 * build talks to the local server replacement and logs.
 */
public final class BuildConfig {
    public static final boolean ENVIRONMENT = false;
}

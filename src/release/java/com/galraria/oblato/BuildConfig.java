package com.galraria.oblato;

/**
 * Build information for the OblaTo library
 */
public final class BuildConfig {
    // Build identification
    public static final String BUILD_TIMESTAMP = "1753289188297";
    public static final String BUILD_TYPE = "release";
    public static final String GIT_COMMIT_HASH = "unknown";
    public static final String GIT_BRANCH = "unknown";
    
    // Library info
    public static final String LIBRARY_PACKAGE_NAME = "com.galraria.oblato";
    public static final boolean DEBUG = false;
}

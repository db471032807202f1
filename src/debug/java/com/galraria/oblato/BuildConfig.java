package com.galraria.oblato;

/**
 * Automatically generated constants for OblaTo
 */
public final class BuildConfig {
    
    // Build information
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String BUILD_TYPE = "debug";
    public static final String BUILD_TIMESTAMP = "1753289188297";
    
    // Git information
    public static final String GIT_COMMIT_HASH = "unknown";
    public static final String GIT_BRANCH = "unknown";
    
    // App information
    public static final String LIBRARY_PACKAGE_NAME = "com.galraria.oblato";
}

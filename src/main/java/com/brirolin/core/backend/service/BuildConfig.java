package com.brirolin.core.backend.service;

final public class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.brirolin.core.backend.service";
    public static final String CORE_POM_VERSION_NAME = "2025.0909.1401.21610";
    public static final int CORE_POM_BUILD_VERSION = 21610;
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}

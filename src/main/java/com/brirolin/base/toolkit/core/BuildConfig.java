package com.brirolin.base.toolkit.core;

final public class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.brirolin.base.toolkit.core";
    public static final String CORE_POM_VERSION_NAME = "2025.0909.1401.21610";
    public static final String CORE_POM_BRANCH_NAME = "master";
    public static final String CORE_POM_COMMIT_HASH = "69e153bd09";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}

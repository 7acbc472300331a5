/*
 * Exposes fixed build metadata (commit hash, version name, branch) and builds readable version
 * strings from those values.
 */
package com.brirolin.base.toolkit

object KitVersions {

    /**
     * 获取 commit hash
     */
    fun commitHash() = "69e153bd09"

    /**
     * 获取版本号
     */
    fun versionName() = "2025.0909.1401.21610"

    /**
     * 获取可读版本号
     */
    fun readableVersion() = if (isReleaseVersion()) {
        "v${versionName()}"
    } else {
        "${versionName()} - BETA"
    }

    /**
     * 获取Git分支
     */
    fun branchName() = "master"

    /**
     * This is a constant true, so readableVersion always returns the "v"-prefixed form and never
     * the BETA one.
     */
    fun isReleaseVersion() = true


    fun detail() = "Hash: ${commitHash()}  |  Branch: ${branchName()}\nv${readableVersion()}"
}

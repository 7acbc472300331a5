/*
 * Pairs a permission name with title and summary string resources and a mutable opened flag.
 */
package com.braradex.app.mine.setting

data class PermissionItem(
    val titleResID: Int,
    val summaryResID: Int,
    val permission: String,
    var isOpened: Boolean = false
)

package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState
import com.brirolin.core.sharing.ShareInfo

/**
 * Sharing screens: the users the device is shared with (null until the first query has
 * returned), whether a request runs, and whether the first query is still pending.
 */
data class DeviceShareState(
    val isLoading: Boolean = false,
    val isInitLoading: Boolean = true,
    val shareList: MutableList<ShareInfo>? = null,
) : MavericksState {

    // query
    fun queryStarted() = copy(isLoading = true)

    fun queryEmpty() = copy(isLoading = false, isInitLoading = false, shareList = mutableListOf())

    fun queryFailed() = copy(isLoading = false, isInitLoading = false)

    fun queryUnknown() = copy(isLoading = false, isInitLoading = false)

    fun searchAccountsLoaded(list: MutableList<ShareInfo>) =
        copy(isLoading = false, isInitLoading = false, shareList = list)

    fun searchAccountsFailed() = copy(isLoading = false, isInitLoading = false)

    fun searchAccountsUnknown() = copy(isLoading = false, isInitLoading = false)

    // share
    fun shareStarted() = copy(isLoading = true)

    fun shareRequestFailed() = copy(isLoading = false)

    fun shareRequestUnknown() = copy(isLoading = false)

    fun shareSearchFailed() = copy(isLoading = false)

    fun shareSearchUnknown() = copy(isLoading = false)

    // remove
    fun removeStarted() = copy(isLoading = true)

    fun removeLoaded(newList: MutableList<ShareInfo>?) = copy(isLoading = false, shareList = newList)

    fun removeFailed() = copy(isLoading = false)
}

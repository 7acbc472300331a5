/*
 * Drives a device-sharing screen, where handle sends each view action to a query, share or remove
 * coroutine. Each coroutine steps the state through started, loaded, failed or unknown reducers
 * and posts toast events for feedback. A query fetches a device's share entries, then fills in
 * missing nicknames through an account lookup by user id before publishing the list. Sharing
 * checks the typed name, resolves it to an account id, shares the device and then runs the query
 * again to refresh. Removal deletes one share and filters it out of the list held in state, while
 * a separate path requests a sharing code and renders text as a QR bitmap.
 */
package com.braradex.app.device.vm

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.braradex.app.device.R
import com.braradex.app.device.domain.DeviceSharingQueryUseCase
import com.braradex.app.device.domain.DeviceSharingRemoveAccountUseCase
import com.braradex.app.device.domain.DeviceSharingToAccountUseCase
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.sharing.DeviceSharing
import com.brirolin.core.sharing.ShareInfo
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * Gets its use cases, account repository and Context by assisted injection, and takes the initial
 * state from the Mavericks factory at creation.
 */
class DeviceShareViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceShareState,
    private val sharingQueryUseCase: DeviceSharingQueryUseCase,
    private val sharingToAccountUseCase: DeviceSharingToAccountUseCase,
    private val sharingRemoveAccountUseCase: DeviceSharingRemoveAccountUseCase,
    private val customAccountRepository: AccountRepository,
    private val context: Context
) : LatteViewModel<DeviceShareState, DeviceShareAction, DeviceShareEvent>(initialState) {

    /**
     * Carries the sharing code text from createShareQrCode to observers; on failure it is set to
     * an empty string so observers still receive an update.
     */
    val createQRCode = MutableLiveData<String>()

    /**
     * Every action type is handled in its own coroutine, so actions are dispatched without waiting
     * for earlier ones to finish.
     */
    override fun handle(action: DeviceShareAction) {
        when (action) {
            is DeviceShareAction.Query -> {
                query(action)
            }
            is DeviceShareAction.Share -> share(action)
            is DeviceShareAction.Remove -> remove(action)
        }
    }

    private fun query(action: DeviceShareAction.Query) {
        viewModelScope.launch {
            setState { queryStarted() }
            when (val result = sharingQueryUseCase(action.deviceId)) {
                is LatteResult.Success -> {
                    // A null or empty result ends in queryEmpty without an account lookup.
                    if (result.data.isNullOrEmpty()) {
                        setState { queryEmpty() }
                    } else {
                        // The query's final state is set inside searchTgAccountByIds, not here.
                        searchTgAccountByIds(result.data)
                    }
                }
                is LatteResult.Error -> {
                    setState { queryFailed() }
                    _viewEvents.post(DeviceShareEvent.ToastEvent(result.message))
                }
                else -> {
                    setState { queryUnknown() }
                }
            }
        }
    }

    private suspend fun searchTgAccountByIds(data: List<ShareInfo>) {
        // Entries without a userId are left out of the account lookup and keep their own names.
        val ids = data.mapNotNull { it.userId }.toMutableList()
        // The lookup is authorised with the token currently stored in AccountPreference.
        when (val result = customAccountRepository.searchTgAccountByIds(
            AccountPreference.customToken,
            ids
        )) {
            is LatteResult.Success -> {
                // A null account list is treated as empty, so no names change but the share list
                // is still published as loaded.
                val items = result.data?.list.orEmpty()
                // onEach changes the ShareInfo objects in place, so the list passed to
                // searchAccountsLoaded holds the updated names.
                data.onEach { item ->
                    items.find { it.tgUid.toInt() == item.userId }?.let {
                        // An existing nickname is kept; otherwise the account nickname is used, or
                        // userName when that is empty, e.g. null nickName with account nickname ""
                        // and userName "bob" gives "bob".
                        item.nickName = if (item.nickName.isNullOrEmpty()) {
                            if (it.nickname.isNotEmpty()) it.nickname else it.userName
                        } else item.nickName
                    }
                }
                setState { searchAccountsLoaded(data.toMutableList()) }
            }
            is LatteResult.Error -> {
                setState { searchAccountsFailed() }
                _viewEvents.post(DeviceShareEvent.ToastEvent(result.message))
            }
            else -> {
                setState { searchAccountsUnknown() }
                _viewEvents.post(DeviceShareEvent.ToastEvent("data error"))
            }
        }
    }

    private fun share(action: DeviceShareAction.Share) {
        // Input that is neither an email nor a simple mobile number is rejected before any network
        // call or state change.
        if(!RegexUtils.isEmail(action.useName) && !RegexUtils.isMobileSimple(action.useName)){
            _viewEvents.post(DeviceShareEvent.ToastEvent(context.getString(R.string.share_edit_hint_error_tips)))
            return
        }
        viewModelScope.launch {
            setState { shareStarted() }
            val requestResult = customAccountRepository.searchTgAccountInfo(
                AccountPreference.customToken,
                action.useName
            )
            // Logs the lookup result at error level whatever its outcome.
            LogUtils.e("searchTgAccountInfo >> ${requestResult}")
            when (requestResult) {
                is LatteResult.Success -> {
                    // A positive tgUid means a matching account exists; e.g. tgUid 42 calls the
                    // use case with (null, 42, deviceId), while tgUid 0 calls it with (useName,
                    // null, deviceId).
                    val id = if (requestResult.data.tgUid > 0) requestResult.data.tgUid.toInt() else null
                    val result = sharingToAccountUseCase(
                        if (id == null) action.useName else null,
                        id,
                        action.deviceId
                    )
                    when (result) {
                        is LatteResult.SuccessNone -> {
                            // On success the list is refreshed through query, whose states replace
                            // the shareStarted state.
                            query(DeviceShareAction.Query(action.deviceId))
                            _viewEvents.post(DeviceShareEvent.ToastEvent(context.getString(R.string.share_success)))
                        }
                        is LatteResult.Error -> {
                            setState { shareRequestFailed() }
                            _viewEvents.post(DeviceShareEvent.ToastEvent(result.message))
                        }
                        else -> {
                            setState { shareRequestUnknown() }
                            _viewEvents.post(DeviceShareEvent.ToastEvent(context.getString(R.string.share_failed)))
                        }
                    }
                }
                is LatteResult.Error -> {
                    setState { shareSearchFailed() }
                    _viewEvents.post(DeviceShareEvent.ToastEvent(requestResult.message))
                }
                else -> {
                    setState { shareSearchUnknown() }
                    _viewEvents.post(DeviceShareEvent.ToastEvent(context.getString(R.string.share_failed)))
                }
            }
        }
    }

    private fun remove(action: DeviceShareAction.Remove) {
        viewModelScope.launch {
            setState { removeStarted() }
            // Any result other than SuccessNone, errors included, is reported as a removal failure
            // with a generic message.
            when (sharingRemoveAccountUseCase(
                action.deviceId,
                action.shareId,
                action.shareType
            )) {
                is LatteResult.SuccessNone -> {
                    // awaitState reads the state as it is after the removal call returns, so
                    // earlier updates are included.
                    val oldList = awaitState().shareList
                    // Drops every entry with the removed shareId; if no list was loaded, null is
                    // passed on.
                    val newList = oldList?.filter { it.shareId != action.shareId } as? MutableList<ShareInfo>
                    setState { removeLoaded(newList) }
                    _viewEvents.post(DeviceShareEvent.ToastEvent(context.getString(R.string.delete_success)))
                }
                else -> {
                    setState { removeFailed() }
                    _viewEvents.post(DeviceShareEvent.ToastEvent(context.getString(R.string.delete_failed)))
                }
            }
        }
    }

    fun createShareQrCode(deviceId: String) {
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            // The callback clears the loading flag on both branches, so the spinner stops whatever
            // the outcome.
            DeviceSharing.createCode(deviceId, 1800) {
                if (it.success) {
                    setState { copy(isLoading = false) }
                    createQRCode.setValue("${it.data}")
                } else {
                    setState { copy(isLoading = false) }
                    createQRCode.setValue("")
                    _viewEvents.post(DeviceShareEvent.ToastEvent("${it.message}"))
                    LogUtils.e("createShareQrCode", "createShareQrCode:${it.message}")
                }
            }
        }
    }

    /**
     * Encodes content as a size by size QR code in UTF-8 and returns null if encoding throws.
     */
    fun generateQRCode(content: String, size: Int = 400): Bitmap? {
        return try {
            val hints = mutableMapOf<EncodeHintType, Any?>().apply {
                put(EncodeHintType.CHARACTER_SET, "UTF-8")
                // Margin 1 keeps the quiet zone around the code to one module.
                put(EncodeHintType.MARGIN, 1) // 设置二维码边距
            }

            val qrCodeWriter = QRCodeWriter()
            val bitMatrix = qrCodeWriter.encode(
                content,
                BarcodeFormat.QR_CODE,
                size,
                size,
                hints
            )

            // 将 BitMatrix 转换为 Bitmap
            val width = bitMatrix.width
            // The matrix's own dimensions are used for the bitmap rather than the requested size.
            val height = bitMatrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Pixels are stored row-major with opaque black for set modules and opaque
                    // white elsewhere; at width 400 the module at x 3, y 2 lands at index 803.
                    pixels[y * width + x] = if (bitMatrix[x, y]) 0xff000000.toInt() else 0xffffffff.toInt()
                }
            }
            // RGB_565 stores no alpha, which loses nothing here because every pixel is opaque.
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).apply {
                setPixels(pixels, 0, width, 0, 0, width, height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Lets Hilt build the view model while the initial state is passed in at creation time.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<DeviceShareViewModel, DeviceShareState> {
        override fun create(state: DeviceShareState): DeviceShareViewModel
    }

    /**
     * Delegates Mavericks view-model creation to the Hilt factory, keyed by this class.
     */
    companion object :
        MavericksViewModelFactory<DeviceShareViewModel, DeviceShareState> by HiltMavericksViewModelFactory<DeviceShareViewModel, DeviceShareState>(
            DeviceShareViewModel::class.java
        )
}

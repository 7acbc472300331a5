/*
 * Drives a device-list screen by loading the account's cloud devices page by page, adding online
 * status, thumbnails, battery, services, gift and do-not-disturb data to each one, and writing the
 * merged entities to the device DAO. The screen reads the stored rows through two StateFlows built
 * on DAO flows, so a DAO insert or delete reaches the UI without an explicit push. Actions come in
 * through handle, state changes go through setState, and one-shot results are posted as view
 * events. An LRU cache keeps up to MAX_CACHE_COUNT per-device facades; online devices are
 * preloaded into it, and any facade leaving the cache is disconnected. Thumbnail refresh, local
 * hotspot updates, token setup and page post-processing are handed to job functions that receive
 * this view model.
 */
package com.braradex.app.device.vm

import android.content.Context
import android.util.LruCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.DeviceBatteryQueryUseCase
import com.braradex.app.device.domain.DeviceInfoListQueryUseCase
import com.braradex.app.device.domain.DeviceOnlineStatusUseCase
import com.braradex.app.device.domain.DeviceServiceQueryUseCase
import com.braradex.app.device.domain.DeviceThumbnailUseCase
import com.braradex.app.device.domain.PresetInstructionCache
import com.braradex.app.device.domain.QueryPushSwitchUseCase
import com.braradex.app.device.domain.ServiceUrlUseCase
import com.braradex.app.device.domain.UpdatePushSwitchUseCase
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.ai.instructions.CruiseInstructionCache
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.toAnyMap
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.UnDisturbSwitchModel
import com.brirolin.core.cloud.message.LocalPushConfigure
import com.brirolin.core.cloud.message.RemotePushConfigure
import com.brirolin.core.device.manage.DeviceBattery
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceOnlineStatus
import com.brirolin.core.device.manage.DeviceThumbnail
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Hilt builds this with the initial state as the only assisted argument, and Mavericks creates it
 * through Factory and the companion object.
 */
class DeviceBoundViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceBoundState,
    internal val customAccountRepository: AccountRepository,
    private val deviceInfoQueryUseCase: DeviceInfoListQueryUseCase,
    private val deviceOnlineStatusUseCase: DeviceOnlineStatusUseCase,
    internal val deviceThumbnailUseCase: DeviceThumbnailUseCase,
    private val deviceBatteryQueryUseCase: DeviceBatteryQueryUseCase,
    private val serviceUrlUseCase: ServiceUrlUseCase,
    private val deviceServiceQueryUseCase: DeviceServiceQueryUseCase,
    private val queryPushSwitchUseCase: QueryPushSwitchUseCase,
    private val updatePushSwitchUseCase: UpdatePushSwitchUseCase,
    val deviceFacadeManager: DeviceGlobalManager,
    var daoWrapper: DaoWrapper,
    private val context: Context,
) : LatteViewModel<DeviceBoundState, DeviceBoundAction, DeviceBoundEvent>(initialState) {

    /**
     * Maps a device id to its facade; get() on a missing id creates one through create, and every
     * removal or eviction disconnects it in entryRemoved.
     */
    private val deviceFacadeCache: LruCache<String, DeviceFacadeDelegate>

    /**
     * Shows every device stored for the account that was current when this view model was built,
     * starting as Loading until the DAO flow emits.
     */
    val deviceListState: StateFlow<LatteResult<List<DeviceEntity>>>

    /**
     * Same as deviceListState but limited to rows whose type is the local hotspot type.
     */
    val deviceLocalList: StateFlow<LatteResult<List<DeviceEntity>>>

    /**
     * Dagger sets this after the constructor has run, so the init block must not use it; it is
     * read only inside coroutines launched later.
     */
    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    init {

        deviceFacadeCache = object :
            LruCache<String, DeviceFacadeDelegate>(MAX_CACHE_COUNT) {

            // LruCache.get calls this on a miss, so get(key) returns a facade for that id and the
            // new entry may push out the least recently used one.
            override fun create(key: String): DeviceFacadeDelegate {
                LogUtils.e("device facade add to cache [${key}]")
                return DeviceFacadeDelegate(context, key, daoWrapper)
            }

            // Android's LruCache passes evicted = true only for size-driven eviction and
            // evictAll(). A plain remove() passes false with no new value, and is handled the same
            // way, so the facade is disconnected and its instruction caches are cleared.
            override fun entryRemoved(
                evicted: Boolean,
                key: String?,
                oldValue: DeviceFacadeDelegate?,
                newValue: DeviceFacadeDelegate?
            ) {
                super.entryRemoved(evicted, key, oldValue, newValue)
                if (evicted || newValue == null) {
                    LogUtils.e(
                        "device facade will disconnect [${oldValue?.deviceId}]"
                    )
                    if (oldValue != null) {
                        oldValue.disconnect()
                        // The per-device instruction caches are keyed by the same id, so they are
                        // cleared together with the facade that owns the connection.
                        CruiseInstructionCache.remove(oldValue.deviceId)
                        PresetInstructionCache.remove(oldValue.deviceId)
                    }
                }
            }
        }

        // WhileSubscribed(5000) keeps the DAO query running for five seconds after the last
        // collector leaves, so a short resubscribe does not restart it and emit Loading again. The
        // account name is read once here, so these flows stay bound to that account.
        deviceListState = DeviceListStateMap(
            daoWrapper.deviceDao.getDeviceListFlow(AccountPreference.accountName)
        ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), LatteResult.Loading)

        deviceLocalList = DeviceLocalListMap(
            daoWrapper.deviceDao.getDeviceListFlow(
                AccountPreference.accountName,
                DeviceType.LOCAL_AP.value
            )
        ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), LatteResult.Loading)

        // Empties the global manager when a new view model is built, before this cache has created
        // any facade.
        deviceFacadeManager.clear()
    }

    /**
     * Holds the last push configuration fetched for a shared online device while a page is
     * processed, so after a page with several such devices it holds the last one.
     */
    var configure: RemotePushConfigure? = null

    /**
     * Started in its own coroutine and not awaited, so the delete can overlap the rest of the page
     * query that calls it.
     */
    private fun removeAllDeviceAttr() {
        viewModelScope.launch(io) {
            LogUtils.e("====  清除所有设备能力  ====")
            daoWrapper.deviceAttributeDao.deleteAll()
        }
    }

    /**
     * Sends the push service's device id to the service URL use case and only logs the result; any
     * exception is logged and swallowed.
     */
    private fun loadServiceUrl() {
        viewModelScope.launch {
            try {
                val deviceId = PushServiceFactory.getCloudPushService().deviceId
                val result = serviceUrlUseCase(deviceId)
                LogUtils.e("result", result)
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    /**
     * Internal so code in the same module that receives this view model can post to it, while
     * observers see only the read-only deviceCount.
     */
    internal val _deviceCount = MutableLiveData<Int>()
    val deviceCount: LiveData<Int> = _deviceCount

    /**
     * Every action type is handled synchronously here and either updates state or starts a
     * coroutine.
     */
    override fun handle(action: DeviceBoundAction) {
        when (action) {
            is DeviceBoundAction.QueryListAction -> {
                queryDeviceList(action.loadMore)
            }
            is DeviceBoundAction.RefreshThumbnailAction -> {
                refreshThumbnail(action)
            }
            is DeviceBoundAction.QueryLocalListAction -> {
                queryLocalList()
            }
        }
    }

    /**
     * Counts the device hotspots stored for the account; the list itself is [deviceLocalList].
     */
    private fun queryLocalList() {
        // Runs on io because the DAO list call is blocking; only the size is kept, as localTotal.
        viewModelScope.launch(io) {
            val count = daoWrapper.deviceDao.getDeviceList(AccountPreference.accountName, DeviceType.LOCAL_AP.value).size
            setState { copy(localTotal = count) }
        }
    }

    /**
     * Lets code outside the class that is handed this view model apply a state reducer.
     */
    internal fun updateState(reducer: DeviceBoundState.() -> DeviceBoundState) = setState(reducer)

    /**
     * Hands the whole action and this view model to refreshThumbnailJob on the io dispatcher.
     */
    private fun refreshThumbnail(action: DeviceBoundAction.RefreshThumbnailAction) {
        viewModelScope.launch(io) {
            refreshThumbnailJob(action, this@DeviceBoundViewModel)
        }
    }

    /**
     * Chooses between a locally saved thumbnail and the remote URL. The lock is on the class, so
     * calls from all instances and coroutines run one at a time. A saved image is used when there
     * is no remote thumbnail or when the timestamp in its file name is newer. Otherwise the remote
     * URL is returned, which may be null.
     */
    internal fun checkThumbnailPath(deviceId: String, deviceThumbnail: DeviceThumbnail?): String? {
        return synchronized(DeviceBoundViewModel::class.java) {
            val thumbnailPath = AccountPreference.getSaveThumbnailPath(deviceId)
            LogUtils.e("localPath", thumbnailPath)
            if (thumbnailPath != null && ImageUtils.isImage(thumbnailPath)) {
                val filename = FileUtils.getFileName(thumbnailPath)
                if (deviceThumbnail == null) {
                    return thumbnailPath
                }
                try {
                    // Takes the name before the first dot and removes the device id to get a
                    // millisecond time; for id "abc" and "abc1700000000500.jpg" this gives
                    // 1700000000500. A name that does not parse falls to the catch and then to the
                    // remote URL.
                    val updateTime = filename.split(".")[0].replace(deviceId, "").toLong()
                    // The remote updateAt is in seconds and is scaled to milliseconds; 1700000000
                    // becomes 1700000000000, so the local file from the example wins. A null
                    // updateAt counts as 0, so any parsable local file wins.
                    if (updateTime > (deviceThumbnail.updateAt ?: 0L) * 1000) {
                        LogUtils.e("[${deviceId}]本地图片最新...")
                        return thumbnailPath
                    }
                } catch (e: Exception) {
                }
            }
            // Reached when there is no valid local image, the remote thumbnail is newer, or the
            // name failed to parse.
            deviceThumbnail?.url
        }
    }

    /**
     * Loads one page of cloud devices and merges it into the DAO. loadMore asks for the next page
     * after state.offset, and false reloads from page 0. Paging fields, facade preloading and
     * removal of devices no longer listed are handled here.
     */
    private fun queryDeviceList(loadMore: Boolean) {
        // Set before the coroutine starts, so the UI shows loading right away.
        setState {
            copy(
                loading = true,
                failed = false,
                error = ""
            )
        }
        viewModelScope.launch(io) {
            try {
                LogUtils.e(">>>>>>>>> queryDeviceList loading <<<<<<<<<< ${Thread.currentThread()}")

                if (deviceFacadeCache.size() == -1) {
                    deviceFacadeCache.resize(MAX_CACHE_COUNT)
                }

                // The page index comes from current state; with state.offset 2, loadMore requests
                // page 3, otherwise page 0.
                var offset = 0
                if (loadMore) {
                    offset = awaitState().offset + 1
                }

                // A first-page load deletes all stored device attributes before the new page is
                // fetched.
                if (offset == 0) {
                    removeAllDeviceAttr()
                }

                val result = deviceInfoQueryUseCase(offset)

                // On a use-case error, state is marked failed, a toast with the error message is
                // posted, and nothing else of the page is processed.
                if (result is LatteResult.Error) {
                    setState {
                        copy(
                            loading = false,
                            failed = true,
                            error = "查询设备"
                        )
                    }
                    get_viewEvents().post(
                        DeviceBoundEvent.ToastMessage(result.message)
                    )
                    return@launch
                }

                // Any result that is neither Error nor Success throws here and ends in the catch
                // block, which resets paging.
                result as LatteResult.Success

                val deviceInfo = result.data
                // A null list is treated as an empty page, and a null total as 0.
                val deviceList = deviceInfo.list ?: arrayListOf<DeviceInfoBasic>()
                val total = deviceInfo.total ?: 0

                val deviceAttrsMap = mutableMapOf<String, Any>()
                // Runs on the main thread with the raw page before any per-device queries start.
                withContext(Dispatchers.Main) { queryDeviceListPage(this@DeviceBoundViewModel,deviceList) }

                LogUtils.d("queryDeviceList deviceInfo size:"+deviceList.size)

                // Devices without an id are dropped; ids ["a","b"] become "a,b" for the combined
                // service, do-not-disturb and gift query.
                val tempDeviceIdList =  deviceList.filter { it.deviceId.isNullOrEmpty().not() }.map { it.deviceId!! }
                val deviceIdList = tempDeviceIdList.joinToString(",")

                /**
                 * 同时获取设备对应的服务、是否免打扰、是否送了礼物
                 */
                val (servicesUserResultData,unDisturbSwitchResultData,giftDevicesResultData) =
                    coroutineScope { queryDeviceListServices(this@DeviceBoundViewModel, deviceIdList) }
                /**
                 * 查询设备在线状态
                 */
                LogUtils.e("servicesUserResultData",servicesUserResultData)
                LogUtils.e("giftDevicesResultData",giftDevicesResultData)
                LogUtils.e("unDisturbSwitchResultData",unDisturbSwitchResultData)

                // A first page, a total of 0 or a page without ids drops every cached facade,
                // which disconnects each one, and also clears the global manager.
                if (offset == 0 || total == 0 || tempDeviceIdList.isEmpty()) {
                    deviceFacadeCache.evictAll()
                    deviceFacadeManager.clear()
                }

                // Status, thumbnail and battery results are maps keyed by device id; a device
                // missing from a map gets the fallback values used below.
                val deviceStatusInfoMap = deviceOnlineStatusUseCase(tempDeviceIdList)

                LogUtils.e("查询设备在线状态结果：：" + GsonUtils.toJson(deviceStatusInfoMap))

                val thumbnailList = deviceThumbnailUseCase(tempDeviceIdList)

                val deviceBatteryList = deviceBatteryQueryUseCase(tempDeviceIdList)

                LogUtils.e("查询设备电量：" + GsonUtils.toJson(deviceBatteryList))

                // The server total is saved in preferences, not the number of rows stored.
                AccountPreference.deviceCount = total

                val newList = mutableListOf<com.braradex.core.data.database.model.DeviceEntity>()

                deviceList.filter { it.deviceId != null }.forEach {
                    val deviceId = it.deviceId!!

                    // Null when the status query returned nothing for this id; the entity then
                    // keeps its stored online flag, or false if it is new.
                    val isOnline = deviceStatusInfoMap[deviceId]?.isOnline

                    var connectionMode = it.connectionMode

                    val deviceMap = it.deviceAttributes?.toAnyMap()

                    val network = deviceMap?.get("network") as? String

                    // A non-empty network attribute overrides the listed connection mode; mode
                    // "wifi" with network "sim" gives "sim".
                    if (network.isNullOrEmpty().not() && network != it.connectionMode) {
                        connectionMode = network
                    }
                    var isSupportTraffic = true
                    if (connectionMode == "sim") {
                        LogUtils.d("设备 deviceId:${it.deviceId} connectionMode:$connectionMode network:$network")
                        val servicesModel = deviceServiceQueryUseCase(it.deviceId!!)
                        servicesModel.services?.forEach {
                            val traffic = it.abilities?.traffic
                            if (traffic != null) {
                                LogUtils.d("service deviceId:${it.deviceId} traffic:$traffic")
                                isSupportTraffic = false
                            }
                        }
                    }

                    val extraMap = it.extraDeviceAttributes?.toAnyMap()

                    var model = extraMap?.get("model") as? String

                    // Falls back to the category attribute when the extra attributes have no
                    // non-empty model.
                    if (model.isNullOrEmpty()) {
                        model = deviceMap?.get("category") as? String
                    }

                    // Joins abilities, attributes and the current time with "$#$" as separator;
                    // the timestamp makes extra differ on every refresh.
                    val extra =
                        "${it.deviceAbilities}$#$${it.deviceAttributes}$#$${System.currentTimeMillis()}"

                    LogUtils.e("${it.deviceName} :: extra >>", extra)

                    // Called once for each device, so each one takes the class lock in turn.
                    val thumbnail = checkThumbnailPath(deviceId, thumbnailList[deviceId])

                    // For each online device shared with the user, the push configuration is
                    // rewritten so do-not-disturb is off with a 00:00–23:59 window, and
                    // notifications are opened with the server's existing interval and categories.
                    // Failures are only logged, and the device is still listed.
                    if (isOnline == true && it.isOwner != true) {
                        val result = queryPushSwitchUseCase(deviceId)
                        if (result is LatteResult.Success) {
                            val configure = result.data
                            // Changes the fetched configuration in place, so the stored configure
                            // field and the new configuration share this do-not-disturb object.
                            configure.undisturbed?.also {
                                it.enable = false
                                it.start = "00:00"
                                it.end = "23:59"
                            }
                            this@DeviceBoundViewModel.configure = configure

                            val newConfigure = LocalPushConfigure(
                                isOpen = true,
                                interval = configure.interval,
                                undisturbed = configure.undisturbed,
                                switcher = configure.switcher?.mapNotNull { it.categoryLabel }
                            )
                            val updateResult = updatePushSwitchUseCase(deviceId, newConfigure)
                            if (updateResult is LatteResult.SuccessNone) {
                                LogUtils.e("被分享设备打开消息通知成功")
                            } else if (updateResult is LatteResult.Error) {
                                LogUtils.e("被分享设备打开消息通知失败")
                            }
                        } else if (result is LatteResult.Error) {
                            LogUtils.e("被分享设备消息通知查询失败")
                        }

                    }

                    // The gift title comes from the first gift entry for the device, or is empty
                    // when there is none.
                    val giftData = giftDevicesResultData[deviceId] ?: emptyList()
                    var giftTitle = ""
                    if (giftData.firstOrNull() != null) {
                        val gift = giftData.first()
                        giftTitle = gift.title ?: ""
                    }

                    // Extra channel thumbnails are looked up under the keys id_1 and id_2; they
                    // are written only when a new entity is created.
                    val thumbnail1 = AccountPreference.getSaveThumbnailPath("${it.deviceId}_1")
                    val thumbnail2 = AccountPreference.getSaveThumbnailPath("${it.deviceId}_2")

                    // For a stored device only the fields passed to copy change; network mode,
                    // service and do-not-disturb data, gift title and channel thumbnails keep
                    // their stored values. A new device gets every field, with -1 or -99999
                    // meaning no data.
                    val device = daoWrapper.deviceDao.getDevice(deviceId)
                    if (device != null) {
                        newList.add(
                            device.copy(
                                useId = AccountPreference.accountName,
                                isOwner = it.isOwner ?: false,
                                name = it.deviceName ?: "",
                                thumbnail = thumbnail,
                                online = isOnline ?: device.online,
                                type = DeviceType.CLOUD.value,
                                categoryName = model,
                                extra = extra,
                                qoe = deviceBatteryList[deviceId]?.qoe ?: -1,
                                low = deviceBatteryList[deviceId]?.low ?: false,
                                charging = deviceBatteryList[deviceId]?.charging ?: false,
                            )
                        )
                    } else {
                        val type = DeviceType.CLOUD.value
                        newList.add(
                            DeviceEntity(
                                deviceId = deviceId,
                                useId = AccountPreference.accountName,
                                isOwner = it.isOwner ?: false,
                                name = it.deviceName ?: "",
                                thumbnail = thumbnail,
                                online = isOnline ?: false,
                                isOpen = true,
                                networkMode = connectionMode ?: "lan",
                                type = type,
                                productName = it.productName,
                                categoryName = model,
                                extra = extra,
                                qoe = deviceBatteryList[deviceId]?.qoe ?: -1,
                                low = deviceBatteryList[deviceId]?.low ?: false,
                                charging = deviceBatteryList[deviceId]?.charging ?: false,
                                cloudStatus = servicesUserResultData[deviceId]?.storage?.status
                                    ?: -1,
                                cloudExpireTime = servicesUserResultData[deviceId]?.storage?.expireTime
                                    ?: -99999,
                                service4GStatus = servicesUserResultData[deviceId]?.mobileData?.status
                                    ?: -1,
                                service4GExpireTime = servicesUserResultData[deviceId]?.mobileData?.expireTime
                                    ?: -99999,
                                giftTitle = giftTitle,
                                isUnDisturbOn = unDisturbSwitchResultData[deviceId]?.status ?: false,
                                secondChannelThumbnail = thumbnail1,
                                thirdChannelThumbnail = thumbnail2
                            )
                        )
                    }
                }

                val deviceDao = daoWrapper.deviceDao

                // Read before this page is inserted, so on later pages the count below covers
                // earlier pages only.
                val dbList: List<com.braradex.core.data.database.model.DeviceEntity> =
                    deviceDao.getDeviceList(AccountPreference.accountName)
                var insertCount = newList.size.toLong()
                // Only a first-page load removes stored devices that are absent from the page, and
                // drops their facades, which disconnects them. A later page adds the stored count,
                // so 20 new rows plus 20 stored ones against a total of 45 gives hasMore true.
                if (offset == 0) {
                    val deleteList: List<String> =
                        dbList.filter { dbItem -> newList.none { it.deviceId == dbItem.deviceId } }
                            .map { it.deviceId }
                    LogUtils.e("will delete devices count : ${deleteList.size}")
                    if (deleteList.isNotEmpty()) {
                        deviceDao.deleteDevices(deleteList)
                        deleteList.forEach {
                            deviceFacadeCache.remove(it)
                        }
                    }
                } else {
                    insertCount += deviceDao.deviceListCount(AccountPreference.accountName)
                }

                // State is updated before the insert, so paging fields can change a moment before
                // deviceListState emits the new rows.
                setState {
                    copy(
                        loading = false,
                        total = total,
                        offset = offset,
                        hasMore = insertCount < total
                    )
                }

                LogUtils.e("插入数据：：" + newList.size + "条")
                // Writing the rows makes the DAO flow emit, and that update reaches
                // deviceListState.
                deviceDao.insertDeviceList(newList)

                for ((key: String, value: DeviceOnlineStatus) in deviceStatusInfoMap) {
                    if (value.isOnline == true) {
                        LogUtils.e("设备[${key}]在线，预加载 。。。。")
                        // At most MAX_CACHE_COUNT facades are cached at once, so only that many
                        // online devices are preloaded.
                        if (deviceFacadeCache.size() < MAX_CACHE_COUNT) {
                            // Creates the facade if it is missing; a facade that is not connected
                            // is connected, and one already connected is asked for its switch
                            // state.
                            val facade = deviceFacadeCache.get(key)
                            if (facade?.isConnected() == false) {
                                facade.connect()
                            } else {
                                facade?.queryDeviceSwitch()
                            }
                        } else {
                            LogUtils.e("超过了最大值")
                        }
                    } else {
                        // Offline devices lose their facade through remove(), which triggers
                        // the disconnect in entryRemoved.
                        LogUtils.e("设备[${key}]不在线，移除 。。。。")
                        deviceFacadeCache.remove(key)
                    }
                }
                LogUtils.e(">>>>>>>>> queryDeviceList finish <<<<<<<<<< count = ${insertCount}")
                for ((key: String, value: DeviceBattery) in deviceBatteryList) {
                    LogUtils.e("battery 设备电量: [${key}] low:${value.low} qoe:${value.qoe} charging:${value.charging}")
                }
            } catch (e: Exception) {
                LogUtils.e("queryDeviceList error", e)
                // Any exception thrown while handling the page resets paging to empty and marks
                // state failed, whatever had been written before.
                setState {
                    copy(
                        loading = false,
                        failed = true,
                        total = 0,
                        offset = 0,
                        hasMore = false
                    )
                }
            }

        }
    }

    /**
     * Sends all switches in one call with the stored token. On success each matching stored device
     * gets the new flag and true is posted; any other result posts false and the DAO is not
     * changed.
     */
    fun setUnDisturbSwitch(items: List<UnDisturbSwitchModel>) {
        viewModelScope.launch {
            when (val result = customAccountRepository.setUnDisturbSwitch(
                AccountPreference.customToken,
                items
            )) {
                is LatteResult.Success, is LatteResult.SuccessNone -> {
                    items.forEach {
                        val deviceEntity = daoWrapper.deviceDao.getDevice(it.deviceId)
                        if (deviceEntity != null) {
                            val newEntity = deviceEntity.copy(
                                isUnDisturbOn = it.status
                            )
                            daoWrapper.deviceDao.updateDevice(newEntity)
                        }
                    }
                    this@DeviceBoundViewModel.get_viewEvents().post(
                        DeviceBoundEvent.SetUnDisturbSwitchResult(true)
                    )
                }
                else -> {
                    this@DeviceBoundViewModel.get_viewEvents().post(
                        DeviceBoundEvent.SetUnDisturbSwitchResult(false)
                    )
                }
            }
        }
    }

    /**
     * Empty ids are ignored; removal goes through entryRemoved, so the facade disconnects.
     */
    fun removeCache(deviceId: String) {
        if (deviceId.isNotEmpty()) {
            deviceFacadeCache.remove(deviceId)
        }
    }

    /**
     * Opens the player for a device id saved from a notification, if that device is stored. The
     * saved id is cleared in either case, so a second call does nothing.
     */
    fun openNotifyClick() {
        viewModelScope.launch(io) {
            if (AccountPreference.willOpenNotifyDeviceId.isEmpty()) return@launch
            val deviceEntity = daoWrapper.deviceDao.getDevice(AccountPreference.willOpenNotifyDeviceId)
            if (deviceEntity != null) {
                ARouter.getInstance().build("/device/cam_player")
                    .withString("deviceId", deviceEntity.deviceId)
                    .navigation()
            }
            AccountPreference.willOpenNotifyDeviceId = ""
        }
    }

    fun openDevice(deviceId: String) {
        // get creates the facade if it is missing; the switch-update flow runs upstream on io, and
        // each emission goes to openDeviceUpdate in viewModelScope.
        deviceFacadeCache.get(deviceId).updateDeviceSwitch(true).onEach {
            openDeviceUpdate(it)
        }.flowOn(io).launchIn(viewModelScope)
    }

    fun toAddDevice() {
        ARouter.getInstance().build("/device_bind/choose").navigation()
    }

    /**
     * The count is logged with 0 for a null list, and then the list goes to updateApListJob on io.
     */
    fun updateApList(list:List<String>?) {
        LogUtils.e("搜索结束，发现设备个数:${list?.size ?: 0}")
        viewModelScope.launch(io) {
            updateApListJob(list, this@DeviceBoundViewModel)
        }
    }

    /**
     * Only the stored row is deleted; the facade cache entry is left as is.
     */
    fun deleteDevice(deviceId:String){
        viewModelScope.launch(io) {
            daoWrapper.deviceDao.deleteDeviceById(deviceId)
        }
    }

    /**
     * Starts as true until something else posts a value.
     */
    val isShowLargeCard =MutableLiveData<Boolean>(true)

    fun setToken() {
        viewModelScope.launch(io) {
            setTokenJob()
        }
    }

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<DeviceBoundViewModel, DeviceBoundState> {
        override fun create(state: DeviceBoundState): DeviceBoundViewModel
    }

    /**
     * Evicting all entries disconnects every cached facade and clears its instruction caches when
     * the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        deviceFacadeCache.evictAll()
    }

    /**
     * Lets Mavericks create this view model through Hilt and the assisted Factory.
     */
    companion object : MavericksViewModelFactory<DeviceBoundViewModel, DeviceBoundState> by HiltMavericksViewModelFactory(DeviceBoundViewModel::class.java) {
        /**
         * This is the cache capacity and also the limit on how many facades preloading may keep
         * at once.
         */
        private const val MAX_CACHE_COUNT = 3
    }
}

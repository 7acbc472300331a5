/*
 * Fetches device information from the backend over HTTP and hands each result to a caller's
 * Consumer as a Resp, either success with data or error with a code and message. Batch methods
 * join device ids into one comma-separated device_id parameter and parse the reply as a map keyed
 * by device id. Each single-device overload runs the batch request with a one-element list, then a
 * deliver helper picks that device's entry out of the map. Parsing the device list also caches
 * each entry in ConnectionTokenStore and starts a Connection query whose tokens are cached when it
 * answers.
 */
package com.brirolin.core.device.manage

import androidx.core.util.Consumer
import com.google.gson.reflect.TypeToken
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.Connection
import com.brirolin.core.device.facade.ConnectionInfo
import com.tg.appcommon.android.TGLog

object DeviceInfoQuery {

    /**
     * JvmOverloads lets Java drop defaulted parameters from the right, deviceNameFilter first,
     * then limit, then offset, so requireBasic(consumer) asks for the first 10 devices with no
     * name filter.
     */
    @JvmStatic
    @JvmOverloads
    fun requireBasic(offset:Int = 0, limit:Int = 10, deviceNameFilter:String? = "", consumer:Consumer<Resp<DeviceInfoPagination>>) {
        // An empty deviceId sends empty uuid and device_id parameters, so the list is filtered
        // only by name, offset and limit.
        requireBasicInternal(offset = offset, limit = limit, deviceNameFilter = deviceNameFilter, deviceId = "", consumer = consumer)
    }

    @JvmStatic
    fun requireBasic(deviceId: String, consumer: Consumer<Resp<DeviceInfoBasic>>) {
        // The id is sent as both uuid and device_id with a page size of 10, and
        // deliverBasicFromList reports success only if exactly one device comes back.
        requireBasicInternal(offset = 0, limit = 10, deviceNameFilter = "", deviceId = deviceId) { resp: Resp<*> ->
            deliverBasicFromList(consumer, resp)
        }
    }


    @JvmStatic
    fun requireIccId(deviceId: String, consumer: Consumer<Resp<DeviceIccId>>) {
        // Runs the batch iccid request with a one-element list, then deliverIccId takes this
        // device's entry from the returned map.
        requireIccId(listOf(deviceId)) { resp: Resp<*> ->
            deliverIccId(deviceId, consumer, resp)
        }
    }

    @JvmStatic
    fun requireOnlineStatus(deviceId: String, consumer: Consumer<Resp<DeviceOnlineStatus>>) {
        // Same wrapping as requireIccId, against the online-status endpoint.
        requireOnlineStatus(listOf(deviceId)) { resp: Resp<*> ->
            deliverOnlineStatus(deviceId, consumer, resp)
        }
    }

    @JvmStatic
    fun requireTimezone(deviceId: String, consumer: Consumer<Resp<DeviceTimezone>>) {
        // Same wrapping as requireIccId, against the timezone endpoint.
        requireTimezone(listOf(deviceId)) { resp: Resp<*> ->
            deliverTimezone(deviceId, consumer, resp)
        }
    }

    @JvmStatic
    fun requireBattery(deviceId: String, consumer: Consumer<Resp<DeviceBattery>>) {
        // Same wrapping as the other single-device calls, but deliverBattery gives a separate
        // error message for each way the entry can be missing.
        requireBattery(listOf(deviceId)) { resp: Resp<*> ->
            deliverBattery(consumer, deviceId, resp)
        }
    }

    @JvmStatic
    fun requireThumbnail(deviceId: String, consumer: Consumer<Resp<DeviceThumbnail>>) {
        // Same wrapping as requireIccId, against the thumbnail endpoint.
        requireThumbnail(listOf(deviceId)) { resp ->
            deliverThumbnail(deviceId, consumer, resp)
        }
    }

    //
    // Query and deliver information for device list.
    //
    @JvmStatic
    fun requireDeviceCustomData(
        deviceId:String,
        scene: String,
        startTimeMillis: Long,
        endTimeMillis: Long,
        nextMarker: Long = 0,
        limit: Int = 10,
        consumer: Consumer<Resp<DeviceCustomDataPagination>>
    ) {
        // Without JvmOverloads, Java callers must pass nextMarker and limit themselves; from
        // Kotlin, 0 and 10 are used when they are left out.
        val http = Http.build()
            .path("v2/custom-data/device/$deviceId")
            .param("scene", scene)
            .param("start_time_milli", startTimeMillis)
            .param("end_time_milli", endTimeMillis)
            .param("limit", limit)
            .param("next_marker", nextMarker)
        // GET with the time range and next_marker as paging parameters; the reply is parsed as one
        // DeviceCustomDataPagination object.
        http.get { resp ->
            parseCustomDataPagination(consumer, resp)
        }
    }

    @JvmStatic
    fun requireBattery(deviceList: List<String>, consumer: Consumer<Resp<Map<String, DeviceBattery>>>) {
        // Each id is followed by a comma, so ["a", "b"] builds "a,b,".
        val didBuilder = StringBuilder()
        for (did in deviceList) {
            didBuilder.append(did).append(TAG_COMMA)
        }
        val didList = didBuilder.toString()
        // Dropping the last character turns "a,b," into "a,b". An empty list gives an end index of
        // -1 and substring throws, so deviceList must hold at least one id.
        val targets = didList.substring(0, didBuilder.toString().length - 1)

        val request = Http.build()
            .path("/v2/stats/battery")
            .param(KEY_DEVICE_ID, targets)
        // POST, with the joined ids in device_id; parseBatteryMap expects a JSON object keyed by
        // device id.
        request.post { resp ->
            parseBatteryMap(consumer, resp)
        }
    }

    @JvmStatic
    fun requireIccId(deviceList: List<String>, consumer: Consumer<Resp<Map<String, DeviceIccId>>>) {
        // Same joining as requireBattery: one trailing comma per id, removed at the end.
        val didBuilder = StringBuilder()
        for (did in deviceList) {
            didBuilder.append(did).append(TAG_COMMA)
        }
        val didList = didBuilder.toString()
        // An empty deviceList makes this substring throw, as in requireBattery.
        val targets = didList.substring(0, didBuilder.toString().length - 1)

        val request = Http.build()
            .path("v2/device/iccid")
            .param(KEY_DEVICE_ID, targets)
        // The reply is parsed by parseIccIdMap into a map from device id to DeviceIccId.
        request.post { resp ->
            parseIccIdMap(consumer, resp)
        }
    }

    @JvmStatic
    fun requireOnlineStatus(deviceList: List<String>, consumer: Consumer<Resp<Map<String, DeviceOnlineStatus>>>) {
        // Same comma joining as the other batch queries.
        val didBuilder = StringBuilder()
        for (did in deviceList) {
            didBuilder.append(did).append(TAG_COMMA)
        }
        val didList = didBuilder.toString()
        // An empty deviceList makes this substring throw.
        val targets = didList.substring(0, didBuilder.toString().length - 1)

        val request = Http.build()
            .path("v2/device/online")
            .param(KEY_DEVICE_ID, targets)
        // The reply is parsed by parseOnlineStatusMap into a map from device id to
        // DeviceOnlineStatus.
        request.post { resp ->
            parseOnlineStatusMap(consumer, resp)
        }
    }

    @JvmStatic
    fun requireTimezone(deviceList: List<String>, consumer: Consumer<Resp<Map<String, DeviceTimezone>>>) {
        // Same comma joining as the other batch queries.
        val didBuilder = StringBuilder()
        for (did in deviceList) {
            didBuilder.append(did).append(TAG_COMMA)
        }
        val didList = didBuilder.toString()
        // An empty deviceList makes this substring throw.
        val targets = didList.substring(0, didBuilder.toString().length - 1)

        val request = Http.build()
            .path("v2/device/tz")
            .param(KEY_DEVICE_ID, targets)
        // The reply is parsed by parseTimezoneMap into a map from device id to DeviceTimezone.
        request.post { resp ->
            parseTimezoneMap(consumer, resp)
        }
    }

    @JvmStatic
    fun requireThumbnail(deviceList: List<String>, consumer: Consumer<Resp<Map<String, DeviceThumbnail>>>) {
        // Same comma joining as the other batch queries.
        val didBuilder = StringBuilder()
        for (did in deviceList) {
            didBuilder.append(did).append(TAG_COMMA)
        }
        val didList = didBuilder.toString()
        // An empty deviceList makes this substring throw.
        val targets = didList.substring(0, didBuilder.toString().length - 1)

        val request = Http.build()
            .path("v2/device/thumbnail")
            .param(KEY_DEVICE_ID, targets)
        // The reply is parsed by parseThumbnailMap into a map from device id to DeviceThumbnail.
        request.post { resp ->
            parseThumbnailMap(consumer, resp)
        }
    }

    @JvmStatic
    fun requireVideoDecryptionKey(deviceId: String, consumer: Consumer<Resp<String>>) {
        // The device id goes in the path, not as a parameter, but the reply is still read as a map
        // keyed by device id.
        Http.build()
            .path("v2/device/video-decryption-key/$deviceId")
            .get { resp ->
                parseVideoDecryptionKey(consumer, deviceId, resp)
            }
    }

    /**
     * 获取当前用户默认的 10 条设备信息
     */
    private fun requireBasicInternal(
        offset:Int = 0,
        limit:Int = 10,
        deviceNameFilter:String? = "",
        deviceId: String? = "",
        consumer: Consumer<Resp<DeviceInfoPagination>>
    ) {
        // Null filter and id become empty strings, so the server always gets all five parameters;
        // every reply, paged or single-device, goes through parseBasicList and so fills the
        // caches.
        Http.build()
            .path("v2/device/list")
            .param("uuid", deviceId ?: "")
            .param("device_id", deviceId ?: "")
            .param("name", deviceNameFilter ?: "")
            .param("offset", offset)
            .param("limit", limit)
            .post { resp ->
                parseBasicList(consumer, resp)
            }
    }

    /**
     * Turns a list reply into one device: a null pagination, a null list or any size other than
     * one (e.g. 0 or 2) gives error -1, and only a list of exactly one gives that single entry.
     */
    private fun deliverBasicFromList(consumer: Consumer<Resp<DeviceInfoBasic>>, resp: Resp<*>) {
        if (resp.success) {
            val pagination = resp.data as DeviceInfoPagination?
            val basicList = pagination?.list
            if (basicList == null || basicList.size != 1) {
                consumer.accept(Resp.error(-1, "data list size illegal"))
            } else {
                consumer.accept(Resp.success(basicList[0]))
            }
        } else {
            // A failed request passes its code and message on, with 0 and "" standing in when they
            // are null.
            consumer.accept(Resp.error(resp.code ?: 0, resp.message ?: ""))
        }
    }

    /**
     * A null map, or a map with no non-null entry for deviceId, both give error -1, so callers
     * cannot tell those cases apart.
     */
    private fun deliverIccId(deviceId: String, consumer: Consumer<Resp<DeviceIccId>>, resp: Resp<*>) {
        if (resp.success) {
            val iccMap = resp.data as Map<String, DeviceIccId>?
            val target = iccMap?.get(deviceId)
            if (target != null) {
                consumer.accept(Resp.success(target))
            } else {
                consumer.accept(Resp.error(-1, "data size illegal"))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: 0, resp.message ?: ""))
        }
    }

    /**
     * Same lookup as deliverIccId, for online status.
     */
    private fun deliverOnlineStatus(deviceId: String, consumer: Consumer<Resp<DeviceOnlineStatus>>, resp: Resp<*>) {
        if (resp.success) {
            val tzMap = resp.data as Map<String, DeviceOnlineStatus>?
            val target = tzMap?.get(deviceId)
            if (target != null) {
                consumer.accept(Resp.success(target))
            } else {
                consumer.accept(Resp.error(-1, "data size illegal"))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: 0, resp.message ?: ""))
        }
    }

    /**
     * Same lookup as deliverIccId, for timezones.
     */
    private fun deliverTimezone(deviceId: String, consumer: Consumer<Resp<DeviceTimezone>>, resp: Resp<*>) {
        if (resp.success) {
            val tzMap = resp.data as Map<String, DeviceTimezone>?
            val target = tzMap?.get(deviceId)
            if (target != null) {
                consumer.accept(Resp.success(target))
            } else {
                consumer.accept(Resp.error(-1, "data size illegal"))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: 0, resp.message ?: ""))
        }
    }

    /**
     * Same lookup as deliverIccId, for thumbnails.
     */
    private fun deliverThumbnail(deviceId: String, consumer: Consumer<Resp<DeviceThumbnail>>, resp: Resp<*>) {
        if (resp.success) {
            val thumbnailMap = resp.data as Map<String, DeviceThumbnail>?
            val target = thumbnailMap?.get(deviceId)
            if (target != null) {
                consumer.accept(Resp.success(target))
            } else {
                consumer.accept(Resp.error(-1, "data size illegal"))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: 0, resp.message ?: ""))
        }
    }

    /**
     * Unlike the other deliver helpers, this one separates three cases: null map gives "data size
     * illegal", missing key gives "no response for current device", and a key mapped to null gives
     * "response for current device empty".
     */
    private fun deliverBattery(consumer: Consumer<Resp<DeviceBattery>>, deviceId: String, resp: Resp<*>) {
        if (resp.success) {
            // Set once the consumer has been called, so the checks below never send a second
            // result.
            var responded = false
            val batteryMap = resp.data as Map<String, DeviceBattery>?
            if (batteryMap != null) {
                if (batteryMap.containsKey(deviceId)) {
                    var battery = batteryMap[deviceId]
                    if (battery != null) {
                        consumer.accept(Resp.success(battery))
                        responded = true
                    }
                    // Only reached when the key exists but its value is null.
                    if (!responded) {
                        consumer.accept(Resp.error(-1, "response for current device empty"))
                    }
                } else {
                    consumer.accept(Resp.error(-1, "no response for current device"))
                }
                // The map was non-null, so one of the branches above has already answered, and
                // this stops the null-map error below.
                responded = true
            }
            if (!responded) {
                consumer.accept(Resp.error(-1, "data size illegal"))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: 0, resp.message ?: ""))
        }
    }

    /**
     * Handles every device-list reply: it caches each entry, starts the token query, then hands
     * the pagination to the consumer.
     */
    private fun parseBasicList(consumer: Consumer<Resp<DeviceInfoPagination>>, response: HttpResponse) {
        if (response.isSuccess) {
            val pagination = response.parse(DeviceInfoPagination::class.java)
            if (pagination != null) {
                val list = pagination.list
                if (list != null) {
                    for (basic in list) {
                        // Entries with a null or empty deviceId are left out of the basic cache,
                        // since there is no key to store them under.
                        val did = basic.deviceId ?: ""
                        if (did.isNotEmpty()) {
                            ConnectionTokenStore.putBasic(did, basic)
                        }
                    }
                }
                // Called before the consumer is told, so the token query is started first; whether
                // tokens are stored by then depends on when Connection.query calls back.
                prepareConnectTokens(pagination)
                consumer.accept(Resp.success(pagination))
            } else {
                // A successful HTTP reply whose body parses to null is reported as error -1.
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    /**
     * Passes the parsed page straight through, with no caching.
     */
    private fun parseCustomDataPagination(consumer: Consumer<Resp<DeviceCustomDataPagination>>, response: HttpResponse) {
        if (response.isSuccess) {
            val customDataPagination = response.parse(DeviceCustomDataPagination::class.java)
            if (customDataPagination != null) {
                consumer.accept(Resp.success(customDataPagination))
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    private fun parseIccIdMap(consumer: Consumer<Resp<Map<String, DeviceIccId>>>, response: HttpResponse) {
        if (response.isSuccess) {
            // A TypeToken keeps the generic Map type at runtime; a plain class literal would lose
            // the key and value types to erasure.
            val type = object : TypeToken<Map<String, DeviceIccId>>() {}.type
            // Parse failure producing null becomes error -1 below; an empty map is still a
            // success.
            val iccIdMap = response.parse(type) as Map<String, DeviceIccId>?
            if (iccIdMap != null) {
                consumer.accept(Resp.success(iccIdMap))
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    private fun parseOnlineStatusMap(consumer: Consumer<Resp<Map<String, DeviceOnlineStatus>>>, response: HttpResponse) {
        if (response.isSuccess) {
            // Same TypeToken parsing as parseIccIdMap, for online status.
            val type = object : TypeToken<Map<String, DeviceOnlineStatus>>() {}.type
            val onlineStatusMap = response.parse(type) as Map<String, DeviceOnlineStatus>?
            if (onlineStatusMap != null) {
                consumer.accept(Resp.success(onlineStatusMap))
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    private fun parseTimezoneMap(consumer: Consumer<Resp<Map<String, DeviceTimezone>>>, response: HttpResponse) {
        if (response.isSuccess) {
            // Same TypeToken parsing as parseIccIdMap, for timezones.
            val type = object : TypeToken<Map<String, DeviceTimezone>>() {}.type
            val timeZoneMap = response.parse(type) as Map<String, DeviceTimezone>?
            if (timeZoneMap != null) {
                consumer.accept(Resp.success(timeZoneMap))
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    private fun parseBatteryMap(consumer: Consumer<Resp<Map<String, DeviceBattery>>>, response: HttpResponse) {
        if (response.isSuccess) {
            // Same TypeToken parsing as parseIccIdMap, for battery.
            val type = object : TypeToken<Map<String, DeviceBattery>>() {}.type
            val batteryMap = response.parse(type) as Map<String, DeviceBattery>?
            if (batteryMap != null) {
                consumer.accept(Resp.success(batteryMap))
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    private fun parseThumbnailMap(consumer: Consumer<Resp<Map<String, DeviceThumbnail>>>, response: HttpResponse) {
        if (response.isSuccess) {
            // Same TypeToken parsing as parseIccIdMap, for thumbnails.
            val type = object : TypeToken<Map<String, DeviceThumbnail>>() {}.type
            val thumbnailMap = response.parse(type) as Map<String, DeviceThumbnail>?
            if (thumbnailMap != null) {
                consumer.accept(Resp.success(thumbnailMap))
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    /**
     * Gives only the key string to the consumer, taken from the map entry under deviceId.
     */
    private fun parseVideoDecryptionKey(consumer: Consumer<Resp<String>>, deviceId: String, response: HttpResponse) {
        if (response.isSuccess) {
            val type = object : TypeToken<Map<String, VideoDecryptionKey>>() {}.type
            val tokenMap = response.parse(type) as Map<String, VideoDecryptionKey>?
            if (tokenMap != null) {
                // A missing key is an error, but a key mapped to null, or to an object whose value
                // is null, succeeds with an empty string.
                if (tokenMap.containsKey(deviceId)) {
                    val videoDecryptionKey = tokenMap[deviceId]
                    val decodeValue = videoDecryptionKey?.value?:""
                    consumer.accept(Resp.success(decodeValue))
                }else {
                    consumer.accept(Resp.error(-1, "no target resp for current device"))
                }
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

    /**
     * Queries connection info for the listed devices and caches the returned tokens.
     * @param pagination DeviceInfoPagination
     */
    private fun prepareConnectTokens(pagination: DeviceInfoPagination) {
        TGLog.i(TAG, "[prepareConnectToken] ...")
        // Skips the query when the list is null or empty, so Connection.query never gets an empty
        // id list from here.
        if (pagination.list.isNullOrEmpty()) {
            TGLog.i(TAG, "[prepareConnectToken] no device.")
            return
        }

        // A null deviceId becomes "" here and is still sent, unlike the basic-cache loop, which
        // skips empty ids.
        val dids = pagination.list?.map { basic -> basic.deviceId ?: "" } ?: emptyList()
        TGLog.i(TAG, "[prepareConnectToken] dids(${dids.size}) = $dids")

        // storeConnectTokens runs when Connection.query answers; its result is never passed to any
        // caller of this object.
        Connection.query(dids) { storeConnectTokens(it) }
    }

    private fun storeConnectTokens(resp: Resp<*>) {
        if (resp.success) {
            // The safe cast gives null for data that is not a Map, so the logged count is then
            // "null" and nothing is stored.
            TGLog.i(TAG, "[prepareConnectToken]   |__ query success, resp count = ${(resp.data as? Map<String, ConnectionInfo>)?.size}")
            val tokens = resp.data as? Map<String, ConnectionInfo>
            tokens?.entries?.forEach{
                // Entries with null values are skipped, so the store only receives non-null
                // ConnectionInfo tokens.
                it.value?.let { token -> ConnectionTokenStore.putToken(it.key, token) }
            }
        } else {
            // A failed token query is only logged; earlier cached tokens stay as they were.
            TGLog.i(TAG, "[prepareConnectToken]   |__ query failed, code = ${resp.code}, message = ${resp.message}")
        }
    }

    private const val TAG = "DeviceInfoQuery"
    /**
     * Parameter name the batch queries use for the comma-joined id string.
     */
    private const val KEY_DEVICE_ID = "device_id"
    /**
     * Separator placed after each id; the batch queries cut off the last one.
     */
    private const val TAG_COMMA = ","
}

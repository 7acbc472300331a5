/*
 * Wraps the cloud message endpoints: deleting messages by id or by device and time range, paged
 * and unpaged queries by date or date range, single-message lookup, category listing, and reading
 * or updating the push switch. Each public entry point builds a request with Http.build(), sends
 * it with get or post, and passes the HttpResponse to a private handler that turns it into a Ret
 * or Resp for the caller's Consumer. Most overloads only fill defaults (offset 0, limit 30, times
 * 0, null tags) and forward to a few request-building methods. Message handlers rewrite each
 * parsed Message in place, setting deviceId from its id and multiplying start and end times by
 * 1000. The object holds no mutable state, so calls are independent and may be made in any order.
 */
package com.brirolin.core.cloud.message

import androidx.core.util.Consumer
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.reflect.TypeToken
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret

/**
 * 云消息
 */
object CloudMessage {
    const val TAG = "CloudMessage_"

    /**
     * 根据消息ID删除消息
     *
     * @param messageId 消息id
     * @param consumer  返回结果
     */
    @JvmStatic
    fun deleteMessageById(messageId: String, consumer: Consumer<Ret>) {
        // Wraps the single id in a one-element list so the batch overload sends it as the "id"
        // parameter.
        deleteMessageById(listOf(messageId), consumer)
    }

    /**
     * 根据时间段删除消息，结束时间为 0
     *
     * @param deviceId        设备号
     * @param deleteStartTime 开始时间（毫秒）
     * @param consumer        返回结果
     */
    @JvmStatic
    fun deleteMessageByRange(deviceId: String, deleteStartTime: Long, consumer: Consumer<Ret>) {
        // Passes 0 as the end time. The call resolves to the single-device four-argument overload,
        // which wraps the device in a list.
        deleteMessageByRange(deviceId, deleteStartTime, 0, consumer)
    }

    /**
     * 根据设备号删除消息，起止时间均为 0
     *
     * @param deviceId 设备号
     * @param consumer 返回结果
     */
    @JvmStatic
    fun deleteMessageByRange(deviceId: String, consumer: Consumer<Ret>) {
        // Both times become 0. After the list overload divides by 1000 they are still sent as 0.
        deleteMessageByRange(deviceId, 0, 0, consumer)
    }

    /**
     * 根据时间段删除单个设备的消息
     *
     * @param deviceId    设备号
     * @param startTimeMs 开始时间（毫秒）
     * @param endTimeMs   结束时间（毫秒）
     * @param consumer    返回结果
     */
    @JvmStatic
    fun deleteMessageByRange(deviceId: String, startTimeMs: Long, endTimeMs: Long, consumer: Consumer<Ret>) {
        // Wraps the device in a one-element list. The list overload joins the ids with commas and
        // converts the times from milliseconds.
        deleteMessageByRange(listOf(deviceId), startTimeMs, endTimeMs, consumer)
    }

    /**
     * 根据消息ID批量删除消息
     *
     * @param messageIds 消息id的List
     * @param consumer   返回结果
     */
    @JvmStatic
    fun deleteMessageById(messageIds: List<String>, consumer: Consumer<Ret>) {
        // The list is handed to param unchanged, unlike the device ids in the range and date
        // calls, which are first joined into one comma-separated string.
        Http.build()
            .path("v2/cloud/event/delete-by-id")
            .param("id", messageIds)
            .post { response: HttpResponse -> handleDeleteByIdResponse(consumer, response) }
    }

    /**
     * 根据时间段批量删除消息
     *
     * @param deviceIds   设备号
     * @param startTimeMs 开始时间（毫秒）
     * @param endTimeMs   结束时间（毫秒）
     * @param consumer    返回结果
     */
    @JvmStatic
    @JvmOverloads
    fun deleteMessageByRange(
        deviceIds: List<String>,
        startTimeMs: Long = 0,
        endTimeMs: Long = 0,
        consumer: Consumer<Ret>
    ) {
        // 设备号以逗号拼接
        var id = ""
        // Builds "a,b," from ["a","b"], then drops the last character to get "a,b". An empty list
        // skips this block, so device_id is sent as "".
        if (deviceIds.isNotEmpty()) {
            val sb = StringBuilder()
            for (device in deviceIds) {
                sb.append(device).append(",")
            }
            // The list is non-empty here, so at least one trailing comma exists and length - 1 is
            // never negative. A single device "d1" becomes "d1".
            id = sb.toString().substring(0, sb.toString().length - 1)
        }
        // The times are divided by 1000 with integer division, so milliseconds are truncated to
        // whole seconds: 90_500 becomes 90. The 0 defaults stay 0.
        Http.build()
            .path("v2/cloud/event/delete-by-range")
            .param("device_id", id)
            .param("start_time", startTimeMs / 1000)
            .param("end_time", endTimeMs / 1000)
            .post { response: HttpResponse -> handleDeleteByRangeResponse(consumer, response) }
    }

    /**
     * 根据消息类型查询时间段内的消息
     *
     * @param deviceId       设备号
     * @param startDate      开始日期
     * @param endDate        结束日期
     * @param categoryLabels 消息类型
     * @param offset         偏移量
     * @param limit          分页数量，默认 30
     * @param consumer       返回结果
     */
    @Deprecated(
        "Not supported any more",
        ReplaceWith(
            "queryAllMessageByRange(deviceId, startDate, endDate, categoryLabels, offset, limit, consumer)",
            [
                "com.brirolin.core.cloud.message.CloudMessage.queryMessageByRange"
            ]
        ),
        DeprecationLevel.WARNING
    )
    @JvmStatic
    @JvmOverloads
    fun queryAllMessageByRange(
        deviceId: String, startDate: String, endDate: String,
        categoryLabels: List<String>? = null,
        offset: Int = 0, limit: Int = 30, consumer: Consumer<Resp<List<Message>?>?>
    ) {
        // Device and dates go into the path, while offset, tags and limit go in as parameters, and
        // tags may be null. The handler returns only the message list, so any paging data in the
        // response is not passed on.
        Http.build()
            .param("offset", offset)
            .param("tags", categoryLabels)
            .param("limit", limit)
            .path("/v2/cloud/events/" + deviceId + "/" + startDate + "/" + endDate)
            .get { response: HttpResponse -> handleMessageListResponse(consumer, response) }
    }

    /**
     * 根据消息类型批量查询指定日期的消息，分页查询
     *
     * @param deviceIds      设备编号
     * @param date           日期
     * @param categoryLabels 消息类型
     * @param offset         偏移量
     * @param limit          分页数量
     * @param consumer       返回结果
     */
    @JvmStatic
    fun queryMessageByDate(
        deviceIds: List<String>, date: String,
        categoryLabels: List<String>?,
        offset: Int,
        limit: Int,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // 设备号以逗号拼接
        var id = ""
        // Joins the ids with commas in the same way as deleteMessageByRange: ["a","b"] becomes
        // "a,b", and an empty list leaves "".
        if (deviceIds.isNotEmpty()) {
            val sb = StringBuilder()
            for (device in deviceIds) {
                sb.append(device).append(",")
            }
            // Removes the trailing comma. This is reached only when at least one device was
            // appended.
            id = sb.toString().substring(0, sb.toString().length - 1)
        }

        // Sends the labels as "tag", while the range queries use "tags". The handler passes the
        // whole MessageByPagination to the caller, not just its messages.
        Http.build()
            .param("device_id", id)
            .param("date", date)
            .param("offset", offset)
            .param("tag", categoryLabels)
            .param("limit", limit)
            .path("v2/cloud/event")
            .post { response: HttpResponse -> handleMessagePageResponse(consumer, response) }
    }

    /**
     * 根据消息类型查询单个设备指定日期的消息，分页查询
     *
     * @param deviceId       设备号
     * @param date           日期
     * @param categoryLabels 消息类型
     * @param offset         偏移量
     * @param limit          分页数量
     * @param consumer       返回结果
     */
    @JvmStatic
    fun queryMessageByDate(
        deviceId: String, date: String,
        categoryLabels: List<String>?,
        offset: Int,
        limit: Int,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Wraps the single device in a one-element list so it goes through the comma-joining batch
        // overload.
        queryMessageByDate(arrayListOf(deviceId), date, categoryLabels, offset, limit, consumer);
    }

    /**
     * 根据消息类型查询指定日期的消息，默认分页limit为30
     *
     * @param deviceId   设备号
     * @param date       日期
     * @param messageTag 消息类型
     * @param pageOffset 偏移量
     * @param consumer   返回结果
     */
    @JvmStatic
    fun queryMessageByDate(
        deviceId: String, date: String,
        messageTag: List<String>?,
        pageOffset: Int,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Fills the limit with 30 and keeps the caller's offset.
        queryMessageByDate(deviceId, date, messageTag, pageOffset, 30, consumer)
    }

    /**
     * 根据消息类型查询指定日期的消息，默认分页limit为30，偏移量为0
     *
     * @param deviceId   设备号
     * @param date       日期
     * @param messageTag 消息类型
     * @param consumer   返回结果
     */
    @JvmStatic
    fun queryMessageByDate(
        deviceId: String, date: String,
        messageTag: List<String>?,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Uses offset 0 and limit 30, which is the first page of a 30-item paging.
        queryMessageByDate(deviceId, date, messageTag, 0, 30, consumer)
    }

    /**
     * 查询指定日期的所有消息
     *
     * @param deviceId 设备号
     * @param date     日期
     * @param consumer 返回结果
     */
    @JvmStatic
    fun queryAllMessageOfDate(
        deviceId: String, date: String,
        consumer: Consumer<Resp<List<Message>?>>
    ) {
        // Sends no offset, limit or tag parameters. The handler unwraps the parsed
        // MessageByPagination and passes on only its message list.
        Http.build()
            .path("/v2/cloud/events/$deviceId/$date")
            .get { response: HttpResponse ->
                handleMessagesOfDateResponse(consumer, response)
            }
    }

    /**
     * 根据消息类型批量查询指定日期的消息，默认分页limit为30，偏移量为0
     *
     * @param deviceIds      设备号
     * @param date           日期
     * @param messageTagList 消息类型
     * @param consumer       返回结果
     */
    @JvmStatic
    @JvmOverloads
    fun queryMessageByDate(
        deviceIds: List<String>, date: String,
        messageTagList: List<String>? = null,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // With @JvmOverloads, Java callers can leave out messageTagList, which then defaults to
        // null. Forwards with offset 0 and limit 30.
        queryMessageByDate(deviceIds, date, messageTagList, 0, 30, consumer)
    }

    /**
     * 根据消息类型批量查询指定日期的消息，分页limit为默认 30
     *
     * @param deviceIds      设备号
     * @param date           日期
     * @param messageTagList 消息类型
     * @param pageOffset     分页游标
     * @param consumer       返回结果
     */
    @JvmStatic
    fun queryMessageByDate(
        deviceIds: List<String>, date: String,
        messageTagList: List<String>?, pageOffset: Int,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Keeps the caller's offset and uses the default limit of 30.
        queryMessageByDate(deviceIds, date, messageTagList, pageOffset, 30, consumer)
    }

    /**
     * 根据消息ID查询消息
     *
     * @param messageId 消息id
     * @param consumer  返回结果
     */
    @JvmStatic
    fun queryMessageById(messageId: String, consumer: Consumer<Resp<Message>>) {
        // The message id is placed directly in the path. The handler derives deviceId from this
        // same id format.
        Http.build()
            .path("v2/cloud/event/$messageId")
            .get { response: HttpResponse -> handleSingleMessageResponse(consumer, response) }
    }

    /**
     * 根据消息类型和区间分页查询消息
     *
     * @param deviceId       设备号
     * @param startDate      开始日期
     * @param endDate        结束日期
     * @param categoryLabels 消息类型
     * @param offset         偏移量
     * @param limit          分页数量
     * @param consumer       返回结果
     */
    @JvmStatic
    fun queryMessageByRange(
        deviceId: String, startDate: String, endDate: String,
        categoryLabels: List<String>?, offset: Int,
        limit: Int,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Uses the same path and parameters as queryAllMessageByRange but a different handler,
        // which keeps the paging wrapper instead of flattening it to a list.
        Http.build()
            .param("offset", offset)
            .param("tags", categoryLabels)
            .param("limit", limit)
            .path("/v2/cloud/events/" + deviceId + "/" + startDate + "/" + endDate)
            .get { response: HttpResponse -> handleMessagePageRangeResponse(consumer, response) }
    }

    /**
     * 根据消息类型和区间查询消息，默认分页limit为30，偏移量为0
     *
     * @param deviceId           设备号
     * @param startDate          开始日期
     * @param endDate            结束日期
     * @param messageTagTypeList 消息类型
     * @param consumer           返回结果
     */
    @JvmStatic
    fun queryMessageByRange(
        deviceId: String, startDate: String, endDate: String,
        messageTagTypeList: List<String>?,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Starts paging at offset 0 with a limit of 30.
        queryMessageByRange(
            deviceId,
            startDate,
            endDate,
            messageTagTypeList,
            0,
            30,
            consumer
        )
    }

    /**
     * 根据区间查询消息，默认分页limit为30，偏移量为0，不传消息类型
     *
     * @param deviceId  设备号
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @param consumer  返回结果
     */
    @JvmStatic
    fun queryMessageByRange(
        deviceId: String, startDate: String, endDate: String,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Passes null tags. The call then resolves to the five-argument overload, which adds
        // offset 0 and limit 30.
        queryMessageByRange(deviceId, startDate, endDate, null, consumer)
    }

    /**
     * 根据日期查询消息，默认分页limit为30，偏移量为0，不传消息类型
     *
     * @param deviceId 设备号
     * @param date     日期
     * @param consumer 返回结果
     */
    @JvmStatic
    fun queryMessageByDate(
        deviceId: String,
        date: String,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Resolves to the String-device overload with null tags. That overload then fills in
        // offset 0 and limit 30.
        queryMessageByDate(deviceId, date, null, consumer)
    }

    /**
     * 根据消息类型和区间查询消息，默认分页limit为30
     *
     * @param deviceId           设备号
     * @param startDate          开始日期
     * @param endDate            结束日期
     * @param messageTagTypeList 消息类型
     * @param pageOffset         偏移量
     * @param consumer           返回结果
     */
    @JvmStatic
    fun queryMessageByRange(
        deviceId: String, startDate: String, endDate: String,
        messageTagTypeList: List<String>?,
        pageOffset: Int,
        consumer: Consumer<Resp<MessageByPagination>>
    ) {
        // Keeps the caller's offset and uses the default limit of 30.
        queryMessageByRange(
            deviceId,
            startDate,
            endDate,
            messageTagTypeList,
            pageOffset,
            30,
            consumer
        )
    }

    /**
     * 查询消息类型
     *
     * @param consumer 返回结果
     */
    @Deprecated(
        "Not supported any more",
        ReplaceWith(
            "queryMessageCategory(ArrayList(), consumer)",
            [
                "com.brirolin.core.cloud.message.CloudMessage.queryMessageCategory"
            ]
        ),
        DeprecationLevel.ERROR
    )
    /**
     * Deprecated at ERROR level, so Kotlin code that calls it no longer compiles, but it still has
     * a body.
     */
    @JvmStatic
    fun queryMessageCategory(consumer: Consumer<Resp<List<MessageCategory>>>) {
        // An empty list makes the batch overload send device_id as "".
        queryMessageCategory(ArrayList(), consumer)
    }

    /**
     * 查询单个设备的消息类型
     *
     * @param deviceId 设备号
     * @param consumer 返回结果
     */
    @JvmStatic
    fun queryMessageCategory(deviceId: String, consumer: Consumer<Resp<List<MessageCategory>>>) {
        // Wraps the device in a one-element list for the batch category query.
        queryMessageCategory(listOf(deviceId), consumer)
    }

    /**
     * 获取云消息推送开关
     *
     * @param deviceId 设备号
     * @param consumer 数据回调
     */
    @JvmStatic
    fun queryPushingSwitch(
        deviceId: String,
        consumer: Consumer<Resp<RemotePushConfigure?>>
    ) {
        // The device id goes in the path. The same path is used by updatePushingSwitch, which
        // posts to it instead of getting it.
        Http.build()
            .path("v2/cloud/switcher/$deviceId")
            .get { response: HttpResponse ->
                handlePushConfigureResponse(consumer, response)
            }
    }

    /**
     * 更新云消息推送开关
     *
     * @param deviceId  设备号
     * @param configure 配置数据
     * @param consumer  操作结果回调
     */
    @JvmStatic
    fun updatePushingSwitch(
        deviceId: String,
        configure: LocalPushConfigure,
        consumer: Consumer<Ret>
    ) {
        // Serializes the configuration with Gson, so the JSON field names follow Gson's mapping of
        // the LocalPushConfigure properties. A new Gson instance is created on each call.
        val gson = Gson()
        val json = gson.toJson(configure)
        // The serialized JSON string is passed to params, not added as separate param calls.
        Http.build()
            .path("v2/cloud/switcher/$deviceId")
            .params(json)
            .post { response: HttpResponse -> handleSwitchUpdateResponse(consumer, response) }
    }

    /**
     * <h2>批量查询消息类型</h2>
     *
     * @param deviceIds 设备号列表，为空时 device_id 传空字符串
     * @param consumer  回调
     */
    @JvmStatic
    fun queryMessageCategory(
        deviceIds: List<String>,
        consumer: Consumer<Resp<List<MessageCategory>>>
    ) {
        // 设备号以逗号拼接
        var deviceId = ""
        // Uses the same comma joining as the other batch calls: an empty list sends "", and
        // ["a","b"] sends "a,b".
        if (deviceIds.isNotEmpty()) {
            val sb = StringBuilder()
            for (device in deviceIds) {
                sb.append(device).append(",")
            }
            deviceId = sb.toString().substring(0, sb.toString().length - 1)
        }

        // The handler parses the data as a list of MessageCategory.
        Http.build()
            .path("v2/cloud/filter")
            .param("device_id", deviceId)
            .post { response: HttpResponse -> handleCategoryListResponse(consumer, response) }
    }

    /**
     * 从消息id（以 ":" 分隔）中取出设备号，取不到时返回空字符串
     */
    fun extractDeviceId(messageId: String?): String {
        // Example: "dev1:42" splits into ["dev1","42"] and returns "dev1". An id with no ":" gives
        // one part and returns "", and so does null, because the size then counts as 0. ":42"
        // returns its empty first part.
        val messageIds = messageId?.split(":")
        return if ((messageIds?.size ?: 0) > 1) {
            messageIds?.get(0) ?: ""
        } else {
            ""
        }
    }

    /**
     * On failure a missing code becomes -1 and a missing message becomes "". A success always
     * gives Ret.success() without reading the body.
     */
    private fun handleDeleteByIdResponse(consumer: Consumer<Ret>, response: HttpResponse) {
        if (response.isSuccess) {
            consumer.accept(Ret.success())
        } else {
            consumer.accept(
                Ret.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * Same mapping as handleDeleteByIdResponse: success gives Ret.success(), otherwise the code
     * defaults to -1 and the message to "".
     */
    private fun handleDeleteByRangeResponse(consumer: Consumer<Ret>, response: HttpResponse) {
        if (response.isSuccess) {
            consumer.accept(Ret.success())
        } else {
            consumer.accept(
                Ret.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * On success there are four outcomes. JsonNull data gives an empty list, null data also gives
     * an empty list through the elvis branch, a parse result of null gives error -1, and otherwise
     * the adjusted messages are returned.
     */
    private fun handleMessagesOfDateResponse(
        consumer: Consumer<Resp<List<Message>?>>,
        response: HttpResponse
    ) {
        if (response.isSuccess) {
            if (response.data is JsonNull) {
                consumer.accept(Resp.success(ArrayList()))
                return
            }
            response.data?.let {
                val messageByPagination = response.parse(
                    MessageByPagination::class.java
                )
                if (messageByPagination != null) {
                    // Changes the parsed messages in place before handing them over. A startTime
                    // of 1_700_000_000 becomes 1_700_000_000_000. Null times are left null.
                    // Running this on the same objects twice would multiply by another 1000.
                    messageByPagination.messages?.forEach { message: Message ->
                        message.deviceId = extractDeviceId(
                            message.id
                        )
                        message.startTime?.let {
                            message.startTime = it * 1000L
                        }
                        message.endTime?.let {
                            message.endTime = it * 1000L
                        }
                    }
                    // Delivers only the message list. It can be null if the parsed page had no
                    // messages, which the nullable List type of the consumer allows.
                    consumer.accept(Resp.success(messageByPagination.messages))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } ?: consumer.accept(Resp.success(ArrayList()))
        } else {
            consumer.accept(
                Resp.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * Matches handleMessagesOfDateResponse step for step. It differs only in its consumer type,
     * whose Resp is also nullable.
     */
    private fun handleMessageListResponse(
        consumer: Consumer<Resp<List<Message>?>?>,
        response: HttpResponse
    ) {
        if (response.isSuccess) {
            if (response.data is JsonNull) {
                consumer.accept(Resp.success(ArrayList()))
                return
            }
            response.data?.let {
                val messageByPagination = response.parse(
                    MessageByPagination::class.java
                )
                if (messageByPagination != null) {
                    messageByPagination.messages?.forEach { message: Message ->
                        message.deviceId = extractDeviceId(
                            message.id
                        )
                        message.startTime?.let {
                            message.startTime = it * 1000L
                        }
                        message.endTime?.let {
                            message.endTime = it * 1000L
                        }
                    }
                    consumer.accept(Resp.success(messageByPagination.messages))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } ?: consumer.accept(Resp.success(ArrayList()))
        } else {
            consumer.accept(
                Resp.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * Empty data, whether JsonNull or null, gives MessageByPagination(0, null) instead of an
     * error. Callers should therefore expect a null message list on an empty page.
     */
    private fun handleMessagePageResponse(
        consumer: Consumer<Resp<MessageByPagination>>,
        response: HttpResponse
    ) {
        if (response.isSuccess) {
            if (response.data is JsonNull) {
                consumer.accept(Resp.success(MessageByPagination(0, null)))
                return
            }
            response.data?.let {
                val messageByPagination = response.parse(
                    MessageByPagination::class.java
                )
                if (messageByPagination != null) {
                    // Sets deviceId from the first ":"-separated part of each message id and
                    // multiplies non-null times by 1000 before the whole page is delivered.
                    messageByPagination.messages?.forEach { message: Message ->
                        message.deviceId = extractDeviceId(
                            message.id
                        )
                        message.startTime?.let {
                            message.startTime = it * 1000L
                        }
                        message.endTime?.let {
                            message.endTime = it * 1000L
                        }
                    }
                    consumer.accept(Resp.success(messageByPagination))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } ?: consumer.accept(Resp.success(MessageByPagination(0, null)))
        } else {
            consumer.accept(
                Resp.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * Matches handleMessagePageResponse. It is used for the range query, while the other serves
     * the date query.
     */
    private fun handleMessagePageRangeResponse(
        consumer: Consumer<Resp<MessageByPagination>>,
        response: HttpResponse
    ) {
        if (response.isSuccess) {
            if (response.data is JsonNull) {
                consumer.accept(Resp.success(MessageByPagination(0, null)))
                return
            }
            response.data?.let {
                val messageByPagination = response.parse(
                    MessageByPagination::class.java
                )
                if (messageByPagination != null) {
                    messageByPagination.messages?.forEach { message: Message ->
                        message.deviceId = extractDeviceId(
                            message.id
                        )
                        message.startTime?.let {
                            message.startTime = it * 1000L
                        }
                        message.endTime?.let {
                            message.endTime = it * 1000L
                        }
                    }
                    consumer.accept(Resp.success(messageByPagination))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } ?: consumer.accept(Resp.success(MessageByPagination(0, null)))
        } else {
            consumer.accept(
                Resp.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * There is no JsonNull or null-data branch here. Any data that parse cannot turn into a
     * Message ends as error -1 with "error while parse".
     */
    private fun handleSingleMessageResponse(
        consumer: Consumer<Resp<Message>>,
        response: HttpResponse
    ) {
        if (response.isSuccess) {
            val safeMessage = response.parse(
                Message::class.java
            )
            if (safeMessage != null) {
                // Uses the same deviceId rule as the list handlers: an id without ":" gives "".
                safeMessage.deviceId = extractDeviceId(
                    safeMessage.id
                )
                // Start and end times are converted to milliseconds here, as in the list handlers.
                safeMessage.startTime?.let {
                    safeMessage.startTime = it * 1000L
                }
                safeMessage.endTime?.let {
                    safeMessage.endTime = it * 1000L
                }
                consumer.accept(Resp.success(safeMessage))
                return
            }
            consumer.accept(Resp.error(-1, "error while parse"))
        } else {
            consumer.accept(
                Resp.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * No time or id adjustment is applied here. The parsed configuration is passed through as it
     * is, and a null parse result gives error -1.
     */
    private fun handlePushConfigureResponse(
        consumer: Consumer<Resp<RemotePushConfigure?>>,
        response: HttpResponse
    ) {
        if (response.isSuccess) {
            val eventSwitchResp = response.parse(
                RemotePushConfigure::class.java
            )
            if (eventSwitchResp != null) {
                consumer.accept(Resp.success(eventSwitchResp))
                return
            }
            consumer.accept(Resp.error(-1, "error while parse"))
        } else {
            consumer.accept(
                Resp.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * Only the outcome is reported. Any response body returned by the switch update is not read.
     */
    private fun handleSwitchUpdateResponse(consumer: Consumer<Ret>, response: HttpResponse) {
        if (response.isSuccess) {
            consumer.accept(Ret.success())
        } else {
            consumer.accept(
                Ret.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }

    /**
     * On success there are four outcomes. JsonNull or null data gives an empty list, a null parse
     * result gives error -1, and otherwise the parsed list is returned.
     */
    private fun handleCategoryListResponse(
        consumer: Consumer<Resp<List<MessageCategory>>>,
        response: HttpResponse
    ) {
        if (response.isSuccess) {
            if (response.data is JsonNull) {
                consumer.accept(Resp.success(ArrayList()))
                return
            }
            response.data?.let {
                // A TypeToken keeps the generic element type, which a plain class literal for List
                // would lose, so parse can build MessageCategory elements.
                val type = object : TypeToken<List<MessageCategory>>() {}.type
                // The cast is unchecked at runtime. It only states the expected type of what parse
                // returns for this TypeToken.
                val categories = response.parse(type) as List<MessageCategory>?
                if (categories != null) {
                    consumer.accept(Resp.success(categories))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } ?: consumer.accept(Resp.success(ArrayList()))
        } else {
            consumer.accept(
                Resp.error(
                    response.code ?: -1,
                    response.message ?: ""
                )
            )
        }
    }
}

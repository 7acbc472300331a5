/*
 * Registers a device push ID with the backend and keeps the outcome of the latest attempt in
 * process-wide fields. requireBinding posts the id, the channel's string value and the ringtone
 * list. onBindingResponse then reports a Ret to the caller and updates the binding fields. The
 * deprecated overload sends an empty sound list.
 */
package com.brirolin.core.message.distribution

import androidx.core.util.Consumer
import com.alibaba.fastjson.JSON
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Ret
import com.tg.appcommon.android.TGLog
import java.util.HashMap

object MessagePush {

    /**
     * Channel and id hold the last successful binding's values; a failed response clears them to
     * empty.
     */
    var bindingChannel = ""

    var bindingId = ""

    /**
     * Reflects only the most recent response and stays false until one succeeds.
     */
    var bindingSuccess: Boolean = false

    var bindingError = ""

    /**
     * value is the string sent as the channel parameter.
     */
    enum class PushChannel(
        val value: String,
    ) {
        /** 阿里 */
        ALI("aliyun"),

        /** 小米 */
        XIAOMI("xiaomi"),

        /** OPPO */
        OPPO("oppo"),

        /** VIVO */
        VIVO("vivo"),

        /** 华为 */
        HUAWEI("huawei"),

        /** Google */
        FCM("google"),

        /** 荣耀 */
        HONOR("honor")
    }

    @Deprecated("use new requireBinding")
    @JvmStatic
    fun requireBinding(id: String, channel: PushChannel, consumer: Consumer<Ret>) {
        requireBinding(id, channel, listOf(), consumer)
    }

    /**
     * 绑定消息推送机制
     *
     * @param id 推送 ID
     * @param channel 支持的平台，[PushChannel]
     * @param sounds 推送铃声设置
     * @param consumer 回执 <Ret>
     */
    @JvmStatic
    fun requireBinding(
        id: String,
        channel: PushChannel,
        sounds: List<MessagePushSound>,
        consumer: Consumer<Ret>
    ) {
        TGLog.i("MessagePush_", "[requireBinding] id = $id")
        TGLog.i("MessagePush_", "[requireBinding] channel = $channel")
        TGLog.i("MessagePush_", "[requireBinding] sounds = ${JSON.toJSONString(sounds)}")
        val body = HashMap<String, Any>()
        // Sounds travel in the body map under "sound", while id and channel are set as separate
        // params.
        body["sound"] = sounds
        Http.build()
            .path("/v2/push/id")
            .param("id", id)
            .param("channel", channel.value)
            .params(body)
            .post { response: HttpResponse ->
                onBindingResponse(consumer, channel, id, response)
            }
    }

    private fun onBindingResponse(consumer: Consumer<Ret>, channel: PushChannel, id: String, response: HttpResponse) {
        if (response.isSuccess) {
            // The consumer runs before the fields change, so reading them inside the callback
            // still shows the previous binding.
            consumer.accept(Ret.success())
            bindingSuccess = true
            bindingError = ""
            bindingChannel = channel.value
            bindingId = id
        } else {
            // A missing code or message falls back to -1 or empty. For example, a null code with
            // message "timeout" gives bindingError "-1 timeout".
            consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
            bindingSuccess = false
            bindingError = "${response.code ?: -1} ${response.message ?: ""}"
            bindingChannel = ""
            bindingId = ""
        }
    }
}

package com.braradex.app.message.vm

import com.brirolin.core.cloud.message.Message

/**
 * One row of the alarm message list: the cloud [message] it shows.
 */
data class AlarmMessage(val message: Message)

package com.brirolin.core.backend.service.ep

import android.content.Context
import com.brirolin.base.toolkit.PreferenceUtil
import java.util.UUID

/**
 * Identifier of this app installation, sent to the hub as "deviceid". Made once as a random UUID
 * and kept in the preferences, so it stays the same across starts.
 */
class UniqueId(private val context: Context) {

    val id: String
        get() {
            val stored = PreferenceUtil.getString(context, KEY)
            if (stored.isNotEmpty()) return stored
            val created = UUID.randomUUID().toString().replace("-", "")
            PreferenceUtil.setString(context, KEY, created)
            return created
        }

    companion object {
        private const val KEY = "com.brirolin.core.UniqueId"
    }
}

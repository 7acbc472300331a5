package com.brirolin.base.toolkit

import android.content.Context
import android.content.SharedPreferences

/**
 * Key/value settings of the SDK, kept in one private SharedPreferences file.
 */
object PreferenceUtil {

    const val PREF_NAME = "tg_sdk_preferences"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    @JvmOverloads
    fun getString(context: Context, key: String, defValue: String = ""): String =
        prefs(context).getString(key, defValue) ?: defValue

    @JvmStatic
    fun setString(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    /** Like [setString] but written to disk before returning. */
    @JvmStatic
    fun setStringCommit(context: Context, key: String, value: String?): Boolean =
        prefs(context).edit().putString(key, value).commit()

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context, key: String, defValue: Boolean = false): Boolean =
        prefs(context).getBoolean(key, defValue)

    @JvmStatic
    fun setBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }
}

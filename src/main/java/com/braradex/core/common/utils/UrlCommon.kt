/*
 * Builds the web addresses the app opens by concatenating fixed hosts and paths with values read
 * at call time: the app version and package, the current app-context locale, and the account id
 * and tokens from AccountPreference. Nothing is cached, so each call reflects the latest language
 * and login. Page URLs pick their language folder through languageEx, while query-string URLs
 * carry the locale's language and country as separate parameters.
 */
package com.braradex.core.common.utils

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.MetaDataUtils

object UrlCommon {
    /**
     * Shared query suffix holding app, locale and account fields. Every piece starts with &, so it
     * is meant to be appended after an existing query.
     */
    private val commParams: String
        get() {
            val language = LanguageUtils.getAppContextLanguage()
            // For a zh_CN locale, this yields language=zh and country_code=CN.
            return ("&version=" + AppUtils.getAppVersionName() +
                    "&platform=android" +
                    "&pkgname=" + AppUtils.getAppPackageName() +
                    "&language=" + language.language +
                    "&version_no=" + AppUtils.getAppVersionCode() +
                    "&country_code=" + language.country +
                    "&user_id=" + AccountPreference.getAccountId() +
                    "&token=" + AccountPreference.getToken())
        }

    /**
     * Puts uuid and device_id first, then the same app, locale and account fields that commParams
     * builds.
     */
    fun createBirdFeederVip(deviceId: String, uuid: String): String {
        val language = LanguageUtils.getAppContextLanguage()
        val url = ("https://static01-cdn.cloud-service.example"
                + "/webview/services/ai/bird-feeder?" +
                "&uuid=" + uuid +
                "&device_id=" + deviceId +
                "&version=" + AppUtils.getAppVersionName() +
                "&platform=android" +
                "&pkgname=" + AppUtils.getAppPackageName() +
                "&language=" + language.language +
                "&version_no=" + AppUtils.getAppVersionCode() +
                "&country_code=" + language.country +
                "&user_id=" + AccountPreference.getAccountId() +
                "&token=" + AccountPreference.getToken())
        return url
    }

    fun createAgreeUrl(): String {
        val language = LanguageUtils.getAppContextLanguage()
        // The locale goes into the path rather than the query, so the page is looked up under a
        // per-language folder produced by languageEx.
        val url = ("http://ap.web-portal.example" +
                "/html/" + languageEx(language) +
                "/UserAgreement.html")
        return url
    }

    fun createPolicyUrl(): String {
        val language = LanguageUtils.getAppContextLanguage()
        val url = ("http://ap.web-portal.example" +
                "/html/" + languageEx(language) +
                "/PrivacyPolicy.html")
        return url
    }

    fun createOfflineUrl(deviceId: String): String {
        val language = LanguageUtils.getAppContextLanguage()
        val url = ("http://ap.play-portal.example" +
                "/html/" + languageEx(language) +
                "/CameraOffline.html")
        return url
    }

    fun createDeviceResetUrl(): String {
        val language = LanguageUtils.getAppContextLanguage()
        val url = ("http://ap.web-portal.example" +
                "/html/" + languageEx(language) +
                "/CameraReset.html ")
        return url
    }

    /**
     * type defaults to "1". appid comes from the TG_APP_ID meta-data entry in the app manifest,
     * and the token is the custom token, not the token used by the other query URLs.
     */
    fun createPlayUrl(deviceId: String, type: String = "1"): String {
        val pkgname = "TG_APP_ID"
        val appId = MetaDataUtils.getMetaDataInApp(pkgname)
        val token = AccountPreference.getCustomToken()
        val pkg_name = AppUtils.getAppPackageName()
        val language = LanguageUtils.getAppContextLanguage()
        val url = ("https://ap.web-portal.example" +
                "/goods" +
                "?type=" + type +
                "&device_id=" + deviceId +
                "&token=" + token +
                "&lang=" + languageEx(language) +
                "&pkg_name=" + pkg_name +
                "&appid=" + appId)
        return url
    }

    fun createOrderUrl(): String {
        // Only the custom token is passed; no locale or app fields are added.
        val token = AccountPreference.getCustomToken()
        val url = ("https://ap.web-portal.example" +
                "/goods/order/list?token=" +
                token)
        return url
    }

    /**
     * A fixed address that carries no locale or account data.
     */
    fun createContactUs(): String {
        return "https://support-desk.example/contact"
    }
}

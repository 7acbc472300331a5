/*
 * Builds the settings that TGCore.initialize reads at startup. Configurations has a private
 * constructor, so instances come from the nested Builder, whose chained setters each store one
 * value and return the same Builder. Builder.build copies every builder field into a new object
 * and fills in the application's package name when none was given. Defaults differ between the
 * two: language starts as "zh-cn" in the Builder but is empty on Configurations itself. The built
 * object's properties stay public vars, so they can still change after build.
 */
package com.brirolin.core.initialization

import android.app.Application
import android.text.TextUtils
import com.brirolin.core.backend.service.ep.Env

class Configurations private constructor(val application: Application) {

    var appId = ""
    var language = ""
    var country = ""
    var packageName = ""
    var debugMode = false
    /**
     * Null means no environment was chosen, and TGCore.initialize then configures Env.PRODUCT.
     */
    var env: Env? = null
    var googleChannel = false
    /**
     * Defaults to true, so initialize also requests remote configuration unless this is set to
     * false.
     */
    var userProtocolAgreed = true

    /**
     * Returns a string representation of the object.
     *
     * @return   a string representation of the object.
     */
    override fun toString(): String {
        return "Configurations(" +
                "application=$application, " +
                "appId='$appId', " +
                "language='$language', " +
                "country='$country', " +
                "packageName='$packageName', " +
                "debugMode=$debugMode, " +
                "env=$env, " +
                "googleChannel=$googleChannel, " +
                "userProtocolAgreed=$userProtocolAgreed)"
    }

    class Builder(private val application: Application) {

        companion object Defaults {

            @Deprecated("")
            const val ZH_CN = "zh-cn"

        }

        private var appId = ""
        /**
         * Falls back to the deprecated ZH_CN constant when setLanguage is never called.
         */
        private var language: String = ZH_CN
        private var country = ""
        private var packageName = ""
        private var debugMode = false
        private var env: Env? = null
        private var googleChannel = false
        private var userProtocolAgreed = true

        /**
         * Each call makes a new Configurations from the builder's current values, so later setter
         * calls don't change objects already built.
         */
        fun build(): Configurations {
            val configuration = Configurations(application)
            configuration.appId = appId
            configuration.language = language
            configuration.country = country
            configuration.debugMode = debugMode
            configuration.env = env
            configuration.packageName = packageName
            // An empty or never-set package name is replaced by application.packageName, while an
            // explicit value such as "com.a" is kept.
            if (TextUtils.isEmpty(configuration.packageName)) {
                configuration.packageName = application.packageName
            }
            configuration.userProtocolAgreed = userProtocolAgreed
            configuration.googleChannel = googleChannel
            return configuration
        }

        fun enableDebugMode(enable: Boolean): Builder {
            this.debugMode = enable
            return this
        }

        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun setCountry(country: String): Builder {
            this.country = country
            return this
        }

        fun setEnvironment(env: Env): Builder {
            this.env = env
            return this
        }

        fun setGoogleChannel(googleChannel: Boolean): Builder {
            this.googleChannel = googleChannel
            return this
        }

        fun setLanguage(language: String): Builder {
            this.language = language
            return this
        }

        fun setPackageName(packageName: String): Builder {
            this.packageName = packageName
            return this
        }

        fun setUserProtocolAgreed(userProtocolAgreed: Boolean): Builder {
            this.userProtocolAgreed = userProtocolAgreed
            return this
        }

    }

}

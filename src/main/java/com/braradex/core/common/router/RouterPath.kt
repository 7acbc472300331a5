package com.braradex.core.common.router

/**
 * ARouter paths grouped by feature.
 */
object RouterPath {

    object Service {
        /**
         * HTML service page (user agreement / privacy policy), extras "type" and "title".
         */
        const val ServiceHtml = "/service/html"
    }
}

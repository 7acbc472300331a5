package com.braradex.app.web

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills [WebActivity]'s route extras ("url", "title", "showTitle") from its intent, in the form
 * ARouter's compiler generates; an absent extra keeps the field's value.
 */
class `WebActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as WebActivity
        val extras = substitute.intent.extras ?: return
        substitute.url = extras.getString("url", substitute.url)
        substitute.title = extras.getString("title", substitute.title)
        substitute.showTitle = extras.getBoolean("showTitle", substitute.showTitle)
    }
}

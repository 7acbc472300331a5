/*
 * Builds the two clickable spans for agreement text: one for the user agreement and one for the
 * privacy policy. Each matches its string resource in the text and is drawn in the main colour
 * with no underline or press highlight. On click, each opens the web route with a title and a URL
 * from UrlCommon.
 */
package com.braradex.app.account.kit

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.app.account.R
import com.braradex.core.common.utils.UrlCommon
import com.klinker.android.link_builder.Link

/**
 * The list order is agreement first, then privacy policy; the colour is read through
 * applicationContext, while strings come from this Context.
 */
fun Context.getAgreeLinks(): List<Link> {
    return listOf(Link(getString(R.string.agreement_u))
        .setUnderlined(false)
        .setHighlightAlpha(0F)
        .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
        .setOnClickListener {
            Log.d("AAA", "getLinks: agreement")
            ARouter.getInstance().build("/web/main").withString("title", getString(
                R.string.agreement
            )).withString("url", UrlCommon.createAgreeUrl()).navigation()
        }, Link(getString(R.string.privacy_policy_u))
        .setUnderlined(false)
        .setHighlightAlpha(0F)
        .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
        .setOnClickListener {
            Log.d("AAA", "getLinks: Policy")
            ARouter.getInstance().build("/web/main").withString("title", getString(
                R.string.privacy_policy
            )).withString("url", UrlCommon.createPolicyUrl()).navigation()
        })
}

/**
 * Plain-function form named agreeLinksOf for Java callers, delegating to the extension above.
 */
@JvmName("agreeLinksOf")
fun getAgreeLinks(context: Context): List<Link> = context.getAgreeLinks()

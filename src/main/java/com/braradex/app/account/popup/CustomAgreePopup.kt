/*
 * Shows a centred consent dialog with the app's name in its title. Two links open the agreement
 * and privacy pages through the "/web/main" route. Declining closes the dialog and the host
 * activity. Accepting closes it and runs onAgreeClick, so set that callback before the dialog is
 * shown.
 */
package com.braradex.app.account.popup

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ResourceUtils
import com.braradex.app.account.R
import com.braradex.core.common.utils.UrlCommon
import com.lxj.xpopup.core.CenterPopupView

class CustomAgreePopup(context: AppCompatActivity) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_agree_dialog
    }

    override fun onCreate() {
        super.onCreate()
        val tv_title = findViewById<TextView>(android.R.id.title)
        // The string id is looked up by name at runtime, so the title uses whichever app_name
        // resource the built app has.
        val str_app = context.getString(ResourceUtils.getStringIdByName("app_name"))
        tv_title.text = context.getString(R.string.welcome_title, str_app)
        //用户协议绑定跳转
        findViewById<View>(android.R.id.text1).setOnClickListener {
            ARouter.getInstance().build("/web/main").withString("url", UrlCommon.createAgreeUrl()).withString("title", context.getString(R.string.agreement)).navigation()
        }
        //用户隐私条款绑定跳转
        findViewById<View>(android.R.id.text2).setOnClickListener {
            ARouter.getInstance().build("/web/main").withString("url", UrlCommon.createPolicyUrl()).withString("title", context.getString(R.string.privacy_policy)).navigation()
        }
        //不同意退出app
        findViewById<View>(android.R.id.button1).setOnClickListener {
            // The safe cast means nothing is finished if the context is not an AppCompatActivity.
            dismiss()
            (context as? AppCompatActivity)?.finish()
        }
        //同意执行下一个方法
        findViewById<View>(android.R.id.button2).setOnClickListener {
            dismiss()
            // If no callback was set, accepting only closes the dialog.
            onAgreeClick?.invoke()
        }
    }

    var onAgreeClick: (() -> Unit)? = null
}

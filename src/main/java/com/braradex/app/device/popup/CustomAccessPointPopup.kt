/*
 * Shows a bottom sheet about linking to an access point, titled with the app name and showing the
 * name held in apName. Both buttons only close the sheet.
 */
package com.braradex.app.device.popup

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ResourceUtils
import com.braradex.app.device.R
import com.lxj.xpopup.core.BottomPopupView

class CustomAccessPointPopup(context: Context) : BottomPopupView(context) {
    var apName:String = ""
    private lateinit var messageTextView : AppCompatTextView
    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_access_point_dialog
    }

    override fun onCreate() {
        super.onCreate()
        messageTextView = findViewById(android.R.id.message)

        // The app_name string is looked up by name; an id of 0 means none was found, and the
        // layout's own title stays.
        val appNameId = ResourceUtils.getStringIdByName("app_name")
        if (appNameId != 0) {
            findViewById<AppCompatTextView>(android.R.id.title).text =
                context.getString(R.string.ap_link_title, context.getString(appNameId))
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.btn_link).setOnClickListener {
            dismiss()
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // apName must be set before showing, and an empty value leaves the layout's message text
        // as it is.
        if (apName.isNotEmpty()) {
            messageTextView.text = apName
        }
    }
}

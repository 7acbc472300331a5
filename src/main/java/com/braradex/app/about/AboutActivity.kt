/*
 * Builds the about screen. The title bar's back action closes the activity, and the launcher
 * mipmap is loaded into the logo view through Coil. The version name is shown with a "V" prefix.
 * The user agreement and privacy policy entries each open the "/web/main" route, passing a URL and
 * a localized title as extras.
 */
package com.braradex.app.about

import android.view.LayoutInflater
import coil.Coil
import coil.request.ImageRequest
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ResourceUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.account.databinding.ActivityAboutBinding
import com.braradex.app.device.R
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.utils.UrlCommon

class AboutActivity : BaseBindingActivity<ActivityAboutBinding>() {

    override fun getBinding(inflater: LayoutInflater): ActivityAboutBinding {
        return ActivityAboutBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.apply {
            titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    super.onLeftClick(titleBar)
                    finish()
                }
            })

            // A zero id means no mipmap named ic_launcher was resolved, so no image request is
            // queued.
            val logoId = ResourceUtils.getMipmapIdByName("ic_launcher")
            if (logoId != 0) {
                Coil.imageLoader(iconLogo.context)
                    .enqueue(ImageRequest.Builder(iconLogo.context).data(logoId).target(iconLogo).build())
            }
            // For example, version name 1.2.0 is shown as V1.2.0.
            appVersion.text = "V${AppUtils.getAppVersionName()}"
            itemVersionUpdate.debouncedClicks {

            }
            userAgreement.debouncedClicks {
                // Both legal entries open the same route; only the url and title extras differ.
                ARouter.getInstance().build("/web/main")
                    .withString("url", UrlCommon.createAgreeUrl())
                    .withString("title", getString(R.string.setting_item_agree))
                    .navigation()
            }

            privacyPolicy.debouncedClicks {
                ARouter.getInstance().build("/web/main")
                    .withString("url", UrlCommon.createPolicyUrl())
                    .withString("title", getString(R.string.setting_item_policy))
                    .navigation()
            }
        }
    }
}

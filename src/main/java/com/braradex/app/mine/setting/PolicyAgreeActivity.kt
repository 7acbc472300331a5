package com.braradex.app.mine.setting

import android.view.LayoutInflater
import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityPolicyAgreeBinding
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.ui.ktx.onLeftClick

/**
 * "/setting/policy_agree" (Mine → agreement & policy): the user agreement and the privacy policy,
 * each opened in the web screen, as the app settings screen opens them.
 */
class PolicyAgreeActivity : BaseBindingActivity<ActivityPolicyAgreeBinding>() {
    override fun getBinding(inflater: LayoutInflater): ActivityPolicyAgreeBinding =
        ActivityPolicyAgreeBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        binding.titleBar.onLeftClick().observeOnEach { finish() }
        binding.itemAgree.debouncedClicks {
            ARouter.getInstance().build("/web/main")
                .withString("url", UrlCommon.createAgreeUrl())
                .withString("title", getString(R.string.setting_item_agree))
                .navigation()
        }
        binding.itemPolicy.debouncedClicks {
            ARouter.getInstance().build("/web/main")
                .withString("url", UrlCommon.createPolicyUrl())
                .withString("title", getString(R.string.setting_item_policy))
                .navigation()
        }
    }
}

/*
 * Lets a signed-in user change their password. The finish button stays disabled until the old
 * password has at least six characters. A click then compares the MD5 of the typed old password
 * with the stored value and checks that the two new entries match. Only then does it send an
 * update action to the view model. The view model answers through view events, and on success all
 * stored login and device state is cleared and the login route opens. The screen also closes
 * whenever a ToLoginEvent reaches it through the event bus.
 */
package com.braradex.app.account.activity

import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.account.R
import com.braradex.app.account.databinding.ActivityUpdatePasswordBinding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.vm.PasswordAction
import com.braradex.app.account.vm.PasswordEvents
import com.braradex.app.account.vm.PasswordViewModel
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.ui.ktx.onTextChanged
import com.brirolin.core.access.token.Authentication
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class UpdatePasswordActivity : Hilt_UpdatePasswordActivity<ActivityUpdatePasswordBinding>() {

    private val passwordViewModel: PasswordViewModel by viewModel()

    /**
     * Receives ToLoginEvent only after bindEventBus in init has registered this activity, and
     * simply closes the screen.
     */
    @Subscribe
    fun onEvent(event: ToLoginEvent) {
        finish()
    }

    init {
        bindEventBus()
    }

    override fun getBinding(inflater: LayoutInflater): ActivityUpdatePasswordBinding {
        return ActivityUpdatePasswordBinding.inflate(inflater)
    }

    @Inject
    lateinit var deviceGlobalManager: DeviceGlobalManager

    override fun initView() {
        super.initView()

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        // Starts disabled; the listener below enables it only when the old password length exceeds
        // 5, so 5 characters leave it off and 6 turn it on.
        binding.btnFinish.isEnabled = false
        binding.btnForgot.debouncedClicks {
            ARouter.getInstance().build("/account/verify").navigation()
        }
        binding.oldPassword.onTextChanged { s, _, _, _ ->
            binding.btnFinish.isEnabled = (s?.length ?: 0) > 5
        }
        binding.btnFinish.setOnClickListener {
            // The stored password is compared as the MD5 hex string of what was typed; a mismatch
            // shows a toast and returns before the new passwords are looked at.
            if (AccountPreference.accountPassword != EncryptUtils.encryptMD5ToString(binding.oldPassword.textEx)) {
                ToastUtils.showShort(R.string.tips_password_input_error)
                return@setOnClickListener
            }
            // Only equality of the two new entries is checked here, with no length rule on them.
            if (binding.newPassword.textEx != binding.newPasswordAgain.textEx) {
                ToastUtils.showShort(R.string.password_not_equals_repassword)
                return@setOnClickListener
            }
            passwordViewModel.handle(PasswordAction.UpdateAction(
                binding.oldPassword.textEx,
                binding.newPassword.textEx
            ))
        }
        passwordViewModel.observeViewEvents {
            when (it) {
                is PasswordEvents.UpdateSuccess -> {
                    // Token strings are emptied, accountId set to -1 and the third-party flag
                    // reset before routing to login, so the next screen finds no stored session.
                    AccountPreference.token = ""
                    AccountPreference.customToken = ""
                    AccountPreference.accountId = -1
                    AccountPreference.isThirdLogin = false
                    Authentication.clear()
                    deviceGlobalManager.clear()
                    ARouter.getInstance().build("/account/login").navigation()
                    finish()
                }
                is PasswordEvents.ToastMessage -> {
                    ToastUtils.showShort(it.message)
                }
            }
        }
    }
}

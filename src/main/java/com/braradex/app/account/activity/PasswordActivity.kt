/*
 * Drives one password screen used for three flows, chosen by the routed `type` value:
 * registration, password reset and password change. The activity reads its route arguments, sets
 * labels and visibility from `type`, checks that both password fields match, and sends the
 * matching action to PasswordViewModel. That view model's state stream drives the loading
 * indicator and the finish button. Its one-shot events decide what happens next: a registration
 * success is handed to LoginViewModel to sign in, and a reset or change success returns the user
 * to login. LoginViewModel's own events then either open the bound device list or fall back to
 * login.
 */
package com.braradex.app.account.activity

import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.account.R
import com.braradex.app.account.databinding.ActivityPasswordBinding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.vm.LoginAction
import com.braradex.app.account.vm.LoginEvent
import com.braradex.app.account.vm.LoginViewModel
import com.braradex.app.account.vm.PasswordAction
import com.braradex.app.account.vm.PasswordEvents
import com.braradex.app.account.vm.PasswordViewModel
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.ktx.underline
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.SingleLoginUtils
import com.braradex.core.ui.ktx.onTextChanged
import com.brirolin.core.access.token.Authentication
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.braradex.core.common.R as CommonR

@AndroidEntryPoint
class PasswordActivity : Hilt_PasswordActivity<ActivityPasswordBinding>() {

    @JvmField
    @Autowired
    var isLogin: Boolean = false

    /**
     * Sent with the REGISTER and FORGET actions; the UPDATE action does not use it.
     */
    @JvmField
    @Autowired
    var email = ""

    @JvmField
    @Autowired
    var code = ""

    /**
     * Selects the flow; the click handler only recognises "REGISTER", "FORGET" and "UPDATE", so
     * any other value sends no action.
     */
    @JvmField
    @Autowired
    var type: String = "REGISTER"

    /**
     * Used only by the UPDATE flow, which sends it with the new password instead of email and
     * code.
     */
    @JvmField
    @Autowired
    var oldPassword = ""

    private val viewModel: PasswordViewModel by viewModel()
    private val loginViewModel: LoginViewModel by viewModel()

    override fun getBinding(inflater: LayoutInflater): ActivityPasswordBinding  = ActivityPasswordBinding.inflate(inflater)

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

        binding.btnForgot.underline()
        // The forgot link shows only when changing a password, and the other-login area only
        // during registration, so FORGET hides both.
        binding.btnForgot.isVisible = type == "UPDATE"
        binding.otherLogin.isGone = type != "REGISTER"
        binding.tvTitle.text = if (type == "UPDATE") {
            getString(R.string.update_password)
        } else {
            getString(R.string.set_password)
        }
        binding.btnFinish.text = if (type == "REGISTER") {
            getString(R.string.register_title)
        } else {
            getString(CommonR.string.finish)
        }

        binding.btnFinish.debouncedClicks {
            // A mismatch stops here with a toast, so the view model never receives two different
            // passwords.
            if(binding.password.textEx != binding.passwordAgain.textEx){
                ToastUtils.showShort(R.string.password_not_equals)
                return@debouncedClicks
            }
            when (type) {
                "REGISTER" -> {
                    viewModel.handle(PasswordAction.RegisterAction(email, code, binding.password.textEx))
                }
                "FORGET" -> {
                    viewModel.handle(PasswordAction.ForgetAction(email, code, binding.password.textEx))
                }
                "UPDATE" -> {
                    viewModel.handle(PasswordAction.UpdateAction(oldPassword, binding.password.textEx))
                }
            }
        }

        binding.password.onTextChanged { s, _, _, _ ->  
            binding.tvErrorTip.isGone = true
            // Each keystroke in the first field clears the inline error and asks the view model to
            // check the new text, with null text checked as an empty string; the confirm field
            // below only clears the error.
            viewModel.handle(PasswordAction.CheckPasswordAction(s?.toString() ?: ""))
        }
        binding.passwordAgain.onTextChanged { _, _, _, _ ->
            binding.tvErrorTip.isGone = true
        }

        // Runs on every state change, so the finish button's enabled flag always follows
        // btnNextEnable.
        viewModel.onEach {
            toggleLoading(it.isLoading)
            updateFinishEnable(it.btnNextEnable)
        }
        viewModel.observeViewEvents {
            when (it) {
                is PasswordEvents.RegisterSuccess -> {
                    // Registration logs in at once with the account and password carried by the
                    // event, so where the user lands depends on loginViewModel's events below.
                    loginViewModel.handle(LoginAction.DoLoginAction(it.account, it.password))
                }
                is PasswordEvents.UpdateSuccess,
                is PasswordEvents.ForgetSuccess -> {
                    // Only a reset wipes the stored session: both tokens are blanked, the account
                    // id becomes -1, the third-party flag is cleared, and authentication and
                    // device state are cleared too; a password change keeps them.
                    if(it is PasswordEvents.ForgetSuccess) {
                        AccountPreference.token = ""
                        AccountPreference.customToken = ""
                        AccountPreference.accountId = -1
                        AccountPreference.isThirdLogin = false
                        Authentication.clear()
                        deviceGlobalManager.clear()
                    }
                    postEvent(ToLoginEvent)
                    ARouter.getInstance().build("/account/login").navigation()
                    finish()
                }
                is PasswordEvents.ToastMessage -> {
                    ToastUtils.showShort(it.message)
                    // Code -99 also shows the message inline under the fields; other codes only
                    // toast.
                    if (it.code == -99){
                        binding.tvErrorTip.isVisible = true
                        binding.tvErrorTip.text = it.message
                    }
                }
            }
        }
        loginViewModel.observeViewEvents {
            when(it){
                is LoginEvent.LoginSuccess -> {
                    loginSuccess()
                }
                is LoginEvent.LoginFail -> {
                    // A failed automatic login after registration falls back to the login screen.
                    postEvent(ToLoginEvent)
                    finish()
                }
                else -> {}
            }
        }
    }

    private fun updateFinishEnable(btnNextEnable: Boolean) {
        binding.btnFinish.isEnabled = btnNextEnable
    }

    /**
     * Resets single-login state, closes every other activity, then opens the bound device list and
     * finishes this screen.
     */
    private fun loginSuccess() {
        SingleLoginUtils.reset()
        ActivityUtils.finishOtherActivities(javaClass)
        ARouter.getInstance().build("/device/bound_list").navigation()
        finish()
    }
}

/*
 * Drives the account login screen. Edits to the account and password fields and the agreement
 * checkbox are sent to LoginViewModel as actions, and its state comes back to drive the loading
 * indicator, the checkbox selection and whether the login button is enabled. A LoginSuccess view
 * event closes every other activity and routes to the bound-device list. WeChat login sends an
 * auth request through the application's IWXAPI, and the returned code arrives later as a
 * ThirdLogin EventBus event that is handed to the view model. Saved credentials are read on the io
 * dispatcher to prefill the fields.
 */
package com.braradex.app.account.activity

import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.account.R
import com.braradex.app.account.databinding.ActivityLoginBinding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.popup.CustomAgreePopup
import com.braradex.app.account.vm.LoginAction
import com.braradex.app.account.vm.LoginEvent
import com.braradex.app.account.vm.LoginViewModel
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.event.ThirdLogin
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.platform.third.IWxPlatForm
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.SingleLoginUtils
import com.braradex.core.ui.ktx.onTextChanged
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity<ActivityLoginBinding>() {
    // inject below
    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher


    private val viewModel: LoginViewModel by viewModel()

    /**
     * Returns null when the Application does not implement IWxPlatForm, so every caller must use
     * safe calls.
     */
    private fun getApi(): IWXAPI? {
        return (application as? IWxPlatForm)?.wxApi
    }

    init {
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater) =
        ActivityLoginBinding.inflate(inflater)


    override fun initView() {
        super.initView()
        // Leaves this screen as the only open activity when it is built.
        ActivityUtils.finishOtherActivities(javaClass)


        // 设置协议文案
        binding.agreeText.applyLinks(getLinks())
        binding.btnRegister.applyLinks(getRegisterLink())

        binding.btnForgot.debouncedClicks {
            ARouter.getInstance().build("/account/register")
                .withString("type", "FORGET")
                .withString("accountName", binding.account.textEx)
                .navigation()
        }

        // Each listener sends both fields, taking the edited one from the callback text and the
        // other from the view, so the view model always checks the current pair; null text becomes
        // an empty string.
        binding.account.onTextChanged { s, _, _, _ ->
            viewModel.handle(
                LoginAction.CheckAccountPassword(
                    s?.toString() ?: "",
                    binding.password.textEx
                )
            )
        }

        binding.password.onTextChanged { s, _, _, _ ->
            viewModel.handle(
                LoginAction.CheckAccountPassword(
                    binding.account.textEx,
                    s?.toString() ?: ""
                )
            )
        }

        // Sends the current selection without toggling it here; isSelected is only ever written
        // from state.agreeChecked in the onEach block below.
        binding.btnCheck.debouncedClicks {
            viewModel.handle(LoginAction.AgreeAction(it.isSelected))
        }

        binding.btnLogin.debouncedClicks {
            viewModel.handle(LoginAction.DoLoginAction(binding.account.textEx, binding.password.textEx))
        }


        // checkAgree reads btnCheck.isSelected, which mirrors state.agreeChecked, so WeChat login
        // has the same agreement gate as the login button.
        binding.thirdLoginBox.btnLoginWechat.debouncedClicks {
            checkAgree {
                loginWechat()
            }
        }


        viewModel.onEach { state ->
            toggleLoading(state.isLoading)
            // Login is enabled only when both the agreement and the input check pass; either one
            // false disables the button.
            updateBtnLoginState(state.agreeChecked && state.inputChecked)
            binding.btnCheck.isSelected = state.agreeChecked
        }

        viewModel.observeViewEvents {
            when (it) {
                is LoginEvent.LoginSuccess -> loginSuccess()
                else -> {}
            }
        }

        // This collector handles only ToastMessage, while observeViewEvents above handles only
        // LoginSuccess, so each event type has exactly one handler.
        lifecycleScope.launch {
            viewModel.viewEvents.stream().collect {
                if (it is LoginEvent.ToastMessage) {
                    ToastUtils.showShort(it.message)
                }
            }
        }

        // A stored version code of zero or less means the agreement has never been accepted.
        // Accepting stores the current app version code, so the popup is not shown on later
        // launches.
        if (AccountPreference.curVersionCode <= 0) {
            showAgreeDialog()
        }
    }

    private fun showAgreeDialog() {
        // Taps outside the popup and the back button cannot dismiss it.
        xPopup
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                CustomAgreePopup(this).apply {
                    onAgreeClick = {
                        AccountPreference.curVersionCode = AppUtils.getAppVersionCode()
                    }
                }
            ).show()
    }

    private fun checkAgree(action: () -> Unit) {
        if (binding.btnCheck.isSelected) {
            action()
        } else {
            ToastUtils.showShort(R.string.login_agrees_tip)
        }
    }

    /**
     * The order matters here: other activities are finished before the next screen is routed to,
     * and this screen finishes last.
     */
    private fun loginSuccess() {
        SingleLoginUtils.reset()
        ActivityUtils.finishOtherActivities(javaClass)
        ARouter.getInstance().build("/device/bound_list").navigation()
        finish()
    }


    override fun initData() {
        super.initData()
        // Both preference reads run on the io dispatcher, and observeOnEach delivers the account
        // and password pair back for the field updates.
        flow {
            emit(AccountPreference.accountName to AccountPreference.getPasswordByAccount(AccountPreference.accountName))
        }.flowOn(io).observeOnEach {
            binding.account.setTextEx(it.first)
            binding.password.setTextEx(it.second)
        }
    }

    private fun updateBtnLoginState(enable: Boolean) {
        binding.btnLogin.isEnabled = enable
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getLinks(): List<Link> = listOf(
        Link(getString(R.string.agreement_u))
            .setHighlightAlpha(0f)
            .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
            .setUnderlined(false)
            .setOnClickListener { },
        Link(getString(R.string.privacy_policy_u))
            .setHighlightAlpha(0f)
            .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
            .setUnderlined(false)
            .setOnClickListener { }
    )

    private fun getRegisterLink(): List<Link> = listOf(
        Link(getString(R.string.register_btn_span))
            .setHighlightAlpha(0f)
            .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
            .setUnderlined(false)
            .setOnClickListener { }
    )

    fun loginWechat() {
        // A null API makes this comparison false. The else branch then runs and sendReq is skipped
        // by the safe call, so the toast appears only when an API reports that WeChat is not
        // installed.
        if (getApi()?.isWXAppInstalled == false) {
            ToastUtils.showShort(R.string.wechat_uninstalled)
        } else {
            val req = SendAuth.Req()
            // WeChat echoes the state value back in its auth response with the code.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_fth"
            getApi()?.sendReq(req)
        }
    }

    /**
     * Runs on the main thread. Only the "wx" type is acted on, and other types fall through the
     * when and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThirdLogin) {
        when (event.type) {
            "wx" -> {
                viewModel.wxLogin(event.code)
            }
        }
    }

    /**
     * Refreshes only the account field from the stored name and leaves the password field
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToLoginEvent) {
        binding.account.setTextEx(AccountPreference.accountName)
    }
}

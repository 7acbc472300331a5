/*
 * Drives a login screen where the user signs in with an account and a verification code, or
 * through WeChat. Typed text, the agreement checkbox and button taps are turned into actions for
 * two activity-scoped view models. LoginViewModel state is drawn back onto the views in
 * invalidate, and one-off events from both view models show toasts, run the send-code countdown,
 * or navigate. Login, WeChat login and sending a code all pass through checkAgree first. EventBus
 * messages bring in WeChat authorization codes and requests to refill the account field.
 */
package com.braradex.app.account.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.account.R
import com.braradex.app.account.databinding.FragmentLoginCodeBinding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.kit.getAgreeLinks
import com.braradex.app.account.popup.CustomAgreePopup
import com.braradex.app.account.vm.LoginAction
import com.braradex.app.account.vm.LoginEvent
import com.braradex.app.account.vm.LoginViewModel
import com.braradex.app.account.vm.SendCodeAction
import com.braradex.app.account.vm.SendCodeEvents
import com.braradex.app.account.vm.SendCodeViewModel
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.event.ThirdLogin
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.platform.TgServiceProxy
import com.braradex.core.common.platform.third.IWxPlatForm
import com.braradex.core.common.service.ICacheService
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.SingleLoginUtils
import com.braradex.core.ui.ktx.onTextChanged
import com.klinker.android.link_builder.LinkBuilder
import com.klinker.android.link_builder.applyLinks
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Being a Hilt entry point is what fills the io dispatcher before initData builds its flow.
 */
@AndroidEntryPoint
class LoginCodeFragment : Hilt_LoginCodeFragment<FragmentLoginCodeBinding>() {

    // 注入IO调度器
    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    /**
     * Both view models are scoped to the activity, so their state and events are shared with other
     * screens the same activity hosts.
     */
    private val viewModel: LoginViewModel by activityViewModel()

    private val sendCodeViewModel: SendCodeViewModel by activityViewModel()

    /**
     * Sent with the code request and passed on to the set_password route, unlike the "REGISTER"
     * value the register link uses.
     */
    private val type = "LOGIN"

    /**
     * Registering in the constructor lets both onEvent handlers receive events for as long as the
     * fragment is registered.
     */
    init {
        bindEventBus(this)
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentLoginCodeBinding = FragmentLoginCodeBinding.inflate(inflater, container, false)

    /**
     * Returns null when the application does not implement IWxPlatForm, and then loginWechat does
     * nothing.
     */
    private fun getApi(): IWXAPI? {
        return (requireActivity().application as? IWxPlatForm)?.wxApi
    }

    override fun initView() {
        binding.agreeText.applyLinks(getAgreeLinks(requireContext()))
        // For example, a stored version of 12 with an installed version of 13 shows the agreement
        // popup. Agreeing stores 13, so the next launch goes straight to initTGSDK.
        if (AccountPreference.curVersionCode < AppUtils.getAppVersionCode()) {
            showAgreeDialog()
        } else {
            initTGSDK()//初始化TG相关的信息
        }
    }

    override fun initClicks() {
        super.initClicks()
        // Every edit in either field sends both current values, so the view model always checks
        // the pair. Its result returns as codeChecked in invalidate.
        binding.account.onTextChanged { s, _, _, _ ->
            viewModel.handle(LoginAction.CheckAccountCode(s?.toString() ?: "", binding.editCode.textEx))
        }
        binding.editCode.onTextChanged { s, _, _, _ ->
            viewModel.handle(LoginAction.CheckAccountCode(binding.account.textEx, s?.toString() ?: ""))
        }
        // Sends the box's current selection. The box itself only changes when invalidate copies
        // agreeChecked back from state.
        binding.btnCheck.debouncedClicks {
            viewModel.handle(LoginAction.AgreeAction(it.isSelected))
        }
        binding.btnLogin.debouncedClicks {
            checkAgree {
                viewModel.handle(
                    LoginAction.DoCodeLoginAction(binding.account.textEx, binding.editCode.textEx)
                )
            }
        }
        binding.thirdLoginBox.btnLoginWechat.debouncedClicks {
            checkAgree { loginWechat() }
        }
        binding.userRegister.debouncedClicks {
            ARouter.getInstance().build("/account/register_v2").withString(
                "type", "REGISTER"
            ).navigation()
        }
        // Uses whatever is in the account field. The countdown that follows arrives as
        // CountMessage events.
        binding.btnSendCode.debouncedClicks {
            checkAgree {
                sendCodeViewModel.handle(
                    SendCodeAction.SendAction(
                        requireActivity(), binding.account.textEx, type
                    )
                )
            }
        }
    }

    override fun initData() {
        // Runs on io: it clears the cache service if the route resolves to one, then reads the
        // saved account name and its password. Only the name is written into the field, on the
        // observer side.
        flow {
            val accountService =
                ARouter.getInstance().build("/abi/cache_service").navigation() as? ICacheService
            accountService?.clear()
            emit(AccountPreference.let { Pair(it.accountName, it.getPasswordByAccount(it.accountName)) })
        }.flowOn(io).observeOnEach {
            binding.account.setTextEx(it.first)
        }
        viewModel.observeViewEvents {
            when (it) {
                is LoginEvent.LoginSuccess -> loginSuccess()
                is LoginEvent.ToastMessage -> ToastUtils.showShort(it.message)
                is LoginEvent.LoginFail -> ToastUtils.showShort(it.message)
            }
        }
        sendCodeViewModel.observeViewEvents {
            LogUtils.e("LoginCodeFragment =======> ${it}")
            when (it) {
                is SendCodeEvents.ToastMessage -> ToastUtils.showShort(it.message)
                is SendCodeEvents.CountMessage -> {
                    // With a value of 60 the button shows the formatted count with "60" and is
                    // disabled. A value of 0 shows the no-count text, and a negative value shows
                    // the plain send text. Both of those re-enable it.
                    binding.btnSendCode.text = if (it.value > 0) {
                        getString(R.string.register_phone_code, it.value.toString())
                    } else if (it.value == 0) {
                        getString(R.string.register_phone_code_no_count)
                    } else {
                        getString(R.string.send_code)
                    }
                    // The button is enabled exactly when the value is 0 or less.
                    updateSendCodeButtonEnable(if (it.value > 0) false else true)
                }

                is SendCodeEvents.CheckVerifySuccess -> {
                    //验证成功进入设置密码界面
                    ARouter.getInstance().build("/account/set_password")
                        .withString("email", binding.account.textEx)
                        .withString("code", binding.editCode.textEx).withString("type", type)
                        .navigation()
                }

                is SendCodeEvents.LoginSuccess -> loginSuccess()
                else -> {}
            }
        }
    }

    private fun updateSendCodeButtonEnable(isEnable: Boolean) {
        binding.btnSendCode.apply {
            isEnabled = isEnable
            alpha = if (isEnable) 1.0f else 0.4f
        }
    }

    /**
     * Called on LoginViewModel state changes. It maps isLoading to the spinner, codeChecked to the
     * login button, and agreeChecked to the checkbox.
     */
    override fun invalidate() {
        withState(viewModel) {
            this.toggleLoading(it.isLoading)
            this.updateBtnLoginState(it.codeChecked)
            binding.btnCheck.isSelected = it.agreeChecked
        }
    }

    /**
     * 更新登录按钮状态
     */
    private fun updateBtnLoginState(isEnable: Boolean) {
        binding.btnLogin.isEnabled = isEnable
    }

    /**
     * 协议检查
     */
    private fun checkAgree(action: () -> Unit) {
        // With the box unchecked, the pending action is not run. Confirming the popup only sends
        // AgreeAction, and the user must tap again afterwards. Cancelling does nothing.
        if (binding.btnCheck.isSelected) {
            action()
        } else {
            // asConfirm only receives plain text. So once the popup exists, this colors the
            // confirm button and resets the content text so LinkBuilder can attach the agreement
            // links.
            xPopup.setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    popupView?.let {
                        (it as? ConfirmPopupView)?.apply {
                            confirmTextView?.setTextColor(
                                ContextCompat.getColor(
                                    this@LoginCodeFragment.context!!,
                                    com.braradex.core.ui.R.color.global_customize_main_color
                                )
                            )
                            contentTextView?.apply {
                                text = this@LoginCodeFragment.context!!.getString(
                                    com.braradex.app.device.R.string.dialog_content_agree_login_tips
                                )
                                LinkBuilder.on(this).addLinks(
                                    getAgreeLinks(this@LoginCodeFragment.context!!)
                                ).build()
                            }
                        }

                    }
                }
            }).asConfirm(getString(com.braradex.app.device.R.string.dialog_title_warm_tips),
                getString(com.braradex.app.device.R.string.dialog_content_agree_login_tips),
                getString(com.braradex.app.device.R.string.action_cancel),
                getString(com.braradex.app.device.R.string.dialog_confirm_read_agree),
                {
                    // In this branch the box is unselected, so this sends the same value a tap on
                    // btnCheck would.
                    viewModel.handle(LoginAction.AgreeAction(binding.btnCheck.isSelected))
                },
                {

                }, false).show()
        }
    }

    /**
     * 微信登录
     */
    private fun loginWechat() {
        // The authorization result does not come back here. onEvent(ThirdLogin) with type "wx"
        // passes its code to viewModel.wxLogin.
        val api = getApi()
        api?.let { iwxApi ->
            if (!iwxApi.isWXAppInstalled) {
                ToastUtils.showShort(R.string.wechat_uninstalled)
                return
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // WeChat echoes this state string back with the authorization response.
            req.state = "wechat_sdk_fth"
            iwxApi.sendReq(req)
        }
    }

    /**
     * 登录成功：重置单点登录状态，关闭其他页面并进入设备列表
     */
    private fun loginSuccess() {
        // The order matters. Single-login state is reset, then every activity except the host is
        // finished. The device list is opened before the host itself finishes.
        SingleLoginUtils.reset()
        ActivityUtils.finishOtherActivities(requireActivity().javaClass)
        ARouter.getInstance().build("/device/bound_list").navigation()
        requireActivity().finish()
    }

    /**
     * 是否同意User agreement
     */
    private fun showAgreeDialog() {
        // The popup ignores outside touches and the back key, so agreeing is the only shown way
        // forward. Agreeing both starts the SDK and records the current version.
        xPopup.dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(
            CustomAgreePopup((requireActivity() as AppCompatActivity)).apply {
                onAgreeClick = {
                    initTGSDK()
                    AccountPreference.curVersionCode = AppUtils.getAppVersionCode()
                }
            }).show()
    }

    /**
     * 初始化TG.SDK
     */
    private fun initTGSDK() {
        (requireActivity().application as? TgServiceProxy)?.initialize()
    }

    /**
     * ================================Event by eventBus================================
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThirdLogin) {
        // Other login types are ignored.
        if (event.type == "wx") {
            viewModel.wxLogin(event.code)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToLoginEvent) {
        // Refills the account field from the saved account name.
        binding.account.setTextEx(AccountPreference.accountName)
    }
}

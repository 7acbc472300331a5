/*
 * Runs the account login screen, offering password login and WeChat login, both gated on the user
 * agreeing to the terms. Typing into either field sends the account and password pair to the
 * activity-scoped LoginViewModel. The view model's state is then drawn back in invalidate(), which
 * controls the loading indicator, whether the login button is enabled and the agreement checkbox.
 * One-off view-model events either show toasts or finish login and navigate away. WeChat
 * authorisation codes arrive through EventBus and go back into the view model. After an app
 * upgrade, the TG SDK starts only once the user accepts the agreement popup.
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
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.account.kit.getAgreeLinks
import com.braradex.app.account.popup.CustomAgreePopup
import com.braradex.app.account.vm.LoginAction
import com.braradex.app.account.vm.LoginEvent
import com.braradex.app.account.vm.LoginViewModel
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
import com.braradex.app.account.databinding.FragmentLoginBinding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.R
import com.klinker.android.link_builder.applyLinks
import com.klinker.android.link_builder.LinkBuilder
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment<FragmentLoginBinding>() {

    /**
     * This field is filled by Hilt injection. It is only read in initData, to move the cache
     * clearing and the preference reads off the main thread.
     */
    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    /**
     * The view model is scoped to the host activity, so other fragments in that activity share the
     * same state.
     */
    private val viewModel: LoginViewModel by activityViewModel()

    /**
     * This runs when the fragment is constructed, before any view exists. The handlers at the end
     * of the class write to binding, so they rely on the view existing when an event is delivered.
     */
    init {
        bindEventBus(this)
    }

    /**
     * This is null when the Application does not implement IWxPlatForm. In that case loginWechat
     * does nothing and shows no message.
     */
    private val api: IWXAPI?
        get() = (requireActivity().application as? IWxPlatForm)?.wxApi

    override fun initView() {
        binding.agreeText.applyLinks(getAgreeLinks(requireContext()))

        // Ask for agreement again after the app has been updated
        if (AccountPreference.curVersionCode < AppUtils.getAppVersionCode()) {
            // Starting the TG SDK waits for the popup's agree button. For example, with a stored
            // version code of 3 and an installed version of 4, the popup is shown.
            showAgreeDialog()
        } else {
            initTGSDK()
        }
    }

    override fun initClicks() {
        super.initClicks()
        // Each change sends the full pair, with the other field read fresh from its view. The view
        // model therefore always checks the current values of both fields.
        binding.account.onTextChanged { text, _, _, _ ->
            viewModel.handle(LoginAction.CheckAccountPassword(account = text?.toString() ?: "", password = binding.password.textEx))
        }
        binding.password.onTextChanged { text, _, _, _ ->
            viewModel.handle(LoginAction.CheckAccountPassword(account = binding.account.textEx, password = text?.toString() ?: ""))
        }
        // The click only reports the current selection. isSelected itself is set from
        // state.agreeChecked in invalidate.
        binding.btnCheck.debouncedClicks {
            viewModel.handle(LoginAction.AgreeAction(it.isSelected))
        }
        // The typed account name is prefilled on the forgot-password screen.
        binding.btnForgot.debouncedClicks {
            ARouter.getInstance()
                .build("/account/register")
                .withString("type", "FORGET")
                .withString("accountName", binding.account.textEx)
                .navigation()
        }

        // The fields are read when the click happens, after the agreement check passes.
        binding.btnLogin.debouncedClicks {
            checkAgree {
                viewModel.handle(LoginAction.DoLoginAction(binding.account.textEx, binding.password.textEx))
            }
        }
        binding.thirdLoginBox.btnLoginWechat.debouncedClicks {
            checkAgree {
                loginWechat()
            }
        }
        binding.userRegister.debouncedClicks {
            ARouter.getInstance()
                .build("/account/register_v2")
                .withString("type", "REGISTER")
                .navigation()
        }
    }

    override fun initData() {
        // The cache service is cleared first, if the route resolves to an ICacheService. Then a
        // single pair is emitted: the saved account name and the password stored for it. The
        // fields are filled after the background work finishes.
        flow {
            (ARouter.getInstance().build("/abi/cache_service").navigation() as? ICacheService)?.clear()
            emit(
                Pair(
                    first = AccountPreference.accountName,
                    second = AccountPreference.getPasswordByAccount(AccountPreference.accountName)
                )
            )
        }.flowOn(io).observeOnEach {
            binding.account.setTextEx(it.first)
            binding.password.setTextEx(it.second)
        }
        // Both failure and plain messages only show a short toast.
        viewModel.observeViewEvents {
            when (it) {
                is LoginEvent.LoginSuccess -> loginSuccess()
                is LoginEvent.ToastMessage -> ToastUtils.showShort(it.message)
                is LoginEvent.LoginFail -> ToastUtils.showShort(it.message)
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    /**
     * Mavericks calls this whenever the shared state changes, so the view always mirrors the
     * latest state.
     */
    override fun invalidate() {
        withState(viewModel) { state ->
            toggleLoading(state.isLoading)
            updateBtnLoginState(state.inputChecked)
            binding.btnCheck.isSelected = state.agreeChecked
        }
    }

    private fun updateBtnLoginState(isEnable: Boolean) {
        binding.btnLogin.isEnabled = isEnable
    }

    /**
     * If the box is already ticked, the action runs at once. Otherwise a confirm popup is shown.
     * Confirming does not run the action: it sends the same AgreeAction the checkbox sends, so the
     * user has to tap the button again.
     */
    private fun checkAgree(action: () -> Unit) {
        if (binding.btnCheck.isSelected) {
            action.invoke()
        } else {
            xPopup
                .setPopupCallback(object : SimpleCallback() {
                    // The content text is replaced with a version that has clickable agreement
                    // links, and the confirm button takes the app's main colour.
                    override fun onCreated(popupView: BasePopupView) {
                        super.onCreated(popupView)
                        (popupView as? ConfirmPopupView)?.run {
                            confirmTextView?.setTextColor(
                                ContextCompat.getColor(
                                    this@LoginFragment.context!!,
                                    com.braradex.core.ui.R.color.global_customize_main_color
                                )
                            )
                            this.contentTextView?.apply {
                                text = this@LoginFragment.context!!.getString(com.braradex.app.device.R.string.dialog_content_agree_login_tips)
                                LinkBuilder.on(this)
                                    .addLinks(getAgreeLinks(this@LoginFragment.context!!))
                                    .build()
                            }
                        }
                    }
                })
                .asConfirm(
                    getString(com.braradex.app.device.R.string.dialog_title_warm_tips),
                    getString(com.braradex.app.device.R.string.dialog_content_agree_login_tips),
                    getString(com.braradex.app.device.R.string.action_cancel),
                    getString(com.braradex.app.device.R.string.dialog_confirm_read_agree),
                    {
                        // btnCheck is still unselected here, so this sends the value false.
                        viewModel.handle(LoginAction.AgreeAction(binding.btnCheck.isSelected))
                    },
                    {},
                    false
                ).show()
        }
    }

    /**
     * Only a WeChat authorisation request is sent here. The code that comes back is handled in
     * onEvent(ThirdLogin) when its type is "wx".
     */
    fun loginWechat() {
        api?.run {
            if (!isWXAppInstalled) {
                ToastUtils.showShort(R.string.wechat_uninstalled)
                return
            }

            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_fth"
            sendReq(req)
        }
    }

    /**
     * Every activity except this one's class is finished, the bound-device list opens, and then
     * this activity finishes. The list is left as the only screen in the back stack.
     */
    private fun loginSuccess() {
        SingleLoginUtils.reset()
        ActivityUtils.finishOtherActivities(requireActivity().javaClass)
        ARouter.getInstance().build("/device/bound_list").navigation()
        requireActivity().finish()
    }

    /**
     * The popup cannot be dismissed by tapping outside it or pressing back. If the user never
     * agrees, the TG SDK is not started and the stored version stays old, so the popup appears
     * again next time.
     */
    private fun showAgreeDialog() {
        xPopup.dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(CustomAgreePopup(requireActivity() as AppCompatActivity).apply {
                // Saving the installed version code means the popup is skipped until the version
                // code changes again.
                onAgreeClick = {
                    initTGSDK()
                    AccountPreference.curVersionCode = AppUtils.getAppVersionCode()
                }
            }).show()
    }

    private fun initTGSDK() {
        (requireActivity().application as? TgServiceProxy)?.initialize()
    }

    /**
     * Both handlers run on the main thread because they touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThirdLogin) {
        // Results from other third-party types are ignored.
        if (event.type == "wx") {
            viewModel.wxLogin(event.code)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToLoginEvent) {
        // The account field is refilled from the saved account name, for example after another
        // screen has updated it.
        binding.account.setTextEx(AccountPreference.accountName)
    }
}

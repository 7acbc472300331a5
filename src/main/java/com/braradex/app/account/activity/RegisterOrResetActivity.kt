/*
 * Runs the screen where a user enters an email and a verification code, either to register or to
 * reset or change a password, and then moves on to the set-password page. Text edits, button
 * clicks and the agreement checkbox are turned into SendCodeAction calls on SendCodeViewModel.
 * State from the view model enables or disables the buttons and the checkbox. One-off events from
 * the view model show toasts, drive the send-code countdown and start navigation. The type field
 * chooses the variant and is read throughout, so it must be set before initView runs.
 */
package com.braradex.app.account.activity

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.account.R
import com.braradex.app.account.databinding.ActivityRegisterBinding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.vm.SendCodeAction
import com.braradex.app.account.vm.SendCodeEvents
import com.braradex.app.account.vm.SendCodeViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.platform.third.IWxPlatForm
import com.braradex.core.common.router.RouterPath
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.ui.ktx.onTextChanged
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.coroutines.flow.launchIn
import org.greenrobot.eventbus.Subscribe
import reactivecircus.flowbinding.android.widget.editorActionEvents

class RegisterOrResetActivity : BaseBindingActivity<ActivityRegisterBinding>() {

    /**
     * 是否已登录
     */
    @JvmField
    var isLogin: Boolean = false
    /**
     * Chooses the variant: "REGISTER" shows the agreement box and requires agreement before Next,
     * "FORGET" and any other value do not.
     */
    @JvmField
    var type: String = "REGISTER"
    /**
     * Prefilled into the account field during initView.
     */
    @JvmField
    var accountName: String = ""

    private val viewModel: SendCodeViewModel by viewModel()

    /**
     * Looked up on every access, and null when the application does not implement IWxPlatForm, in
     * which case loginWechat does nothing.
     */
    private val api: IWXAPI?
        get() = (application as? IWxPlatForm)?.wxApi

    /**
     * Runs at construction, before any lifecycle callback, so the ToLoginEvent subscriber below is
     * registered for the whole life of the activity.
     */
    init {
        bindEventBus()
    }

    override fun getBinding(inflater: LayoutInflater): ActivityRegisterBinding = ActivityRegisterBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        binding.agreeText.applyLinks(getLinks())
        binding.agreeBox.isVisible = type == "REGISTER"
        // Title choice: "REGISTER" gives register_title. "FORGET" gives forgot_password_normal
        // when no custom token is stored, otherwise update_password. Any other type gives
        // update_password.
        binding.tvTitle.setText(
            when(type){
                "REGISTER"->R.string.register_title
                "FORGET"->if(AccountPreference.customToken.isEmpty()) R.string.forgot_password_normal else R.string.update_password
                else->R.string.update_password
            })
        //登录方式(邮箱，微信)
        binding.thirdLoginBox.root.isGone =  true
        initTextChangeListener()
        initClickListener()
        binding.editAccount.setTextEx(accountName)

        viewModel.onEach {
            toggleLoading(it.isLoading)
            // Registration also needs agreeClicked. For example, a valid account and code with the
            // box unchecked leave Next disabled only when type is "REGISTER".
            if (type == "REGISTER"){
                updateNextButtonEnable(it.isAccount && it.isCode && it.agreeClicked)
            }else{
                updateNextButtonEnable(it.isAccount && it.isCode)
            }

            updateAgreeCheckState(it.agreeClicked)
            // While a countdown is running, the CountMessage events own the send button, so the
            // state must not re-enable it early.
            if(!viewModel.isSending()){
                updateSendCodeButtonEnable(it.sendEnable)
            }
        }

        viewModel.observeViewEvents {

            LogUtils.e("=======> $it")
            when(it){
                is SendCodeEvents.ToastMessage-> ToastUtils.showShort(it.message)
                is SendCodeEvents.CountMessage-> {
                    // For example, value 59 shows the countdown text and disables the button,
                    // while value 0 restores the plain label and enables it. Only exactly 0
                    // enables it.
                    binding.btnSendCode.text = if(it.value>0) getString(R.string.register_phone_code,it.value.toString()) else getString(R.string.register_phone_code_no_count)
                    updateSendCodeButtonEnable(it.value==0)
                }
                is SendCodeEvents.CheckVerifySuccess-> {
                    // The email and code are read from the fields at the moment of success, so
                    // edits made after the check went out are what get passed on.
                    ARouter.getInstance().build("/account/set_password")
                        .withString("email",binding.editAccount.textEx)
                        .withString("code",binding.editCode.textEx)
                        .withString("type",type)
                        .withBoolean("isLogin",isLogin)
                        .navigation()
                }
                else -> {}
            }
        }
    }

    private fun initTextChangeListener() {
        // Each change sends both fields, the changed text from the callback and the other field's
        // current text, so the view model always validates the pair. A null text becomes "".
        binding.editAccount.onTextChanged { acc, _, _, _ ->
            viewModel.handle(SendCodeAction.EmailChangeAction(acc?.toString() ?: "", binding.editCode.textEx))
        }

        binding.editCode.onTextChanged { pwd, _, _, _ ->
            viewModel.handle(SendCodeAction.CodeChangeAction(pwd?.toString() ?: "", binding.editAccount.textEx))
        }

        binding.editCode.editorActionEvents {
            // Done, Send, Next and Go, or an Enter key-down, only produce a toast when the
            // agreement box is unselected. They do not send or check the code.
            if (arrayOf(
                    EditorInfo.IME_ACTION_DONE,
                    EditorInfo.IME_ACTION_SEND,
                    EditorInfo.IME_ACTION_NEXT,
                    EditorInfo.IME_ACTION_GO
                ).contains(it.actionId) || (it.keyEvent != null && it.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && it.keyEvent?.action == KeyEvent.ACTION_DOWN)
            ) {
                LogUtils.e("======onEditorActionListener======")
                //回车键事件
                if (!binding.btnCheck.isSelected) {
                    viewModel.handle(SendCodeAction.ToastAction(getString(R.string.protocol_disagree)))
                }
                true
            } else {
                // Both branches return true, so every editor action on the code field is reported
                // as handled.
                true
            }
        }.launchIn(lifecycleScope)



        binding.btnSendCode.debouncedClicks {
            viewModel.handle(SendCodeAction.SendAction(this,binding.editAccount.textEx, type))
        }

        binding.btnNext.debouncedClicks {
            viewModel.handle(SendCodeAction.CheckVerifyCodeAction(binding.editAccount.textEx, type.toString(),binding.editCode.textEx))
        }

    }

    /**
     * 初始化点击事件
     */
    private fun initClickListener() {
        // 勾选
        binding.btnCheck.debouncedClicks {
            // Sends the toggled value rather than selecting the box directly. The checkmark
            // changes only when the new state comes back through updateAgreeCheckState.
            viewModel.handle(SendCodeAction.AgreeAction(!it.isSelected))
        }
        binding.thirdLoginBox.btnLoginWechat.debouncedClicks {
            checkAgree { loginWechat() }
        }
    }

    private fun checkAgree(action: () -> Unit) {
        // The selected flag mirrors agreeClicked from the view model state, so this checks the
        // agreement as the view model last reported it.
        if (binding.btnCheck.isSelected) {
            action()
        } else {
            ToastUtils.showShort(R.string.login_agrees_tip)
        }
    }

    private fun loginWechat() {
        api?.apply {
            if (!isWXAppInstalled) {
                ToastUtils.showShort(R.string.wechat_uninstalled)
                // This returns from loginWechat, not just from the apply block, so no request is
                // sent.
                return
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_fth"
            sendReq(req)
        }
    }

    /**
     * 获取协议文本设置点击事件
     */
    private fun getLinks(): List<Link> {
        // Both links open the same ServiceHtml route and differ only in the "type" extra and the
        // title. A zero highlight alpha means a tap shows no pressed tint.
        val agreement = Link(getString(R.string.agreement_u))
            .setUnderlined(false)
            .setHighlightAlpha(0f)
            .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
            .setOnClickListener {
                ARouter.getInstance().build(RouterPath.Service.ServiceHtml).withString("type", "agreement").withString("title", StringUtils.getString(R.string.agreement)).navigation()
            }
        val policy = Link(getString(R.string.privacy_policy_u))
            .setUnderlined(false)
            .setHighlightAlpha(0f)
            .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
            .setOnClickListener {
                ARouter.getInstance().build(RouterPath.Service.ServiceHtml).withString("type", "policy").withString("title", StringUtils.getString(R.string.privacy_policy)).navigation()
            }
        return listOf(agreement, policy)
    }

    private fun updateNextButtonEnable(enable: Boolean) {
        binding.btnNext.isEnabled = enable
    }

    private fun updateSendCodeButtonEnable(enable: Boolean) {
        binding.btnSendCode.isEnabled = enable
        // A disabled send button is also dimmed to 40% opacity, because enabled state alone may
        // not change its look.
        binding.btnSendCode.alpha = if (enable) 1f else 0.4f
    }

    private fun updateAgreeCheckState(isChecked: Boolean) {
        LogUtils.e("updateAgreeCheckState >>> $isChecked")
        binding.btnCheck.isSelected = isChecked
    }

    @Subscribe
    fun onEvent(event: ToLoginEvent) {
        //收到去登录事件时关闭当前页面
        finish()
    }
}

/*
 * Screen for registering with an email verification code and a password, also used for password
 * reset or update depending on the routed type. Text edits and clicks become actions for
 * SendCodeViewModel and PasswordViewModel. The send-code state stream drives loading, button
 * enabling and the agreement check, while its events show toasts and a resend countdown. A
 * successful registration posts ToLoginEvent, opens the login route and finishes. Because the
 * constructor registers this instance on the event bus, any ToLoginEvent also closes it.
 */
package com.braradex.app.account.activity

import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.account.R
import com.braradex.app.account.databinding.ActivityRegisterV2Binding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.vm.LoginViewModel
import com.braradex.app.account.vm.PasswordAction
import com.braradex.app.account.vm.PasswordEvents
import com.braradex.app.account.vm.PasswordViewModel
import com.braradex.app.account.vm.SendCodeAction
import com.braradex.app.account.vm.SendCodeEvents
import com.braradex.app.account.vm.SendCodeViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.platform.third.IWxPlatForm
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.ui.ktx.onTextChanged
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.coroutines.flow.launchIn
import org.greenrobot.eventbus.Subscribe
import reactivecircus.flowbinding.android.widget.editorActionEvents

class RegisterV2Activity : BaseBindingActivity<ActivityRegisterV2Binding>() {

    /**
     * Routing extra that picks the mode. "REGISTER" shows the agreement box and requires it before
     * registering. Other values only change the title. The value is also passed with each
     * send-code request.
     */
    @Autowired
    @JvmField
    var type = "REGISTER"

    @Autowired
    @JvmField
    var isLogin = false


    @Autowired
    @JvmField
    var accountName = ""

    private val viewModel: SendCodeViewModel by viewModel()

    private val passwordViewModel: PasswordViewModel by viewModel()

    private val loginViewModel: LoginViewModel by viewModel()

    private val api: IWXAPI?
        get() = (application as? IWxPlatForm)?.wxApi

    /**
     * Registers this instance with the event bus as soon as it is constructed, so onEvent can
     * receive ToLoginEvent.
     */
    init {
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityRegisterV2Binding = ActivityRegisterV2Binding.inflate(inflater)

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
        // For example, type "FORGET" with an empty customToken shows the plain forgot-password
        // title. "FORGET" with a stored token, or any type other than "REGISTER" or "FORGET",
        // shows the update-password title.
        binding.tvTitle.setText(when {
            type == "REGISTER" -> R.string.register_title
            type == "FORGET" ->
                if (AccountPreference.customToken.isEmpty()) {
                    R.string.forgot_password_normal
                } else {
                    R.string.update_password
                }

            else -> R.string.update_password
        })

        initTextChangeListener()
        initClickListener()

        // Runs after initTextChangeListener. So if setting the text fires the change listener, the
        // view model sees the pre-filled account.
        binding.editAccount.setTextEx(accountName)

        // Renders each send-code state. The register button needs a valid account and code, and in
        // register mode also the accepted agreement.
        viewModel.onEach() {
            toggleLoading(it.isLoading)

            // Registration additionally requires the agreement to be accepted
            if (type == "REGISTER") {
                updateRegisterButtonEnable(it.isAccount && it.isCode && it.agreeClicked)
            } else {
                updateRegisterButtonEnable(it.isAccount && it.isCode)
            }

            updateAgreeCheckState(it.agreeClicked)

            // While a code is being sent, the countdown events own the send button, so the state
            // stream leaves its enabled state alone.
            if (viewModel.isSending()) {
                return@onEach
            }
            updateSendCodeButtonEnable(it.sendEnable)
        }

        viewModel.observeViewEvents {
            LogUtils.e("=======> $it")
            when (it) {
                is SendCodeEvents.ToastMessage -> ToastUtils.showShort(it.message)
                is SendCodeEvents.CountMessage -> {
                    // For example, a value of 30 shows the countdown text with 30 and keeps the
                    // button disabled. A value of 0 restores the plain label and enables it again.
                    binding.btnSendCode.text = if (it.value > 0) {
                        getString(R.string.register_phone_code, it.value.toString())
                    } else {
                        getString(R.string.register_phone_code_no_count)
                    }
                    updateSendCodeButtonEnable(it.value == 0)
                }
                else -> {}
            }
        }

        passwordViewModel.observeViewEvents {
            when (it) {
                is PasswordEvents.RegisterSuccess -> {
                    // Posting ToLoginEvent also reaches this activity's own onEvent, which
                    // finishes it, on top of the explicit finish below.
                    postEvent(ToLoginEvent)
                    ARouter.getInstance().build("/account/login")
                            .navigation()
                    finish()
                }
                is PasswordEvents.ToastMessage -> ToastUtils.showShort(it.message)
            }
        }
    }

    private fun initTextChangeListener() {
        // Each field's change sends its new text together with the other field's current text, so
        // the view model judges both values on every edit.
        binding.editAccount.onTextChanged { text, start, before, count ->
            viewModel.handle(SendCodeAction.EmailChangeAction(text?.toString() ?: "", binding.editCode.textEx))
        }

        binding.editCode.onTextChanged { text, start, before, count ->
            viewModel.handle(SendCodeAction.CodeChangeAction(text?.toString() ?: "", binding.editAccount.textEx))
        }

        // Handles a keyboard submit from the code field: IME next, done, send or go, or an Enter
        // key press. If the agreement is not selected, a toast is requested. Nothing is submitted,
        // and the event is reported as handled.
        binding.editCode.editorActionEvents {
            if (it.actionId in arrayOf(
                    EditorInfo.IME_ACTION_NEXT,
                    EditorInfo.IME_ACTION_DONE,
                    EditorInfo.IME_ACTION_SEND,
                    EditorInfo.IME_ACTION_GO) || (it.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && it.keyEvent?.action == KeyEvent.ACTION_DOWN)) {
                LogUtils.e("======onEditorActionListener======")
                if (!binding.btnCheck.isSelected) {
                    viewModel.handle(SendCodeAction.ToastAction(getString(R.string.protocol_disagree)))
                }
                return@editorActionEvents true
            }

            return@editorActionEvents true
        }.launchIn(lifecycleScope)

        // 发送邮箱验证码
        binding.btnSendCode.debouncedClicks {
            // Passes this activity, the current account text and the mode type to the view model.
            viewModel.handle(SendCodeAction.SendAction(this, binding.editAccount.textEx, type))
        }

        // 注册
        binding.btnRegister.debouncedClicks {
            // Mismatched passwords stop here with a toast, before any register request is made.
            if (binding.password.textEx != binding.passwordAgain.textEx) {
                ToastUtils.showShort(R.string.password_not_equals_repassword)
                return@debouncedClicks
            }

            passwordViewModel.handle(PasswordAction.RegisterAction(binding.editAccount.textEx, binding.editCode.textEx, binding.password.textEx))
        }
    }

    private fun initClickListener() {
        // 协议检验
        binding.btnCheck.debouncedClicks {
            // Requests the opposite of the current selection. The box itself only changes when the
            // resulting state reaches updateAgreeCheckState.
            viewModel.handle(SendCodeAction.AgreeAction(!it.isSelected))
        }
    }

    private fun checkAgree(action: () -> Unit) {
        if (binding.btnCheck.isSelected) {
            action()
        } else {
            ToastUtils.showShort(R.string.login_agrees_tip)
        }
    }

    // 底部协议文本
    private fun getLinks(): List<Link> {
        // Each Link colours the matching agreement or privacy-policy text in agreeText and makes
        // it clickable. A click opens the web route with the URL built by UrlCommon.
        return listOf(
                Link(getString(R.string.agreement_u))
                        .setUnderlined(false)
                        .setHighlightAlpha(0f)
                        .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
                        .setOnClickListener {
                            Log.d("AAA", "getLinks: agreement")
                            ARouter.getInstance().build("/web/main")
                                    .withString("url", UrlCommon.createAgreeUrl())
                                    .navigation()
                        },
                Link(getString(R.string.privacy_policy_u))
                        .setUnderlined(false)
                        .setHighlightAlpha(0f)
                        .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
                        .setOnClickListener {
                            Log.d("AAA", "getLinks: Policy")
                            ARouter.getInstance().build("/web/main")
                                    .withString("url", UrlCommon.createPolicyUrl())
                                    .navigation()
                        }
        )
    }

    private fun updateRegisterButtonEnable(enable: Boolean) {
        binding.btnRegister.isEnabled = enable
    }

    private fun updateSendCodeButtonEnable(enable: Boolean) {
        binding.btnSendCode.let {
            it.isEnabled = enable
            // A disabled send button is dimmed to 40% opacity.
            it.alpha = if (enable) 1.0f else .4f
        }
    }

    private fun updateAgreeCheckState(isChecked: Boolean) {
        binding.btnCheck.let {
            LogUtils.e("updateAgreeCheckState >>> $isChecked")
            it.isSelected = isChecked
        }
    }


    /**
     * Closes this screen whenever ToLoginEvent is posted on the bus, including the one posted
     * after a successful registration.
     */
    @Subscribe
    fun onEvent(event: ToLoginEvent) {
        finish()
    }
}

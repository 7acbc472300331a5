/*
 * Checks a verification code for the stored account name before the password-reset step. Typing in
 * the code field sends CodeChangeAction to SendCodeViewModel. The send button sends SendAction,
 * and the next button sends CheckVerifyCodeAction, both with type "FORGET". State emissions drive
 * the loading indicator and the next button through isCode. One-off view events show toasts and
 * update the countdown label and send-button state. On CheckVerifySuccess, the activity routes to
 * "/account/set_password" with the account name, the entered code and the type as extras.
 */
package com.braradex.app.account.activity

import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.account.R
import com.braradex.app.account.databinding.ActivityAccountVerifyBinding
import com.braradex.app.account.vm.SendCodeAction
import com.braradex.app.account.vm.SendCodeEvents
import com.braradex.app.account.vm.SendCodeViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.ui.ktx.onLeftClick
import com.braradex.core.ui.ktx.onTextChanged

class AccountVerifyActivity : BaseBindingActivity<ActivityAccountVerifyBinding>() {

    // regions view model
    private val sendCodeViewModel: SendCodeViewModel by viewModel()
    // endregion

    override fun getBinding(inflater: LayoutInflater): ActivityAccountVerifyBinding {
        return ActivityAccountVerifyBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.apply {
            titleBar.onLeftClick()
                .observeOnEach {
                    finish()
                }
            // The tip template takes two arguments: the send-code label and the stored account
            // name.
            verifyTip.text = getString(
                R.string.account_verify_tip,
                getString(R.string.send_code),
                AccountPreference.accountName
            )
            initTextChangeListener()

            btnSendCode.debouncedClicks {
                sendCodeViewModel.handle(
                    SendCodeAction.SendAction(
                        this@AccountVerifyActivity,
                        AccountPreference.accountName,
                        "FORGET"
                    )
                )
            }

            // The code is read from the field at click time, not from view-model state.
            nextLayout.btnNext.debouncedClicks {
                sendCodeViewModel.handle(
                    SendCodeAction.CheckVerifyCodeAction(
                        AccountPreference.accountName,
                        "FORGET",
                        editCode.textEx
                    )
                )
            }
        }

        // Runs on every state emission, so loading and the next button always reflect the latest
        // state.
        sendCodeViewModel.onEach {
            toggleLoading(it.isLoading)

            // 更新下一步按钮
            updateNextButtonEnable(it.isCode)
        }

        sendCodeViewModel.observeViewEvents {
            LogUtils.e("=======> $it")
            // CheckVerifySuccess passes the field's current text as the code extra, so the
            // set-password screen gets what the field holds when the event arrives. Events not
            // matched here are ignored.
            when (it) {
                is SendCodeEvents.ToastMessage -> ToastUtils.showShort(it.message)
                is SendCodeEvents.CountMessage -> {
                    // Example: a value of 30 shows register_phone_code with "30", while 0 or below
                    // shows the no-count text. The button is re-enabled only when the value is
                    // exactly 0, so a negative value shows the no-count text and leaves the button
                    // disabled.
                    binding.btnSendCode.text = if (it.value > 0) {
                        getString(R.string.register_phone_code, it.value.toString())
                    } else {
                        getString(R.string.register_phone_code_no_count)
                    }
                    // 更新发送验证码的按钮
                    updateSendCodeButtonEnable(it.value == 0)
                }

                is SendCodeEvents.CheckVerifySuccess -> {
                    // 跳转到 set password
                    ARouter.getInstance()
                        .build("/account/set_password")
                        .withString("email", AccountPreference.accountName)
                        .withString("code", binding.editCode.textEx)
                        .withString("type", "FORGET")
                        .navigation()
                }
                else -> {}
            }
        }
    }

    private fun initTextChangeListener() {
        binding.apply {
            // A null text becomes an empty string, so the view model always gets a String. The
            // account name is re-sent with every change.
            editCode.onTextChanged { text, _, _, _ ->
                sendCodeViewModel.handle(
                    SendCodeAction.CodeChangeAction(
                        text?.toString() ?: "",
                        AccountPreference.accountName
                    )
                )
            }
        }
    }

    private fun updateNextButtonEnable(isEnable: Boolean) {
        binding.nextLayout.btnNext.isEnabled = isEnable
    }

    private fun updateSendCodeButtonEnable(isEnable: Boolean) {
        binding.btnSendCode.apply {
            isEnabled = isEnable
            // Disabled buttons are dimmed to 40% opacity, and enabled buttons are restored to full
            // opacity.
            binding.btnSendCode.alpha = if (isEnable) 1.0f else 0.4f
        }
    }
}

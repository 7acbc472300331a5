/*
 * Registration screen that takes an account (sent as the email) and a verification code, forwards
 * every edit and click to an activity-scoped SendCodeViewModel as actions, and renders what comes
 * back. invalidate() maps state onto the loading indicator, the next button and the agreement
 * checkbox. One-off view events drive toasts, the countdown label on the send-code button and
 * navigation to the set-password route. The agreement flag lives in state and is mirrored into
 * btnCheck.isSelected, which checkAgree and the keyboard handler read. A ToLoginEvent from
 * EventBus resets the inputs and the agreement.
 */
package com.braradex.app.account.fragment

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.account.R
import com.braradex.app.account.databinding.FragmentRegisterBinding
import com.braradex.app.account.event.ToLoginEvent
import com.braradex.app.account.kit.getAgreeLinks
import com.braradex.app.account.vm.SendCodeAction
import com.braradex.app.account.vm.SendCodeEvents
import com.braradex.app.account.vm.SendCodeViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.ui.ktx.onTextChanged
import com.klinker.android.link_builder.applyLinks
import kotlinx.coroutines.flow.launchIn
import org.greenrobot.eventbus.Subscribe
import reactivecircus.flowbinding.android.widget.editorActionEvents

class RegisterFragment : BaseBindingFragment<FragmentRegisterBinding>() {

    /**
     * Scoped to the activity, so any other fragment in the same activity that asks for it gets the
     * same instance and state.
     */
    private val viewModel: SendCodeViewModel by activityViewModel()

    /**
     * Sent with the send-code and verify actions and passed to the set-password route as the
     * "type" extra.
     */
    private val type = "REGISTER"

    init {
        // Registers at construction, so onEvent can receive ToLoginEvent.
        bindEventBus(this)
    }

    override fun initView() {
        binding.agreeText.applyLinks(getAgreeLinks(requireContext()))
        initTextChangeListener()
    }

    override fun initData() {
        viewModel.observeViewEvents {
            LogUtils.e("RegisterFragment =======> $it")
            when (it) {
                is SendCodeEvents.ToastMessage -> {
                    ToastUtils.showShort(it.message)
                }
                is SendCodeEvents.CountMessage -> {
                    // The count picks the label. For example, 5 gives register_phone_code filled
                    // with "5", 0 gives register_phone_code_no_count, and a negative value
                    // restores send_code.
                    binding.btnSendCode.text =
                        if (it.value > 0) {
                            getString(R.string.register_phone_code, it.value.toString())
                        } else if (it.value == 0) {
                            getString(R.string.register_phone_code_no_count)
                        } else {
                            getString(R.string.send_code)
                        }
                    // The button stays disabled only while the count is positive, so 0 and
                    // negative values re-enable it at full opacity.
                    updateSendCodeButtonEnable(if (it.value > 0) false else true)
                }
                is SendCodeEvents.CheckVerifySuccess -> {
                    // 前往设置密码页面
                    ARouter.getInstance().build("/account/set_password")
                        .withString("email", binding.account.textEx)
                        .withString("code", binding.editCode.textEx)
                        .withString("type", type).navigation()
                }
                else -> {}
            }
        }
    }

    override fun initClicks() {
        super.initClicks()
        binding.btnCheck.debouncedClicks {
            // Requests the inverse of the current selection. The checkbox itself changes only when
            // invalidate applies state.agreeClicked.
            viewModel.handle(SendCodeAction.AgreeAction(!it.isSelected))
        }

        binding.btnSendCode.debouncedClicks {
            // Sending a code requires the checkbox to be selected; otherwise checkAgree shows
            // login_agrees_tip.
            checkAgree {
                viewModel.handle(
                    SendCodeAction.SendAction(
                        requireActivity(),
                        binding.account.textEx,
                        type
                    )
                )
            }
        }
        // Not gated by checkAgree, because invalidate already disables this button unless
        // agreement, account and code are all valid.
        binding.btnNext.debouncedClicks {
            viewModel.handle(
                SendCodeAction.CheckVerifyCodeAction(
                    binding.account.textEx,
                    type.toString(),
                    binding.editCode.textEx
                )
            )
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRegisterBinding {
        // Passing false leaves attaching the view to the fragment machinery.
        return FragmentRegisterBinding.inflate(inflater, container, false)
    }

    override fun invalidate() {
        withState(viewModel) { state ->
            toggleLoading(state.isLoading)
            // Enabled only when all three state flags are true.
            updateNextButtonEnable(state.isAccount && state.isCode && state.agreeClicked)
            updateAgreeCheckState(state.agreeClicked)
        }
    }

    private fun updateNextButtonEnable(enable: Boolean) {
        binding.btnNext.isEnabled = enable
    }

    private fun updateSendCodeButtonEnable(enable: Boolean) {
        binding.btnSendCode.apply {
            isEnabled = enable
            // Dims the button to 40% opacity while it is disabled.
            alpha = if (enable) 1f else 0.4f
        }
    }

    private fun updateAgreeCheckState(isChecked: Boolean) {
        binding.btnCheck.apply {
            LogUtils.e("updateAgreeCheckState >>> $isChecked")
            isSelected = isChecked
        }
    }

    private fun checkAgree(action: () -> Unit) {
        // Reads the view's selection, which mirrors state only after the last invalidate.
        if (binding.btnCheck.isSelected) {
            action()
        } else {
            ToastUtils.showShort(R.string.login_agrees_tip)
        }
    }

    private fun initTextChangeListener() {
        // Each change sends both fields' current text so the view model can re-check both; null
        // text becomes "".
        binding.account.onTextChanged { s, _, _, _ ->
            viewModel.handle(SendCodeAction.EmailChangeAction((s?.toString() ?: ""), binding.editCode.textEx))
        }

        binding.editCode.onTextChanged { s, _, _, _ ->
            viewModel.handle(SendCodeAction.CodeChangeAction((s?.toString() ?: ""), binding.account.textEx))
        }

        // Only the GO, DONE, NEXT or SEND actions, or an Enter key-down, get past the filter.
        // Every event returns true, so it is consumed, and none submits the form.
        binding.editCode.editorActionEvents { it ->
            if (it.actionId !in arrayOf(
                    EditorInfo.IME_ACTION_GO,
                    EditorInfo.IME_ACTION_DONE,
                    EditorInfo.IME_ACTION_NEXT,
                    EditorInfo.IME_ACTION_SEND,
                )
                && !(it.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && it.keyEvent?.action == KeyEvent.ACTION_DOWN)
            ) {
                return@editorActionEvents true
            }
            LogUtils.e("======onEditorActionListener======")
            // An accepted key only warns when the agreement is unchecked.
            if (!binding.btnCheck.isSelected) {
                viewModel.handle(SendCodeAction.ToastAction(getString(R.string.protocol_disagree)))
            }
            return@editorActionEvents true
        }.launchIn(lifecycleScope)
    }

    @Subscribe
    fun onEvent(event: ToLoginEvent) {
        // Clearing the fields also fires the text listeners, so the view model receives empty
        // values.
        binding.account.setTextEx("")
        binding.editCode.setTextEx("")
        binding.btnSendCode.isEnabled = true
        binding.btnSendCode.setText(R.string.send_code)
        // Agreement is reset through the view model so that invalidate unchecks the box.
        viewModel.handle(SendCodeAction.AgreeAction(false))
    }
}

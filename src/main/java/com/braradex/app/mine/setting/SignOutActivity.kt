/*
 * Lets the signed-in user close their account, after first checking how many devices the account
 * still has. A tap on the sign-out button reads the device count from the DAO. A positive count
 * only shows a notice, while a count of zero shows a confirm dialog whose confirm action calls the
 * account-destroy request. That request runs on the injected IO dispatcher and its result comes
 * back through observeOnEach. On success the stored tokens and account id are wiped, the device
 * manager is cleared and the app routes to the login screen.
 */
package com.braradex.app.mine.setting

import android.util.TypedValue
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivitySignOutBinding
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.database.dao.DeviceDao
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onLeftClick
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@AndroidEntryPoint
class SignOutActivity : Hilt_SignOutActivity<ActivitySignOutBinding>() {

    @Inject
    lateinit var customAccountRepository: AccountRepository

    @Inject
    lateinit var deviceDao: DeviceDao

    @Inject
    lateinit var deviceManager: DeviceGlobalManager

    /**
     * signOut passes this dispatcher to flowOn, so the userDestroy call runs off the thread that
     * collects its result.
     */
    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    override fun getStatusColor(): Int {
        return android.R.color.white
    }

    override fun getBinding(inflater: LayoutInflater): ActivitySignOutBinding {
        return ActivitySignOutBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // The title bar's left button just closes this screen, with no confirmation.
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }
        // The click is debounced, so quick repeated taps do not start several count checks at
        // once.
        binding.btnSignOut.debouncedClicks {
            checkDeviceCount()
        }
    }

    private fun checkDeviceCount() {
        // Every value the count flow emits for the current account name leads to a dialog: for
        // example, 2 shows the notice and 0 shows the sign-out confirm.
        deviceDao.deviceListCountFlow(AccountPreference.accountName).observeOnEach { count ->
            LogUtils.e("设备个数：$count")
            showSignOutDialog(count)
        }
    }

    private fun showSignOutDialog(count: Long) {
        // In this branch both button listeners are empty, so nothing in this dialog can call
        // signOut.
        if (count > 0) {
            // The callback styles the popup once it is created: content at 16sp, with content and
            // confirm text in black90. The safe cast skips styling for any other popup type.
            xPopup.setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    val confirmPopupView = popupView as? ConfirmPopupView
                    confirmPopupView?.let {
                        val red = ContextCompat.getColor(this@SignOutActivity.applicationContext, com.braradex.core.ui.R.color.black90)
                        confirmPopupView.contentTextView.setTextColor(red)
                        confirmPopupView.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        confirmPopupView.confirmTextView.setTextColor(red)
                    }
                }
            }).asConfirm("",
                    getString(R.string.sign_out_has_device_tip),
                    getString(R.string.action_cancel), getString(R.string.confirm),
                    {

                    }, {

                    }, true)
                    .show()
        } else {
            xPopup.setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView) {
                    super.onCreated(popupView)
                    val confirmPopupView = popupView as? ConfirmPopupView
                    confirmPopupView?.let {
                        val nonOn = (ContextCompat.getColor(
                                    this@SignOutActivity.applicationContext,
                                    com.braradex.core.ui.R.color.black90
                                ))
                        confirmPopupView.cancelTextView.setTextColor(nonOn)
                        confirmPopupView.contentTextView.setTextColor(nonOn)
                        confirmPopupView.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        // Only the sign-out confirm label is orange; the cancel and content text
                        // use black90.
                        val orange = ContextCompat.getColor(this@SignOutActivity.applicationContext, com.braradex.core.common.R.color.global_customize_fixed_color_orange)
                        confirmPopupView.confirmTextView.setTextColor(orange)
                    }
                }
            }).asConfirm("",
                getString(R.string.sign_out_dialog_content),
                getString(R.string.action_cancel), getString(R.string.sign_out),
                {
                    // This confirm listener is the only caller of signOut.
                    this@SignOutActivity.signOut()
                }, {

                }, false)
                .show()
        }
    }

    private fun signOut() {
        // The loading view is shown before the request and hidden on the first result, whatever
        // its type, including results the when ignores.
        showLoading()
        flow {
            // userDestroy receives both stored tokens. It is called inside the flow builder so
            // that flowOn(io) moves it onto the IO dispatcher.
            val result = customAccountRepository.userDestroy(
                AccountPreference.customToken, AccountPreference.token
            )
            emit(result)
        }.flowOn(io).observeOnEach {
            hideLoading()
            when (it) {
                is LatteResult.Error -> {
                    // On error only a toast is shown; the stored tokens and account id stay as
                    // they were.
                    ToastUtils.showShort(it.message)
                }

                is LatteResult.Success, LatteResult.SuccessNone -> {
                    AccountPreference.updatePassword(AccountPreference.accountName)
                    AccountPreference.token = ""
                    AccountPreference.customToken = ""
                    // The account id is set to -1 alongside the emptied tokens.
                    AccountPreference.accountId = -1
                    deviceManager.clear()
                    // Navigation to the login route comes last, after every stored credential and
                    // the device manager have been cleared.
                    ARouter.getInstance().build("/account/login").navigation()
                }

                else -> {}
            }
        }
    }
}

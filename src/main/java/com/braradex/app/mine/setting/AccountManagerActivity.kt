/*
 * Shows the account settings screen, whose rows open other screens by ARouter path and whose exit
 * button asks for confirmation before logging out. The nickName passed in is shown on its row and
 * sent on to the user-info route. Logout calls the account repository on the injected IO
 * dispatcher with a loading indicator. Once the result arrives, toLogin clears the stored session
 * values, Authentication and the device manager, then opens the login route.
 */
package com.braradex.app.mine.setting

import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAccountManagerBinding
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.database.dao.UserDao
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.access.token.Authentication
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

@AndroidEntryPoint
class AccountManagerActivity :
    Hilt_AccountManagerActivity<ActivityAccountManagerBinding>() {

    @Inject
    lateinit var customAccountRepository: AccountRepository

    @Inject
    lateinit var deviceGlobalManager: DeviceGlobalManager

    @Inject
    @Dispatcher(latterDispatchers = LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    @Inject
    lateinit var userDao: UserDao

    /**
     * A plain JVM field, so the generated injector can assign it directly; it stays empty when no
     * extra was passed.
     */
    @JvmField
    var nickName: String = ""

    override fun getBinding(inflater: LayoutInflater): ActivityAccountManagerBinding {
        return ActivityAccountManagerBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.onLeftClick()
            .observeOnEach {
                finish()
            }

        binding.btnExitApp.debouncedClicks {
            xPopup.asConfirm(
                getString(R.string.notice),
                getString(R.string.confirm_to_logout)
            ) {
                logout()
            }.show()
        }

        // Read once when the view is built, so third-party logins never see the password row on
        // this screen.
        binding.itemChangePassword.isVisible = !AccountPreference.isThirdLogin
        binding.itemChangePassword.debouncedClicks {
            ARouter.getInstance().build("/account/update_password").navigation()
        }
        binding.itemSignOut.debouncedClicks {
            ARouter.getInstance().build("/setting/sign_out").navigation()
        }
        binding.itemChangeNickName.debouncedClicks {
            ARouter.getInstance()
                .build("/user_info/main")
                .withString("nickName", nickName).navigation()
        }
        // Set only here, so a nickname changed on the user-info screen does not show on this row
        // until initView runs again.
        binding.itemChangeNickName.setRightText(nickName)
    }

    override fun onResume() {
        super.onResume()
    }

    // The local session is cleared and the login page opened whether or not the server call succeeds.
    private fun logout() {
        // The flow emits a single repository result; flowOn moves that call to io, and onStart
        // shows the loading indicator before it runs.
        flow { emit(customAccountRepository.logout(AccountPreference.customToken, AccountPreference.token)) }
            .flowOn(io)
            .onStart { showLoading() }
            .observeOnEach {
                hideLoading()
                // Result types other than SuccessNone and Error only hide the indicator, leaving
                // the user on this screen with the session intact.
                when (it) {
                    is LatteResult.SuccessNone -> {
                        // The current account name goes to updatePassword before the session
                        // values are cleared by toLogin.
                        AccountPreference.updatePassword(AccountPreference.accountName)
                        toLogin()
                    }

                    is LatteResult.Error -> {
                        ToastUtils.showShort(it.message)
                        toLogin()
                    }

                    else -> {

                    }
                }
            }
    }

    /**
     * Clears the stored tokens, account id and third-party flag, then the Brirolin authentication and
     * device state, before opening the login route, so the login page starts with no session left
     * over.
     */
    private fun toLogin() {
        AccountPreference.token = ""
        AccountPreference.customToken = ""
        AccountPreference.accountId = -1
        AccountPreference.isThirdLogin = false
        Authentication.clear()
        deviceGlobalManager.clear()
        ARouter.getInstance().build("/account/login").navigation()
    }

    override fun getStatusColor() = android.R.color.white
}

/*
 * Settings screen for the signed-in account. It binds each row of the inflated layout to a
 * debounced click that finishes the screen, opens a route through ARouter, or asks for
 * confirmation before logging out. Logout runs the repository call inside a flow on the injected
 * IO dispatcher and shows loading while it runs. On success or error it then calls toLogin, which
 * resets the stored session and routes to login.
 */
package com.braradex.app.mine.setting

import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAppSettingsBinding
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.access.token.Authentication
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

@AndroidEntryPoint
class AppSettingActivity : Hilt_AppSettingActivity<ActivityAppSettingsBinding>() {

    @Inject lateinit var customAccountRepository: AccountRepository

    @Inject lateinit var deviceGlobalManager: DeviceGlobalManager

    /**
     * Used only by flowOn in logout, so the network logout call runs on this dispatcher and not on
     * the main thread.
     */
    @Inject @Dispatcher(LatteDispatchers.IO) lateinit var io: CoroutineDispatcher

    override fun getBinding(inflater: LayoutInflater): ActivityAppSettingsBinding =
        ActivityAppSettingsBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }
        binding.btnExitApp.debouncedClicks {
            // logout is reached only through this confirm callback, so a dismissed dialog leaves
            // the session untouched.
            xPopup.asConfirm(
                getString(R.string.notice), getString(R.string.confirm_to_logout)
            ) {
                logout()
            }.show()
        }
        // Password change is not offered for accounts signed in through a third party
        binding.itemChangePassword.visibility =
            if (AccountPreference.isThirdLogin) View.GONE else View.VISIBLE
        binding.itemChangePassword.debouncedClicks(ChangePasswordClick)
        binding.itemSignOut.debouncedClicks(SignOutClick)
        binding.itemAboutUs.debouncedClicks(AboutUsClick)
        binding.itemLogReport.debouncedClicks {
            DebuggingAssistant.attach(this@AppSettingActivity, binding.itemLogReport, true)
        }
        binding.itemAgree.debouncedClicks {
            // The agreement and policy rows open the same web route and differ only in the url and
            // title extras they pass.
            ARouter.getInstance().build("/web/main")
                .withString("url", UrlCommon.createAgreeUrl())
                .withString(
                    "title",
                    getString(R.string.setting_item_agree)
                ).navigation()
        }
        binding.itemPolicy.debouncedClicks {
            ARouter.getInstance().build("/web/main")
                .withString("url", UrlCommon.createPolicyUrl())
                .withString(
                    "title",
                    getString(R.string.setting_item_policy)
                ).navigation()
        }
        binding.itemNotifySwitch.debouncedClicks {
            ARouter.getInstance()
                .build("/app_setting/sys_permission_manager")
                .navigation()
        }
    }


    override fun onResume() {
        super.onResume()

    }

    private fun logout() {
        // The flow emits exactly one result, and it reads both tokens at emission time. This is
        // before toLogin blanks them, so the order of the two steps matters.
        flow<LatteResult<*>> {
            emit(
                customAccountRepository.logout(
                    AccountPreference.customToken,
                    AccountPreference.token
                )
            )
        }.flowOn(io)
            .onStart {
                // Loading appears before the upstream call starts. It is hidden on the first
                // collected result, whatever kind it is.
                showLoading()
            }
            .observeOnEach { result ->
                hideLoading()
                // A result that is neither this success case nor an Error hides loading but keeps
                // the user on this screen with the session intact.
                if (result is LatteResult.SuccessNone || result == LatteResult.SuccessNone) {
                    AccountPreference.updatePassword(AccountPreference.accountName)
                    toLogin()
                } else if (result is LatteResult.Error) {
                    // A failed server logout still clears the local session after the message, so
                    // the user is signed out either way.
                    ToastUtils.showShort(result.message)
                    toLogin()
                }

            }
    }

    // Clears the stored session and returns to the login screen
    private fun toLogin() {
        // Every session field and both managers are reset before navigation, so the login route
        // starts with no stored credentials.
        AccountPreference.token = ""
        AccountPreference.customToken = ""
        AccountPreference.accountId = -1
        AccountPreference.isThirdLogin = false
        Authentication.clear()
        deviceGlobalManager.clear()
        // Nothing finishes this activity after navigating.
        ARouter.getInstance().build("/account/login").navigation()
    }

    override fun getStatusColor(): Int = android.R.color.white
}

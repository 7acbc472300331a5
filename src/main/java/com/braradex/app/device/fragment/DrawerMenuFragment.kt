/*
 * Builds the drawer menu: item labels get the default typeface, the help item opens a web route
 * with the contact-us URL, and the logout button asks for confirmation first. After confirmation,
 * logout asks BuiltinAccount to sign out and handles the result in a callback, clearing stored
 * credentials and routing to the login screen on success or showing a toast on failure. The
 * account name is re-read from AccountPreference on every resume.
 */
package com.braradex.app.device.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentDrawerMenuBinding
import com.braradex.app.device.vm.DeviceBoundViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.UrlCommon
import com.brirolin.core.builtin.account.BuiltinAccount
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DrawerMenuFragment :
    Hilt_DrawerMenuFragment<FragmentDrawerMenuBinding>() {

    /**
     * Scoped to the host activity, so this fragment gets the same DeviceBoundViewModel instance as
     * other fragments in that activity.
     */
    private val viewModel: DeviceBoundViewModel by activityViewModel()

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDrawerMenuBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        debouncedClicks(binding.btnLogout) {
            // logout only runs from the dialog's confirm action; dismissing the dialog does
            // nothing.
            xPopup
                .asConfirm(
                    getString(R.string.notice),
                    getString(R.string.confirm_to_logout)
                ) { logout() }
                .show()

        }

        binding.itemUpdatePwd.leftView.typeface = Typeface.DEFAULT
        binding.itemHelp.leftView.typeface = Typeface.DEFAULT
        binding.itemAbout.leftView.typeface = Typeface.DEFAULT
        binding.btnLogout.leftView.typeface = Typeface.DEFAULT

        debouncedClicks(binding.itemUpdatePwd) {

        }

        debouncedClicks(binding.itemAbout) {

        }

        debouncedClicks(binding.itemHelp) {
            // The page title comes from the string resource named "contact_us", looked up by name
            // rather than by a generated R id.
            ARouter.getInstance()
                .build("/web/main")
                .withString("url", UrlCommon.createContactUs())
                .withString("title", getString(ResourceUtils.getStringIdByName("contact_us")))
                .navigation()
        }
    }

    private fun logout() {
        // The result arrives asynchronously; stored credentials change only when ret.success is
        // true, so a failed logout keeps the session and only shows a toast.
        BuiltinAccount.login().logout { ret ->
            if (ret.success) {
                //注销登录
                AccountPreference.token = ""
                // Token and account id are both reset before navigating to "/account/login".
                AccountPreference.accountId = -1
                //跳转登录页
                ARouter.getInstance().build("/account/login").navigation()
            } else {
                ToastUtils.showShort(R.string.logout_failed)
            }
        }
    }

    override fun initData() {

    }

    override fun invalidate() {
        viewModel.onEach { }
    }

    override fun onResume() {
        super.onResume()
        // Read in onResume rather than initView, so the shown name follows AccountPreference each
        // time the screen returns to the foreground.
        binding.textPhone.setText(AccountPreference.getAccountName())
    }
}

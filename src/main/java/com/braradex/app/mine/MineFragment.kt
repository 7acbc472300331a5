/*
 * Builds the profile page: it shows the avatar, the masked account name and the nickname, sends
 * each menu row to an ARouter route, and offers a language picker. initView only wires click
 * handlers. initData fills the language adapter before it looks up the current language, and
 * starts observing user state before it asks the view model for user info. currentLanguage is
 * shared by initData, the dialog's preselection and its confirm listener.
 */
package com.braradex.app.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.RoundedCornersTransformation
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentMineBinding
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.popup.CommonSingleItemAdapter
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.database.dao.DeviceDao
import com.braradex.core.data.database.model.UserEntity
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.builtin.account.UserInfo
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class MineFragment : Hilt_MineFragment<FragmentMineBinding>() {

    @Inject
    lateinit var deviceDao: DeviceDao

    /**
     * Scoped to the host activity, so this fragment shares the view model and its state with the
     * activity and any sibling that uses the same scope.
     */
    private val vm: MineViewModel by activityViewModel()

    /**
     * Placeholder until initData replaces it with the app context's language code.
     */
    private var currentLanguage = "zh"

    /**
     * Each item pairs a string resource id, used as the label, with a language code that may be
     * null.
     */
    private val languageAdapter = object : CommonSingleItemAdapter<Int, String?>() {

        override fun onBindViewHolder(
            holder: CommonSinglePopup.SingleVH<LayoutSingleFilterItemBinding>,
            position: Int,
            item: Pair<Int, String?>?
        ) {
            // A null item is left unbound; the base binding is skipped too.
            item ?: return

            super.onBindViewHolder(holder, position, item)
            // The Int overload of setText resolves the label from string resources.
            holder.binding.text1.setText(item.first)
        }
    }

    override fun initView() {
        ResourceUtils.getMipmapIdByName("ic_launcher").let {
            // getMipmapIdByName yields 0 when no such mipmap exists, and then the default avatar
            // stays.
            if (it != 0) {
                binding.userHeader.load(it) {
                    // A 24dp corner radius is converted to pixels for the current screen density.
                    transformations(RoundedCornersTransformation(SizeUtils.dp2px(24f).toFloat()))
                }
            }
        }

        binding.btnItemVersion.debouncedClicks {
            ARouter.getInstance().build("/app/about").navigation()
        }

        binding.btnItemSetting.debouncedClicks {
            ARouter.getInstance().build("/setting/main").navigation()
        }

        binding.btnItemAgree.debouncedClicks {
            ARouter.getInstance()
                .build("/setting/policy_agree")
                .navigation()
        }

        binding.userInfo.debouncedClicks {
            // awaitState suspends, so the lookup runs in a coroutine tied to the fragment's
            // lifecycle.
            lifecycleScope.launch {
                // The nickname is read only when the async result is Success; in any other state
                // an empty string is passed to the next screen.
                val userInfo = (vm.awaitState().userInfo as? Success<UserInfo>)?.invoke()
                val nickName = userInfo?.nickName ?: ""
                ARouter.getInstance().build("/user_info/main")
                    .withString("nickName", nickName)
                    .navigation()
            }
        }

        binding.btnItemAccount.debouncedClicks {
            ARouter.getInstance().build("/account/update_password").navigation()
        }
        binding.btnItemFeedback.debouncedClicks {
            ARouter.getInstance().build("/setting/feedback").navigation()
        }
        binding.itemMessage.debouncedClicks {
            ARouter.getInstance().build("/message/main").navigation()
        }

        binding.btnItemLanguage.debouncedClicks {
            showLanguageDialog()
        }
        // 扫一扫
        binding.btnQrScan.debouncedClicks {
            ARouter.getInstance().build("/setting/scan").navigation()
        }
        // Goes to the same scan route as btnQrScan.
        binding.btnItemScan.debouncedClicks {
            ARouter.getInstance().build("/setting/scan").navigation()
        }
        binding.btnUploadLogs.debouncedClicks {
            // The button is passed as the anchor view for the debugging helper.
            DebuggingAssistant.attach(
                requireActivity(), binding.btnUploadLogs,
                true
            )
        }
        binding.btnAppPermissions.debouncedClicks {
            ARouter.getInstance().build("/app_setting/sys_permission_manager").navigation()
        }
        binding.btnMyOrder.debouncedClicks {
            ARouter.getInstance().build("/web/main")
                .withString("url", UrlCommon.createOrderUrl())
                .withBoolean("showTitle", false)
                .withString("title", " ")
                .navigation()
        }

// 添加账号管理按钮点击事件
        binding.btnManagerAccount.debouncedClicks {
            lifecycleScope.launch {
                // Same nickname lookup as the user info row, so this screen gets the same fallback
                // to an empty string.
                val userInfo = (vm.awaitState().userInfo as? Success<UserInfo>)?.invoke()
                val nickName = userInfo?.nickName ?: ""
                ARouter.getInstance().build("/setting/account_manager")
                    .withString("nickName", nickName)
                    .navigation()
            }
        }

        // 添加通用设置点击事件
        binding.btnGeneralSettings.debouncedClicks {
            ARouter.getInstance().build("/setting/common_setting").navigation()
        }
    }

    override fun initData() {
        updateAccount()

        languageAdapter.addAll(
            mutableListOf(
                Pair(R.string.language_chinese, "zh"),
                Pair(R.string.language_english, "en")
            )
        )
        // Only the language part of the locale is kept, so a zh-CN context yields "zh". If no
        // adapter item has that code, the row's right text is left unchanged.
        currentLanguage = LanguageUtils.getAppContextLanguage().language

        LogUtils.e("currentLanguage", "currentLanguage:${currentLanguage}")
        languageAdapter.items.firstOrNull {
            it.second == currentLanguage
        }?.let {
            binding.btnItemLanguage.setRightText(it.first)
        }

        // Only Success results update the nickname; other results are ignored. The subscription is
        // set up before queryUseInfo starts the request.
        observeOnEach(vm.getUserState()) { userInfo ->
            if (userInfo is LatteResult.Success) {
                updateUseInfo(userInfo.data)
            }
        }

        vm.queryUseInfo()

    }

    private fun updateUseInfo(userInfo: UserEntity) {
        // An empty nickname falls back to the stored account name.
        binding.userNick.text = userInfo.nickName.let {
            if (it.isEmpty()) {
                AccountPreference.getAccountName()
            } else {
                it
            }
        }
    }

    private fun updateAccount() {
        var accountName = AccountPreference.getAccountName()

        // Example: 13812345678 matches the pattern (3, 4 and 4 digits), the middle group is
        // dropped and the result is 138****5678. Names that are not simple mobile numbers are
        // shown unchanged.
        if (RegexUtils.isMobileSimple(accountName)) {
            accountName = AccountPreference.getAccountName().replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
        }

        binding.userName.text = accountName
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMineBinding {
        // attachToParent is false because the fragment attaches the returned view itself.
        return FragmentMineBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Empty, so state changes do not redraw this screen; the UI is updated by the observer in
     * initData and by the click handlers.
     */
    override fun invalidate() = Unit

    private fun showLanguageDialog() {
        LogUtils.e("showLanguageDialog")

        lifecycleScope.launch {
            // The popup is told not to move up when the soft keyboard opens.
            xPopup.moveUpToKeyboard(false)
                .asCustom(
                    CommonSinglePopup(requireContext())
                        .setTitle(getString(R.string.setting_item_language))
                        .setAdapter(languageAdapter)
                        .setOnConfirmListener {
                            // It is the confirmed index. A missing item or a null code leaves both
                            // currentLanguage and the app language unchanged.
                            languageAdapter.getItem(it)?.second?.let {
                                currentLanguage = it
                                LanguageUtils.applyLanguage(
                                    getLocaleByCode(it)
                                )
                                LogUtils.e("showLanguageDialog", "language:$it")
                            }
                        }
                        .apply { setSelectedIndex(languageAdapter.items.indexOfFirst { it.second == currentLanguage }) }
                )
                .show()
        }
    }

    /**
     * "zh" maps to Locale.CHINA (zh_CN) and "en" maps to Locale.ENGLISH. Any other code falls back
     * to the device's default locale.
     */
    private fun getLocaleByCode(languageCode: String): Locale {
        return if (languageCode == "zh") {
            Locale.CHINA
        } else if (languageCode == "en") {
            Locale.ENGLISH
        } else {
            Locale.getDefault()
        }
    }
}

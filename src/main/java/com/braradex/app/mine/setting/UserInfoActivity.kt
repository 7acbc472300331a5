/*
 * Lets the signed-in user view and change their nickname. initView loads the stored user record
 * into the edit field and caches its nickname, and the title bar's right button sends the edited
 * text to updateNickName. That method checks the input and calls the account repository off the
 * main thread. A successful change is copied into the local user table, then the result is shown
 * and the screen closes.
 */
package com.braradex.app.mine.setting

import android.view.LayoutInflater
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityUserInfoBinding
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.lengthMixed
import com.braradex.core.data.database.dao.UserDao
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onTextChanged
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

@AndroidEntryPoint
class UserInfoActivity : Hilt_UserInfoActivity<ActivityUserInfoBinding>() {

    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    @Inject
    lateinit var customAccountRepository: AccountRepository

    @Inject
    lateinit var userDao: UserDao

    /**
     * Last nickname loaded from the database. It stays empty until the user flow first emits, and
     * it is used to reject saving an unchanged name.
     */
    private var nickName: String = ""

    override fun getBinding(inflater: LayoutInflater): ActivityUserInfoBinding {
        return ActivityUserInfoBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Save starts disabled. The listener below enables it only when the trimmed input is
        // longer than one character: " a " stays disabled, "ab" enables it.
        binding.titleBar.rightView.isEnabled = false
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                updateNickName(binding.nickEdit.textEx)
            }
        })
        binding.nickEdit.onTextChanged { text, _, _, _ ->
            binding.titleBar.rightView.isEnabled = text?.trim()?.length ?: 0 > 1
        }
        val userFlow = userDao.getUserFlow(AccountPreference.accountName)
        // Null records are dropped, so a missing user never clears the field.
        observeOnEach(userFlow.filterNot { it == null }) {
            nickName = it?.nickName ?: ""
            binding.nickEdit.setTextEx(nickName)
        }
    }

    private fun updateNickName(nickName: String) {
        // An unchanged name, fewer than two characters or a lengthMixed value above 20 shows a
        // hint instead of calling the server.
        if (this@UserInfoActivity.nickName == nickName || nickName.length < 2 || nickName.lengthMixed() > 20) {
            ToastUtils.showShort(R.string.change_nick_name_hint)
            return
        }
        observeOnEach(flow {
            val result =
                customAccountRepository.updateNickName(AccountPreference.customToken, nickName)
            // Only a successful server update is written locally, so the table never holds a
            // refused name.
            when (result) {
                is LatteResult.Success, is LatteResult.SuccessNone -> {
                    userDao.updateNickName(AccountPreference.accountName, nickName)
                }

                else -> {}
            }
            emit(result)
        }.flowOn(io).onStart {
            showLoading()
        }) {
            // Loading is hidden before branching, so a failure never leaves it showing.
            hideLoading()
            when (it) {
                is LatteResult.Success, LatteResult.SuccessNone -> {
                    ToastUtils.showShort(R.string.modify_success)
                    finish()
                }

                is LatteResult.Error -> {
                    ToastUtils.showShort(it.message)
                }

                else -> {}
            }
        }
    }

    override fun getStatusColor(): Int = android.R.color.white
}

package com.braradex.app.customer.fragment

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import coil.load
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.customer.vm.CustomerServiceState
import com.braradex.app.customer.vm.CustomerServiceViewModel
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentCustomerServiceBinding
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Customer service tab: the service's WeChat QR code and id. Tapping the id copies it; a long
 * press on the code, or its "save" hint, stores the code in the album.
 */
@AndroidEntryPoint
class CustomerServiceFragment : Hilt_CustomerServiceFragment<FragmentCustomerServiceBinding>() {

    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var IO: CoroutineDispatcher

    private val vm: CustomerServiceViewModel by fragmentViewModel()

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCustomerServiceBinding = FragmentCustomerServiceBinding.inflate(inflater, container, false)

    override fun invalidate() {}

    override fun initView() {
        binding.titleBar.leftView.isEnabled = false
        binding.qrCode.setOnLongClickListener {
            saveQrCode()
            true
        }
        binding.saveCodeTips.debouncedClicks { saveQrCode() }
        binding.serviceWechatAccount.debouncedClicks {
            val wechatId = withState(vm) { it.customerInfo() }?.wechatID ?: return@debouncedClicks
            ClipboardUtils.copyText(wechatId)
            ToastUtils.showShort(R.string.customer_service_wechat_copied)
        }
    }

    override fun initData() {
        vm.onAsync(CustomerServiceState::customerInfo, onSuccess = { info ->
            binding.serviceWechatAccount.text = getString(R.string.customer_service_wechat_id, info.wechatID)
            binding.personalCustomer.text = info.customerName
            binding.qrCode.load(info.wechatURL)
        })
        vm.queryCustomerWechat()
    }

    /** Saves the QR code shown to the album, off the main thread. */
    private fun saveQrCode() {
        val drawable = binding.qrCode.drawable ?: return
        if (withState(vm) { it.customerInfo() } == null) return
        val bitmap = drawable.toBitmap()
        lifecycleScope.launch {
            val file = withContext(IO) { ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) }
            ToastUtils.showShort(
                if (file != null) R.string.customer_service_code_saved else R.string.customer_service_code_save_failed
            )
        }
    }
}

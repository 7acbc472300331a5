/*
 * Turns a binding configuration into a QR code image on screen and then opens the connect screen.
 * initData asks the view model to build the configuration from ssid and password. The state
 * subscription made in initView then renders each new configuration into a bitmap on the IO
 * dispatcher and shows it. The Next button is enabled only while the sound check box is ticked.
 * Screen brightness is raised while the screen is resumed and put back on pause.
 */
package com.braradex.app.device.activity.binding

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import coil.load
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityBindingDeviceQrcodeDisplayBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getLight
import com.braradex.core.common.ktx.setLight
import com.braradex.core.common.ktx.updateEnabled
import com.braradex.core.common.platform.LtQrCodeBitmapImpl
import com.brirolin.module.qrcode.scan.QrCodeBitmap
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class BindingDeviceQrDisplayActivity :
    Hilt_BindingDeviceQrDisplayActivity<ActivityBindingDeviceQrcodeDisplayBinding>() {
    /**
     * Read in initView, which runs before onResume, so it holds the level from before the boost
     * and onPause can restore it.
     */
    private var brightness = 0f
    var qrBitmap: Bitmap? = null

    var ssid: String = ""
    var password: String = ""

    @Dispatcher(LatteDispatchers.IO)
    @Inject
    lateinit var IO: CoroutineDispatcher

    private val vm: BindingDeviceViewModel by viewModel()

    init {
        bindEventBus()
    }

    override fun getBinding(inflater: LayoutInflater): ActivityBindingDeviceQrcodeDisplayBinding =
        ActivityBindingDeviceQrcodeDisplayBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        // Must come before any setLight call so the saved value is not the forced maximum.
        brightness = getLight()

        vm.onEach {
            createQrCode(it.bindingConfiguration)
        }

        binding.imgAnimation.load(R.mipmap.device_binding_qrcode_display_sample)
        binding.btnNext.btnNext.debouncedClicks {
            lifecycleScope.launch {
                onNextClicked()
            }
        }
        // Next starts disabled and follows the check box, so unticking it disables Next again.
        binding.btnNext.btnNext.updateEnabled(false)
        binding.soundCheck.setOnCheckedChangeListener { _, checked ->
            binding.btnNext.btnNext.updateEnabled(checked)
        }

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        binding.qrCode.setOnClickListener {
            // Taps before the first bitmap arrives do nothing.
            if (qrBitmap != null) {
                binding.qrPreviewImage.setImageBitmap(qrBitmap)
                binding.qrPreviewLayer.visibility = View.VISIBLE
            }
        }
        binding.qrPreviewLayer.setOnClickListener {
            binding.qrPreviewLayer.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        // The fields are passed with whatever values they hold at this point, which may be empty
        // strings.
        vm.handle(BindingDeviceAction.CreateConfigurationAction(ssid, password))
    }

    /**
     * 生成二维码
     */
    private fun createQrCode(bindingConfiguration: String) {
        // An empty configuration renders nothing and leaves any earlier bitmap in place.
        if (bindingConfiguration.isEmpty()) return
        // The larger of the view's measured width and 800 dp. Before layout the width is 0, so on
        // a 3x density screen the size is 2400 px.
        val realSize = binding.qrCode.measuredWidth.coerceAtLeast(SizeUtils.dp2px(800f))
        lifecycleScope.launch {
            flow {
                emit(createQrBitmap(bindingConfiguration, realSize))
            }
                .catch {
                    // A failure during encoding is only printed; the flow ends without emitting,
                    // so the image stays as it was.
                    it.printStackTrace()
                }
                .flowOn(IO)
                .collect {
                    // If both encoders return null, the view and qrBitmap stay unchanged.
                    if (it != null) {
                        qrBitmap = it
                        binding.qrCode.setImageBitmap(it)
                    }
                }
        }
    }

    /**
     * The QR code of [content], [size] px square, from the encoder the app installed (or the
     * app's own one when none was installed).
     */
    private fun createQrBitmap(content: String, size: Int): Bitmap? =
        QrCodeBitmap.create(content, size, size) ?: LtQrCodeBitmapImpl().create(content, size, size)

    /**
     * The camera has read the QR code: the connect screen polls the platform with the bind token
     * of the configuration shown.
     */
    private fun onNextClicked() {
        withState(vm) { state ->
            if (state.bindingConfiguration.isEmpty()) return@withState
            ARouter.getInstance().build("/device/binding_connect")
                .withString("bindingConfiguration", state.bindingConfiguration)
                .withString("ssid", ssid)
                .navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forces maximum brightness each time the screen comes to the front.
        setLight(255f)
    }

    override fun onPause() {
        super.onPause()
        setLight(brightness)
    }

    @Subscribe
    fun onEvent(event: AddBackHomePageEvent) {
        // An AddBackHomePageEvent closes this screen.
        finish()
    }
}

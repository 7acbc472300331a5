/*
 * A launch screen that, on the IO dispatcher, clears a cache service, initialises the platform
 * proxy if a stored token exists, waits 500 ms and then emits the token. A non-empty token is
 * authenticated, and success routes to the device list while failure or an empty token routes to
 * login. When splashScreen is set, a system splash stays up until the flow emits, and its
 * exit-animation listener does the routing; otherwise the flow collector routes directly. An
 * instance that is not the task root finishes at once.
 */
package com.braradex.xcam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.ktx.BusEvent
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.platform.TgServiceProxy
import com.braradex.core.common.service.ICacheService
import com.braradex.core.common.utils.AccountPreference
import com.braradex.xcam.databinding.ActivitySplashBinding
import com.brirolin.core.access.token.Authentication

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding>() {
    init {
        // This runs at construction, before onCreate, and onEvent below is the @Subscribe handler.
        bindEventBus(this)
    }

    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    private var provider: SplashScreenViewProvider? = null

    private var splashScreen: SplashScreen? = null

    /**
     * This flag is read by the splash keep-on-screen callback and cleared by the flow collector;
     * it starts true so the splash holds.
     */
    private var keepOnScreen = AtomicBoolean(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features are requested before super.onCreate, because they must be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState)
        // A launch into an existing task closes this copy, and the return skips the whole startup
        // flow.
        if (!isTaskRoot) {
            LogUtils.d("isTaskRoot")
            finish()
            return
        }

        // The provider is stored here so that onDestroy can remove the splash view.
        splashScreen?.setOnExitAnimationListener { provider ->
            this.provider = provider
            if (AccountPreference.token.isNotEmpty()) {
                configureToken(AccountPreference.token) {}
            } else {
                gotoLogin()
            }
        }

        // The splash stays visible while keepOnScreen is true, that is, until the flow below
        // emits.
        splashScreen?.setKeepOnScreenCondition { keepOnScreen.get() }

        observeOnEach(flow {
            val service = ARouter.getInstance()
                .build("/abi/cache_service").navigation()
            (service as? ICacheService)?.clear()

            val token = AccountPreference.token
            if (token.isNotEmpty()) {
                (application as TgServiceProxy).initialize()
            }
            // The delay gives the splash a minimum of 500 ms on screen, even when the work above
            // finishes sooner.
            delay(500)
            emit(token)
        }.flowOn(io)) {
            // compareAndSet makes this a one-way change from true to false, which releases the
            // splash hold.
            keepOnScreen.compareAndSet(true, false)
            // The collector routes only when there is no system splash, because otherwise the exit
            // listener routes and navigation would happen twice.
            if (splashScreen == null) {
                if (it.isNotEmpty()) {
                    configureToken(it) {}
                } else {
                    gotoLogin()
                }
            }
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this, false)
            .run {
                this@SplashActivity.hideStatusBar()
                navigationBarColor(android.R.color.white)
                fullScreen(true)
                init()
            }
    }

    override fun initView() {
        super.initView()
        if (!isTaskRoot) {
            LogUtils.d("isTaskRoot")
            finish()
        }
    }

    override fun getBinding(inflater: LayoutInflater): ActivitySplashBinding =
        ActivitySplashBinding.inflate(layoutInflater)

    private fun configureToken(token: String, action: (() -> Unit)? = null) {
        // The action runs before the result is checked, so it fires on both success and failure.
        Authentication.configure(token) {
            LogUtils.e("====> ${it}")
            action?.invoke()
            // Success needs both the success flag and non-null data; anything else falls back to
            // login.
            if (it.success && it.data != null) {
                ARouter.getInstance().build("/device/bound_list").navigation()
                finish()
            } else {
                gotoLogin()
            }
        }
    }

    private fun gotoLogin() {
        ARouter.getInstance().build("/account/login").navigation()
        finish()
    }

    @Subscribe
    fun onEvent(event: BusEvent.StringEvent) {
        LogUtils.e("onEvent --> $event")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The provider is null if the exit listener never fired, so the safe call then does
        // nothing.
        provider?.remove()
    }
}

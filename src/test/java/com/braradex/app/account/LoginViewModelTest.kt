package com.braradex.app.account

import android.app.Application
import com.airbnb.mvrx.Mavericks
import com.braradex.app.account.vm.LoginAction
import com.braradex.app.account.vm.LoginEvent
import com.braradex.app.account.vm.LoginState
import com.braradex.app.account.vm.LoginViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.repository.CustomAccountRepository
import com.braradex.core.data.repository.YTAccountRepository
import com.braradex.core.network.core.CustomServiceApi
import com.braradex.core.network.core.YTServiceApi
import com.braradex.core.network.di.NetworkModule
import com.braradex.core.network.di.`NetworkModule_ProvideJson$network_releaseFactory`
import com.braradex.core.network.di.NetworkModule_ProvideOkHttpClientFactory
import com.braradex.core.network.di.NetworkModule_ProvideRetrofitFactory
import com.braradex.core.network.di.NetworkModule_ProvideRetrofitForYTApiFactory
import com.braradex.stubs.server.BackendStandIn
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.initialization.Configurations
import com.brirolin.core.initialization.TGCore
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Signing in with a password: the view model's checks, the backend's answer, the platform token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {
    private val server = BackendStandIn()
    private lateinit var vm: LoginViewModel

    @Before
    fun setUp() {
        server.start()
        server.addAccount("alice@example.com", "secret12")
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)   // done by the library's own provider in a merged manifest
        MMKV.initialize(app)
        Mavericks.initialize(app)
        TGCore.initialize(Configurations.Builder(app).setAppId("test-app").setUserProtocolAgreed(false).build())
        EnvironmentProxy.updateOpenApiHost(server.baseUrl())
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
        System.setProperty(NetworkModule.YT_BASE_URL_PROPERTY, server.baseUrl())
        val okHttp = NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient()
        val json = `NetworkModule_ProvideJson$network_releaseFactory`.`provideJson$network_release`()
        vm = LoginViewModel(
            LoginState(),
            CustomAccountRepository(CustomServiceApi(NetworkModule_ProvideRetrofitFactory.provideRetrofit(okHttp, json))),
            app,
            YTAccountRepository(YTServiceApi(NetworkModule_ProvideRetrofitForYTApiFactory.provideRetrofitForYTApi(okHttp, json)))
        )
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        System.clearProperty(NetworkModule.YT_BASE_URL_PROPERTY)
        server.stop()
    }

    private fun nextEvent(): LoginEvent = runBlocking {
        val events = vm.viewEvents.stream()
        withTimeout(15_000) {
            var event: LoginEvent? = null
            while (event == null) {
                ShadowLooper.idleMainLooper()
                event = kotlinx.coroutines.withTimeoutOrNull(50) { events.first() }
            }
            event
        }
    }

    @Test
    fun signsInAndKeepsThePlatformToken() {
        vm.handle(LoginAction.DoLoginAction("alice@example.com", "secret12"))
        assertEquals(LoginEvent.LoginSuccess, nextEvent())
        assertEquals("alice@example.com", AccountPreference.accountName)
        assertTrue(AccountPreference.token.isNotEmpty())
        assertTrue(server.isSignedIn("alice@example.com"))
    }

    @Test
    fun aWrongPasswordIsToldAndNotKept() {
        vm.handle(LoginAction.DoLoginAction("alice@example.com", "wrong-pass"))
        assertTrue(nextEvent() is LoginEvent.ToastMessage)
        assertTrue(AccountPreference.token.isEmpty())
    }

    @Test
    fun anAccountThatIsNeitherPhoneNorMailIsRefusedBeforeAnyCall() {
        vm.handle(LoginAction.DoLoginAction("alice", "secret12"))
        assertTrue(nextEvent() is LoginEvent.ToastMessage)
        assertTrue(!server.isSignedIn("alice@example.com"))
    }
}

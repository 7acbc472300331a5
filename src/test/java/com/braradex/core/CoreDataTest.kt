package com.braradex.core

import com.braradex.core.data.database.DaoModule_ProvidesDeviceDaoFactory
import com.braradex.core.data.database.DaoModule_ProvidesUserDaoFactory
import com.braradex.core.data.database.DatabaseModule_ProvidesLatteDatabaseFactory
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType
import com.braradex.core.data.database.model.UserEntity
import com.braradex.core.data.repository.CustomAccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.core.CustomServiceApi
import com.braradex.core.network.di.NetworkModule
import com.braradex.core.network.di.`NetworkModule_ProvideJson$network_releaseFactory`
import com.braradex.core.network.di.NetworkModule_ProvideOkHttpClientFactory
import com.braradex.core.network.di.NetworkModule_ProvideRetrofitFactory
import com.braradex.core.network.model.LoginProps
import com.braradex.stubs.server.BackendStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The core's Room database (through the first commit's generated DAOs) and its app-backend repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoreDataTest {

    private fun device(id: String, user: String, name: String) = DeviceEntity(
        deviceId = id, useId = user, isOwner = true, name = name, online = true, isOpen = true,
        networkMode = "wifi", type = DeviceType.CLOUD.value
    )

    @Test
    fun devicesAreKeptPerAccount() = runBlocking {
        val db = DatabaseModule_ProvidesLatteDatabaseFactory.providesLatteDatabase(RuntimeEnvironment.getApplication())
        val dao = DaoModule_ProvidesDeviceDaoFactory.providesDeviceDao(db)
        dao.insertDeviceList(listOf(device("cam-1", "u1", "Door"), device("cam-2", "u1", "Garden"), device("cam-3", "u2", "Shop")))
        assertEquals(listOf("cam-1", "cam-2"), withContext(Dispatchers.IO) { dao.getDeviceList("u1") }.map { it.deviceId }.sorted())
        dao.updateName("cam-1", "Front door")
        assertEquals("Front door", dao.getDevice("cam-1")?.name)
        dao.deleteDeviceById("cam-1")
        assertNull(dao.getDevice("cam-1"))
        assertEquals(1L, dao.deviceListCount("u1"))
        db.close()
    }

    @Test
    fun nicknameChangeReachesTheUserFlow() = runBlocking {
        val db = DatabaseModule_ProvidesLatteDatabaseFactory.providesLatteDatabase(RuntimeEnvironment.getApplication())
        val users = DaoModule_ProvidesUserDaoFactory.providesUserDao(db)
        users.insertUser(UserEntity(7L, "alice", "Al"))
        users.updateNickName("alice", "Alice")
        assertEquals("Alice", users.getUserFlow("alice").first()?.nickName)
        db.close()
    }

    @Test
    fun signInMapsTheBackendAnswer() = runBlocking {
        val server = BackendStandIn()
        server.start()
        try {
            server.addAccount("alice@example.com", "secret1")
            System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
            val retrofit = NetworkModule_ProvideRetrofitFactory.provideRetrofit(
                NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(),
                `NetworkModule_ProvideJson$network_releaseFactory`.`provideJson$network_release`()
            )
            val repository = CustomAccountRepository(CustomServiceApi(retrofit))
            val ok = repository.login(LoginProps(null, "secret1", "alice@example.com"))
            assertTrue(ok.toString(), ok is LatteResult.Success && ok.data.tgAccessToken.isNotEmpty())
            val token = (ok as LatteResult.Success).data.accessToken
            val info = repository.queryUserInfo(token)
            assertTrue(info.toString(), info is LatteResult.Success && info.data.userId > 0)
            val wrong = repository.login(LoginProps(null, "nope", "alice@example.com"))
            assertTrue(wrong.toString(), wrong is LatteResult.Error)
        } finally {
            System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
            server.stop()
        }
    }
}

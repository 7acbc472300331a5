/*
 * Dagger module that gets each DAO from the Room database, so other classes can inject a DAO
 * without holding the database object. The database itself must be provided elsewhere in the same
 * graph. The wrapper provider combines three of these DAOs, so it depends on the providers above
 * it.
 */
package com.braradex.core.data.database

import com.braradex.core.data.database.dao.DeviceAttrValueDao
import com.braradex.core.data.database.dao.DeviceAttributeDao
import com.braradex.core.data.database.dao.DeviceDao
import com.braradex.core.data.database.dao.DevicePspDao
import com.braradex.core.data.database.dao.UserDao
import dagger.Module
import dagger.Provides

@Module
object DaoModule {

    @Provides
    fun providesDeviceDao(dataBase: LatteDataBase):DeviceDao = dataBase.deviceDao()

    @Provides
    fun providesDeviceAttributeDao(dataBase: LatteDataBase):DeviceAttributeDao = dataBase.deviceAttributeDao()

    @Provides
    fun providesDeviceAttrValueDao(dataBase: LatteDataBase):DeviceAttrValueDao = dataBase.deviceAttrValueDao()

    @Provides
    fun providesUserDao(dataBase: LatteDataBase):UserDao = dataBase.userDao()

    @Provides
    fun providesPspDao(dataBase: LatteDataBase):DevicePspDao = dataBase.pspDao()

    /**
     * This provider has no scope annotation, so Dagger builds a new DaoWrapper for every injection
     * site from the current DAO instances.
     */
    @Provides
    fun providesDeviceDaoWrapper(deviceDao: DeviceDao, deviceAttributeDao: DeviceAttributeDao, deviceAttrValueDao: DeviceAttrValueDao):DaoWrapper = DaoWrapper(deviceDao, deviceAttributeDao, deviceAttrValueDao)
}

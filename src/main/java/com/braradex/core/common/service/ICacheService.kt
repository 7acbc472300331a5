package com.braradex.core.common.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider at "/abi/cache_service" that clears the app's cached data, e.g. on a new
 * login.
 */
interface ICacheService : IProvider {
    fun clear()
}

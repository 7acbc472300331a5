/*
 * An ARouter provider service that exposes a single initialize step.
 */
package com.braradex.core.common.service

import com.alibaba.android.arouter.facade.template.IProvider

interface IStartService : IProvider {
    fun initialize()
}

package com.braradex.app.mine

import com.blankj.utilcode.util.LogUtils

/**
 * Implements ITestInterface by logging a marker through LogUtils.e for each call.
 */
class TestImpl : ITestInterface {
    override fun doTest() {
        LogUtils.e("doTest>>>")
    }

    override fun overloadTest() {
        LogUtils.e("overloadTest>>>")
    }

}

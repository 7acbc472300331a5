package com.braradex.app.mine

import com.blankj.utilcode.util.LogUtils

/**
 * Forwards doTest to its own TestImpl, and overloadTest logs its own message.
 */
class TestProxy : ITestInterface by TestImpl() {
    override fun overloadTest() {
        LogUtils.e("TestProxy >> overloadTest")
    }
}

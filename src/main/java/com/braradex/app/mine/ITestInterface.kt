/*
 * Declares two no-argument operations that TestImpl implements and TestProxy delegates.
 */
package com.braradex.app.mine

interface ITestInterface {
    fun doTest()

    fun overloadTest()
}

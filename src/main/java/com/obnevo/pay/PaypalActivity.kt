/*
 * Activity that closes itself right after creation, showing no content.
 */
package com.obnevo.pay

import android.app.Activity
import android.os.Bundle

class PaypalActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}

/*
 * Holds the customer-service screen state: the WeChat contact lookup result, starting
 * uninitialized before any query.
 */
package com.braradex.app.customer.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.braradex.core.network.model.CustomerWechatModel

data class CustomerServiceState(
    val customerInfo: Async<CustomerWechatModel> = Uninitialized
) : MavericksState

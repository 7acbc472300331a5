/*
 * Holds a SIM card's ICCID and carrier read from JSON. format() derives operator from carrier and
 * leaves it null when the carrier is null or matches no Operator.
 */
package com.brirolin.core.sim

import com.google.gson.annotations.SerializedName

data class SimData(@SerializedName("iccid") var iccId: String? = null, @SerializedName("carrier") var carrier: String? = null, var operator: Operator? = null) {

    fun format() {
        operator = carrier?.let { getOperatorByValue(it) }
    }
}

/*
 * Fetches SIM card details for an ICCID and delivers them to a Consumer as a Resp. require issues
 * a GET on /v2/sim/card/{iccid}, and dispatchResponse turns the reply into a success carrying a
 * formatted SimData, or into an error.
 */
package com.brirolin.core.sim

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp

object SimCardQuery {

    const val TAG = "SimCardQuery_"

    @JvmStatic
    fun require(iccid: String, consumer: Consumer<Resp<SimData>>) {
        val http = Http.build().path("/v2/sim/card/$iccid")

        http.get { dispatchResponse(consumer, it) }
    }

    private fun dispatchResponse(consumer: Consumer<Resp<SimData>>, response: HttpResponse) {
        if (response.isSuccess) {
            val data = response.parse(SimData::class.java)

            if (data != null) {
                // Fills operator from carrier before the data reaches the consumer.
                data.format()
                consumer.accept(Resp.success(data))
            } else {
                // -1 marks a successful response whose body did not parse into SimData.
                consumer.accept(Resp.error(-1, "error while parse from json"))
            }
        } else {
            // A missing code or message falls back to 0 or an empty string.
            consumer.accept(Resp.error(response.code ?: 0, response.message ?: ""))
        }
    }

}

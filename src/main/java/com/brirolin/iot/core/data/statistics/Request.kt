/*
 * Holds one report as a parameter map plus its enqueue time, with a fluent Builder that fills the
 * map. The Builder seeds the reserved TG_ keys and lets callers add their own keys. It applies an
 * optional sampling check, then hands the finished Request to Statistics.enqueue.
 */
package com.brirolin.iot.core.data.statistics

import com.brirolin.base.toolkit.asTimeWithMs

/**
 * @param params Union report parameters.
 * @param time Timestamp of enqueue.
 */
data class Request(val params: MutableMap<String, Any>,
                   val time: Long) {
  companion object {

    /**
     * Reserved keys all begin with Statistics.SHARED_PARAMS_PREFIX, which Builder.param refuses
     * for caller keys.
     */
    const val UNIQUE_REPORT_TYPE_NAME = "TG_type"
    const val UNIQUE_REPORT_ID_NAME = "TG_id"

    const val PARAM_DEVICE_ID = "TG_device_id"
    const val PARAM_EXT = "TG_ext"
    const val PARAM_EXT_SUB = "TG_ext_sub"
  }

  override fun toString(): String {
    return "Request: ${asTimeWithMs(time)} -> $params"
  }

  class Builder(type: String, id: String) {

    private val params = HashMap<String, Any>()
    private var sampleStrategy: SampleStrategy? = null

    /**
     * Device id and ext fields default to empty strings, so every request carries all five
     * reserved keys.
     */
    init {
      params[UNIQUE_REPORT_TYPE_NAME] = type
      params[UNIQUE_REPORT_ID_NAME] = id
      params[PARAM_DEVICE_ID] = ""
      params[PARAM_EXT] = ""
      params[PARAM_EXT_SUB] = ""
    }

    fun param(key: String, value: Any): Builder {
      if (key.startsWith(Statistics.SHARED_PARAMS_PREFIX)) {
        throw IllegalArgumentException("Can not use \"TG_\" as key.")
      }
      params[key] = value
      return this
    }

    fun deviceId(deviceId: String): Builder {
      params[PARAM_DEVICE_ID] = deviceId
      return this
    }

    fun ext(ext: String): Builder {
      params[PARAM_EXT] = ext
      return this
    }

    fun extSub(extSub: String): Builder {
      params[PARAM_EXT_SUB] = extSub
      return this
    }

    fun sample(strategy: SampleStrategy): Builder {
      sampleStrategy = strategy
      return this
    }

    fun enqueue() {
      // With no strategy set, the request is always sent; only an explicit false from sample()
      // drops it.
      if (sampleStrategy?.sample() != false) {
        val request = Request(params, System.currentTimeMillis())
        Statistics.enqueue(request)
      }
    }
  }
}

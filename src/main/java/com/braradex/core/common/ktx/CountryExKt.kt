package com.braradex.core.common.ktx

import java.util.Locale

/**
 * Country code sent with a third-party login: the locale's country, "CN" when it has none.
 */
fun getCountryEx(locale: Locale): String = locale.country.ifEmpty { "CN" }.uppercase(Locale.ROOT)

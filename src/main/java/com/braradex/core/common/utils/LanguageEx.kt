package com.braradex.core.common.utils

import java.util.Locale

/**
 * Language folder of the app's web pages: "zh" for any Chinese locale, "en" for all others.
 */
fun languageEx(language: Locale): String = if (language.language == "zh") "zh" else "en"

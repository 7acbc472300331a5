package com.brirolin.feature.binding.search

/**
 * Matches the names the cameras advertise in binding mode, for example "AICAM_ABC123".
 */
class DefaultIotDeviceMatchingRule(
    private val prefixes: List<String> = listOf(DEFAULT_PREFIX)
) : MatchingRule {

    companion object {
        const val DEFAULT_PREFIX = "AICAM_"
    }

    override fun match(source: String?): Boolean {
        if (source.isNullOrBlank()) {
            return false
        }
        return prefixes.any { source.startsWith(it) }
    }
}

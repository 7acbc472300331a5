/*
 * Predicate that finds the dropdown entry matching the activity's current PIR sensitivity.
 */
package com.braradex.app.device.activity.settings

import com.brirolin.core.universal.instructions.PIRInstruction
import kotlin.Pair

/**
 * PIR灵敏度匹配 — matches current sensitivity
 */
class PirSensitivityMatcher(private val activity: CameraSettingActivity) :
    Function1<Pair<String, PIRInstruction.Sensitive?>, Boolean> {

    /**
     * The label is ignored, and a null entry matches only a null current value.
     */
    override fun invoke(it: Pair<String, PIRInstruction.Sensitive?>): Boolean =
        it.second == activity.currentPirSensitivity
}

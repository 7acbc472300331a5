/*
 * One selectable option: a ChooseType with icon, label and summary resource ids, where parent and
 * sub-list default to null.
 */
package com.braradex.app.device.utils

data class ChooseEntity(
    val type: ChooseType,
    val parentType: ChooseType? = null,
    val icon: Int,
    val labelResId: Int,
    val summaryResId: Int,
    val stubConfig: List<ChooseEntity>? = null,
)

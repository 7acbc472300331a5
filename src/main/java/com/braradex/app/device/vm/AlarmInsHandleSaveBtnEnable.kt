/*
 * Reducer that copies an UpdateSaveBtnEnable action's enable value into saveBtnEnable; any other
 * action type fails the cast.
 */
package com.braradex.app.device.vm

internal class AlarmInsHandleSaveBtnEnable(
    private val action: AlarmInsActions,
) : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(saveBtnEnable = (action as AlarmInsActions.UpdateSaveBtnEnable).enable)
    }

}

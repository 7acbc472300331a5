// Stand-in for XPopup's confirm-button listener (com.lxj.xpopup, not served by any registry),
// written from the project's callers (passed as Kotlin lambdas).
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}

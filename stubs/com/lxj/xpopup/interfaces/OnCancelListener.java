// Stand-in for XPopup's cancel-button listener (com.lxj.xpopup, not served by any registry),
// written from the project's callers (passed as Kotlin lambdas).
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}

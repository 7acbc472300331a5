// Stand-in for XPopup's popup life callback (com.lxj.xpopup, not served by any registry), written
// from the project's callers.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {

    /** Once, after the popup's views are built and its onCreate has run. */
    void onCreated(BasePopupView popupView);

    /** Each time the popup has been removed from the screen. */
    void onDismiss(BasePopupView popupView);
}

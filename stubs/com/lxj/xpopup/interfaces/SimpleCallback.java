// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup, not served by any registry), written from
// the project's callers: an XPopupCallback with empty methods, for overriding only some.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {

    @Override
    public void onCreated(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}

// Stand-in for XPopup's popup options (com.lxj.xpopup, not served by any registry), written from
// the options the project's callers set on XPopup.Builder; each popup gets its own copy.
package com.lxj.xpopup.core;

import android.view.View;
import androidx.lifecycle.Lifecycle;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo implements Cloneable {
    public boolean isViewMode;
    /** Corner radius in px; negative means the default of 10dp. */
    public float borderRadius = -1f;
    public Lifecycle hostLifecycle;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean enableDrag = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x66000000;
    public boolean hasStatusBar = true;
    public boolean isCenterHorizontal;
    public boolean moveUpToKeyboard = true;
    public int offsetX;
    public int offsetY;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public View atView;
    public XPopupCallback xPopupCallback;

    public PopupInfo copy() {
        try {
            return (PopupInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

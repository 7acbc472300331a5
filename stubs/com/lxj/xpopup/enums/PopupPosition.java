// Stand-in for XPopup's popup side (com.lxj.xpopup, not served by any registry), written from the
// project's callers: the side a drawer popup opens from.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left,
    Right
}

// Stand-in for XPopup's animation choice (com.lxj.xpopup, not served by any registry), written
// from the project's callers: NoAnimation shows and hides a popup at once; with no choice set, each
// popup type uses its own animation (fade/scale, slide up, slide in from the side).
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}

// Stand-in for the TitleBar library's click listener (com.hjq.bar, not served by any registry),
// written from the project's callers: every method has an empty default, callers override only some.
package com.hjq.bar;

public interface OnTitleBarListener {

    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}

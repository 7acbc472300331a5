// Stand-in for XXPermissions' result callback (com.hjq.permissions, not served by any registry),
// written from the project's callers: each method has a default, since callers override only some
// (some only onGranted/onDenied, one only onResult).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some of the asked permissions are held; allGranted tells whether every one is. */
    default void onGranted(List<String> permissions, boolean allGranted) {
    }

    /** Some were refused; doNotAskAgain is true when the system will no longer show its dialog. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }

    /** Called last, after onGranted/onDenied, with both lists. */
    default void onResult(List<String> grantedList, List<String> deniedList) {
    }
}

// Stand-in for iFlytek MSC's SDK set-up (vendor speech SDK, not served by any registry), written
// from the project's callers: there is no engine to load here, so set-up only hands back the
// utility object.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) utility = new SpeechUtility();
        return utility;
    }
}

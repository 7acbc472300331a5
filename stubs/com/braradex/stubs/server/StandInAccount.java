// A stand-in for the app's backend (/api/v1/...) and the SDK's platform API (v2/...), written from
// the app's calls: one user account as the stand-in keeps it in memory.
package com.braradex.stubs.server;

final class StandInAccount {

    /** Id of the user; the app backend's user id and the platform's user id (tgUid) alike. */
    final int id;
    /** Phone number or e-mail address the user signs in with. */
    final String name;
    String password;
    String nickname;
    String countryCode;
    String language;
    /** Token of the app backend (the app's "customToken"), null while signed out. */
    String accessToken;
    /** Platform user token handed to the SDK (v2/auth/token), null while signed out. */
    String tgAccessToken;
    /** Push id of the phone (v2/push/id) and its channel. */
    String pushId;
    String pushChannel;

    StandInAccount(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.nickname = "";
    }
}

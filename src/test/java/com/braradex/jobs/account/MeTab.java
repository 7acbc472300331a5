package com.braradex.jobs.account;

import android.view.View;

import com.braradex.xcam.AppRun;

/** The Me tab of the home screen, where the account jobs start. */
final class MeTab {
    private MeTab() {
    }

    /** Taps the "Me" tab (the clickable view holding its label). */
    static void open(AppRun run) {
        open(run, "Me");
    }

    /** Taps the Me tab by its label in the app's language. */
    static void open(AppRun run, String label) {
        View v = run.text(label);
        while (v != null && !v.performClick()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        AppRun.idle();
    }

    /** A new account signed in from the login screen, on its Me tab once its (empty) device list has loaded. */
    static void signInTo(AppRun run, String account) {
        run.server.addAccount(account, "secret12");
        run.signIn(account, "secret12");
        run.text("No devices yet");   // the home's first requests answered
        open(run);
    }
}

package com.tg.appcommon.android;

import android.content.Context;
import android.util.Log;

import com.brirolin.module.log.XLogProxy;

import java.util.Locale;

/**
 * SDK logger: writes to logcat and, once {@link #init} ran, to the runtime log files of
 * {@link XLogProxy}. Messages may be printf-style formats followed by their arguments.
 */
public class TGLog {
    public static final int TYPE_VERBOSE = 1;
    public static final int TYPE_DEBUG = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_WARN = 4;
    public static final int TYPE_ERROR = 5;

    private static final String DEFAULT_TAG = "TGLog";
    private static final String PREF_LOG_LEVEL = "tg_log_level";

    private static volatile int logLevel = TYPE_INFO;
    private static volatile boolean initialized = false;

    public static void init(Context context) {
        logLevel = context.getSharedPreferences(XLogProxy.PREF_NAME, Context.MODE_PRIVATE)
                .getInt(PREF_LOG_LEVEL, TYPE_INFO);
        XLogProxy.init(context);
        initialized = true;
    }

    /** Sets the lowest level that is written out and keeps it for the next start. */
    public static void setLogLevel(Context context, int level) {
        logLevel = level;
        if (context != null) {
            context.getSharedPreferences(XLogProxy.PREF_NAME, Context.MODE_PRIVATE)
                    .edit().putInt(PREF_LOG_LEVEL, level).apply();
        }
    }

    /** True while verbose/debug output is enabled. */
    public static boolean isDebug() {
        return logLevel <= TYPE_DEBUG;
    }

    public static void d(String msg) {
        log(TYPE_DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        log(TYPE_DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(TYPE_INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        log(TYPE_WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(TYPE_ERROR, tag, msg, args);
    }

    public static void e(String tag, Throwable t) {
        log(TYPE_ERROR, tag, Log.getStackTraceString(t));
    }

    /** Logs the current call stack under the given tag. */
    public static void trace(String tag) {
        log(TYPE_INFO, tag, Log.getStackTraceString(new Throwable("trace")));
    }

    private static void log(int level, String tag, String msg, Object... args) {
        if (level < logLevel) {
            return;
        }
        String text = format(msg, args);
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        switch (level) {
            case TYPE_VERBOSE:
                Log.v(tag, text);
                break;
            case TYPE_DEBUG:
                Log.d(tag, text);
                break;
            case TYPE_INFO:
                Log.i(tag, text);
                break;
            case TYPE_WARN:
                Log.w(tag, text);
                break;
            default:
                Log.e(tag, text);
                break;
        }
        if (initialized) {
            XLogProxy.write(level, tag, text);
        }
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}

package com.tg.app.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * Business-event logging of the camera layer, handed on to the logger set by the SDK
 * ({@link #setInstance}); without one the calls do nothing.
 */
public class BizLogWrapper {

    /** Receiver of the business log; implement the calls that are needed. */
    public interface IBizLog {
        /** A one-off log line under an event name. */
        default void uploadLogN(String eventId, String content) {
        }

        /** Marks the start of a timed event. */
        default void uploadEventStart(String eventId) {
        }

        /** Marks the end of a timed event, with its parameters as JSON text. */
        default void uploadEventEnd(String eventId, String params) {
        }
    }

    private static volatile IBizLog instance;

    public static void setInstance(IBizLog log) {
        instance = log;
    }

    public static IBizLog getInstance() {
        return instance;
    }

    public static void uploadLogN(String eventId, String content) {
        IBizLog log = instance;
        if (log != null) {
            log.uploadLogN(eventId, content);
        }
    }

    public static void uploadEventStart(String eventId) {
        IBizLog log = instance;
        if (log != null) {
            log.uploadEventStart(eventId);
        }
    }

    public static void uploadEventEnd(String eventId, String params) {
        IBizLog log = instance;
        if (log != null) {
            log.uploadEventEnd(eventId, params);
        }
    }

    public static void uploadEventEnd(String eventId, Map<String, String> params) {
        uploadEventEnd(eventId, params == null ? "{}" : new JSONObject(params).toString());
    }
}

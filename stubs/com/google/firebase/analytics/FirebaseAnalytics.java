/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics: instead of sending events to Firebase, it
 * writes each event and its parameters to the Android log under the tag "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs app events.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * Returns the app's one instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // The context goes unused.
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Writes the event to the log as "name {key=value, ...}", the parameters in the Bundle's key
     * order; a null Bundle logs "{}".
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                text.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        // Names and values are logged as given, without Firebase's length and naming limits.
        Log.i(TAG, text.append('}').toString());
    }

    /**
     * Names of event parameters.
     */
    public static final class Param {

        /** The id of the item the event is about. */
        public static final String ITEM_ID = "item_id";

        /** The name of the item the event is about. */
        public static final String ITEM_NAME = "item_name";

        /** The type of the content the event is about. */
        public static final String CONTENT_TYPE = "content_type";

        private Param() {
        }
    }

    /**
     * Names of events.
     */
    public static final class Event {

        /** The user selected a piece of content. */
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }
}

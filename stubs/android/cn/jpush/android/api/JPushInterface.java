// Stand-in for the JPush SDK (cn.jpush.android.api): a plain push-service facade that only remembers what it
// was given, plus the intent action and extra names that SystemReciver compares.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile Context appContext;
    private static volatile boolean debugMode;
    private static volatile String alias;
    private static volatile Set<String> tags = new HashSet<String>();

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Remembers the alias and tags; the callback (null in the app) is never called. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, Object callback) {
        alias = newAlias;
        tags = newTags == null ? new HashSet<String>() : new HashSet<String>(newTags);
    }
}

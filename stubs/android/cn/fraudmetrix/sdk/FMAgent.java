// Stand-in for the Tongdun fraud-check SDK (cn.fraudmetrix.sdk), a plain stand-in for an outside service:
// onEvent returns a random device token that stays the same for the life of the process.
package cn.fraudmetrix.sdk;

import android.content.Context;

import java.util.UUID;

public class FMAgent {
    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    public static void init(Context context, boolean isProduction) {
    }

    public static String onEvent(Context context) {
        return TOKEN;
    }
}

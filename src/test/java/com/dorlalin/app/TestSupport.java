package com.dorlalin.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorlalin.app.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app talks to the insurance-ws stand-in that `mvn test` starts, and
 * its answers arrive on the main looper, which the tests run until the screen shows them.
 */
public final class TestSupport {

    /** 13800138000 has a paid order, policies, a bill, wealth records and reminders. */
    public static final String SEEDED_PHONE = "13800138000";
    private static final Random RANDOM = new Random();

    /** A number no test used yet, so a new empty account. */
    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Runs the main looper (bounded) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the app did not get there in 15 s");
    }

    /** The last code that the stand-in sent by SMS to this number, or null. */
    public static String smsCode(String phone) throws Exception {
        File outbox = new File("target/sms-outbox.txt");
        String code = null;
        if (outbox.exists()) {
            for (String line : Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8)) {
                Matcher matcher = Pattern.compile("\\d{6}").matcher(line.substring(line.indexOf(' ')));
                if (line.startsWith(phone + " ") && matcher.find()) {
                    code = matcher.group();
                }
            }
        }
        return code;
    }

    /** Logs in on the login screen with the code that the stand-in sent; the token is kept. */
    public static void login(final String phone) throws Exception {
        final String oldCode = smsCode(phone);
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_getSign).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String code = smsCode(phone);
                return code != null && !code.equals(oldCode);
            }
        });
        ((EditText) activity.findViewById(R.id.et_sign_code)).setText(smsCode(phone));
        activity.findViewById(R.id.bt_login).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The next activity the app asked to start, of that class, or it fails. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !expected.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            fail(expected.getSimpleName() + " was not started");
        }
        return intent;
    }
}

package com.dorlalin.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlalin.app.ui.LoginActivity;
import com.dorlalin.app.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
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
        click(activity.findViewById(R.id.tv_getSign));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String code = smsCode(phone);
                return code != null && !code.equals(oldCode);
            }
        });
        ((EditText) activity.findViewById(R.id.et_sign_code)).setText(smsCode(phone));
        click(activity.findViewById(R.id.bt_login));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Starts MainActivity, lets its 2 s splash pass and waits for the update dialog that the splash's
     * end asks the server for, so that no answer of this test arrives in the next one.
     */
    public static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return activity;
    }

    /** Clicks a view bound with xUtils @Event, which drops a click that comes within 300 ms of its last one. */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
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

    /** Taps the view, checks the call dialog asks for that number and that 呼叫 opens the dialer on it. */
    public static void assertCalls(View view, String number) throws InterruptedException {
        click(view);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否呼叫 " + number + " ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** A finger drag of dy px over the view (negative: up), as a pull on a PullToRefreshLayout. */
    public static void pull(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Runs the main looper until the app starts an activity of that class, and returns its intent. */
    public static Intent awaitStarted(final Class<? extends Activity> expected) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while (started[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                        started[0] = intent;
                    }
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The text of the view with that id under root, or null while there is none. */
    public static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Runs the main looper until the view with that id under root shows this text. */
    public static void awaitText(final View root, final int id, final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    /** Runs the main looper until the list shows that many rows, and returns it. */
    public static <T extends AdapterView<?>> T awaitRows(final T list, final int rows) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
        return list;
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The view under root (itself included) that shows exactly this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of a list or grid that shows this text, or it fails. */
    public static void clickItem(AdapterView<?> list, String text) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("no item shows " + text);
    }

    /** The view of the activity's fragment of that class (a tab's page), or it fails. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        fail("no " + type.getSimpleName());
        return null;
    }
}

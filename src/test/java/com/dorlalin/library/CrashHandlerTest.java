/*
 * Installs CrashHandler over a recording default handler, crashes a worker thread and checks both
 * results. The exception must reach the handler that CrashHandler replaced, and exactly one log
 * file under files/crash must start with it and hold its stack trace. The real default handler is
 * restored in finally.
 */
package com.dorlalin.library;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** An uncaught exception's stack trace is written under files/crash and handed on to the handler it replaced. */
    @Test
    public void uncaughtExceptionIsRecordedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler real = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = Collections.synchronizedList(new ArrayList<Throwable>());
        // The recorder must be the default before init, so that CrashHandler takes it as the
        // handler to hand on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn.add(ex);
            }
        });
        // The exception is built here, so its stack trace names this test method even though the
        // worker throws it; nanoTime makes its message unique.
        final IllegalStateException crash = new IllegalStateException("崩溃-" + System.nanoTime());
        try {
            CrashHandler.getInstance().init(app);
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw crash;
                }
            });
            worker.start();
            // The uncaught handler runs on the worker before it ends, so join returns only after
            // the log is written and the exception handed on.
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(real);
        }
        assertEquals(Collections.<Throwable>singletonList(crash), handedOn);
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.startsWith(crash.toString()));
        assertTrue(log.contains("at com.dorlalin.library.CrashHandlerTest.uncaughtExceptionIsRecordedAndHandedOn"));
    }
}

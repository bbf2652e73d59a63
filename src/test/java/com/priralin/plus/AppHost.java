/*
 * Starts a BackendServer from the seed file, points the app's backend and analytics URLs at it,
 * and then launches the app on the JVM, following each activity the app starts until the flow
 * settles. It prints the last screen and its visible texts. launch, await and shownTexts are
 * shared helpers for the other tests, and run lets any Robolectric test class act as a main
 * program. launch and await both advance the main looper by hand with idleFor, so work posted to
 * it runs only inside those calls.
 */
package com.priralin.plus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part of the README's start command: the backend stand-in on this machine, then the
 * manifest's launcher activity under Robolectric, as a phone would start the app. Prints the
 * screen the app reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Runs start() as a program and exits with 0 on success or 1 on failure.
     */
    public static void main(String[] args) {
        run(AppHost.class);
    }

    /** Runs a host class's Robolectric test as a program: prints any failure and exits with its outcome. */
    public static void run(Class<?> host) {
        // Set before JUnitCore starts the Robolectric runner, so the setting is already in place
        // when the runner loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(host);
        // Each failure's stack trace goes to standard output before the exit.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // System.exit ends the JVM even when app threads are still running, which a plain return
        // from main might not.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The second argument is one hour in milliseconds, 3,600,000.
        BackendServer server = new BackendServer("stubs/backend/seed.json", Duration.ofHours(1).toMillis());
        // Both URLs are set before launch(), so they are in place when the app's first screen
        // starts.
        System.setProperty("plus.backend.url", server.start());
        System.setProperty("plus.analytics.url", server.analyticsUrl());
        try {
            Activity screen = launch();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : shownTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            // Runs even when launch or the printing throws, so the server's port is always
            // released.
            server.stop();
        }
    }

    /**
     * Starts the launcher activity with the location permission granted, as a user would answer
     * the prompt, and follows each screen it starts until none starts for two seconds.
     */
    public static Activity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first activity exists, so no permission prompt ever blocks the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            if (next != null) {
                // setup() drives the activity through create, start, resume and visible before it
                // is inspected.
                screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the recorded intent, so the same start is never
            // built twice.
            next = shadowOf(screen).getNextStartedActivity();
        }
        return screen;
    }

    /**
     * Lets the app's main looper and its network threads run until the condition holds (or ten
     * seconds pass); returns whether it holds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the tree depth-first in child order and collects visible, non-empty TextView texts,
     * which includes button and EditText labels. A matching TextView is not descended into.
     * isShown also checks every ancestor, so text under a hidden container is skipped even though
     * the group itself is still walked.
     */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

/*
 * Starts at most one StandInServer process for each test JVM, shared by every test class, and
 * drives Robolectric's main looper until a condition holds. launch() and show() both end by
 * waiting for the fragment's progress bar to be GONE, which marks loading as finished.
 */
package com.dalvanix.weather.forecast.realtime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalvanix.weather.forecast.realtime.fragments.HourlyFragment;
import com.tempoinde.zakpro.R;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the launcher: the stand-in servers in their own process, and
 * the main looper run while the app waits on them.
 */
public class Device {

    /**
     * Field order is city, country code, country, latitude, longitude, timezone, the same order
     * LaunchApp's -Dplace uses; show() reads PLACE[4] and PLACE[5].
     */
    public static final String[] PLACE = {"Pune", "IN", "India", "18.5204", "73.8567", "Asia/Kolkata"};

    private static Process standIn;

    /**
     * Only the first call's place counts; later calls return the running process and ignore their
     * arguments, so LaunchApp must call it before launch().
     */
    public static synchronized Process startStandIn(String... place) throws Exception {
        if (standIn == null) {
            // The command is three fixed entries followed by the place fields, for example 3 + 6 =
            // 9 entries for PLACE.
            String[] command = new String[place.length + 3];
            command[0] = System.getProperty("java.home") + "/bin/java";
            // The java launcher compiles and runs this single source file directly.
            command[1] = "stubs/StandInServer.java";
            command[2] = "target/standin.p12";
            System.arraycopy(place, 0, command, 3, place.length);
            // Merging stderr into stdout means a startup failure's first line appears in the
            // assertion message below.
            standIn = new ProcessBuilder(command).redirectErrorStream(true).start();
            // The shutdown hook ends the process when the JVM exits, since nothing else stops it.
            Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
            // Blocks until the server prints its first line. If the server exits first, readLine
            // returns null and the assertion fails.
            String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
            assertTrue("stand-in did not start: " + line, "ready".equals(line));
        }
        return standIn;
    }

    /** Runs the main looper, as the device would, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 20 s expressed in nanoseconds; nanoTime is unaffected by changes to the wall clock.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // Runs queued main-thread tasks, such as Volley callbacks and fragment commits; the
            // sleep gives the network threads time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that became true just at the deadline
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts MainActivity and waits for the fragment it shows for the detected place. */
    public static MainActivity launch() throws Exception {
        startStandIn(PLACE);
        // setup() runs create, start and resume, so the location lookup begins here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // hourly() stays null until the fragment commit posted by onSuccess has run.
        waitFor(() -> hourly(activity) != null
                && hourly(activity).getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    /** Shows the hourly screen for a place and time in MainActivity, and waits until it has loaded. */
    public static View show(MainActivity activity, double latitude, long time) throws Exception {
        // The city is always "Pune" and only the latitude varies, which lets a test pass 999 to
        // provoke a failure.
        HourlyFragment fragment = HourlyFragment.newInstance("Pune", PLACE[5], latitude, Double.parseDouble(PLACE[4]), time);
        // commitNow adds the fragment synchronously, so its view exists for the wait below.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitNow();
        waitFor(() -> fragment.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return fragment.getView();
    }

    public static HourlyFragment hourly(MainActivity activity) {
        return (HourlyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}

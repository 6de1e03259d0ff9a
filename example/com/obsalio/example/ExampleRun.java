package com.obsalio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obsalio.Obsalio;
import com.obsalio.backend.ObsalioBackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example app under Robolectric as its host, against the backend stand-in on this
 * machine, and prints the SDK's log and what the backend received. Not part of the test suite:
 * the README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    private static ObsalioBackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Sends Robolectric's log output, which includes the SDK's log, to the console.
        ShadowLog.stream = System.out;
        backend = new ObsalioBackendStub().start();
        // Set once for the class, before the test method starts the activity.
        Obsalio.setBaseUrl(backend.url());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    @Test
    public void runExampleApp() throws Exception {
        final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Launching the activity starts the app; 5000 is the timeout given to the stub while it
        // waits for the app-config request.
        backend.awaitCall(ObsalioBackendStub.PATH_APP_CONFIG, 5000);

        // android.R.id.content is the frame that setContentView filled, and its first child is the
        // login button.
        final View loginButton = activity.findViewById(android.R.id.content);
        ((android.view.ViewGroup) loginButton).getChildAt(0).performClick();
        backend.awaitEvent("n:login", 5000);
        // Runs main-looper work still queued, so it finishes before the calls are printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== The backend stand-in received:");
        for (ObsalioBackendStub.Call call : backend.calls()) {
            System.out.println(call.path + " " + call.body);
        }
    }
}

/*
 * Tests screen-flow events (n:sco, n:scc) and UI action events (n:ua) as they are switched on and
 * filtered by the app config the backend answers. openApp sets that config, starts the SDK, opens
 * FirstActivity and polls until the config is applied. Test activities are then driven through
 * Robolectric lifecycle controllers. Taps are fed as ACTION_UP events to the window callback,
 * where the SDK's ObsalioWindowCallback sits on tracked pages. Events are read back from the
 * backend in the order they were sent, and settle runs before any check that something was not
 * sent.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.obsalio.backend.ObsalioBackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Screen flow and UI action tracking driven by the app config. */
public class ScreenTrackingTest extends SdkTest {

    @Test
    public void activitiesSendScreenOpenAndTheLastCloseTheExitFlag() throws Exception {
        // sfe turns screen-flow tracking on.
        ActivityController<FirstActivity> first = openApp("{\"ver\":1,\"sfe\":true}");
        ActivityController<FormActivity> form = Robolectric.buildActivity(FormActivity.class).setup();

        JsonObject open = awaitEvent("n:sco");
        assertNotNull(open);
        assertEquals("FormActivity", open.get("ee").getAsString());
        assertEquals("FirstActivity", open.get("ef").getAsString());

        // Both activities stop and FormActivity finishes, so its close is that of the last screen
        // and carries fg true.
        first.pause().stop();
        form.get().finish();
        form.pause().stop().destroy();
        JsonObject close = awaitEvent("n:scc");
        assertNotNull(close);
        assertEquals("FormActivity", close.get("ee").getAsString());
        assertTrue(close.get("fg").getAsBoolean());
    }

    @Test
    public void fragmentChangesSendScreenOpenWithTheirViewsAndACloseIsTimedFromItsOwnOpen() throws Exception {
        ActivityController<FirstActivity> first = openApp("{\"ver\":1,\"sfe\":true}");
        ActivityController<PagesActivity> pages = Robolectric.buildActivity(PagesActivity.class).setup();
        FragmentManager fragments = pages.get().getSupportFragmentManager();
        // Swapping PageFragment for OtherFragment inside PagesActivity, then pausing and resuming
        // it, gives a further screen open listing the new fragment.
        fragments.beginTransaction().remove(fragments.findFragmentByTag("page")).add(new OtherFragment(), "other").commitNow();
        pages.pause().resume();
        // Advances the main looper clock 2 s after the fragment swap, so the close later reports
        // about 2.0 in el, timed from that open rather than from the activity's first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pages.get().finish();
        pages.pause();
        // FirstActivity resumes before PagesActivity stops, so this close is not that of the last
        // screen and has no fg.
        first.pause().resume();
        pages.stop().destroy();

        assertNotNull(awaitEvent("n:scc"));
        settle();
        List<JsonObject> opens = events("n:sco");
        // Four opens in all; the third lists OtherFragment in eg and the replaced PageFragment in
        // eh.
        assertEquals(4, opens.size());
        assertEquals("FirstActivity", opens.get(0).get("ef").getAsString());
        assertEquals("PagesActivity", opens.get(1).get("ef").getAsString());
        assertEquals("[\"PageFragment\"]", opens.get(1).get("eg").toString());
        assertEquals("[\"OtherFragment\"]", opens.get(2).get("eg").toString());
        assertEquals("[\"PageFragment\"]", opens.get(2).get("eh").toString());
        List<JsonObject> closes = events("n:scc");
        assertEquals(1, closes.size());
        assertEquals("PagesActivity", closes.get(0).get("ee").getAsString());
        assertEquals(2.0, closes.get(0).get("el").getAsDouble(), 0.01);
        assertFalse(closes.get(0).has("fg"));
    }

    @Test
    public void touchesAndEditsSendUiActionsSkippingExcludedAndEncryptingPrivate() throws Exception {
        // iae turns UI actions on; the eua entry excludes button2 on FormActivity, and the pua
        // entry makes the edit field's value private.
        openApp("{\"ver\":1,\"iae\":true,\"eua\":[{\"up\":\"FormActivity\",\"ui\":\"button2\"}],"
                + "\"pua\":[{\"up\":\"FormActivity\",\"ui\":\"edit\"}]}");
        // Private values pass through this encrypter, so they come back prefixed with "enc:".
        Obsalio.setEncrypter(value -> "enc:" + value);
        FormActivity form = showForm().get();

        // The tap on button2 is dropped, leaving the button1 tap and the edit as the only two
        // actions.
        tap(form, android.R.id.button2);
        tap(form, android.R.id.button1);
        EditText edit = form.findViewById(android.R.id.edit);
        edit.requestFocus();
        edit.setText("secret");
        // Losing focus reports the edit with its text, encrypted because the field is private.
        edit.clearFocus();

        List<JsonObject> actions = awaitEvents("n:ua", 2);
        assertEquals("button1", actions.get(0).get("ea").getAsString());
        assertEquals(UIActionViewType.Button.getCode(), actions.get(0).get("ed").getAsInt());
        // A button's value is sent as an empty string.
        assertEquals("", actions.get(0).get("eb").getAsString());
        assertEquals("FormActivity", actions.get(0).get("ee").getAsString());
        assertEquals("edit", actions.get(1).get("ea").getAsString());
        assertEquals(UIActionViewType.EditText.getCode(), actions.get(1).get("ed").getAsInt());
        assertEquals("enc:secret", actions.get(1).get("eb").getAsString());
    }

    @Test
    public void theFirstScreenAndOneComeBackToReportEachTapOnceAndALeftEditItsValue() throws Exception {
        String appConfig = "{\"ver\":1,\"iae\":true}";
        // The same config is stored before the SDK starts, so the first screen can already be
        // tracked before the backend's answer arrives.
        new SQLitePersistenceConfigAdapter(app, GsonUtil.gson()).saveAppConfig(GsonUtil.gson().fromJson(appConfig, AppConfig.class));
        ActivityController<FirstActivity> first = openApp(appConfig);
        layOut(first.get());
        tap(first.get(), android.R.id.button1);

        ActivityController<FormActivity> form = showForm();
        EditText edit = form.get().findViewById(android.R.id.edit);
        edit.requestFocus();
        edit.setText("Carol");
        // The form is paused with the edit still focused, and its value is reported anyway.
        form.pause();
        first.pause().resume();
        layOut(first.get());
        // The tap after FirstActivity comes back is reported once, not once for each resume.
        tap(first.get(), android.R.id.button1);

        awaitEvents("n:ua", 3);
        settle();
        List<JsonObject> actions = events("n:ua");
        // Exactly three actions: the first tap, the edit's value Carol, and the second tap.
        assertEquals(3, actions.size());
        assertEquals("FirstActivity", actions.get(0).get("ee").getAsString());
        assertEquals("Carol", actions.get(1).get("eb").getAsString());
        assertEquals("button1", actions.get(2).get("ea").getAsString());
    }

    @Test
    public void touchesReportTheViewKindAndValueAndSkipUnnamedViews() throws Exception {
        // A pua entry with an empty ui makes every view on FormActivity private.
        openApp("{\"ver\":1,\"iae\":true,\"pua\":[{\"up\":\"FormActivity\",\"ui\":\"\"}]}");
        Obsalio.setEncrypter(value -> "enc:" + value);
        FormActivity form = showForm().get();

        // The generated id has no resource name, so this tap is skipped; the checkbox and title
        // taps give the two actions.
        tap(form, form.unnamedId);
        tap(form, android.R.id.checkbox);
        tap(form, R.id.tvTitle);

        List<JsonObject> actions = awaitEvents("n:ua", 2);
        assertEquals(UIActionViewType.Checkbox.getCode(), actions.get(0).get("ed").getAsInt());
        // The checkbox value is its checked state as text and the title's value is its text, both
        // encrypted.
        assertEquals("enc:true", actions.get(0).get("eb").getAsString());
        assertEquals("tvTitle", actions.get(1).get("ea").getAsString());
        assertEquals(UIActionViewType.Text.getCode(), actions.get(1).get("ed").getAsInt());
        assertEquals("enc:hello", actions.get(1).get("eb").getAsString());
    }

    @Test
    public void anExcludedPageIsNotTracked() throws Exception {
        // An eua entry with an empty ui excludes the whole page, so its window callback is never
        // replaced.
        openApp("{\"ver\":1,\"iae\":true,\"eua\":[{\"up\":\"FormActivity\",\"ui\":\"\"}]}");
        FormActivity form = showForm().get();

        assertFalse(form.getWindow().getCallback() instanceof ObsalioWindowCallback);
        tap(form, android.R.id.button1);
        settle();
        assertTrue(events("n:ua").isEmpty());
    }

    @Test
    public void withScreenFlowAndInputActionsOffNothingIsTracked() throws Exception {
        // Only a version, with neither sfe nor iae, so both kinds of tracking stay off.
        openApp("{\"ver\":1}");
        FormActivity form = showForm().get();
        tap(form, android.R.id.button1);

        settle();
        assertTrue(events("n:sco").isEmpty());
        assertTrue(events("n:ua").isEmpty());
    }

    /**
     * Starts the SDK with the config the backend answers, opens a first activity and waits until
     * the config is applied.
     */
    private ActivityController<FirstActivity> openApp(String appConfig) throws Exception {
        backend.setAppConfig(appConfig);
        init();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        assertNotNull(awaitCall(ObsalioBackendStub.PATH_APP_CONFIG));
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        // The loop idles the main looper while polling, so work the config answer posted there can
        // run before the version is checked.
        while (component().stateManager().getAppConfigVersion() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, component().stateManager().getAppConfigVersion());
        return first;
    }

    private ActivityController<FormActivity> showForm() {
        ActivityController<FormActivity> form = Robolectric.buildActivity(FormActivity.class).setup();
        // Runs what the activity's setup posted before the layout pass.
        idle();
        layOut(form.get());
        return form;
    }

    /**
     * Runs the layout pass the system runs when a window is shown.
     */
    private static void layOut(Activity activity) {
        // Listeners registered on the decor view's tree observer run here, before any tap is sent.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private static void tap(Activity activity, int id) {
        Rect rect = new Rect();
        // The tap lands at the center of the view's visible rect.
        activity.findViewById(id).getGlobalVisibleRect(rect);
        // Going through the window callback reaches the SDK's wrapper when the page is tracked,
        // and the activity directly otherwise; down and event time are 0 and there is no meta
        // state.
        activity.getWindow().getCallback().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
    }

    /**
     * The events with the code once there are at least count of them, in the order they were sent.
     */
    private List<JsonObject> awaitEvents(String code, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        // Polls the backend every 20 ms until count events have arrived or WAIT_MILLIS has passed.
        while (events(code).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs what the answers posted to the main thread before the final check.
        idle();
        assertTrue(events(code).size() >= count);
        return events(code);
    }

    public static class FirstActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // FirstActivity holds only button1, built with FormActivity's helper.
            setContentView(FormActivity.withId(new Button(this), android.R.id.button1));
        }
    }

    public static class FormActivity extends Activity {
        /**
         * Generated at runtime, so the view has an id but no resource name.
         */
        int unnamedId = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(withId(new Button(this), android.R.id.button1));
            layout.addView(withId(new Button(this), android.R.id.button2));
            layout.addView(withId(new EditText(this), android.R.id.edit));
            layout.addView(withId(new CheckBox(this), android.R.id.checkbox));
            TextView title = withId(new TextView(this), R.id.tvTitle);
            title.setText("hello");
            layout.addView(title);
            layout.addView(withId(new TextView(this), unnamedId));
            setContentView(layout);
        }

        private static <T extends View> T withId(T view, int id) {
            view.setId(id);
            // A minimum height gives each view a non-empty visible rect in the vertical layout, so
            // its center can be tapped.
            view.setMinimumHeight(60);
            return view;
        }
    }

    public static class PagesActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Added under the tag "page", which the fragment test uses to find and remove it.
            getSupportFragmentManager().beginTransaction().add(new PageFragment(), "page").commit();
        }
    }

    public static class PageFragment extends Fragment {
    }

    public static class OtherFragment extends Fragment {
    }
}

/*
 * Robolectric tests that deliver pushes with an "iam" object through ObsalioFirebaseService and
 * check that an InAppMessageView appears on the activity in front and then leaves: when its ttl
 * ends, when its close control is clicked, or when it is tapped. Each of these steps also sends a
 * broadcast to the app. The receive helper wraps the JSON under "_nm", and messageView searches
 * the content frame's direct children for the view. The hooks list, filled by the receiver from
 * listenToHooks, records the broadcasts in order. The last test covers pushes that arrive with no
 * activity in front and what the next foreground does with them.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** In-app messages; and when a popup push is presented or stored. */
public class InAppMessageTest extends SdkTest {

    /**
     * Entries read "shown <id>", "dismissed <id>" or "opened <id>" and are added in the order the
     * broadcasts arrive. JUnit makes a fresh test instance per method, so each test starts with an
     * empty list.
     */
    private final List<String> hooks = new ArrayList<>();

    @Test
    public void anInAppMessageIsShownOnTheCurrentActivityUntilItsTimeToLiveEnds() throws Exception {
        init();
        listenToHooks();
        // A first activity is built and destroyed before the live one, so the message must land on
        // the activity still in front and not on an earlier one.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        closed.get().finish();
        closed.pause().stop().destroy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        receive("{\"piid\":\"10\",\"pinid\":\"m10\",\"pt\":10,\"iam\":{\"ctt\":\"Hi\",\"ttl\":2}}");

        assertNotNull(messageView(activity));
        // The pinid value m10 comes back in the event's eb field, while the hook below names the
        // message by its piid, 10.
        assertEquals("m10", awaitEvent("n:pps").get("eb").getAsString());
        assertEquals(Collections.singletonList("shown 10"), hooks);
        // The ttl of 2 is waited out as 2000 ms plus WAIT_MILLIS of slack. The loop polls every 50
        // ms and exits as soon as the view is gone, so a view that never leaves fails the
        // assertNull after the deadline.
        long end = System.currentTimeMillis() + 2000 + WAIT_MILLIS;
        while (messageView(activity) != null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertNull(messageView(activity));
    }

    @Test
    public void theCloseControlDismissesAndATapOpensTheMessage() throws Exception {
        init();
        listenToHooks();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        receive("{\"piid\":\"11\",\"pt\":10,\"iam\":{\"ctt\":\"Hi\",\"ttl\":1}}");
        // Child 1 of the message view is clicked as the close control; further down, child 0 is
        // clicked as the body that opens the message.
        messageView(activity).getChildAt(1).performClick();
        idle();
        assertNull(messageView(activity));
        // The dismiss event carries the piid, 11, in ea.
        assertEquals("11", awaitEvent("n:ppd").get("ea").getAsString());

        receive("{\"piid\":\"12\",\"pt\":10,\"iam\":{\"ctt\":\"Hi\",\"ttl\":60},\"act\":{\"t\":1,\"url\":\"app://iam\"}}");
        // The sleep and idle give message 12 time to reach the screen before the assertNotNull
        // looks for it.
        Thread.sleep(1500);
        idle();
        assertNotNull(messageView(activity));
        messageView(activity).getChildAt(0).performClick();
        idle();
        assertNull(messageView(activity));
        assertEquals("12", awaitEvent("n:pso").get("ea").getAsString());
        assertEquals("app://iam", shadowOf(app).getNextStartedActivity().getDataString());

        // Without a time to live the message stays until it is closed.
        receive("{\"piid\":\"19\",\"pt\":10,\"iam\":{\"ctt\":\"Hi\"}}");
        Thread.sleep(500);
        idle();
        messageView(activity).getChildAt(1).performClick();
        idle();
        assertNull(messageView(activity));
        // Each message is announced as shown before its dismiss or open. Message 19, which has no
        // ttl, is still on screen until its close control is clicked.
        assertEquals(Arrays.asList("shown 11", "dismissed 11", "shown 12", "opened 12", "shown 19", "dismissed 19"), hooks);
    }

    @Test
    public void messagesArrivingInTheBackgroundWaitForTheNextForeground() {
        init();
        // No activity has been set up yet, so the iam message and the pt 3 push both arrive in the
        // background.
        receive("{\"piid\":\"13\",\"pt\":10,\"iam\":{\"ctt\":\"Hi\",\"ttl\":60}}");
        receive("{\"piid\":\"14\",\"pt\":3,\"act\":{\"t\":3,\"url\":\"https://example.com/p\"}}");
        // Nothing is started while no activity is in front; instead the state manager keeps push
        // 14 as the held popup.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("14", component().stateManager().getPopup().getPushId());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        idle();
        // Creating an activity shows the held message view and starts ObsalioActivityWebViewPopup
        // for the held popup.
        assertNotNull(messageView(controller.get()));
        assertEquals(ObsalioActivityWebViewPopup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // In the foreground, a pt 3 push with act t 3 starts the popup at once.
        receive("{\"piid\":\"15\",\"pt\":3,\"act\":{\"t\":3,\"url\":\"https://example.com/q\"}}");
        assertEquals(ObsalioActivityWebViewPopup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop();
        // Both pushes arrive in the background. At the next foreground, the next started activity
        // carries the url of 17, the later of the two.
        receive("{\"piid\":\"16\",\"pt\":3}");
        receive("{\"piid\":\"17\",\"pt\":3,\"act\":{\"t\":1,\"url\":\"app://promo/41\"}}");
        controller.restart().resume();
        idle();
        assertEquals("app://promo/41", shadowOf(app).getNextStartedActivity().getDataString());
        // A second foreground starts nothing, so the held popup is presented only once.
        controller.pause().stop().restart().resume();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A pt 3 push with act t 1 that arrives in the foreground opens its url at once and leaves
        // nothing held for the next foreground.
        receive("{\"piid\":\"18\",\"pt\":3,\"act\":{\"t\":1,\"url\":\"app://promo/42\"}}");
        assertEquals("app://promo/42", shadowOf(app).getNextStartedActivity().getDataString());
        controller.pause().stop().restart().resume();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A new ObsalioFirebaseService is built for every message, with the JSON under the "_nm" key
     * and SENDER_ID as the sender.
     */
    private void receive(String nm) {
        Robolectric.buildService(ObsalioFirebaseService.class).create().get()
                .onMessageReceived(new RemoteMessage(SENDER_ID, Collections.singletonMap("_nm", nm)));
        idle();
    }

    private void listenToHooks() {
        // The filter takes all three in-app message actions, and RECEIVER_NOT_EXPORTED keeps other
        // apps from sending to this receiver.
        IntentFilter filter = new IntentFilter(ObsalioInAppMessageBroadcastReceiver.ACTION_IN_APP_MESSAGE_SHOWN);
        filter.addAction(ObsalioInAppMessageBroadcastReceiver.ACTION_IN_APP_MESSAGE_DISMISSED);
        filter.addAction(ObsalioInAppMessageBroadcastReceiver.ACTION_IN_APP_MESSAGE_OPENED);
        app.registerReceiver(new ObsalioInAppMessageBroadcastReceiver() {
            @Override
            protected void onInAppMessageShown(Context context, InAppMessage inAppMessage) {
                hooks.add("shown " + inAppMessage.getId());
            }

            @Override
            protected void onInAppMessageDismissed(Context context, InAppMessage inAppMessage) {
                hooks.add("dismissed " + inAppMessage.getId());
            }

            @Override
            protected void onInAppMessageOpened(Context context, InAppMessage inAppMessage) {
                hooks.add("opened " + inAppMessage.getId());
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Only direct children of android.R.id.content are checked. The first InAppMessageView found
     * is returned, or null when none is attached.
     */
    private static InAppMessageView messageView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof InAppMessageView) {
                return (InAppMessageView) content.getChildAt(i);
            }
        }
        return null;
    }
}

/*
 * Tests that post notifications through ObsalioFirebaseService and then fire their content, delete
 * or button PendingIntents, or send the carousel broadcasts directly. Each test checks the events
 * recorded, the activity started, whether the notification is still posted, and the state
 * manager's active flag. post waits until the notification with the given id is posted and returns
 * it. carouselItemShownAfter clears all notifications, sends one carousel broadcast and inflates
 * the expanded view to read the title then shown.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** Opening, dismissing, button and carousel clicks of posted notifications. */
public class NotificationInteractionTest extends SdkTest {

    /**
     * A pt 1 push with an act of t 1; its piid, 1001, is also the id post waits for.
     */
    private static final String TEXT_PUSH = "{\"piid\":\"1001\",\"pinid\":\"i1\",\"pt\":1,\"ps\":{\"ctx\":\"Hi\"},"
            + "\"act\":{\"t\":1,\"url\":\"app://offer\"}}";
    /**
     * A st 3 carousel of three items. Only the second, c1, has an act, which the open test relies
     * on.
     */
    private static final String CAROUSEL_PUSH = "{\"piid\":\"1003\",\"pinid\":\"i3\",\"pt\":1,\"ps\":{\"st\":3,\"ctx\":\"Hi\",\"co\":["
            + "{\"id\":\"c0\",\"ctt\":\"A\"},{\"id\":\"c1\",\"ctt\":\"B\",\"act\":{\"t\":1,\"url\":\"app://b\"}},{\"id\":\"c2\",\"ctt\":\"C\"}]}}";

    @Test
    public void openingTheNotificationSendsTheOpenEventAndPerformsTheAction() throws Exception {
        init();
        // An activity is set up before the open, so the open event goes out at once; the next test
        // covers the case without one.
        Robolectric.buildActivity(Activity.class).setup();
        post(TEXT_PUSH, 1001).contentIntent.send();
        idle();

        JsonObject open = awaitEvent("n:pso");
        assertEquals("1001", open.get("ea").getAsString());
        // ea carries the piid and eb the pinid of the opened push.
        assertEquals("i1", open.get("eb").getAsString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("app://offer", started.getDataString());
    }

    @Test
    public void anOpenBeforeAnySessionIsSentAtTheNextAppOpen() throws Exception {
        init();
        post(TEXT_PUSH, 1001).contentIntent.send();
        settle();
        // With no activity ever set up, no open event has been sent yet; it goes out once the
        // first activity is set up.
        assertNull(backend.awaitEvent("n:pso", 0));

        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("1001", awaitEvent("n:pso").get("ea").getAsString());
    }

    @Test
    public void dismissingTheNotificationSendsTheDismissEventAndMarksItInactive() throws Exception {
        init();
        Notification notification = post(TEXT_PUSH, 1001);
        // Posting marks the notification id as active in the state manager.
        assertTrue(component().stateManager().isNotificationActive(1001));

        notification.deleteIntent.send();
        idle();

        assertEquals("1001", awaitEvent("n:psd").get("ea").getAsString());
        assertFalse(component().stateManager().isNotificationActive(1001));
    }

    @Test
    public void aButtonClickSendsTheClickedButtonsIdAndPerformsItsAction() throws Exception {
        init();
        Notification notification = post("{\"piid\":\"1002\",\"pinid\":\"i2\",\"pt\":2,\"ps\":{\"ctx\":\"Hi\"},\"ia\":["
                + "{\"id\":\"b0\",\"tt\":\"One\",\"act\":{\"t\":1,\"url\":\"app://one\"}},"
                + "{\"id\":\"b1\",\"tt\":\"Two\",\"act\":{\"t\":1,\"url\":\"app://two\"}}]}", 1002);

        // actions[1] is the second entry of ia, b1, so ec must carry b1 and b1's own url is
        // started. The notification is then removed and marked inactive.
        notification.actions[1].actionIntent.send();
        idle();

        JsonObject open = awaitEvent("n:pso");
        assertEquals("b1", open.get("ec").getAsString());
        assertEquals("i2", open.get("eb").getAsString());
        assertEquals("app://two", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(notifications().getNotification(1002));
        assertFalse(component().stateManager().isNotificationActive(1002));
    }

    @Test
    public void carouselNavigationWrapsAroundTheItems() throws Exception {
        init();
        // Trace with three items: a start index of 3 wraps to 0 and shows A, and -1 wraps to 2 and
        // shows C.
        assertEquals("A", carouselItemShownAfter(ObsalioPushBroadcastReceiver.ACTION_CAROUSEL_PUSH_NEXT, 3));
        assertEquals("C", carouselItemShownAfter(ObsalioPushBroadcastReceiver.ACTION_CAROUSEL_PUSH_PREV, -1));
    }

    @Test
    public void openingACarouselItemSendsItsIdAndPerformsItsAction() throws Exception {
        init();
        // Posts carousel notification 1003 so the open below acts on a posted notification.
        carouselItemShownAfter(ObsalioPushBroadcastReceiver.ACTION_CAROUSEL_PUSH_NEXT, 0);

        // Index 1 opens item c1: its id goes in ec and its url is started.
        app.sendBroadcast(carouselIntent(ObsalioPushBroadcastReceiver.ACTION_CAROUSEL_PUSH_OPEN, 1));
        idle();

        JsonObject open = awaitEvent("n:pso");
        assertEquals("1003", open.get("ea").getAsString());
        assertEquals("c1", open.get("ec").getAsString());
        assertEquals("app://b", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(notifications().getNotification(1003));
        assertFalse(component().stateManager().isNotificationActive(1003));
    }

    private Notification post(String nm, int id) throws InterruptedException {
        // The push JSON goes under "_nm" with SENDER_ID as the sender; the id passed must match
        // the piid.
        Robolectric.buildService(ObsalioFirebaseService.class).create().get()
                .onMessageReceived(new RemoteMessage(SENDER_ID, Collections.singletonMap("_nm", nm)));
        return awaitNotification(id);
    }

    private String carouselItemShownAfter(String action, int index) throws InterruptedException {
        // Clearing first means awaitNotification can only find the 1003 posted for this broadcast,
        // not one left over from an earlier step.
        app.getSystemService(NotificationManager.class).cancelAll();
        app.sendBroadcast(carouselIntent(action, index));
        Notification notification = awaitNotification(1003);
        // Applying the expanded RemoteViews to a FrameLayout inflates real views, so the title
        // text can be read.
        TextView title = notification.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.tvTitleCurrent);
        return title.getText().toString();
    }

    /** The intent CarouselPushManager puts behind the carousel's clicks. */
    private Intent carouselIntent(String action, int index) {
        // Carries the whole push JSON, notification id 1003 and the start index; setPackage limits
        // the broadcast to this app.
        Bundle extras = new Bundle();
        extras.putString("_nm", CAROUSEL_PUSH);
        extras.putInt(ObsalioNotificationHelper.KEY_NOTIFICATION_ID, 1003);
        extras.putInt(CarouselPushManager.KEY_CAROUSEL_PUSH_START_INDEX, index);
        return new Intent(action).putExtras(extras).setPackage(app.getPackageName());
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        // Checks once right after idle, then every 20 ms until WAIT_MILLIS pass. The assertNotNull
        // fails the test if the notification never appears.
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        idle();
        while (notifications().getNotification(id) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        Notification notification = notifications().getNotification(id);
        assertNotNull(notification);
        return notification;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }
}

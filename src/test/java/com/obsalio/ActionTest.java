/*
 * Tests that the action type t in a push, button or popup decides what is started. Type 0 opens
 * the app's launcher activity, 1 a deep link, 2 a web page, 3 a popup and 4 full-screen HTML. A
 * type-2 page is broadcast instead of opened once a receiver listens for ACTION_WEB_CONTENT_SHOW.
 * Each test calls init first, drives the Obsalio static entry points, then reads the started
 * activities, broadcasts, dialogs and events the backend gets.
 */
package com.obsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

/** The actions of pushes, buttons and popups, and the app's handlePushObject. */
public class ActionTest extends SdkTest {

    /**
     * Empty activity that the first test registers as the launcher, so that the open-app action
     * has a target to resolve.
     */
    public static class LauncherActivity extends Activity {
    }

    @Test
    public void handlePushObjectOpensTheLauncherActivity() {
        init();
        ComponentName launcher = new ComponentName(app, LauncherActivity.class);
        // The activity alone is not enough: the MAIN and LAUNCHER filter added below is what lets
        // it be found as the launcher.
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        // A live activity serves as the context that handlePushObject receives.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A push with pt 1 and an action of type 0 is expected to start the launcher activity
        // registered above.
        Obsalio.handlePushObject(activity, push("{\"pt\":1,\"act\":{\"t\":0}}"));

        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void eachActionKindStartsItsPage() {
        init();
        // Type 1 starts an ACTION_VIEW intent whose data is the action's url.
        Obsalio.performActionForInteractiveAction(button("{\"t\":1,\"url\":\"app://deal\"}"));
        Intent deepLink = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals("app://deal", deepLink.getDataString());

        // With no receiver registered yet, type 2 opens ObsalioActivityWebView and passes the url
        // in EXTRA_URL.
        Obsalio.performActionForInteractiveAction(button("{\"t\":2,\"url\":\"https://example.com/a\"}"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ObsalioActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/a", web.getStringExtra(ObsalioActivityWebView.EXTRA_URL));

        // Type 4 carries HTML in cnt rather than a url, and it reaches the full-screen activity as
        // EXTRA_CONTENT.
        Obsalio.performActionForInteractiveAction(button("{\"t\":4,\"cnt\":\"<p>x</p>\"}"));
        Intent fullScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(ObsalioActivityWebViewFullScreen.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("<p>x</p>", fullScreen.getStringExtra(ObsalioActivityWebView.EXTRA_CONTENT));

        // Once a receiver with an ACTION_WEB_CONTENT_SHOW filter exists, the same type-2 action
        // starts no activity and is broadcast instead; the last broadcast is checked because the
        // app may have sent earlier ones.
        ComponentName webReceiver = new ComponentName(app, "com.example.WebContentReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(webReceiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(webReceiver, new IntentFilter(ActionManager.ACTION_WEB_CONTENT_SHOW));
        Obsalio.performActionForInteractiveAction(button("{\"t\":2,\"url\":\"https://example.com/b\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(ActionManager.ACTION_WEB_CONTENT_SHOW, broadcast.getAction());
        assertEquals("https://example.com/b", broadcast.getStringExtra(ObsalioActivityWebView.EXTRA_URL));
    }

    @Test
    public void aDeepLinkNoAppHandlesIsReported() throws Exception {
        init();
        // With checkActivities on, Robolectric refuses to start an activity that nothing resolves,
        // so the deep link fails and a n:log event with ea "action" is expected.
        shadowOf(app).checkActivities(true);

        Obsalio.performActionForInteractiveAction(button("{\"t\":1,\"url\":\"app://nowhere\"}"));

        assertEquals("action", awaitEvent("n:log").get("ea").getAsString());
    }

    @Test
    public void thePopupPageShowsTheStoredPopupAndReportsItShownAndDismissed() throws Exception {
        init();
        // The push comes through the Firebase service under the _nm data key: pt 3 with a type-3
        // action, the popup id piid and pinid, and soh set.
        Robolectric.buildService(ObsalioFirebaseService.class).create().get().onMessageReceived(new RemoteMessage(SENDER_ID,
                Collections.singletonMap("_nm", "{\"piid\":\"7\",\"pinid\":\"p7\",\"pt\":3,"
                        + "\"act\":{\"t\":3,\"url\":\"https://example.com/p\",\"soh\":true}}")));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ObsalioActivityWebViewPopup.class.getName(), intent.getComponent().getClassName());

        // The popup activity is built from the very intent that was started, so it reads the popup
        // the push stored.
        ActivityController<ObsalioActivityWebViewPopup> popup = Robolectric.buildActivity(ObsalioActivityWebViewPopup.class, intent).setup();
        // The first child of the content root is the popup page: its child 0 is the WebView and
        // its child 1 is clicked below.
        ViewGroup page = (ViewGroup) ((ViewGroup) popup.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/p", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        // n:pps reports the popup as shown, with piid under ea and pinid under eb.
        JsonObject shown = awaitEvent("n:pps");
        assertEquals("7", shown.get("ea").getAsString());
        assertEquals("p7", shown.get("eb").getAsString());
        // Showing the popup also clears it from the state manager.
        assertNull(component().stateManager().getPopup());

        // The click and the activity's teardown together are expected to send n:ppd with the same
        // piid.
        page.getChildAt(1).performClick();
        popup.pause().stop().destroy();
        assertEquals("7", awaitEvent("n:ppd").get("ea").getAsString());
    }

    @Test
    public void anInteractivePushIsShownAsADialogWhoseButtonsPerformTheirActions() {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An interactive push (pt 2) with a title ctt, a short text ctx, a long text bcx and three
        // buttons, each with its own deep link.
        Obsalio.handlePushObject(activity, push("{\"pt\":2,\"ps\":{\"ctt\":\"Title\",\"ctx\":\"Short\",\"bcx\":\"Long\"},\"ia\":["
                + "{\"id\":\"b0\",\"tt\":\"One\",\"act\":{\"t\":1,\"url\":\"app://one\"}},"
                + "{\"id\":\"b1\",\"tt\":\"Two\",\"act\":{\"t\":1,\"url\":\"app://two\"}},"
                + "{\"id\":\"b2\",\"tt\":\"Three\",\"act\":{\"t\":1,\"url\":\"app://three\"}}]}"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        // The dialog shows the long text bcx as its message, not the short ctx.
        assertEquals("Long", shadowOf(dialog).getMessage().toString());
        assertEquals("One", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the click's action run before the started activity is read.
        idle();
        assertEquals("app://two", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static ObsalioPushObject push(String json) {
        // Parses with the SDK's own Gson, so the tests use the same short JSON keys that pushes
        // carry.
        return GsonUtil.gson().fromJson(json, ObsalioPushObject.class);
    }

    private static ObsalioInteractiveAction button(String action) {
        // Wraps an act object in an interactive action with id "b", so each test writes only the
        // action itself.
        return GsonUtil.gson().fromJson("{\"id\":\"b\",\"act\":" + action + "}", ObsalioInteractiveAction.class);
    }
}

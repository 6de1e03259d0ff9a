/*
 * Turns a push action into an activity start. The action type picks a deep-link view intent, one
 * of three web activities given the action's url and content, or the app's launcher intent. A web
 * page instead goes out as a package-scoped broadcast when the app declares its own web-content
 * receiver. A launch that no activity handles is logged and reported through EventSender as a log
 * event.
 */
package com.obsalio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Performs a push action: opens the app, a deep link or URL, a web page, a popup or a full-screen
 * page.
 */
@Singleton
class ActionManager implements ActionPerformer {

    static final String ACTION_WEB_CONTENT_SHOW = "com.obsalio.web.content.SHOW";

    private final EventSender eventSender;

    /**
     * The StateManager is part of the graph's signature; nothing here reads it.
     */
    @Inject
    ActionManager(StateManager stateManager, EventSender eventSender) {
        this.eventSender = eventSender;
    }

    @Override
    public void performAction(Context context, ObsalioPushAction action) {
        // A null action ends here with only a debug log; nothing is started or reported.
        if (action == null) {
            Obsalio.logger().d("Push has no action to perform.");
            return;
        }

        final Intent intent;
        switch (action.getType()) {
            case ObsalioPushAction.TYPE_DEEP_LINK:
                // Whether any installed app handles this link is only known at startActivity,
                // where ActivityNotFoundException is caught.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getUrl()));
                break;
            case ObsalioPushAction.TYPE_WEB_PAGE:
                // An app that declares its own web-content receiver shows the page itself.
                if (ObsalioUtils.doesHaveWebContentReceiver(context)) {
                    final Intent broadcast = new Intent(ACTION_WEB_CONTENT_SHOW);
                    broadcast.putExtra(ObsalioActivityWebView.EXTRA_URL, action.getUrl());
                    broadcast.putExtra(ObsalioActivityWebView.EXTRA_CONTENT, action.getContent());
                    // setPackage limits the broadcast to the app's own package, so only its
                    // receivers get the url and content.
                    broadcast.setPackage(context.getPackageName());
                    context.sendBroadcast(broadcast);
                    Obsalio.logger().d("Web page sent to the app's web content receiver.");
                    return;
                }
                intent = newWebIntent(context, ObsalioActivityWebView.class, action);
                break;
            case ObsalioPushAction.TYPE_POPUP:
                intent = newWebIntent(context, ObsalioActivityWebViewPopup.class, action);
                break;
            case ObsalioPushAction.TYPE_FULL_SCREEN:
                intent = newWebIntent(context, ObsalioActivityWebViewFullScreen.class, action);
                break;
            default:
                // Any other type, an unknown one included, opens the launcher activity; this
                // helper's result may be null, which is checked below.
                intent = ObsalioUtils.getLauncherActivityIntent(context);
                break;
        }

        if (intent == null) {
            Obsalio.logger().d("The app has no launcher activity to open.");
            return;
        }
        // Starting an activity from a non-Activity context, such as a receiver or service, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A deep link or URL that no installed app handles.
            final String message = "No activity found for action url " + action.getUrl();
            Obsalio.logger().e(message, e);
            eventSender.sendRequestEvent(new ObsalioLogEvent("action", message));
        }
    }

    /**
     * Shared by the three web types: only the target activity class differs, and each gets the url
     * and content under the same two extra keys.
     */
    private static Intent newWebIntent(Context context, Class<?> activityClass, ObsalioPushAction action) {
        final Intent intent = new Intent(context, activityClass);
        intent.putExtra(ObsalioActivityWebView.EXTRA_URL, action.getUrl());
        intent.putExtra(ObsalioActivityWebView.EXTRA_CONTENT, action.getContent());
        return intent;
    }
}

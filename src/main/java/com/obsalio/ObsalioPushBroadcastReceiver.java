package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * Single entry point for all push broadcasts. Subclasses override the empty onPush* hooks, which
 * run after the SDK's own handling.
 */
public class ObsalioPushBroadcastReceiver extends BroadcastReceiver {

    @Inject
    NotificationHelper notificationHelper;
    @Inject
    PushManager pushManager;
    @Inject
    CarouselBuilder carouselBuilder;

    public static final String ACTION_PUSH_REGISTER = "com.obsalio.push.intent.REGISTER";
    public static final String ACTION_PUSH_RECEIVE = "com.obsalio.push.intent.RECEIVE";
    public static final String ACTION_PUSH_OPEN = "com.obsalio.push.intent.OPEN";
    public static final String ACTION_PUSH_DISMISS = "com.obsalio.push.intent.DISMISS";
    public static final String ACTION_PUSH_BUTTON_CLICKED = "com.obsalio.push.intent.BUTTON";
    public static final String ACTION_CAROUSEL_PUSH_OPEN = "com.obsalio.push.intent.carousel.OPEN";
    public static final String ACTION_CAROUSEL_PUSH_NEXT = "com.obsalio.push.intent.carousel.NEXT";
    public static final String ACTION_CAROUSEL_PUSH_PREV = "com.obsalio.push.intent.carousel.PREV";
    public static final String ACTION_CAROUSEL_PUSH_ITEM = "com.obsalio.push.intent.carousel.ITEM";


    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        // Broadcasts can arrive before Obsalio.init() has built the component. Injection would be
        // impossible then, so the event is dropped.
        if (component == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        component.inject(this);

        String action = intent.getAction();
        // Every action needs extras, including register, so an intent without extras is ignored.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Obsalio.logger().e("Bundle was null!! - OnReceive!!");
            return;
        }

        // A missing id reads as 0.
        int notificationId = extras.getInt(ObsalioNotificationHelper.KEY_NOTIFICATION_ID);
        ObsalioPushObject pushObject;

        // A null action throws NullPointerException in a switch on String.
        switch (action) {
            case ACTION_PUSH_RECEIVE:
                pushObject = notificationHelper.createPushObjectFromBundle(extras);
                onPushReceive(context, extras, pushObject);
                break;
            case ACTION_PUSH_OPEN:
                pushObject = notificationHelper.createPushObjectFromBundle(extras);
                pushManager.handlePushOpen(context, pushObject);
                onPushOpen(context, extras, pushObject);
                break;
            case ACTION_PUSH_DISMISS:
                pushObject = notificationHelper.createPushObjectFromBundle(extras);
                pushManager.handlePushDismiss(pushObject, notificationId);
                onPushDismiss(context, extras, pushObject);
                break;
            case ACTION_PUSH_BUTTON_CLICKED:
                pushObject = notificationHelper.createPushObjectFromBundle(extras);
                ObsalioInteractiveAction clickedAction = null;
                if (pushObject != null) {
                    // The index saved by createNotification selects the button. The custom JSON
                    // and action id are copied onto the push object so handlers see the clicked
                    // button's data.
                    clickedAction = pushObject.getInteractiveActions().get(extras.getInt("key.clicked.button.index"));
                    pushObject.setCustomJson(clickedAction.getCustomJson());
                    pushObject.setActionId(clickedAction.getId());
                }

                pushManager.handlePushButtonClicked(context, pushObject, clickedAction, notificationId);
                onPushButtonClicked(context, extras, pushObject);
                break;
            case ACTION_CAROUSEL_PUSH_OPEN:
                pushObject = notificationHelper.createPushObjectFromBundle(extras);
                int carouselStartIndex = extras.getInt(CarouselPushManager.KEY_CAROUSEL_PUSH_START_INDEX);
                pushManager.handleCarouselPushOpen(context, pushObject, notificationId, carouselStartIndex);
                onPushOpen(context, extras, pushObject);
                break;
            case ACTION_PUSH_REGISTER:
                String senderId = extras.getString("key.sender.id");
                String token = extras.getString("key.token");
                onPushRegister(context, senderId, token);
                break;
            case ACTION_CAROUSEL_PUSH_NEXT:
            case ACTION_CAROUSEL_PUSH_PREV:
            // Carousel navigation only rebuilds the carousel from the extras; no push object is
            // parsed.
            case ACTION_CAROUSEL_PUSH_ITEM:
                carouselBuilder.build(extras);
                break;
            default:
                Obsalio.logger().d("Unknown action has been received!");
                break;
        }

    }

    /**
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when a push is being received.
     */

    protected void onPushReceive(Context context, Bundle extras, ObsalioPushObject pushObject) {

    }

    /**
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when a push has been opened(clicked).
     */

    protected void onPushOpen(Context context, Bundle extras, ObsalioPushObject pushObject) {

    }

    /**
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when a push has been dismissed.
     */

    protected void onPushDismiss(Context context, Bundle extras, ObsalioPushObject pushObject) {

    }

    /**
     *
     * This method is for overriding with custom implementation!
     * <p>
     * It will be called when a push button has been clicked.
     */
    protected void onPushButtonClicked(Context context, Bundle extras, ObsalioPushObject pushObject) {

    }

    /**
     * This method is for overriding with custom implementation!
     *
     * It will be called when the device has registered to message broker services.
     */
    protected void onPushRegister(Context context, String senderId, String token) {

    }

}

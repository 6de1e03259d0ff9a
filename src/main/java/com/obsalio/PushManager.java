/*
 * Turns push registration results and incoming push bundles into stored state, server events,
 * broadcasts and visible UI such as notifications, popups, in-app messages and dialogs. Incoming
 * data enters through handlePushMessage, which decodes the bundle and branches on push type.
 * Notifications then pass through a chain of image-fetch callbacks: thumbnail, then large icon,
 * then style-specific images, before the style is applied and NotificationHelper posts the result.
 * StateManager is the shared store for the sender id, token, enable flags, last shown push id,
 * pending popup or in-app message and current push id. registerPush stores the sender id that
 * handlePushToken later compares against, so it must run first.
 */
package com.obsalio;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class PushManager {

    static final String KEY_TOKEN = "key.token";
    static final String KEY_SENDER_ID = "key.sender.id";
    /**
     * Only bundles holding this key are decoded as this SDK's pushes; any other bundle is just
     * rebroadcast to the app.
     */
    static final String KEY_PUSH_DATA = "_nm";
    static final String KEY_CLICKED_BUTTON_INDEX = "key.clicked.button.index";

    /**
     * Two independent enable flags, one per source; isPushEnabled requires both to be true.
     */
    static final int PUSH_STATE_SOURCE_SYSTEM = 0;
    static final int PUSH_STATE_SOURCE_APP = 1;

    private final StateManager stateManager;
    private final NotificationHelper notificationHelper;

    private final ActionPerformer actionPerformer;

    private final RequestSender requestSender;
    private final InAppMessageProvider inAppMessageProvider;
    private final CarouselBuilder carouselBuilder;
    private final ImageFetcher imageFetcher;

    @Inject
    PushManager(StateManager stateManager, ActionPerformer actionPerformer, RequestSender requestSender,
                InAppMessageProvider inAppMessageProvider, CarouselBuilder carouselBuilder,
                ImageFetcher imageFetcher, NotificationHelper notificationHelper) {
        this.stateManager = stateManager;
        this.actionPerformer = actionPerformer;
        this.requestSender = requestSender;
        this.inAppMessageProvider = inAppMessageProvider;
        this.carouselBuilder = carouselBuilder;
        this.imageFetcher = imageFetcher;
        this.notificationHelper = notificationHelper;
    }

    /**
     * The sender id is stored before token retrieval starts, so the token callback in
     * handlePushToken can match against it.
     */
    void registerPush(Context context, String senderId) {
        stateManager.putPushSenderId(senderId);
        // API 21 and newer get the token through a JobService; older versions start a plain
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NMTokenJobService.enqueueWork(context);
        } else {
            context.startService(NMTokenService.newIntent(context));
        }

        // The alarm is scheduled only once. An empty stored request code means none exists yet,
        // and storing the returned code makes later calls skip this step.
        if (TextUtils.isEmpty(stateManager.getAlarmRequestCode())) {
            int requestCode = ObsalioBehaviorBroadcastReceiver.newAlarm(context);
            stateManager.putAlarmRequestCode(requestCode);
        }
    }

    /**
     * A request is sent only when the flag actually changes. For example, enabling the app source
     * twice sends one enable request, and the second call does nothing.
     */
    void enablePush(int pushState) {
        if (!stateManager.getNotificationState(pushState)) {
            stateManager.putNotificationState(pushState, true);
            requestSender.sendRequestPushEnable(pushState);
        }
    }

    /**
     * Mirrors enablePush: the disable request is sent only on a true-to-false change of the stored
     * flag.
     */
    void disablePush(int pushState) {
        if (stateManager.getNotificationState(pushState)) {
            stateManager.putNotificationState(pushState, false);
            requestSender.sendRequestPushDisable(pushState);
        }
    }

    /**
     * Returns true only when both sources are on. For example, system on and app off gives false.
     */
    boolean isPushEnabled() {
        return stateManager.getNotificationState(PUSH_STATE_SOURCE_SYSTEM)
                && stateManager.getNotificationState(PUSH_STATE_SOURCE_APP);
    }

    /**
     * The token is saved and registered with the server only when the sender id matches the stored
     * one and the token differs from the cached value. A repeated token sends no request. The
     * REGISTER broadcast at the end is sent in every case, even for an unmatched sender id.
     */
    void handlePushToken(Context context, String senderId, String token) {
        final String tokenOnCache = stateManager.getPushToken();
        if (TextUtils.equals(senderId, stateManager.getPushSenderId()) && !TextUtils.equals(tokenOnCache, token)) {
            // The provider label is used only in the log line below.
            String provider = ObsalioProviderChecker.isGoogleApiAvailable(context) ? "GCM" : "HMS";
            Obsalio.logger().d(provider + " registration succeeded.\n Token = " + token);
            stateManager.putPushToken(token);
            requestSender.sendRequestPushRegister(token);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(PushManager.KEY_SENDER_ID, senderId);
        bundle.putString(PushManager.KEY_TOKEN, token);
        Intent intent = new Intent("com.obsalio.push.intent.REGISTER");
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage restricts delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Foreign bundles are forwarded and the method returns. Own pushes are decoded, deduplicated,
     * acknowledged and then dispatched by type.
     */
    void handlePushMessage(Context context, String senderId, Bundle bundle) {
        ObsalioPushObject pushObject;
        if (bundle.containsKey(KEY_PUSH_DATA)) {
            pushObject = notificationHelper.createPushObjectFromBundle(bundle);
            // A bundle that cannot be decoded is dropped without any broadcast or event.
            if (pushObject == null) {
                return;
            }
            Obsalio.logger().json(bundle.getString(KEY_PUSH_DATA));
            if (pushObject.isShowOnce()) {
                // Deduplication compares only against the single last shown id. A repeat is
                // dropped only when it directly follows the same push: the sequence A, B, A shows
                // A twice.
                if (TextUtils.equals(stateManager.getLastShownPushId(), pushObject.getPushId())) {
                    // push already shown, discard it
                    return;
                }
                stateManager.putLastShownPushId(pushObject.getPushId());
            }
            // The delivery event is sent before the type switch, so types that the switch ignores
            // are still acknowledged.
            if (pushObject.isDeliveryRequested()) {
                requestSender.sendRequestEvent(new EventPushReceive(pushObject.getPushId()));
                Obsalio.logger().d("Send push received event.");
            }
        } else {
            sendPushReceivedBroadcast(context, senderId, bundle);
            return;
        }

        // Push types not listed here fall through with no action beyond the delivery event sent
        // above.
        switch (pushObject.getPushType()) {
            case 1:
            case 2:
                // notification
                stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(), pushObject.getPushInstanceId());
                createBasicNotificationAndCallApplyStyle(context, bundle, pushObject);
                sendPushReceivedBroadcast(context, senderId, bundle);
                Obsalio.logger().d("Show push notification.");
                break;
            case 3:
                // popup
                final Popup popup = new Popup(
                        pushObject.getPushId(), pushObject.getPushInstanceId(),
                        pushObject.getPushAction(), pushObject.getPopupExpirationTime()
                );
                // The popup is stored before the presentation check. Only the popup page reads and
                // removes it when shown; any other action performed now is not kept.
                stateManager.putPopup(popup);
                // The popup is presented when it may show on home, or when the app is in the
                // foreground and UI presentation is allowed. For example, canPopupOnHome false
                // with the app in the background only stores the popup.
                if (!popup.canPopupOnHome() && (!stateManager.isAppOnForeground() || !stateManager.isAllowUIPresentation())) {
                    Obsalio.logger().d("Store popup for future presentation.");
                } else {
                    actionPerformer.performAction(context, pushObject.getPushAction());
                    // The stored popup is kept only when its own action is of popup type. Any
                    // other action, or no action at all, clears it after performing.
                    if (popup.getAction() == null || popup.getAction().getType() != ObsalioPushAction.TYPE_POPUP) {
                        stateManager.removePopup();
                    }
                    Obsalio.logger().d("Present popup.");
                }
                break;
            case 6:
                // silent
                sendPushReceivedBroadcast(context, senderId, bundle);
                Obsalio.logger().d("Silent push received.");
                break;
            case 10:
                // in-app message
                final InAppMessage inAppMessage = new InAppMessage(
                        pushObject.getInAppMessageAction(), pushObject.getPushId(), pushObject.getPushInstanceId(),
                        pushObject.getPushAction(), pushObject.getPopupExpirationTime()
                );
                stateManager.putInAppMessage(inAppMessage);
                // The message is shown only in the foreground, with presentation allowed and no
                // other in-app message on screen. Otherwise it stays stored for later.
                if (stateManager.isAppOnForeground() && stateManager.isAllowUIPresentation() && !inAppMessageProvider.isShown()) {
                    inAppMessageProvider.show(context, inAppMessage);
                    Obsalio.logger().d("Present in-app message.");
                } else {
                    Obsalio.logger().d("Store in-app message for future presentation.");
                }
                break;
            case 8:
                // config
                if (stateManager.getAppConfigVersion() < pushObject.getAppConfigVersion()) {
                    requestSender.sendRequestAppConfig();
                }
                Obsalio.logger().d("Config push received.");
                break;
            case 11:
                // recall a shown notification
                notificationHelper.recallNotification(pushObject);
                break;
        }
    }

    /**
     * A null push object is ignored. Otherwise the method records the push as current, reports the
     * open, performs the push action and drops the push's cached images.
     */
    void handlePushOpen(Context context, ObsalioPushObject pushObject) {
        if (pushObject == null) {
            return;
        }

        stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(), pushObject.getPushInstanceId());
        // open event
        if (stateManager.getIdentifiers() != null && !TextUtils.isEmpty(stateManager.getIdentifiers().getSessionId())) {
            requestSender.sendRequestEvent(new EventPushOpen(pushObject.getPushId(), pushObject.getPushInstanceId()));
        } else {
            stateManager.setWaitingEvent(new EventPushOpen(pushObject.getPushId(), pushObject.getPushInstanceId()));
        }
        // perform action
        actionPerformer.performAction(context, pushObject.getPushAction());
        // Cached images for this push id are cleared after the action runs, since the notification
        // has been opened.
        imageFetcher.clearCache(pushObject.getPushId());

        Obsalio.logger().d("Send push opened event.");
    }

    /**
     * imageId is an index into the carousel object list, not an object id. The event carries that
     * object's own id, and the object's action runs instead of the push action.
     */
    void handleCarouselPushOpen(Context context, ObsalioPushObject pushObject, int notificationId, int imageId) {
        if (pushObject == null) {
            return;
        }

        // The notification is cancelled and the system dialogs, including the notification shade,
        // are closed before the action runs.
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(), pushObject.getPushInstanceId());
        // open event
        final ObsalioCarouselObject carouselObject = pushObject.getPushStyle().getCarouselObjects().get(imageId);
        requestSender.sendRequestEvent(new EventPushOpen(pushObject.getPushId(), pushObject.getPushInstanceId(), carouselObject.getId()));
        // perform action
        actionPerformer.performAction(context, carouselObject.getAction());
        imageFetcher.clearCache(pushObject.getPushId());
        // The helper is told that this notification id is no longer active.
        notificationHelper.setNotificationState(notificationId, false);

        Obsalio.logger().d("Send carousel push opened event.");
    }

    /**
     * The dismiss event carries only the push id. The current push id is not updated, and no
     * action is performed.
     */
    void handlePushDismiss(ObsalioPushObject pushObject, int notificationId) {
        if (pushObject == null) {
            return;
        }

        requestSender.sendRequestEvent(new EventPushDismiss(pushObject.getPushId()));
        imageFetcher.clearCache(pushObject.getPushId());
        notificationHelper.setNotificationState(notificationId, false);

        Obsalio.logger().d("Send push dismissed event.");
    }


    /**
     * Works like handleCarouselPushOpen, but the open event and the action come from the clicked
     * button. clickedAction must be non-null, since it is dereferenced without a check. Cached
     * images are not cleared here.
     */
    void handlePushButtonClicked(Context context, ObsalioPushObject pushObject,
                                         ObsalioInteractiveAction clickedAction, int notificationId) {
        if (pushObject == null) {
            return;
        }

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(), pushObject.getPushInstanceId());

        requestSender.sendRequestEvent(new EventPushOpen(pushObject.getPushId(), pushObject.getPushInstanceId(), clickedAction.getId()));

        actionPerformer.performAction(context, clickedAction.getAction());

        notificationHelper.setNotificationState(notificationId, false);

        Obsalio.logger().d("Send push opened event for action button click.");
    }

    void performActionForInteractiveAction(Context context, ObsalioInteractiveAction clickedAction) {
        // Does nothing when either the interactive action or its inner action is missing.
        if (clickedAction == null || clickedAction.getAction() == null) {
            return;
        }
        actionPerformer.performAction(context, clickedAction.getAction());
    }

    /**
     * Only types 1 and 2 are handled; every other type is ignored.
     */
    void handlePushObject(final Context context, ObsalioPushObject pushObject) {
        switch (pushObject.getPushType()) {
            case 1:
                actionPerformer.performAction(context, pushObject.getPushAction());
                break;
            case 2:
                // interactive push shown as a dialog
                List<ObsalioInteractiveAction> interactiveActions = pushObject.getInteractiveActions();
                // With no interactive actions, the dialog is skipped and the push's main action
                // runs instead.
                if (interactiveActions == null || interactiveActions.isEmpty()) {
                    actionPerformer.performAction(context, pushObject.getPushAction());
                    return;
                }

                ObsalioPushStyle pushStyle = pushObject.getPushStyle();

                // builder.show() needs a context that can display windows, such as an Activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                if (!TextUtils.isEmpty(pushStyle.getContentTitle())) {
                    builder.setTitle(pushStyle.getContentTitle());
                }

                // The big content text is preferred; the plain content text is used only when it
                // is empty.
                if (!TextUtils.isEmpty(pushStyle.getBigContentText())) {
                    builder.setMessage(pushStyle.getBigContentText());
                } else {
                    builder.setMessage(pushStyle.getContentText());
                }

                // add action
                final ObsalioInteractiveAction firstAction = interactiveActions.get(0);

                builder.setPositiveButton(firstAction.getActionTitle(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionPerformer.performAction(context, firstAction.getAction());
                    }
                });

                // The second button is added whenever there are at least two actions.
                if (interactiveActions.size() >= 2) {
                    final ObsalioInteractiveAction secondAction = interactiveActions.get(1);
                    builder.setNegativeButton(secondAction.getActionTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionPerformer.performAction(context, secondAction.getAction());
                        }
                    });
                }

                builder.show();

                break;
        }
    }

    /**
     * The bundle is copied first, so adding the sender id does not change the caller's bundle.
     */
    private void sendPushReceivedBroadcast(Context context, String senderId, Bundle bundle) {
        final Bundle receiverBundle = new Bundle(bundle);
        receiverBundle.putString(PushManager.KEY_SENDER_ID, senderId);
        Intent intent = new Intent("com.obsalio.push.intent.RECEIVE");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(receiverBundle);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * No notification is built when the style is missing or the content text is empty, even though
     * the push type was a notification.
     */
    private void createBasicNotificationAndCallApplyStyle(Context context, Bundle data, ObsalioPushObject pushObject) {
        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        if (pushStyle == null || TextUtils.isEmpty(pushStyle.getContentText())) {
            return;
        }

        final NotificationCompat.Builder builder = notificationHelper.createNotification(data, pushObject);

        // The thumbnail, when set, becomes the large icon. Both the success and failure callbacks
        // continue the chain, so a failed download only drops the icon.
        if (TextUtils.isEmpty(pushStyle.getThumbnailPath())) {
            checkBigPictureAndContinue(context, data, pushObject, builder);
        } else {
            imageFetcher.fetch(pushStyle.getThumbnailPath(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    checkBigPictureAndContinue(context, data, pushObject, builder);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    builder.setLargeIcon(resource);
                    checkBigPictureAndContinue(context, data, pushObject, builder);
                    return false;
                }
            });
        }
    }

    /**
     * Dispatches on the style number. Any value outside 1 to 5 falls back to the big-text style.
     */
    private void applyStyleToNotificationAndNotifyManager(Bundle data, Context context,
                                                          ObsalioPushObject pushObject,
                                                          NotificationCompat.Builder builder) {
        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();
        switch (pushStyle.getPushStyle()) {
            case 1:
                applyStyleBigPicture(context, pushStyle, builder, pushObject);
                break;
            case 2:
                applyStyleSlider(data, context, pushObject, builder);
                break;
            case 3:
                applyStyleCarousel(data, context, pushObject, builder);
                break;
            case 4:
                applyStyleProductDiscovery(data, context, pushObject, builder);
                break;
            case 5:
                applyStyleBanner(context, pushObject, data);
                break;
            default:
                applyStyleBigText(context, pushStyle, builder, pushObject);
                break;
        }
    }

    /**
     * When all slider images have been fetched, the carousel builder is called with the same data
     * and builder. If the list is empty at completion time, nothing is built on this path.
     */
    private void applyStyleSlider(final Bundle data, final Context context,
                                  final ObsalioPushObject pushObject,
                                  final NotificationCompat.Builder builder) {

        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        imageFetcher.fetchSliderPictures(pushStyle.getCarouselObjects(),
                new PushImageFetcher.AllCompletedListener() {
                    @Override
                    public void onCompleted() {
                        if (pushObject.getPushStyle().getCarouselObjects().size() != 0) {
                            carouselBuilder.build(data, builder);
                        }
                    }
                });

    }

    /**
     * Same flow as applyStyleSlider, but the images are fetched through fetchCarouselPictures
     * before carouselBuilder.build is called.
     */
    private void applyStyleCarousel(final Bundle data, final Context context,
                                            final ObsalioPushObject pushObject,
                                            final NotificationCompat.Builder builder) {

        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        imageFetcher.fetchCarouselPictures(pushStyle.getCarouselObjects(),
                new PushImageFetcher.AllCompletedListener() {
                    @Override
                    public void onCompleted() {
                        if (pushObject.getPushStyle().getCarouselObjects().size() != 0) {
                            carouselBuilder.build(data, builder);
                        }
                    }
                });

    }

    /**
     * Same flow as applyStyleSlider, but the images are fetched through
     * fetchProductDiscoveryPictures.
     */
    private void applyStyleProductDiscovery(final Bundle data, final Context context,
                                            final ObsalioPushObject pushObject,
                                            final NotificationCompat.Builder builder) {

        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        imageFetcher.fetchProductDiscoveryPictures(pushStyle.getCarouselObjects(),
                new PushImageFetcher.AllCompletedListener() {
                    @Override
                    public void onCompleted() {
                        if (pushObject.getPushStyle().getCarouselObjects().size() != 0) {
                            carouselBuilder.build(data, builder);
                        }
                    }
                });

    }

    /**
     * The banner path does not use the builder. The push object is serialized to JSON and handed
     * with the bundle to a JobService on API 21 and newer, or to a plain service on older
     * versions.
     */
    private void applyStyleBanner(Context context, ObsalioPushObject pushObject, Bundle data) {
        final String pushObjectJson = GsonUtil.gson().toJson(pushObject);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NMBannerJobService.enqueueWork(context, pushObjectJson, data);
        } else {
            context.startService(NMBannerService.newIntent(context, data, pushObjectJson));
        }
    }

    /**
     * The big picture is downloaded asynchronously, and the notification is posted only from a
     * callback.
     */
    private void applyStyleBigPicture(final Context context,
                                      final ObsalioPushStyle pushStyle,
                                      final NotificationCompat.Builder builder,
                                      final ObsalioPushObject pushObject) {
        final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

        if (!TextUtils.isEmpty(pushStyle.getBigContentTitle())) {
            bigPictureStyle.setBigContentTitle(pushStyle.getBigContentTitle());
        }

        // The content text is used as the summary only when no sub text is set.
        if (TextUtils.isEmpty(pushStyle.getSubText())) {
            bigPictureStyle.setSummaryText(pushStyle.getContentText());
        }

        imageFetcher.fetchBigPicture(pushStyle.getBigPicturePath(), new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On download failure the push falls back to big-text style, so a notification is
                // still posted.
                Obsalio.logger().d("Push image cannot be downloaded. Simple text push will be shown!");
                applyStyleBigText(context, pushStyle, builder, pushObject);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                bigPictureStyle.bigPicture(resource);
                builder.setStyle(bigPictureStyle);
                notifyManager(pushObject, builder);
                return false;
            }
        });
    }

    /**
     * Applies a big-text style and posts the notification at once. It is also the fallback for
     * unknown styles and failed big pictures.
     */
    private void applyStyleBigText(Context context, ObsalioPushStyle pushStyle,
                                   NotificationCompat.Builder builder, ObsalioPushObject pushObject) {
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        if (!TextUtils.isEmpty(pushStyle.getBigContentTitle())) {
            bigTextStyle.setBigContentTitle(pushStyle.getBigContentTitle());
        }

        // The big content text is preferred; the content text fills in when it is empty.
        if (!TextUtils.isEmpty(pushStyle.getBigContentText())) {
            bigTextStyle.bigText(pushStyle.getBigContentText());
        } else {
            bigTextStyle.bigText(pushStyle.getContentText());
        }

        builder.setStyle(bigTextStyle);
        notifyManager(pushObject, builder);
    }

    /**
     * When a large icon path is set, the fetched image replaces any thumbnail set earlier as the
     * large icon. Both outcomes then move on to applying the style.
     */
    private void checkBigPictureAndContinue(final Context context, final Bundle data,
                                            final ObsalioPushObject pushObject,
                                            final NotificationCompat.Builder builder) {

        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        if (TextUtils.isEmpty(pushStyle.getLargeIconPath())) {
            applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder);
        } else {
            imageFetcher.fetchLargeIcon(pushStyle.getLargeIconPath(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    builder.setLargeIcon(resource);
                    applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder);
                    return false;
                }
            });
        }
    }

    /**
     * Builds the notification once and hands it to the helper together with the push object.
     */
    private void notifyManager(ObsalioPushObject pushObject, NotificationCompat.Builder builder) {
        notificationHelper.notifyNotification(pushObject, builder.build());
    }
}

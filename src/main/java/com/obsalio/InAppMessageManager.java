/*
 * Shows one in-app message at a time over the current activity's content view, and removes it when
 * the user dismisses or opens it or when its time to live runs out. show clears any message held
 * through stateManager, builds an InAppMessageView and inflates it. The view is handed uiHandler,
 * which implements its visibility listener, so onShown, onDismiss and onOpen come back to the
 * inner handler. That handler posts ADD_VIEW and REMOVE_VIEW to the main looper, so changes to the
 * view tree happen on the UI thread, and it schedules timed removal on a single-thread scheduler.
 * Each callback also broadcasts the message as JSON inside the app.
 */
package com.obsalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * One instance per injection graph, so uiHandler and the view it tracks are shared by every show
 * call.
 */
@Singleton
class InAppMessageManager implements InAppMessageProvider {

    private final ActionPerformer actionPerformer;
    private final RequestSender requestSender;
    private final StateManager stateManager;
    private final ImageFetcher imageFetcher;
    private final UIHandler uiHandler;
    private final ScheduledExecutorService scheduler;
    private final Gson gson;

    @Inject
    InAppMessageManager(ActionPerformer actionPerformer,
                        RequestSender requestSender,
                        StateManager stateManager,
                        ImageFetcher imageFetcher,
                        @Named("gson") Gson gson) {
        this.actionPerformer = actionPerformer;
        this.requestSender = requestSender;
        this.stateManager = stateManager;
        this.imageFetcher = imageFetcher;
        // Bound to the main looper, so ADD_VIEW and REMOVE_VIEW are handled on the UI thread
        // whatever thread the view callbacks or the scheduler run on.
        this.uiHandler = new UIHandler(Looper.getMainLooper());
        // One thread serves every time-to-live removal, so removals that fall due run one after
        // another.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.gson = gson;
    }

    @Override
    public void show(Context context, InAppMessage inAppMessage) {
        // With no current activity there is nowhere to attach the view, so nothing is built and no
        // event is sent.
        if (stateManager.getCurrentActivity() == null) {
            return;
        }

        stateManager.removeInAppMessage();

        InAppMessageView inAppMessageView = new InAppMessageView(context, inAppMessage,
                imageFetcher, uiHandler, stateManager.getCurrentActivity());

        // The view is not attached here; it is added to the content view only after onShown posts
        // ADD_VIEW.
        inAppMessageView.inflate();
    }

    @Override
    public boolean isShown() {
        // Null before the first onShown and after a successful removeView, so false in both cases.
        if (uiHandler.getInAppMessageView() == null) return false;

        return uiHandler.getInAppMessageView().isShown();
    }

    /**
     * Receives the view's shown, dismissed and opened callbacks, and also serves as the Callable
     * the scheduler runs when a time to live expires.
     */
    class UIHandler extends Handler implements InAppMessageView.OnVisibilityChangedListener,
            Callable<InAppMessageView> {

        private static final int ADD_VIEW = 0;
        private static final int REMOVE_VIEW = 1;

        /**
         * The view named by the last callback; addView and removeView act on it, and removeView
         * sets it to null once it is detached.
         */
        private InAppMessageView inAppMessageView;

        /**
         * The time-to-live removal of the shown message, cancelled when it is dismissed or opened.
         */
        private ScheduledFuture<InAppMessageView> removal;

        UIHandler(Looper looper) {
            super(looper);
        }

        InAppMessageView getInAppMessageView() {
            return inAppMessageView;
        }

        void setInAppMessageView(InAppMessageView inAppMessageView) {
            this.inAppMessageView = inAppMessageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ADD_VIEW:
                    addView();
                    break;

                case REMOVE_VIEW:
                    removeView();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onShown(InAppMessageView inAppMessageView, final InAppMessage iam) {
            setInAppMessageView(inAppMessageView);
            // addView runs later on the main thread and reads the view stored just above.
            sendEmptyMessage(ADD_VIEW);

            // A null time to live schedules no removal, so the view stays until it is dismissed or
            // opened; 10 removes it 10 seconds after it is shown.
            removal = iam.getTimeToLive() == null ? null : scheduler.schedule(this, iam.getTimeToLive(), TimeUnit.SECONDS);

            // Messages without an id are still shown and broadcast, but they update no push ids
            // and send no shown event.
            if (!TextUtils.isEmpty(iam.getId())) {
                stateManager.updatePushIdAndPushInstanceId(iam.getId(), iam.getInstanceId());
                requestSender.sendRequestEvent(new EventPopupShown(iam.getId(), iam.getInstanceId()));
            }

            sendActionBroadcast(inAppMessageView.getContext(), "com.obsalio.inapp.intent.SHOWN", iam);
        }

        @Override
        public void onDismiss(InAppMessageView inAppMessageView, InAppMessage iam) {
            setInAppMessageView(inAppMessageView);
            // cancel(false) stops a removal that is still pending without interrupting one already
            // running; if the timer already fired, REMOVE_VIEW is posted again and the second pass
            // finds a null view and ends in the catch.
            if (removal != null) {
                removal.cancel(false);
            }
            sendEmptyMessage(REMOVE_VIEW);

            if (!TextUtils.isEmpty(iam.getId())) {
                requestSender.sendRequestEvent(new EventPopupDismiss(iam.getId(),
                        iam.getInstanceId()));
            }

            sendActionBroadcast(inAppMessageView.getContext(), "com.obsalio.inapp.intent.DISMISSED", iam);
        }

        @Override
        public void onOpen(InAppMessageView inAppMessageView, InAppMessage iam) {
            setInAppMessageView(inAppMessageView);
            if (removal != null) {
                removal.cancel(false);
            }
            sendEmptyMessage(REMOVE_VIEW);

            // The action runs on whatever thread calls onOpen, before the open event is sent.
            actionPerformer.performAction(inAppMessageView.getContext(), iam.getAction());


            if (!TextUtils.isEmpty(iam.getId())) {
                // Open is reported by id alone, without the instance id that the shown and dismiss
                // events carry.
                requestSender.sendRequestEvent(new EventPushOpen(iam.getId()));
            }

            sendActionBroadcast(inAppMessageView.getContext(), "com.obsalio.inapp.intent.OPENED", iam);
        }

        @Override
        public InAppMessageView call() throws Exception {
            // Runs on the scheduler thread, so it only posts REMOVE_VIEW; the view it returns is
            // the one held at that moment, before the main thread removes it.
            sendEmptyMessage(REMOVE_VIEW);

            return inAppMessageView;
        }

        private void addView() {
            try {
                // The current activity is looked up when the view is added; if there is none, the
                // exception is caught, and if there is no ViewGroup content view the view is
                // simply not attached.
                View mainView = stateManager.getCurrentActivity().findViewById(android.R.id.content);
                if (mainView instanceof ViewGroup) {
                    // The activity is stored on the view so removeView detaches it from that same
                    // activity even if the current activity changes in the meantime.
                    inAppMessageView.setTag(stateManager.getCurrentActivity());
                    ViewGroup rootView = (ViewGroup) mainView;
                    rootView.addView(inAppMessageView, inAppMessageView.generateLayoutParams());
                }
            } catch (Exception e) {
                // A failed add is only logged at debug level, and nothing appears on screen.
                Obsalio.logger().d("Add InAppMessageView failed.");
            }
        }

        private void removeView() {
            try {
                // Reads the activity that addView saved; if the view was never added, the tag is
                // null and the call falls into the catch.
                Activity activity = (Activity) inAppMessageView.getTag();
                View mainView = activity.findViewById(android.R.id.content);
                if (mainView instanceof ViewGroup) {
                    ViewGroup rootView = (ViewGroup) mainView;
                    rootView.removeView(inAppMessageView);
                    // Cleared only after removal from a ViewGroup, so isShown turns false only in
                    // that case.
                    inAppMessageView = null;
                }
            } catch (Exception e) {
                Obsalio.logger().d("Remove InAppMessageView failed.");
            }
        }

        /**
         * The message goes out as JSON under "inappmsgkey". setPackage limits delivery to
         * receivers in this app.
         */
        private void sendActionBroadcast(Context context, String actionIntent, InAppMessage iam) {
            Intent intent = new Intent(actionIntent);
            intent.putExtra("inappmsgkey", gson.toJson(iam));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}

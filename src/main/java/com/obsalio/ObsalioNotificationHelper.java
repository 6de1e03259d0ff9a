/*
 * Turns a push payload carried in a Bundle into an Android notification and tracks which
 * notification ids are showing. The JSON under "_nm" is parsed into an ObsalioPushObject.
 * createNotification then picks or creates a channel from the push style, attaches open, dismiss
 * and per-button broadcasts back to ObsalioPushBroadcastReceiver, and returns a builder.
 * notifyNotification posts a notification and records it as active in the StateManager. Every
 * method derives the notification id the same way, from the push id parsed as an int with 9999 as
 * the fallback, so posting, lookup and cancelling agree.
 */
package com.obsalio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
class ObsalioNotificationHelper extends ContextWrapper implements NotificationHelper {

    private final Context context;
    private final Gson gson;
    private final NotificationManager notificationManager;
    private final StateManager stateManager;
    private final RequestSender requestSender;

    /**
     * Bundle key under which createNotification stores the resolved id; the receiver reads it back
     * from the broadcast extras, so each open, dismiss or button broadcast carries the id of its
     * notification.
     */
    static final String KEY_NOTIFICATION_ID = "key.notification.id";

    /**
     * These prefixes keep sound-only and sound-plus-vibrate channels apart: the sound "bell" gives
     * the channel names "s_bell" and "sv_bell", and each name is passed on to getSoundChannelId.
     */
    static final String KEY_PREFIX_CHANNEL_NAME_ONLY_SOUND = "s_";
    static final String KEY_PREFIX_CHANNEL_NAME_SOUND_VIBRATE = "sv_";

    @Inject
    public ObsalioNotificationHelper(Context context, StateManager stateManager, @Named("gson") Gson gson, RequestSender requestSender) {
        // The base context must be set before getSystemService below, because ContextWrapper
        // delegates that call to it.
        super(context);
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
        this.gson = gson;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public ObsalioPushObject createPushObjectFromBundle(Bundle notificationBundle) {
        String pushJson = notificationBundle.getString("_nm");
        // A missing "_nm" key gives a null string, which Gson turns into a null result. Parse
        // exceptions and Errors are only logged and also end in null, so callers must handle a
        // null push object.
        try {
            return gson.fromJson(pushJson, ObsalioPushObject.class);
        } catch (Exception e) {
            Obsalio.logger().d("Create ObsalioPushObject from Bundle failed.");
        } catch (Error e) {
            Obsalio.logger().d("Create ObsalioPushObject from Bundle failed because of Android OS version.");
        }
        return null;
    }

    @Override
    public NotificationCompat.Builder createNotification(Bundle notificationBundle, ObsalioPushObject pushObject) {
        int notificationId;
        try {
            // A null or non-numeric push id falls back to 9999. The id is only stored in the
            // bundle here; notifyNotification parses it again when posting.
            notificationId = Integer.parseInt(pushObject.getPushId());
        } catch (Exception e) {
            notificationId = 9999;
        }

        ObsalioPushStyle pushStyle = pushObject.getPushStyle();
        Random random = new Random();

        // This must come before any intent is created, because each intent copies the bundle's
        // entries as they are at that moment.
        notificationBundle.putInt(KEY_NOTIFICATION_ID, notificationId);

        String channelName = "default";
        String channelId = ObsalioUtils.getChannelId(context);

        // The first matching branch wins. An explicit channel id and name from the push take
        // precedence; otherwise sound and vibrate decide. Example: an empty sound with vibrate on
        // but no vibrate permission matches no branch and keeps the default channel id, named
        // "default".
        if (!TextUtils.isEmpty(pushStyle.getChannelId()) && !TextUtils.isEmpty(pushStyle.getChannelName())) {
            channelId = pushStyle.getChannelId();
            channelName = pushStyle.getChannelName();
        } else if (TextUtils.isEmpty(pushStyle.getSound()) && pushStyle.shouldVibrate()
                && ObsalioUtils.doesHaveVibratePermission(context)) {
            channelId = ObsalioUtils.getOnlyVibrateChannelId(context);
            channelName = "vibrate";
        } else if (TextUtils.isEmpty(pushStyle.getSound()) && !pushStyle.shouldVibrate()) {
            channelId = ObsalioUtils.getSilentChannelId(context);
            channelName = "silent";
        } else if (!TextUtils.isEmpty(pushStyle.getSound()) && !pushStyle.shouldVibrate()) {
            channelName = KEY_PREFIX_CHANNEL_NAME_ONLY_SOUND + pushStyle.getSound();
            channelId = ObsalioUtils.getSoundChannelId(context, channelName);
        } else if (!TextUtils.isEmpty(pushStyle.getSound()) && pushStyle.shouldVibrate()) {
            channelName = KEY_PREFIX_CHANNEL_NAME_SOUND_VIBRATE + pushStyle.getSound();
            channelId = ObsalioUtils.getSoundChannelId(context, channelName);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentText(pushStyle.getContentText())
                .setSmallIcon(ObsalioUtils.getSmallIconId(context, pushStyle.getSmallIconName()))
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);


        String contentTitle = pushStyle.getContentTitle();
        if (!TextUtils.isEmpty(pushStyle.getContentTitle())) {
            notificationBuilder.setContentTitle(contentTitle);
        } else {
            // Below Android N an empty title is replaced by the application title; from N on it
            // stays unset.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                notificationBuilder.setContentTitle(ObsalioUtils.getApplicationTitle(context));
            }
        }


        String packageName = context.getPackageName();

        Intent intentOpen = new Intent(ObsalioPushBroadcastReceiver.ACTION_PUSH_OPEN);
        intentOpen.putExtras(notificationBundle);
        intentOpen.setPackage(packageName);
        intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intentDismiss = new Intent(ObsalioPushBroadcastReceiver.ACTION_PUSH_DISMISS);
        intentDismiss.putExtras(notificationBundle);
        intentDismiss.setPackage(packageName);
        intentDismiss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Random request codes keep each notification's PendingIntents separate. These intents
        // differ only in their extras, so with a shared code FLAG_UPDATE_CURRENT would overwrite
        // an earlier notification's extras.
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(context, random.nextInt(), intentOpen, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, random.nextInt(), intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT));

        // This priority only takes effect below Oreo; from Oreo on, the channel importance set
        // below governs instead.
        if(pushStyle.isHighPriority() || stateManager.isAppOnForeground()) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        if (!TextUtils.isEmpty(pushStyle.getAccentColor())) {
            try {
                notificationBuilder.setColor(Color.parseColor(pushStyle.getAccentColor()));
            } catch (IllegalArgumentException e) {
                // A colour string that cannot be parsed keeps the default colour.
            }
        }

        if (!TextUtils.isEmpty(pushStyle.getSubText())) {
            notificationBuilder.setSubText(pushStyle.getSubText());
        }

        if (ObsalioUtils.isVersionOreo()) {
            // A channel is built only when its id is new. An existing channel keeps the sound,
            // vibration and importance it was created with, even if this push asks for others.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                int importance = pushStyle.isHighPriority() ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                if (!TextUtils.isEmpty(pushStyle.getSound())) {
                    Uri soundUri = ObsalioUtils.getSoundUri(context, pushStyle.getSound());
                    if (soundUri != null) {
                        channel.setSound(soundUri, new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build());
                    }
                } else {
                    // Clearing the sound makes the channel silent instead of using the system
                    // default sound.
                    channel.setSound(null, null);
                }
                channel.enableVibration(pushStyle.shouldVibrate());
                channel.enableLights(pushStyle.shouldEnableLights());
                channel.setShowBadge(pushStyle.shouldShowBadge());
                if (!TextUtils.isEmpty(pushStyle.getLightColor())) {
                    try {
                        channel.setLightColor(Color.parseColor(pushStyle.getLightColor()));
                    } catch (IllegalArgumentException e) {
                        // A colour string that cannot be parsed keeps the default light colour.
                    }
                }
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            // A bit mask of Notification.DEFAULT_* flags, collected below and applied once through
            // setDefaults.
            int notificationDefaults = 0;
            // An empty sound means a silent notification; an unresolvable sound falls back to the default one
            if (!TextUtils.isEmpty(pushStyle.getSound())) {
                Uri soundUri = ObsalioUtils.getSoundUri(context, pushStyle.getSound());
                if (soundUri != null) {
                    notificationBuilder.setSound(soundUri);
                } else {
                    notificationDefaults |= Notification.DEFAULT_SOUND;
                }
            }

            if (pushStyle.shouldVibrate()) {
                if (ObsalioUtils.doesHaveVibratePermission(context)) {
                    notificationDefaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    Obsalio.logger().d("Vibration has been requested for push notification but app DOES NOT have vibrate permission!");
                }
            }

            if (!TextUtils.isEmpty(pushStyle.getLightColor())) {
                try {
                    // The light blinks on for 1000 ms and off for 10000 ms. A bad colour string,
                    // or no colour at all, falls back to the device default lights.
                    notificationBuilder.setLights(Color.parseColor(pushStyle.getLightColor()), 1000, 10000);
                } catch (IllegalArgumentException e) {
                    notificationDefaults |= Notification.DEFAULT_LIGHTS;
                }
            } else {
                notificationDefaults |= Notification.DEFAULT_LIGHTS;
            }

            notificationBuilder.setDefaults(notificationDefaults);
        }

        if (pushObject.getInteractiveActions() != null) {
            List<ObsalioInteractiveAction> interactiveActions = pushObject.getInteractiveActions();
            for (int i = 0; i < interactiveActions.size(); i++) {
                // The bundle is overwritten on each pass, but putExtras copies its current
                // entries, so each button intent keeps its own index, for example 0, 1 and 2 for
                // three actions. The receiver uses this index to find the clicked action.
                notificationBundle.putInt("key.clicked.button.index", i);

                Intent intentButton = new Intent(ObsalioPushBroadcastReceiver.ACTION_PUSH_BUTTON_CLICKED);
                intentButton.putExtras(notificationBundle);
                intentButton.setPackage(packageName);
                intentButton.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent buttonIntent = PendingIntent.getBroadcast(context, random.nextInt(), intentButton, PendingIntent.FLAG_UPDATE_CURRENT);

                ObsalioInteractiveAction interactiveAction = interactiveActions.get(i);
                notificationBuilder.addAction(ObsalioUtils.getActionIconId(context, interactiveAction.getActionIconName()),
                        interactiveAction.getActionTitle(), buttonIntent);
            }
        }

        return notificationBuilder;
    }

    @Override
    public void notifyNotification(ObsalioPushObject pushObject, Notification notification) {
        int notificationId;
        try {
            notificationId = Integer.parseInt(pushObject.getPushId());
        } catch (Exception e) {
            // Only here is a bad push id also reported, as a log event through the request sender,
            // before the fallback to 9999.
            String message = "Invalid piid. :: (" + pushObject.getPushId() + ") NotificationId was set to 9999!!";
            ObsalioLogEvent logEvent = new ObsalioLogEvent("notification", message);
            requestSender.sendRequestEvent(logEvent);
            notificationId = 9999;
        }
        notificationManager.notify(notificationId, notification);
        // The id is marked active only after notify has been called.
        setNotificationState(notificationId, true);
    }

    @Override
    public void setNotificationState(int notificationId, boolean isActive) {
        if(isActive) {
            stateManager.putActiveNotification(notificationId);
        } else {
            stateManager.removeActiveNotification(notificationId);
        }
    }

    @Override
    public boolean isNotificationActive(ObsalioPushObject pushObject) {
        int notificationId;
        try {
            notificationId = Integer.parseInt(pushObject.getPushId());
        } catch (Exception e) {
            notificationId = 9999;
        }
        // This uses the same id derivation as notifyNotification, so all pushes with unparseable
        // ids share the active flag of 9999.
        return stateManager.isNotificationActive(notificationId);
    }

    @Override
    public void recallNotification(ObsalioPushObject pushObject) {
        int notificationId;
        try {
            notificationId = Integer.parseInt(pushObject.getPushId());
        } catch (Exception e) {
            notificationId = 9999;
        }
        notificationManager.cancel(notificationId);
    }
}

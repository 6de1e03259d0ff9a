/*
 * Declares push notification handling: building a push object and a notification builder from a
 * Bundle, posting or recalling a notification, and reading or setting whether a notification id is
 * active.
 */
package com.obsalio;

import android.app.Notification;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

interface NotificationHelper {

    void recallNotification(ObsalioPushObject pushObject);

    boolean isNotificationActive(ObsalioPushObject pushObject);

    void notifyNotification(ObsalioPushObject pushObject, Notification notification);

    ObsalioPushObject createPushObjectFromBundle(Bundle data);
    
    NotificationCompat.Builder createNotification(Bundle data, ObsalioPushObject pushObject);

	void setNotificationState(int notificationId, boolean isActive);
}

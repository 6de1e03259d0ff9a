package com.obsalio;

import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * Renders the slider, carousel and product discovery notifications from the push bundle.
 */
interface CarouselBuilder {

    /**
     * Rebuilds the notification after a carousel click; the bundle holds the index to show.
     */
    void build(Bundle bundle);

    /**
     * Fills the given notification builder from the push bundle.
     */
    void build(Bundle bundle, NotificationCompat.Builder builder);
}

/*
 * Contract for showing an in-app message and asking whether one is on screen.
 */
package com.obsalio;

import android.content.Context;

interface InAppMessageProvider {

    void show(Context context, InAppMessage inAppMessage);

    boolean isShown();
}

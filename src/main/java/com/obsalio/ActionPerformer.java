/*
 * Single-method contract that ActionManager implements to carry out a push action.
 */
package com.obsalio;

import android.content.Context;

interface ActionPerformer {

    void performAction(Context context, ObsalioPushAction action);
}

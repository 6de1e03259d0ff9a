/*
 * Declares saving, removing and fetching an AppConfig; save and remove return a boolean.
 */
package com.obsalio;

interface PersistenceConfigAdapter {
    boolean saveAppConfig(AppConfig config);

    boolean removeAppConfig();

    AppConfig fetchAppConfig();
}

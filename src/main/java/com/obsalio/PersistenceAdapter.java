/*
 * Stores, removes and fetches StorageObjects; a fetch reports its objects through a listener
 * callback, not a return value.
 */
package com.obsalio;

import java.util.List;

interface PersistenceAdapter {

    void fetchObjects(OnFetchCompletedListener listener);

    void saveObject(StorageObject object);

    void removeObject(StorageObject object);

    interface OnFetchCompletedListener {
        void onFetchCompleted(List<StorageObject> objects);
    }
}

package com.obsalio;

import java.util.List;

/**
 * Something PersistenceAdapter keeps. The storage id is -1 until the object is stored; neither it
 * nor the contained ids are part of the stored JSON.
 */
abstract class StorageObject {

    private transient long storageId = -1;

    long getStorageId() {
        return storageId;
    }

    void setStorageId(long storageId) {
        this.storageId = storageId;
    }

    /**
     * Ids of stored objects this one replaces; they are deleted when this one is stored.
     */
    List<Long> getContainedIds() {
        // Null in the base class, so storing this object deletes nothing else; a subclass
        // overrides this to replace earlier objects.
        return null;
    }
}

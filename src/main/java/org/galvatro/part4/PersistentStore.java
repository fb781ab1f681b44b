package org.galvatro.part4;

import javax.microedition.rms.RecordStore;

/**
 * Data kept in a record store. Opening the store reads its records, or
 * writes the default data into a store that holds none.
 */
abstract class PersistentStore {
    private String storeName;

    private RecordStore store;

    public PersistentStore(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Leaves the store open, and the caller must closeStore. On an empty store the defaults are
     * written and loadData is skipped.
     */
    protected void openStore() throws Exception {
        if (open()) {
            loadData();
        }
    }

    protected void closeStore() throws Exception {
        // Requires an open store.
        store.closeRecordStore();
        store = null;
    }

    protected RecordStore getStore() {
        return store;
    }

    protected String getStoreName() {
        return storeName;
    }

    /**
     * Writes the data to the store, as it stands, without reading it first.
     */
    public void save() throws Exception {
        // On an empty store the defaults are written instead of updateData. The finally block
        // closes the store even when writing fails.
        try {
            if (open()) {
                updateData();
            }
        } finally {
            if (store != null) {
                closeStore();
            }
        }
    }

    /**
     * Opens the store, and writes the data into it where it holds none.
     *
     * @return whether the store held records
     */
    private boolean open() throws Exception {
        // The true argument creates the store if it does not exist yet.
        store = RecordStore.openRecordStore(storeName, true);
        if (store.getNumRecords() == 0) {
            createDefaultData();
            return false;
        }
        return true;
    }

    protected abstract void loadData() throws Exception;

    protected abstract void createDefaultData() throws Exception;

    protected abstract void updateData() throws Exception;
}

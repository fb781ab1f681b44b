package org.galvatro.part4;

import javax.microedition.lcdui.Graphics;

/**
 * Interface for Abstract game scenes (e.g. partitioned sub games).
 */
abstract class Scene {
    /** uninitialized scene. */
    final static int STATUS_UNINITIALIZED = 0;
    /** running scene. */
    final static int STATUS_RUNNING = 3;
    /** switching scene. */
    final static int STATUS_SWITCHING = 4;

    /** the next scene. */
    protected Scene next;
    /** The current status. */
    protected int status = STATUS_UNINITIALIZED;
    /** The camera's x position in screen pixels. */
    protected int cameraX;
    /** The camera's y position in screen pixels. */
    protected int cameraY;

    /** If initialized. */
    protected boolean initialized;
    /**
     * Starts this scene, notifies the onStart() on the child. Overwrite to add
     * preparations.
     */
    public synchronized void start() {
        // From uninitialized it initializes if needed and runs onStart. Status 1 goes straight to
        // running without onStart. Running, starting and switching are left as they are, so
        // repeated calls do not rerun onStart.
        switch (status) {
            case STATUS_UNINITIALIZED:
                // Status 2 marks setup in progress while the lock is held.
                status = 2; // starting
                if (!initialized) {
                    initialize();
                }
                onStart();
                status = STATUS_RUNNING; // running
                break;
            case 1:
                status = STATUS_RUNNING;
                break;
        }
    }

    /**
     * Stop this scene and release its artifacts.
     */
    public void stop() {
        // Resetting the status makes the next start run onStart again. release clears initialized,
        // so initialize runs again too.
        status = STATUS_UNINITIALIZED;
        release();
    }

    /**
     * Prepare this scene. Called on start while not initialized.
     */
    protected void initialize() {
        // Overrides must call super or set initialized themselves, or start will initialize a
        // second time.
        initialized = true;
    }

    /**
     * Loads the artifacts of this scene ahead of its start.
     */
    public void load() {
        // Because initialize sets initialized, a start after load skips initialization unless
        // release ran in between.
        initialize();
    }

    /**
     * Removes all artifacts.
     */
    protected void release() {
        initialized = false;
    }

    /**
     * prepare this scene. Overwrite to implement animations.
     */
    protected abstract void onStart();

    /**
     * Gets the camera's x position.
     * 
     * @return the camera's x position in screen pixels
     */
    public int getCameraX() {
        return cameraX;
    }

    /**
     * Fetches the currents status of this scene.
     * 
     * @return the current status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Update game logic for the elapsed time.
     * 
     * @param pElapsed
     *            the elapsed time.
     */
    abstract public void onTick(long pElapsed);

    /**
     * Gets a keyCode.
     * 
     * @param pKeyCode
     *            the key code
     */
    abstract public void onKey(int pKeyCode);
    /**
     * Paint this scene to a back graphics.
     * 
     * @param g
     *            the graphics
     */
    public abstract void onPaint(Graphics g);

    /**
     * Gets the next.
     * 
     * @return the next
     */
    public Scene getNext() {
        return next;
    }

}

package org.galvatro.part4;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Optimized game canvas.
 */

final class GameCanvas extends Canvas implements Runnable {
    /**
     * Static so the static coordinate conversions can use them; they are zero, and every
     * conversion divides by them, until a GameCanvas is constructed.
     */
    protected static int screenWidth;
    protected static int screenHeight;
    static boolean soundEnabled = true;

    /**
     * caches the state of buffering mode.
     */
    static boolean doubleBuffered;

    /**
     * a thread for this canvas.
     */
    protected volatile Thread thread;

    /**
     * the clock.
     * @see RunningAverage
     */
    protected RunningAverage clock;

    /**
     * The graphics for the back buffer image.
     */
    protected Graphics backGraphics;

    /**
     * a back buffer image for double buffering..
     */
    protected Image backBuffer;

    /**
     * whether repaints are serviced synchronously.
     */
    protected boolean synchronous;

    /**
     * a monitor instance for synchronisation.
     */
    protected Object lock;

    /**
     * key code notify.
     */
    protected boolean keyPending;

    /**
     * the pending key.
     */
    protected int pendingKey;

    /**
     * The command listener to dispatch commands to..
     */
    protected CommandListener commandListener;

    /**
     * cached empty string.
     */
    static String empty = "";

    /**
     * the message of a failed load.
     */
    static String loadError;

    /**
     * the current scene.
     */
    protected Scene scene;

    /** The margin. */
    int margin = 10;

    /**
     * Constructs an asynchronous game canvas.
     *
     */
    public GameCanvas() {
        this(false);
    }

    /**
     * Constructs a game canvas.
     *
     * @param synchronous if full synchronous.
     */
    public GameCanvas(boolean synchronous) {
        super();
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        this.synchronous = synchronous;
        clock = new RunningAverage();
        lock = new Object();

        // Without platform double buffering, frames are drawn to an off-screen image of canvas
        // size and copied in paint.
        doubleBuffered = isDoubleBuffered();
        if (!doubleBuffered) {
            backBuffer = Image.createImage(getWidth(), getHeight());
            backGraphics = backBuffer.getGraphics();
        }
        soundEnabled = true;

    }

    /**
     * Convert to virtual coordinate space (1000x1000).
     * 
     * @param x
     *            x coordinate in real space
     * 
     * @return x coordinate in virtual space
     */
    public static int toVirtualX(int x) {
        // 1000 * x is computed before dividing, so on a 240 wide screen x 120 gives 500;
        // truncation makes round trips lossy, e.g. 1 becomes 4 and back 0.
        return 1000 * x / screenWidth;
    }

    /**
     * Convert to virtual coordinate space (1000x1000).
     *
     * @param y the y coordinate in real space
     * @return the y coordinate in virtual space
     */
    public static int toVirtualY(int y) {
        return 1000 * y / screenHeight;
    }

    /**
     * Converts the virtual space (1000x1000) to real space.
     * @param x the x coordinate in virtual space
     * @return the x coordinate in real space
     */
    public static int toScreenX(int x) {
        return x * screenWidth / 1000;
    }

    /**
     * Converts the virtual space (1000x1000) to real space.
     * @param y the y coordinate in virtual space
     * @return the y coordinate in real space
     */
    public static int toScreenY(int y) {
        return y * screenHeight / 1000;
    }

    /**
     * Starts the update thread when the canvas is shown.
     */
    protected final void showNotify() {
        // Each showing starts a new thread; an older loop ends because run exits once thread no
        // longer refers to it.
        startThread();
    }

    /**
     * Does nothing when the canvas is hidden.
     */
    protected final void hideNotify() {
    }

    /**
     * starts the thread of this game canvas.
     */
    public final void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * stops the thread.
     */
    public final void stopThread() {
        try {
            // Clearing the field first makes the run loop exit; a null worker raises an exception
            // that the catch swallows.
            final Thread worker = thread;
            thread = null;
            // joining the own thread would never return
            if (worker != Thread.currentThread()) {
                worker.join();
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * Sets the current command listener.
     * 
     * @param commandListener the command listener.
     */
    public void setCommandListener(CommandListener commandListener) {
        super.setCommandListener(commandListener);
        // Kept so update can dispatch the closing command to this listener directly.
        this.commandListener = commandListener;
    }

    /**
     *  Sets the scene to start.
     *
     *  @param pScene
     *  the scene to activate
     */
    public void setScene(final Scene pScene) {
        // A null scene is ignored; the old scene is stopped before the new one starts, even when
        // both are the same object.
        if (pScene == null) {
            return;
        }
        if (scene != null) {
            scene.stop();
        }
        scene = pScene;
        scene.start();
    }

    /**
     * Fires a key.
     * 
     * @param keyCode
     *            the key code.
     */
    protected void keyPressed(int keyCode) {
        // Only keys mapped to a game action are queued, and there is one slot, so a later press
        // before the next update replaces an earlier one.
        if (this.getGameAction(keyCode) != 0) {
            synchronized (lock) {
                pendingKey = keyCode;
                keyPending = true;
            }
        }
    }

    /**
     *  The functional update thread run.
     */
    public final void run() {
        // Adding delta to now keeps each frame's time measured from the previous iteration's
        // start, with no gap between measurements.
        long now = System.currentTimeMillis();
        long delta;
        Thread current = Thread.currentThread();

        while (current == thread) {
            delta = System.currentTimeMillis() - now;
            now += delta;

            update(delta); // update game state.
            repaint(); // repaint

            // In synchronous mode the loop waits for each paint; otherwise paint's notify or the
            // 200 ms timeout resumes it.
            if (synchronous) {
                serviceRepaints(); // enforce paint() happened before resuming.
            } else {
                // wait at most 200 ms
                try {
                    synchronized (lock) {
                        lock.wait(200);
                    }
                } catch (Exception e) {
                    // nothing to do.
                }
            }
        }

    }

    /**
     *  Update logic.
     *
     * @param elapsed the ellapsed time in milliseconds.
     */
    protected final void update(long elapsed) {
        Scene next;
        // Switching is only noticed when its status value is not below STATUS_RUNNING.
        if (scene != null && scene.getStatus() >= Scene.STATUS_RUNNING) {
            if (keyPending) {
                int key;
                // The key is copied under the lock and dispatched outside it, so onKey never runs
                // while holding it.
                synchronized (lock) {
                    key = pendingKey;
                    keyPending = false;
                }
                scene.onKey(key);
            }

            // switched
            if (scene.getStatus() == Scene.STATUS_SWITCHING) {
                next = scene.getNext();
                if (next != null) {
                    setScene(next);
                } else { // kill this midlet completely
                    // Without a next scene the loop ends after this pass, and the listener gets a
                    // command that is neither back nor reset, which GameMIDlet answers by stopping
                    // the thread and showing the menu.
                    scene.stop();
                    scene = null;
                    stopThread();

                    Command command = new Command("DUMMY", Command.ITEM, 1);
                    // hack, a dummy command to execute 
                    commandListener.commandAction(command, this);
                }
            } else {
                // game in progress
                long ticks = clock.update(elapsed);
                scene.onTick(ticks);
            }
        } else {
            // avoid busy waiting, put to sleep.
            try {
                // Sleeping keeps the loop from spinning while no scene runs.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // nothing to do
            }
        }
    }

    /**
     *  Paints the current scene.
     *
     * @param graphics the graphics to paint to.
     */
    protected final void paint(Graphics graphics) {
        Graphics screen = graphics;
        if (!doubleBuffered) { // use backGraphics for double buffering, if not
            // falled back to physical screen
            graphics = backGraphics;
        }
        // Only a scene exactly in STATUS_RUNNING is painted; the buffer is still copied and
        // waiters are woken.
        if (scene != null && scene.getStatus() == Scene.STATUS_RUNNING) {
            scene.onPaint(graphics);
        }
        if (!doubleBuffered) {
            screen.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        // Wakes the update loop waiting in run.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}

/*
 * Shows an image over a solid background and reports to its listener once, with a placeholder
 * command, on a key press or after the delay following display. The timer and stored listener are
 * shared by both triggers, and the first trigger cancels the timer.
 */
package org.galvatro.part4;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class TimedCanvas extends Canvas {
    protected Timer timer = new Timer();
    protected int delay, imageX, imageY, anchor, backgroundColor;
    protected Image backdrop;
    protected CommandListener cl;

    public TimedCanvas(Image img, int anchor, int backgroundColor, int delay) {
        this.delay = delay;
        backdrop = img;

        // The position is worked out once from the canvas size at construction. LEFT or TOP leaves
        // 0; HCENTER on a 240-wide screen gives imageX 120.
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
            imageX = getWidth()/2;
        else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
            imageX = getWidth();

        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
            imageY = getHeight()/2;
        else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
            imageY = getHeight();

        this.anchor = anchor;
        this.backgroundColor = backgroundColor;
    }

    public void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        // Keeps its own reference so fireCommand can call the listener directly.
        cl = listener;
    }

    protected void keyPressed(int keyCode) {
        fireCommand();
    }

    private void fireCommand() {
        // Cancelling first stops the delayed task from firing a second time after a key press.
        timer.cancel();

        if (cl != null) {
            Command cmd = new Command("DUMMY", Command.ITEM, 1);
            cl.commandAction(cmd, this);
        }
    }

    protected void showNotify() {
        // A delay of zero or less schedules nothing, so only a key press dismisses the canvas.
        if (delay > 0) {
            timer.schedule(new TimerTask() {
                public void run() {
                    fireCommand();
                }
            }, delay);
        }
    }

    protected void paint(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (backdrop != null)
            g.drawImage(backdrop, imageX, imageY, anchor);
    }
}

/*
 * Checks the frame clock and the Animation class by direct calls, without the game loop. The
 * clock's update returns an average of recent frame times, and the animation steps through its
 * frames by elapsed milliseconds. Only the animation test brings the emulated phone up first.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FrameTimingTest {
    @Test
    public void theClockCapsAFrameAndAveragesTheNewestFrames() {
        RunningAverage clock = new RunningAverage();
        // A 1000 ms frame is counted as 200 ms.
        assertEquals(200, clock.update(1000));
        assertEquals((30 + 200) / 2, clock.update(30));
        for (int i = 0; i < 16; i++) {
            clock.update(200);
        }
        for (int i = 0; i < 14; i++) {
            clock.update(5);
        }
        // Sixteen 200s fill the window, then fifteen 5s push out all but one of them: (75 + 200) /
        // 16 = 275 / 16, which is 17 in integer division.
        assertEquals((15 * 5 + 200) / 16, clock.update(5));
        assertEquals(5, clock.update(5)); // the oldest frame has left the 16

    }

    @Test
    public void anAnimationShowsEachFrameForItsTimeAndEnds() throws Exception {
        Phone.start();
        Image a = Image.createImage(1, 1), b = Image.createImage(1, 1), c = Image.createImage(1, 1);
        Animation animation = new Animation(3);
        animation.addFrame(a, 100);
        animation.addFrame(b, 50);
        animation.addFrame(c, 100);

        // Frame a lasts 100 ms, so after exactly 100 it still shows a, and one more ms moves on to
        // b; the next 60 ms overrun b's 50 and land on c.
        animation.advance(100);
        assertSame(a, animation.getCurrentImage());
        animation.advance(1);
        assertEquals(1, animation.getFrameIndex());
        animation.advance(60);
        assertSame(c, animation.getCurrentImage());
        assertFalse(animation.isFinished());
        animation.advance(100);
        assertTrue(animation.isFinished());
        assertSame(c, animation.getCurrentImage());

        // setFrame clears the finished state and starts the chosen frame's time from zero; the
        // out-of-range index 3 leaves frame 1 in place, which then needs 51 ms to move on.
        animation.setFrame(1);
        assertSame(b, animation.getCurrentImage());
        assertFalse(animation.isFinished());
        animation.setFrame(3);
        assertEquals(1, animation.getFrameIndex());
        animation.advance(50);
        assertEquals(1, animation.getFrameIndex());
        animation.advance(1);
        assertEquals(2, animation.getFrameIndex());
        animation.reset();
        assertSame(a, animation.getCurrentImage());
    }
}

/*
 * Plays images over time: addFrame stores each image with the running total of durations as its
 * end time, advance adds elapsed time and steps the index past ended frames, and getCurrentImage
 * returns that frame's image. advance halts on the last frame, so looping needs wrapIfDone
 * afterwards; e.g. durations 100 and 50 give end times 100 and 150, and 160 elapsed wraps to 10 on
 * frame 0.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Image;

class Animation {
    protected AnimationFrame frames[];
    protected int frameCount;
    protected int frameIndex;
    protected long frameTime;
    protected long totalDuration;

    public Animation(int size) {
        frames = new AnimationFrame[size];
        frameCount = 0;
    }

    public final void addFrame(Image image, long dt) {
        if(image == null || frameCount >= frames.length) {
            return;
        } else {
            totalDuration += dt;
            frames[frameCount] = new AnimationFrame(this, image, totalDuration);
            frameCount++;
            return;
        }
    }

    public final void reset() {
        frameTime = 0L;
        frameIndex = 0;
    }

    public final void wrapIfDone() {
        if(frameTime >= totalDuration) {
            frameTime %= totalDuration;
            frameIndex = 0;
        }
    }

    public final void advance(long dt) {
        if(frameCount <= 0) {
            return;
        }
        // Strict > keeps a frame current up to its own end time.
        for(frameTime += dt; frameTime > frames[frameIndex].endTime && frameIndex + 1 < frameCount;) {
            frameIndex++;
        }

    }

    public final void setFrame(int index) {
        if(index >= frameCount) {
            return;
        }
        if(index == 0) {
            frameTime = 0L;
        } else {
            // Starting at the previous frame's end time keeps advance on this frame.
            frameTime = frames[index - 1].endTime;
        }
        frameIndex = index;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final Image getCurrentImage() {
        return frameCount != 0 ? frames[frameIndex].image : null;
    }

    public final boolean isFinished() {
        return frameTime >= totalDuration;
    }
}

/*
 * Pairs an image with the cumulative time, within its owning Animation, at which it stops showing.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Image;

public class AnimationFrame {
    private final Animation owner;
    Image image;
    long endTime;

    public AnimationFrame(Animation animation, Image image, long endTime) {
        owner = animation;
        this.image = image;
        this.endTime = endTime;
    }
}

/*
 * Wraps an Animation in a Sprite. Each update moves the sprite through the base class and then
 * advances the frames. Drawing and both sizes come from the animation's current image, and with no
 * animation nothing is drawn and both sizes read -1.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class AnimatedActor extends Sprite {
    protected Animation animation;

    public AnimatedActor(Scene parent) {
        super(parent);
    }

    /**
     * The argument must not be null, since reset is called on it. Passing the current animation
     * again restarts it from its first frame.
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
        this.animation.reset();
    }

    public Animation getAnimation() {
        return animation;
    }

    public void update(long elapsedTime) {
        super.update(elapsedTime);
        if (animation != null) {
            animation.advance(elapsedTime);
        }
    }

    public void draw(Graphics g) {
        if (animation != null) {
            Image image = animation.getCurrentImage();
            if (image != null) {
                g.drawImage(image, GameCanvas.toScreenX(getX()), GameCanvas.toScreenY(getY()), anchor);
            }
        }
    }

    public int getWidth() {
        if (animation != null) {
            return animation.getCurrentImage().getWidth();
        }
        return -1;
    }

    public int getHeight() {
        if (animation != null) {
            return animation.getCurrentImage().getHeight();
        }
        return -1;
    }
}

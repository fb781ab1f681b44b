package org.galvatro.part4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class AnimatedSprite extends GameObject {

    public AnimatedSprite(GameScene game) {
        super(game);
    }

    public void setAnimation(Animation a) {
        animation = a;
        animation.reset();
    }

    public Animation getAnimation() {
        return animation;
    }

    public void update(long dt) {
        super.update(dt);
        if(animation != null) {
            animation.advance(dt);
        }
    }

    public void paint(Graphics g) {
        if(animation != null) {
            Image img = animation.getCurrentImage();
            if(img != null) {
                g.drawImage(img, GameScreen.toScreenX(getPosX()), GameScreen.toScreenY(getPosY()), zOrder);
            }
        }
    }

    public int getWidth() {
        if(animation != null) {
            return animation.getCurrentImage().getWidth();
        } else {
            return -1;
        }
    }

    public int getHeight() {
        if(animation != null) {
            return animation.getCurrentImage().getHeight();
        } else {
            return -1;
        }
    }

    protected Animation animation;
}

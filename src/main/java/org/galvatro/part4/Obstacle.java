/*
 * Runs Pingu through numbered states. In state 1 he is thrown upward and gravity bends the throw.
 * Each tick picks a flight image from his vertical speed and tests him against four albatrosses.
 * On the first hit, that bird is put into its catch state and recorded as activeAlbatross, and
 * Pingu leaves play. Passing the trigger height instead plays the stuck animation, then scores.
 * Flight's landing puts him in state 5, where he slides on from the bird's spot and slows until he
 * stops and scores.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pingu, who is thrown at the albatrosses (Flight) and later slides on from
 * where the one he hit has landed.
 */

final class Obstacle extends AnimatedActor {
    /**
     * Upward is negative y. gravity also serves as the horizontal slowdown in state 5.
     */
    protected static final long cruiseSpeed = FixedPoint.fromParts(0L, 3000L);
    protected static final long climbSpeed = FixedPoint.fromParts(-1L, -500L);
    protected static final long gravity = FixedPoint.fromParts(0L, 10L);

    /**
     * x where the approach began; draw starts the connecting bars here.
     */
    protected static int anchorX;
    protected static int triggerHeight;
    protected Image image;

    /**
     * Instantiates a new obstacle.
     * 
     * @param scene
     *            the scene
     */
    public Obstacle(GameScreen scene) {
        super(scene);
        // Static, so every construction resets the height shared by all instances.
        triggerHeight = 750; // TODO remove constant
        // image stays null until state 1, so the sizes report -1 until then.
        animation = new Animation(2);
        animation.addFrame(Assets.pinguStuck1, 90);
        animation.addFrame(Assets.pinguStuck2, 90);
    }

    public void setState(int state) {
        super.setState(state);

        GameScreen screen = (GameScreen) scene;

        switch (state) {
            case 1: // launch
                Assets.pinguWeee.play();
                Assets.seagullScream.prefetch();
                image = Assets.pinguFlight1;
                setVelocityX(cruiseSpeed);
                setVelocityY(climbSpeed);
                break;
            case 2: // falling down
                Assets.pinguStick.play();
                animation.reset();
                // Snaps to the trigger height so that the stuck animation plays at a fixed level.
                setY(triggerHeight);
                velocityX = 0;
                velocityY = 0;
                break;
            case 3: // destroying
                screen.updateScore();
                break;
            case 4: // removed from play
                // A null image hides him and makes both sizes -1.
                image = null;
                velocityX = 0;
                velocityY = 0;
                break;
            case 5: // approach
                image = Assets.pinguLanding1;
                anchorX = screen.activeAlbatross.getX();
                setX(anchorX);
                setY(screen.activeAlbatross.getY());
                // Speed is the larger of 55% of the landing speed and 120% of the carry floor.
                // Since the floor is 125% of maxSpeed, that is 150% of maxSpeed, which wins for
                // any landing speed below about 2.73 × maxSpeed.
                setVelocityX(Math.max(screen.activeAlbatross.getLandingSpeed() * 11 / 20, screen.activeAlbatross
                                .getMinCarrySpeed()
                        * 120 / 100));
                // The distance bubble is placed one screen width (1000 virtual units) past the
                // camera.
                screen.distanceBubble.setX(GameCanvas.toVirtualX(screen.getCameraX()) + 1000);
                screen.distanceBubble.setY(800 + GameCanvas.toVirtualY(getHeight()
                        - screen.distanceBubble.getHeight() * 103 / 100));
                break;
            case 6: // hit
                velocityX = 0;
                screen.updateScore();
                break;
        }
    }

    public int getHeight() {
        return image == null ? -1 : image.getHeight();
    }

    public int getWidth() {
        return image == null ? -1 : image.getWidth();
    }

    /**
     * draws the current animation frame.
     * 
     * @param g
     *            the graphics
     */
    public void draw(Graphics g) {
        // States 2 and 3 draw the stuck animation; other states draw the single image, if there is
        // one.
        if (state == 2 || state == 3) {
            super.draw(g);
        } else if (image != null) {
            if (state >= 5) {
                // the connecting line
                int left = GameCanvas.toScreenX(anchorX) + getWidth() / 2;
                // Two bars a fifth of his height thick, one at his bottom and one three
                // thicknesses up, run from the anchor's centre across to his current x.
                int top = GameCanvas.toScreenY(getY()) + getHeight();
                int length = GameCanvas.toScreenX(getX() - anchorX);

                int thickness = getHeight() / 5;

                g.setColor(152, 133, 102);
                g.fillRect(left, top - thickness * 3, length, thickness);
                g.fillRect(left, top - thickness, length, thickness);
            }
            g.drawImage(image, GameCanvas.toScreenX(getX()), GameCanvas.toScreenY(getY()), anchor);
        }
    }

    public void update(long delta) {
        super.update(delta);

        switch (state) {
            case 1: // launching
                velocityY += gravity * delta;

                long threshold = FixedPoint.fromParts(0L, 5000L);
                // The image is chosen from the climb speed: below -threshold, above +threshold, or
                // between the two.
                if (velocityY < -threshold) {
                    image = Assets.pinguFlight1;
                } else if (velocityY > threshold) {
                    image = Assets.pinguFlight3;
                } else {
                    image = Assets.pinguFlight2;
                }

                // The collision loop below still runs in the tick that switched to state 2.
                if (getY() > triggerHeight) {
                    setState(2);

                }

                GameScreen screen = (GameScreen) scene;
                // Indexes 0 to 3, so the array needs at least four entries.
                for (int i = 0; i < 4; i++) {
                    if (screen.albatrosses[i].collidesWith(this)) {
                        screen.albatrosses[i].setState(4); // initialize the catch
                        screen.activeAlbatross = screen.albatrosses[i];
                        setState(4); // terminate this
                        return; // only the first albatross hit counts
                    }
                }
                break;
            case 2: // falling down
                if (animation.isFinished()) {
                    setState(3);
                }
                break;
            case 5: // approaching
                // Slows by gravity each tick; reaching zero or below ends the slide and scores.
                velocityX -= gravity * delta;
                if (velocityX <= 0) {
                    setState(6);
                }
                break;
        }
    }
}

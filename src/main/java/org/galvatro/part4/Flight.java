/*
 * Drives one albatross sprite through numbered states, each set up by setState and advanced per
 * tick by update after the base class has moved it. States 1 to 3 cruise it past the camera and
 * respawn it around the camera's edge. State 4 takes over Pingu's speed when he hits it. State 5
 * glides under gravity and drag, and state 6 spends fuel on a boost. State 7 lands it and sets
 * Pingu to state 5. Fuel, the carry-speed floor and the landing speed are static, so all instances
 * share them, and Obstacle reads the last two back through the getters.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Graphics;

/**
 * An albatross, which carries Pingu once he hits it.
 */

final class Flight extends AnimatedActor {
    /**
     * update multiplies both by the tick delta before adding them to the velocity; drag is
     * negative, so it eats forward speed.
     */
    protected static final long gravity = FixedPoint.fromParts(0, 4);
    protected static final long drag = FixedPoint.fromParts(0, -2);
    /**
     * Fuel regrows by fuelRegen per delta, but only while it is still above zero. Each boost costs
     * fuelBurn, with fuel clamped at zero, so a full tank of 100 gives four boosts if nothing
     * regrows.
     */
    protected static final long fuelRegen = FixedPoint.fromParts(0, 90);
    protected static final long fuelBurn = FixedPoint.toFixed(25);
    /**
     * Extra forward speed granted on a catch; which one applies depends on whether Pingu was
     * rising or falling.
     */
    protected static final long boostLow = FixedPoint.fromParts(0, 3000);
    protected static final long boostHigh = FixedPoint.fromParts(0, 6000);
    /**
     * Scales a boost's forward gain and, added to minCarrySpeed, caps forward speed right after a
     * boost.
     */
    protected static final long bonusCap = FixedPoint.fromParts(1, 3500);
    /**
     * Upward is negative y, so this is the fastest allowed climb after a boost and the scale of a
     * boost's upward gain.
     */
    protected static final long minVelocityY = FixedPoint.fromParts(0, -9000);
    /**
     * Bounds for random cruise speeds; setVelocityX also maps this range onto wing-beat frame
     * durations.
     */
    protected static final long minSpeed = FixedPoint.fromParts(0, 3000);
    protected static final long maxSpeed = FixedPoint.fromParts(0, 6000);
    protected static long fuel;
    /**
     * Set on a catch to 125% of maxSpeed; state 5 never lets velocityX drop below it.
     */
    protected static long minCarrySpeed;
    /**
     * Forward speed captured at touchdown, before the velocity is zeroed; Obstacle reads it
     * through getLandingSpeed.
     */
    protected static long landingSpeed;
    protected static long elapsed;
    /**
     * Geometry of the "new highscore" label, in screen pixels; it is computed on entering state 3
     * and its position is refreshed on each state-3 tick.
     */
    protected static String highscoreText;
    protected static int labelWidth, labelHeight, labelX, labelY, boxWidth, boxHeight;
    /**
     * Previous position and previous camera edge, used in states 1 and 2 to compare how far the
     * camera moved with how far the bird moved.
     */
    protected long lastX, lastBound;
    protected Animation flightAnimation, glideAnimation, landingAnimation;

    /**
     * Because fuel is static, building any instance refills the tank that all instances share.
     */
    public Flight(GameScreen scene) {
        super(scene);
        setState(1);

        fuel = FixedPoint.toFixed(100);
        lastBound = GameCanvas.toVirtualX(scene.getCameraX());

        // Frame 5 (the fourth glide image) is the pose forced at the moment of a catch.
        glideAnimation = new Animation(6);
        glideAnimation.addFrame(Assets.albatrossGlide1, 90);
        glideAnimation.addFrame(Assets.albatrossGlide2, 90);
        glideAnimation.addFrame(Assets.albatrossGlide3, 135);
        glideAnimation.addFrame(Assets.albatrossGlide2, 90);
        glideAnimation.addFrame(Assets.albatrossGlide1, 90);
        glideAnimation.addFrame(Assets.albatrossGlide4, 90);

        landingAnimation = new Animation(2);
        landingAnimation.addFrame(Assets.albatrossLanding1, 90);
        landingAnimation.addFrame(Assets.albatrossLanding2, 90);
    }

    /**
     * Six frames, the fourth held twice as long, so one flap lasts 7 × duration; a duration of 150
     * gives 1050.
     */
    public Animation createFlightAnimation(long duration) {
        Animation wingBeat = new Animation(6);
        wingBeat.addFrame(Assets.albatrossFlight1, duration);
        wingBeat.addFrame(Assets.albatrossFlight2, duration);
        wingBeat.addFrame(Assets.albatrossFlight3, duration);
        wingBeat.addFrame(Assets.albatrossFlight4, duration * 2);
        wingBeat.addFrame(Assets.albatrossFlight3, duration);
        wingBeat.addFrame(Assets.albatrossFlight2, duration);

        return wingBeat;
    }

    public long getLandingSpeed() {
        return landingSpeed;
    }

    public long getMinCarrySpeed() {
        return minCarrySpeed;
    }

    /**
     * Cases 1, 2 and 8 only record the state. Cases 4 and 6 end by switching to 5, so update never
     * sees those two states.
     */
    public void setState(int state) {
        super.setState(state);

        GameScreen screen = (GameScreen) scene;

        switch (state) {
            case 3:
                // setVelocityX rebuilds the wing beat here because the state is already 3.
                setY(86); // TODO remove constant
                setVelocityX(minSpeed * 2 / 3);

                highscoreText = Strings.translate("new_highscore");
                labelWidth = screen.font.stringWidth(highscoreText);
                labelHeight = screen.font.getHeight() + 2;
                // Example: a font height of 14 gives labelHeight 16, so the box is the text width
                // plus 10 wide and 19 high.
                boxWidth = labelWidth + labelHeight * 2 / 3;
                boxHeight = labelHeight + labelHeight / 5;
                // Puts the box left of the bird by 130% of the text width, centred on 85% of the
                // bird's height.
                labelX = GameCanvas.toScreenX(getX()) - labelWidth * 130 / 100;
                labelY = GameCanvas.toScreenY(getY()) + getHeight() * 85 / 100 - boxHeight / 2;
                break;
            case 4:
                Assets.seagullScream.play();
                Assets.seagullFlap.prefetch();
                minCarrySpeed = maxSpeed * 125 / 100;
                // A rising Pingu (negative y velocity) gives the smaller boost but keeps 30% of
                // his climb; a falling or level one gets the larger boost and 20%.
                if (screen.pingu.getVelocityY() < 0) {
                    velocityX = minCarrySpeed + velocityX / 4 + boostLow;
                    velocityY = (screen.pingu.getVelocityY() * 3 / 10);
                } else {
                    velocityX = minCarrySpeed + velocityX / 4 + boostHigh;
                    velocityY = (screen.pingu.getVelocityY() * 2 / 10);
                }
                setAnimation(glideAnimation);
                glideAnimation.setFrame(5);
                setY(getY() + getHeight() * 48 / 100); // TODO remove
                // constant
                setState(5);
                break;
            case 5:
                elapsed = 0;
                break;
            case 6: // use rocket fuel to boost up.
                // Both position terms are zero, so each delta reduces to a scale times y/1050.
                // Example: fuel 100 at height 300 gives y = 250 + 300 = 550, so the climb gain is
                // about 0.52 of minVelocityY. The forward gain is 0.52 of bonusCap, of which only
                // a third is added. Lower flight and more fuel mean a bigger boost.
                if (fuel > 0) {
                    Assets.seagullFlap.play();
                    Assets.seagullFlap.prefetch();
                    setAnimation(glideAnimation);
                    int range = 1050;
                    int position = 0;
                    int y = Math.max((int) FixedPoint
                            .integerPart(fuel) * 10 / 4 + getY(), position);


                    long yDelta = minVelocityY * position / range + minVelocityY * (y - position) / (range - position);
                    long xDelta = bonusCap * position / range
                            + bonusCap * (y - position) / (range - position);
                    velocityX += xDelta * 1 / 3; // TODO remove constant
                    velocityY += yDelta;
                    velocityX = Math.min(velocityX, minCarrySpeed + bonusCap);
                    velocityY = Math.max(velocityY, minVelocityY);

                    fuel = Math.max(fuel - fuelBurn, 0); // TODO remove constant
                } else {
                    // With no fuel, only the landing sound is prepared; the velocity is unchanged.
                    Assets.seagullLanding.prefetch();
                }
                setState(5);
                break;
            case 7:
                // Snaps to the floor at y 800 and stores the speed before zeroing it, so Obstacle
                // later starts from this speed.
                Assets.seagullLanding.play();
                setAnimation(landingAnimation);
                setY(800);
                landingSpeed = velocityX;
                velocityX = 0;
                velocityY = 0;
                fuel = 0;
                break;
        }
    }

    public void setX(int x) {
        // lastX holds the integer x here, while update stores the fixed-point posX in it.
        lastX = x;
        super.setX(x);
    }

    public void setVelocityX(long velocity) {
        super.setVelocityX(velocity);
        if (state == 1 || state == 3) {
            // minSpeed gives a duration of 150 and maxSpeed gives 50, so faster birds flap
            // quicker. A speed below minSpeed, as set in state 3, gives more than 150.
            flightAnimation = createFlightAnimation(150 - 100
                            * (velocity - minSpeed) / (maxSpeed - minSpeed));
            animation = flightAnimation;
        }
    }

    public int getFuel() {
        return (int) FixedPoint.integerPart(fuel);
    }

    public void draw(Graphics g) {
        // The shadow is painted first so that the bird covers it.
        paintShadow(g);
        super.draw(g);

        if (state == 3) {
            final int height = g.getFont().getHeight();

            g.setColor(0x9A2929);
            // The outer thirds start one pixel higher than the middle third, which notches the top
            // edge.
            g.fillRect(labelX, labelY - 1, boxWidth * 1 / 5 + 1, boxHeight);
            g.fillRect(labelX + boxWidth * 1 / 5, labelY, boxWidth * 3 / 5 + 1, boxHeight);
            g.fillRect(labelX + boxWidth * 4 / 5, labelY - 1, boxWidth * 1 / 5 + 1, boxHeight);

            g.setColor(0xFFFFFF);
            g.drawString(highscoreText, labelX + height * 1 / 3, labelY + 1 + height / 10, Graphics.TOP | Graphics.LEFT);

            g.setColor(0x000000);
            // Two black lines run from the box's right edge to the bird's x at the box's
            // mid-height, forming a pointer.
            g.drawLine(labelX + boxWidth,
                    labelY,
                    GameCanvas.toScreenX(getX()),
                    labelY + boxHeight / 2);
            g.drawLine(labelX + boxWidth,
                    labelY + boxHeight - 2,
                    GameCanvas.toScreenX(getX()),
                    labelY + boxHeight / 2);
        }
    }

    /**
     * Drawn only in states 5 and up, once the bird is below y 500. Its colour darkens toward y
     * 800: at y 650 the fraction is 150/300, giving (143, 125, 97).
     */
    public void paintShadow(Graphics g) {
        final int ceilingY = 500;
        if (state >= 5 && getY() > ceilingY) {
            final int floorY = 800;

            g.setColor(228 - 171 * (getY() - ceilingY) / (floorY - ceilingY),
                    200 - 150 * (getY() - ceilingY) / (floorY - ceilingY),
                    154 - 115 * (getY() - ceilingY) / (floorY - ceilingY));

            int y = GameCanvas.toScreenY(floorY);
            
            // The shadow sits at the floor, offset by a fifth of the bird's height while gliding
            // and by six tenths otherwise.
            if (state == 5) {
                y += getHeight() / 5;
            } else {
                y += getHeight() * 6 / 10;
            }
            g.fillRoundRect(GameCanvas.toScreenX(getX()) + getWidth() * 1 / 8,
                    y, getWidth() * 3 / 4, getHeight() / 5, getHeight() / 3,
                    getHeight() / 3);
        }
    }

    /**
     * The hit box is the bird's middle third horizontally and its bottom third vertically. The
     * inequalities are strict, so boxes that only touch do not collide.
     */
    public boolean collidesWith(Sprite sprite) {
        int virtualWidth = GameCanvas.toVirtualX(getWidth()) / 3;
        int virtualHeight = GameCanvas.toVirtualY(getHeight()) / 3;
        int left = getX() + virtualWidth;
        int top = getY() + virtualHeight * 2;
        return left < sprite.getX() + GameCanvas.toVirtualX(sprite.getWidth())
                && sprite.getX() < left + virtualWidth
                && top < sprite.getY() + GameCanvas.toVirtualY(sprite.getHeight())
                && sprite.getY() < top + virtualHeight;
    }

    /**
     * Places this albatross at a random distance left of the given position.
     *
     * @param right
     *            the position to place it behind
     * @param rand
     *            the range of the random extra distance
     */
    public void spawnBehind(int right, int rand) {
        // rand must be nonzero, since it is used as a divisor with %.
        int x = right - GameCanvas.toVirtualX(getWidth())
                - Math.abs(GameScreen.random.nextInt()) % rand;
        // Height is random in [30, 200).
        int y = 30 + Math.abs(GameScreen.random.nextInt()) % 170;
        // Speed is random from minSpeed up to, but not including, maxSpeed.
        long velocity = minSpeed + Math.abs(GameScreen.random.nextInt())
                % (maxSpeed - minSpeed);

        setX(x);
        setY(y);
        setVelocityX(velocity);
    }

    public void spawnOffset(int right, int off, int rand) {
        // Places the bird ahead of the edge instead, at right + off plus a random amount below
        // rand.
        int x = right + off + Math.abs(GameScreen.random.nextInt()) % rand;
        int y = 30 + Math.abs(GameScreen.random.nextInt()) % 170;
        long velocity = minSpeed + Math.abs(GameScreen.random.nextInt())
                % (maxSpeed - minSpeed);

        setX(x);
        setY(y);
        setVelocityX(velocity);
    }

    public void update(long delta) {
        final GameScreen screen = (GameScreen) scene;
        // Read before super.update moves the bird, so this tick's comparisons use the camera edge
        // from before the move.
        final int lastRight = GameCanvas.toVirtualX(screen.getCameraX());

        super.update(delta);

        switch (state) {
            case 2: // initialize launch
                // Once the bird is behind the edge, it is pulled to just left of it and the label
                // state begins; otherwise state 2 runs the cruise logic of state 1.
                if (getX() < lastRight) {
                    setX(lastRight - GameCanvas.toVirtualX(getWidth()));
                    setState(3);
                    break;
                }
                // falls through
            case 1: // aim to launch
                // A bird wholly behind the edge respawns ahead only if the camera moved farther
                // than the bird since the last tick. A bird more than 1000 past the edge respawns
                // behind only if the camera moved less.
                if (getX() + GameCanvas.toVirtualX(getWidth()) < lastRight) {
                    if (lastRight - lastBound > Math.abs(FixedPoint.integerPart(posX - lastX))) {
                        spawnOffset(lastRight, 1000, 1000);
                    }
                } else if (getX() > lastRight + 1000
                        && lastRight - lastBound < Math.abs(FixedPoint.integerPart(posX - lastX))) {
                    spawnBehind(lastRight, 1000);
                }
                lastBound = lastRight;
                lastX = posX;

                // Resetting a finished animation keeps the flap looping.
                if (animation.isFinished()) {
                    animation.reset();
                }
                break;
            case 3: // animate aim
                labelX = GameCanvas.toScreenX(getX()) - labelWidth * 130 / 100;
                labelY = GameCanvas.toScreenY(getY()) + getHeight() * 85 / 100 - boxHeight / 2;

                // Once the label's left edge is more than 1000 virtual units past the camera, the
                // bird goes back to cruising.
                if (GameCanvas.toVirtualX(labelX) > lastRight + 1000) {
                    setState(1);
                }

                if (animation.isFinished()) {
                    animation.reset();
                }
                break;
            case 5: // apply dragging and gravity forces
                velocityY += gravity * delta;
                velocityX += drag * delta;

                // The floor keeps a gliding bird at least at carry speed, however long drag acts.
                if (velocityX < minCarrySpeed) {
                    velocityX = minCarrySpeed;
                }

                if (fuel > 0) {
                    fuel += fuelRegen * delta;
                }

                // Above y 30 the bird is slowed and pushed down harder the higher it is. Example:
                // delta 20 at y 10 adds 10 × 30 × 20 / 30 = 200.
                if (getY() < 30) {
                    velocityX = Math.max(velocityX - delta * 2, minCarrySpeed);
                    velocityY += (delta / 2) * 30 * (30 - getY()) / 30;
                }

                if (getY() > 800) {
                    setState(7);
                }
                break;
            case 7: // animate landing
                // After the first landing frame, the bird is nudged down and moves to state 8,
                // which has no tick logic; Pingu then starts his approach from the stored
                // landingSpeed.
                if (animation.getFrameIndex() > 0) {
                    setY(getY() + getHeight() * 20 / 100); // TODO hack
                    setState(8);
                    screen.pingu.setState(5);
                }
                break;
        }
    }
}

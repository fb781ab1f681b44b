package org.galvatro.part4;

import javax.microedition.lcdui.Graphics;

/**
 * Provides basic sprite functionality.
 */

abstract class Sprite {
    /** The scene. */
    protected Scene scene;
    /** The state. */
    protected int state;
    /** The anchor. */
    protected int anchor;
    /** The pos x. */
    protected long posX;
    /** The pos y. */
    protected long posY;
    /** The velocity x. */
    protected long velocityX;
    /** The velocity y. */
    protected long velocityY;

    /**
     * Instantiates a new sprite.
     * 
     * @param scene
     *            the scene
     */
    public Sprite(Scene scene) {
        this.scene = scene;
        this.anchor = Graphics.TOP | Graphics.LEFT;
        // Every sprite starts in state 0.
        this.state = 0;
    }

    /**
     * Get the width in screen pixels.
     * 
     * @return the width in screen pixels.
     */
    public abstract int getWidth();

    /**
     * Get the height in screen pixels.
     * 
     * @return the height in screen pixels.
     */
    public abstract int getHeight();

    /**
     * Updates the sprite.
     * 
     * @param delta
     *            the delta
     */
    public void update(long delta) {

        // Velocity is applied per unit of delta, in fixed point. Any fractional part builds up
        // across updates.
        posX += velocityX * delta;
        posY += velocityY * delta;
    }

    /**
     * Sets the state.
     * 
     * @param state
     *            the new state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Gets the state.
     * 
     * @return the state
     */
    public final int getState() {
        return state;
    }

    /**
     * Sets the anchor.
     * 
     * @param anchor
     *            the new anchor
     */
    public final void setAnchor(final int anchor) {
        this.anchor = anchor;
    }

    /**
     * Sets the x position.
     * 
     * @param x
     *            the new x position
     */
    public void setX(int x) {
        // Positions are kept in fixed point. setX and setY take whole units, and the getters drop
        // the fraction.
        posX = FixedPoint.toFixed(x);
    }

    /**
     * Get the x position.
     * @return the x position as an integer
     */
    public final int getX() {
        // Returns a virtual coordinate, which callers convert with GameCanvas.toScreenX before
        // drawing.
        return (int) FixedPoint.integerPart(posX);
    }

    /**
     * Sets the y position.
     * @param y the new y position
     */
    public final void setY(int y) {
        posY = FixedPoint.toFixed(y);
    }

    /**
     * Gets the y position.
     * @return the y position as an integer
     */
    public final int getY() {
        return (int) FixedPoint.integerPart(posY);
    }

    /**
     * Sets the x velocity.
     * @param velocityX the new x velocity
     */
    public void setVelocityX(long velocityX) {
        this.velocityX = velocityX;
    }

    /**
     * Gets the x velocity.
     *
     * @return the x velocity
     */
    public final long getVelocityX() {
        return velocityX;
    }

    /**
     * Sets the y velocity.
     * @param velocityY the new y velocity
     */
    public final void setVelocityY(long velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * Gets the y velocity.
     * @return the y velocity
     */
    public final long getVelocityY() {
        return velocityY;
    }
}

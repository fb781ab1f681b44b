package org.galvatro.part4;

abstract class GameObject {
    protected int state;
    protected long posX;
    protected long posY;
    protected long velX;
    protected long velY;
    protected GameBase game;
    protected int zOrder;

    public GameObject(GameBase game) {
        this.game = game;
        this.zOrder = 20;
        this.state = 0;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public void update(long delta) {
        posX += velX * delta;
        posY += velY * delta;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    public final void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setPosX(int posX) {
        this.posX = FixedPoint.fromWhole(posX);
    }

    public final int getPosX() {
        return (int) FixedPoint.wholePart(posX);
    }

    public final void setPosY(int posY) {
        this.posY = FixedPoint.fromWhole(posY);
    }

    public final int getPosY() {
        return (int) FixedPoint.wholePart(posY);
    }

    public void setVelX(long velX) {
        this.velX = velX;
    }

    public final long getVelX() {
        return velX;
    }

    public final void setVelY(long velY) {
        this.velY = velY;
    }

    public final long getVelY() {
        return velY;
    }
}

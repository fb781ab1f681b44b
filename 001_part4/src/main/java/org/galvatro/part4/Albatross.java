package org.galvatro.part4;

import javax.microedition.lcdui.Graphics;

final class Albatross extends Sprite {
    protected static final long liftAccel = FixedPoint.fromParts(0, 4L);
    protected static final long drag = FixedPoint.fromParts(0, -2L);
    protected static final long staminaGain = FixedPoint.fromParts(0, 90L);
    protected static final long staminaDrain = FixedPoint.fromWhole(25L);
    protected static final long lowBonus = FixedPoint.fromParts(0, 3000L);
    protected static final long highBonus = FixedPoint.fromParts(0, 6000L);
    protected static final long bonusRange = FixedPoint.fromParts(1, 3500L);
    protected static final long minSpeed = FixedPoint.fromParts(0, -9000L);
    protected static final long minX = FixedPoint.fromParts(0, 3000L);
    protected static final long maxX = FixedPoint.fromParts(0, 6000L);
    protected static long stamina;
    protected static long baseDistance;
    protected static long finalDistance;
    protected static long scoreMark;
    protected static String highscoreLabel;
    protected static int labelWidth;
    protected static int labelHeight;
    protected static int labelX;
    protected static int labelY;
    protected static int labelBoxWidth;
    protected static int labelBoxHeight;
    protected long lastX;
    protected long lastTarget;
    protected Animation wingAnim;
    protected Animation diveAnim;
    protected Animation glideAnim;

    public Albatross(GameEngine engine) {
        super(engine);

        setState(1);
        stamina = FixedPoint.fromWhole(100L);
        lastTarget = ScreenScale.scaleX(engine.getTargetX());

        diveAnim = new Animation(6);
        diveAnim.addFrame(ResourceLoader.diveFrameA, 90L);
        diveAnim.addFrame(ResourceLoader.diveFrameB, 90L);
        diveAnim.addFrame(ResourceLoader.diveFrameC, 135L);
        diveAnim.addFrame(ResourceLoader.diveFrameB, 90L);
        diveAnim.addFrame(ResourceLoader.diveFrameA, 90L);
        diveAnim.addFrame(ResourceLoader.diveFrameD, 90L);

        glideAnim = new Animation(2);
        glideAnim.addFrame(ResourceLoader.glideFrameA, 90L);
        glideAnim.addFrame(ResourceLoader.glideFrameB, 90L);
    }

    public Animation createWingAnim(long frameTime) {
        Animation anim = new Animation(6);
        anim.addFrame(ResourceLoader.flapFrameA, frameTime);
        anim.addFrame(ResourceLoader.flapFrameB, frameTime);
        anim.addFrame(ResourceLoader.flapFrameC, frameTime);
        anim.addFrame(ResourceLoader.flapFrameD, frameTime * 2);
        anim.addFrame(ResourceLoader.flapFrameC, frameTime);
        anim.addFrame(ResourceLoader.flapFrameB, frameTime);
        return anim;
    }

    public long getFinalDistance() {
        return finalDistance;
    }
    
    public long getBaseDistance() {
    	return baseDistance;
    }

    public void setState(int state) {
        super.setState(state);
        GameEngine engine = (GameEngine) game;

        switch (state) {
        case 3:
            setPosY(86);
            setVelX(minX * 2L / 3L);
            highscoreLabel = Strings.lookup("new_highscore");
            labelWidth = engine.font.stringWidth(highscoreLabel);
            labelHeight = engine.font.getHeight() + 2;
            labelBoxWidth = labelWidth + labelHeight * 2 / 3;
            labelBoxHeight = labelHeight + labelHeight / 5;
            labelX = ScreenScale.screenX(getPosX()) - labelWidth * 130 / 100;
            labelY = ScreenScale.screenY(getPosY())
                + getHeight() * 85 / 100 - labelBoxHeight / 2;
            break;
        case 4:
            baseDistance = maxX * 125L / 100L;

            if (engine.pingu.getVelY() < 0L) {
                velX = baseDistance + velX / 4L + lowBonus;
                velY = engine.pingu.getVelY() * 3L / 10L;
            } else {
                velX = baseDistance + velX / 4L + highBonus;
                velY = engine.pingu.getVelY() * 2L / 10L;
            }

            diveAnim.setFrame(5);
            playAnimation(diveAnim);
            setPosY(getPosY() + getHeight() * 48 / 100);
            setState(5);
            break;
        case 5:
            scoreMark = 0L;
            break;
        case 6:
            if (stamina > 0L) {
                playAnimation(diveAnim);

                int maxStamina = 1050;
                int minStamina = 0;
                int weight =
                    Math.max((int) FixedPoint.wholePart(stamina) * 10/4 + getPosY(), minStamina);

                long velYFactor =
                    minSpeed * minStamina / maxStamina +
                    minSpeed * (weight - minStamina) / (maxStamina - minStamina);

                long velXFactor =
                    bonusRange * minStamina / maxStamina +
                    bonusRange * (weight - minStamina) / (maxStamina - minStamina);

                velX += velXFactor * 1L/3L;
                velY += velYFactor;
                velX = Math.min(velX, baseDistance + bonusRange);
                velY = Math.max(velY, minSpeed);
                stamina = Math.max(stamina - staminaDrain, 0L);
            }

            setState(5);
            break;
        case 7:
            playAnimation(glideAnim);
            setPosY(800);
            finalDistance = velX;
            velX = 0L;
            velY = 0L;
            stamina = 0L;
            break;
        }
    }

    public void setPosX(int posX) {
        lastX = posX;
        super.setPosX(posX);
    }

    public void setVelX(long velX) {
        super.setVelX(velX);

        if (state == 1 || state == 3) {
            wingAnim = createWingAnim(150 -
                (int)(100L * (velX - minX) / (maxX - minX)));
            activeAnim = wingAnim;
        }
    }

    public int getStamina() {
        return (int) FixedPoint.wholePart(stamina);
    }

    public void paint(Graphics g) {
        drawShadow(g);
        super.paint(g);

        if (state == 3) {
            int height = g.getFont().getHeight();
            g.setColor(0x9A2929);
            g.fillRect(labelX, labelY - 1, labelBoxWidth * 1/5 + 1, labelBoxHeight);
            g.fillRect(labelX + labelBoxWidth * 1/5, labelY, labelBoxWidth * 3/5 + 1, labelBoxHeight);
            g.fillRect(labelX + labelBoxWidth * 4/5, labelY - 1, labelBoxWidth * 1/5 + 1, labelBoxHeight);
            g.setColor(0xFFFFFF);
            g.drawString(highscoreLabel, labelX + height * 1/3, labelY + 1 + height/10, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x000000);
            g.drawLine(labelX + labelBoxWidth, labelY, ScreenScale.screenX(getPosX()), labelY + labelBoxHeight/2);
            g.drawLine(labelX + labelBoxWidth, labelY + labelBoxHeight - 2, ScreenScale.screenX(getPosX()), labelY + labelBoxHeight/2);
        }
    }

    public void drawShadow(Graphics g) {
        int YickedHDChange = 500;
        if (state >= 5 && getPosY() > YickedHDChange) {
            ResourceLoader.glideFrameB.getHeight();
            int lang = 800;

            g.setColor(
                228 - 171*(getPosY() - YickedHDChange) / (lang - YickedHDChange),
                200 - 150*(getPosY() - YickedHDChange) / (lang - YickedHDChange),
                154 - 115*(getPosY() - YickedHDChange) / (lang - YickedHDChange)
                );

            int tmpY = ScreenScale.screenY(lang);
            if (state == 5) {
                tmpY += getHeight() / 5;
            } else {
                tmpY += getHeight() * 6 / 10;
            }

            g.fillRoundRect(
                ScreenScale.screenX(getPosX()) + getWidth() * 1 / 8,
                tmpY,
                getWidth() * 3 / 4,
                getHeight() / 5,
                getHeight() / 3,
                getHeight() / 3
                );
        }
    }

    public boolean collidesWith(GameObject go) {
        int targetWidth  = ScreenScale.scaleX(getWidth()) / 3;
        int targetHeight = ScreenScale.scaleY(getHeight()) / 3;
        int x = getPosX() + targetWidth;
        int y = getPosY() + targetHeight * 2;
        return ((x < (go.getPosX() + ScreenScale.scaleX(go.getWidth()))) &&
            (go.getPosX() < (x + targetWidth)) &&
            (y < (go.getPosY() + ScreenScale.scaleY(go.getHeight()))) &&
            (go.getPosY() < (y + targetHeight)));
    }

    public void launch(int maxX, int distance) {
        int posX = maxX - ScreenScale.scaleX(getWidth()) -
            Math.abs(GameEngine.random.nextInt()) % distance;
        int posY = 30 + Math.abs(GameEngine.random.nextInt()) % 170;
        long velX = Albatross.minX +
            Math.abs(GameEngine.random.nextInt()) % (Albatross.maxX - Albatross.minX);

        setPosX(posX);
        setPosY(posY);
        setVelX(velX);
    }

    public void launchFrom(int maxX, int distance, int randomDiff) {
        int posX = maxX + distance + Math.abs(GameEngine.random.nextInt()) % randomDiff;
        int posY = 30 + Math.abs(GameEngine.random.nextInt()) % 170;
        long velX = Albatross.minX +
            Math.abs(GameEngine.random.nextInt()) % (Albatross.maxX - Albatross.minX);

        setPosX(posX);
        setPosY(posY);
        setVelX(velX);
    }

    public void update(long delta) {
        GameEngine engine = (GameEngine) game;
        int tgtX = ScreenScale.scaleX(engine.getTargetX());
        super.update(delta);

        switch (state) {
        case 2:
            if (getPosX() < tgtX) {
                setPosX(tgtX - ScreenScale.scaleX(getWidth()));
                setState(3);
                break;
            }
            // falls through
        case 1:
            if ((getPosX() + ScreenScale.scaleX(getWidth())) < tgtX) {
                int diff = tgtX - (int) lastTarget;

                if (diff > Math.abs(FixedPoint.wholePart(posX - lastX))) {
                    launchFrom(tgtX, 1000, 1000);
                }
            } else if (getPosX() > (tgtX + 1000)){
                int diff = tgtX - (int) lastTarget;

                if (diff < Math.abs(FixedPoint.wholePart(posX - lastX))) {
                    launch(tgtX, 1000);
                }
            }

            lastTarget = tgtX;
            lastX = posX;

            if (activeAnim.isPlaying())
                activeAnim.advance();
            break;
        case 3:
            labelX = ScreenScale.screenX(getPosX()) - labelWidth * 130 / 100;
            labelY = ScreenScale.screenY(getPosY())
                + getHeight() * 85 / 100 - labelBoxHeight / 2;

            if (ScreenScale.scaleX(labelX) > (tgtX + 1000)) {
                setState(1);
            }

            if (activeAnim.isPlaying())
                activeAnim.advance();
            break;
        case 5:
            velY += liftAccel * delta;
            velX += drag *delta;

            if (velX < baseDistance)
                velX = baseDistance;

            if (stamina > 0L) {
                stamina += staminaGain * delta;
            }

            if (getPosY() < 30) {
                velX = Math.max(velX - delta * 2L, baseDistance);
                velY += ((delta / 2L) * 30L * (30 - getPosY())) / 30L;
            }

            if (getPosY() > 800) {
                setState(7);
            }
            break;
        case 7:
            if (activeAnim.framesLeft() > 0) {
                setPosY(getPosY() + getHeight() * 20 / 100);
                setState(8);
                engine.pingu.setState(5);
            }
            break;
        }
    }
}

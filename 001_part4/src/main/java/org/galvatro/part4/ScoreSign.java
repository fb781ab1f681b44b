package org.galvatro.part4;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScoreSign extends TextSprite {
    protected static final long signSpacing = FixedPoint.fromWhole(2500L);
    protected int padding, points, borderWidth;
    protected long lastX;
    protected Image signImage;

    public ScoreSign(GameEngine engine) {
        super(engine);
        setFont(engine.font);

        if (font.stringWidth(Strings.lookup("start")) > font.stringWidth("9999"))
            setText(Strings.lookup("start"));
        else
            setText("9999");

        buildImage();
        setText("");
    }

    public void buildImage() {
        borderWidth = super.getHeight()/8;

        signImage = Image.createImage(
            borderWidth + super.getWidth() + padding * 2,
            borderWidth + super.getHeight() + padding * 2 +
            super.getHeight() * 2/3);
        Graphics g = signImage.getGraphics();
        g.setFont(font);

        /* Draw sign background */
        g.setColor(0xE4C89A);
        g.fillRect(0, 0,
            signImage.getWidth(), signImage.getHeight());

        /* Draw sign black border */
        g.setColor(0x000000);
        for (int i = 0; i < borderWidth; i++) {
            // Wide (front) sign portion
            g.drawRect(
                i, i,
                super.getWidth() + padding * 2 - 1,
                super.getHeight() + padding * 2 - 1);

            // Thin (brace) sign portion
            g.drawRect(
                i + (signImage.getWidth() - borderWidth)/2 - super.getHeight()/8,
                i + super.getHeight() + padding * 2,
                super.getHeight() * 2/8 - 1,
                super.getHeight() * 1/2 - 1
                );
        }

        /* Draw sign brown background */
        g.setColor(0x784B00);

        // Wide (front) sign portion
        g.fillRect(
            borderWidth, borderWidth,
            super.getWidth() + padding * 2, super.getHeight() + padding * 2);

        // Thin (brace) sign portion
        g.fillRect(
            borderWidth + (signImage.getWidth() - borderWidth)/2 - super.getHeight()/8,
            borderWidth + super.getHeight() + padding * 2,
            super.getHeight() * 2/8,
            super.getHeight() * 1/2
            );
    }

    public void update(long delta) {
        GameEngine engine = (GameEngine) game;

        if ((getPosX() + ScreenScale.scaleX(getWidth())) <
            ScreenScale.scaleX(engine.getTargetX())) {
            lastX = posX;
            posX += signSpacing;
            points += 100;

            StringBuffer buf = new StringBuffer();
            buf.append(points);
            setText(buf.toString());
        }
    }

    public void drawSign(Graphics g) {
        int x = ScreenScale.screenX(getPosX());
        int y = ScreenScale.screenY(getPosY());

        g.drawImage(signImage, x, y, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFFFFFF);
        g.drawString(text, x + borderWidth + (getWidth() - borderWidth)/2, y + borderWidth + padding, Graphics.HCENTER | Graphics.TOP);
    }

    public void setText(String newText) {
        super.setText(newText);
    }

    public void setFont(Font font) {
        super.setFont(font);
        padding = font.getHeight()/4;
    }

    public int getWidth() {
        return signImage.getWidth();
    }

    public int getHeight() {
        return signImage.getHeight();
    }
}

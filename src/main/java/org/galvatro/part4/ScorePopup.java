/*
 * Keeps a score marker just ahead of the camera. Each update in which the marker lies wholly
 * behind the camera's left edge moves it forward by moveStep and adds 100 to the shown points. It
 * does not call super.update, so velocity and lifetime never act on it. Its panel image is built
 * once, sized for the wider of the translated "start" text and "9999".
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScorePopup extends TextSprite {
    protected static final long moveStep = FixedPoint.toFixed(2500);
    protected int border;
    protected Image image;
    protected long previousX;
    protected int points;
    protected int shadowSize;

    public ScorePopup(GameScreen scene) {
        super(scene);
        setFont(scene.font);

        // The font is set first because border comes from its height, and rebuildImage uses
        // border.
        if (font.stringWidth(Strings.translate("start")) > font.stringWidth("9999")) {
            setText(Strings.translate("start"));
        } else {
            setText("9999");
        }
        rebuildImage();
        // The text is cleared after sizing, so the panel keeps the size of the widest sample.
        setText("");
    }

    /**
     * super's sizes give the text metrics, because this class's getters return the image size and
     * the image is still unset on the first call. Example: font height 16 gives border 4 and
     * shadowSize 2. The box is 24 high and the image 2 + 16 + 8 + 10 = 36 high, with a stem 4 wide
     * and 8 high.
     */
    public void rebuildImage() {
        shadowSize = super.getHeight() / 8;
        image = Image
                .createImage(shadowSize + super.getWidth() + border * 2, shadowSize
                        + super.getHeight() + border * 2 + super.getHeight() * 2 / 3);
        Graphics g = image.getGraphics();

        g.setFont(font);
        g.setColor(0xE4C89A);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(0x0);
        // Black outlines drawn shadowSize times, each one pixel further down and right; the brown
        // fill laid over them at offset shadowSize leaves black on the right and bottom as a
        // shadow.
        for (int i = 0; i < shadowSize; i++) {
            g.drawRect(i, i, super.getWidth() + border * 2 - 1, super.getHeight() + border * 2
                    - 1);
            g.drawRect(i + (image.getWidth() - shadowSize) / 2 - super.getHeight() / 8, i
                    + super.getHeight() + border * 2, super.getHeight() * 2 / 8 - 1,
                    super.getHeight() * 1 / 2 - 1);
        }

        g.setColor(0x784B00);
        g.fillRect(shadowSize, shadowSize, super.getWidth() + border * 2, super.getHeight()
                + border * 2);
        g.fillRect(shadowSize + (image.getWidth() - shadowSize) / 2 - super.getHeight() / 8,
                shadowSize + super.getHeight() + border * 2, super.getHeight() * 2 / 8,
                super.getHeight() * 1 / 2);
    }

    public void update(long delta) {
        GameScreen screen = (GameScreen) scene;

        // Both sides are in virtual units, so only a panel wholly off the left edge moves.
        if (getX() + GameCanvas.toVirtualX(getWidth()) < GameCanvas.toVirtualX(screen.getCameraX())) {
            previousX = posX;
            posX += moveStep;
            points += 100;
            StringBuffer buffer = new StringBuffer();
            buffer.append(points);
            setText(buffer.toString());
        }
    }

    public void paint(Graphics g) {
        int left = GameCanvas.toScreenX(getX());
        int top = GameCanvas.toScreenY(getY());

        g.drawImage(image, left, top, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        // Centres the text on the panel past the shadow offset, one border below its top.
        g.drawString(text, left + shadowSize + (getWidth() - shadowSize) / 2, top + shadowSize
                + border, Graphics.HCENTER | Graphics.TOP);

    }

    public void setText(String text) {
        super.setText(text);
    }

    public void setFont(Font font) {
        super.setFont(font);
        // Quarter of the font height; it must be set before rebuildImage runs.
        border = font.getHeight() / 4;
    }

    /**
     * Sizes are those of the whole panel, so the off-screen test uses the panel and needs the
     * image already built.
     */
    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}

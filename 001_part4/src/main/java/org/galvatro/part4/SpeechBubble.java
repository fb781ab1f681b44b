package org.galvatro.part4;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpeechBubble extends GameObject {
    protected Image kangImage;
    protected String label;
    protected int labelWidth;

    public SpeechBubble(GameEngine game) {
        super(game);
        kangImage = ResourceLoader.kang1;
    }

    public void drawBubble(Graphics graphics) {
        switch(state) {
        case 1:
            Font font = graphics.getFont();
            graphics.setColor(0xFFFFFF);
            int rectWidth = labelWidth * 3 / 2;
            int rectHeight = font.getHeight() + 4;
            int rectX = GameScreen.toScreenX(getPosX()) - rectWidth;
            int rectY = GameScreen.toScreenY(getPosY()) - rectHeight;
            graphics.fillArc(rectX, rectY, rectWidth, rectHeight, 0, 360);
            graphics.fillArc(rectX + (GameScreen.toScreenX(getPosX()) - rectX) * 3 / 4, GameScreen.toScreenY(getPosY()), rectWidth / 6,
                    rectHeight / 4, 0, 360);
            graphics.setColor(0);
            graphics.drawString(label, rectX + rectWidth / 2, rectY + 2 + (font.getHeight() - font.getBaselinePosition()) / 2,
                    Graphics.TOP | Graphics.HCENTER);
            break;
        }
        graphics.drawImage(kangImage, GameScreen.toScreenX(getPosX()), GameScreen.toScreenY(getPosY()), zOrder);
    }

    public void setLabel(String text) {
        label = text;
        labelWidth = ((GameEngine)game).font.stringWidth(text);
    }

    public int getWidth() {
        return kangImage.getWidth();
    }

    public int getHeight() {
        return kangImage.getHeight();
    }
}

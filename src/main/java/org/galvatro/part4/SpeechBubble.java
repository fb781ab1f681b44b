/*
 * Draws a kangaroo image at the sprite's position, and in state 1 a white speech bubble above and
 * to its left holding the text. setText measures the text with the owning GameScreen's font.
 * GameScreen.onPaint sets that same font on the Graphics before painting this bubble, so the
 * bubble matches the text width.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpeechBubble extends Sprite {

    protected Image kangImage;
    protected String text;
    protected int textWidth;

    public SpeechBubble(GameScreen parent) {
        super(parent);
        kangImage = Assets.kangaroo;
    }
    
    public void paint(Graphics g) {
        switch (state) {
            case 1: {
                Font font = g.getFont();
                g.setColor(0xffffff);
                // The bubble is half again as wide as the text and one font line plus 4 pixels
                // tall, ending at the sprite's point. Its small tail ellipse starts three quarters
                // of the way across it.
                int w = textWidth * 3/2;
                int h = font.getHeight() + 4;
                int x = GameCanvas.toScreenX(getX()) - w;
                int y = GameCanvas.toScreenY(getY()) - h;
                g.fillArc(x, y, w, h, 0, 360);
                g.fillArc(x + 3*(GameCanvas.toScreenX(getX()) - x)/4, GameCanvas.toScreenY(getY()), w/6, h/4, 0, 360);
                g.setColor(0x000000);
                g.drawString(text, x+w/2, y+2+(font.getHeight()-font.getBaselinePosition())/2, Graphics.HCENTER | Graphics.TOP);
                break;
            }
        }
        g.drawImage(kangImage, GameCanvas.toScreenX(getX()), GameCanvas.toScreenY(getY()), anchor);
    }
    
    public void setText(String text) {
        this.text = text;
        this.textWidth = ((GameScreen)scene).font.stringWidth(text);
    }
    
    public int getWidth() {
        return kangImage.getWidth();
    }

    public int getHeight() {
        return kangImage.getHeight();
    }
}

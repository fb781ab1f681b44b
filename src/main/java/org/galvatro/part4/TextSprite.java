package org.galvatro.part4;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A sprite that draws a text, either plain or as a label.
 */

class TextSprite extends Sprite {
    protected int pad;
    /** The margin. */
    protected int margin;
    /** The text. */
    protected String text;
    /**
     * The text color.
     */
    protected int textColor;
    /** The inner color. */
    protected int innerColor;
    /** The outer color. */
    protected int outerColor;

    /**
     * The font
     */
    protected Font font;

    /** The text width. */
    protected int textWidth;

    /** The mode. */
    protected int mode;

    /** The lifetime. */
    protected int lifetime;

    /** The timer. */
    protected long timer;

    /**
     * Instantiates a new text sprite.
     * 
     * @param scene
     *            the scene
     */
    public TextSprite(Scene scene) {
        super(scene);
        // Starts as a space rather than null, so setFont can measure it.
        text = " ";
        textColor = 0x000000;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        mode = 0;
        // Pad is a third of the font height and margin half the pad. Height 15 gives pad 5 and
        // margin 2, so a label is 14 pixels wider than its text.
        pad = font.getHeight() / 3;
        margin = pad / 2;
        lifetime = -1;
    }

    public void update(long delta) {
        super.update(delta);
        // A lifetime of -1 means the text stays. Otherwise the text is cleared and the mode reset
        // once the timer passes the lifetime.
        if (lifetime != -1) {
            timer += delta;
            if (lifetime < timer) {
                setText(GameCanvas.empty);
                setMode(0);
                timer = 0;
                lifetime = -1;
            }
        }
    }

    public void paint(Graphics g) {
        g.setFont(font);
        switch (mode) {
            case 0: // text
                g.setColor(textColor);
                // Mode 0 draws at the position as given, without screen conversion, using the
                // sprite's anchor.
                g.drawString(text, getX(), getY(), anchor);
                break;
            case 1: // labels
                int left = GameCanvas.toScreenX(getX());
                int top = GameCanvas.toScreenY(getY());

                // fillRect takes no anchor, so the anchor is applied by hand. Only BOTTOM shifts
                // vertically; any other vertical anchor draws from the top.
                if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                    left -= getWidth() / 2;
                } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                    left -= getWidth();
                }

                if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
                    top -= getHeight();
                }

                g.setColor(outerColor);
                // The outer colour covers the margin, and the inner box is inset by it on every
                // side.
                g.fillRect(left, top, 2 * (pad + margin) + textWidth, 2
                        * (pad + margin) + font.getHeight());
                g.setColor(innerColor);
                g.fillRect(left + margin, top + margin, 2 * pad + textWidth, 2
                        * pad + font.getHeight());

                g.setColor(textColor);
                g.drawString(text, left + pad + margin, top + pad + margin,
                        Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Sets the lifetime.
     * 
     * @param lifetime
     *            the new lifetime
     */
    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    /**
     * Sets the text.
     * 
     * @param pText
     *            the new text
     */
    public void setText(String pText) {
        text = pText;
        // textWidth is cached. Text and font must change through these setters to keep it current.
        textWidth = font.stringWidth(pText);
    }

    /**
     * Sets the font.
     * 
     * @param pFont
     *            the new font
     */
    public void setFont(Font pFont) {
        this.font = pFont;
        textWidth = pFont.stringWidth(text);
    }

    /**
     * Sets the text color.
     * 
     * @param pColor
     *            the new text color
     */
    public void setTextColor(int pColor) {
        this.textColor = pColor;
    }

    /**
     * Sets the inner color.
     * 
     * @param pColor
     *            the new inner color
     */
    public void setInnerColor(int pColor) {
        this.innerColor = pColor;
    }

    /**
     * Sets the mode.
     * 
     * @param pMode
     *            the new mode
     */
    public void setMode(int pMode) {
        this.mode = pMode;
    }

    public int getWidth() {
        switch(mode) {
            case 1: 
                // In label mode, pad and margin count on both sides.
                return 2 * (pad + margin) + textWidth;            
            default:
                return textWidth;
        }
    }

    public int getHeight() {
        switch(mode) {
        case 1: 
            return 2 * (pad + margin) + font.getHeight();               
        default:
            return font.getHeight();
    }
    }
}

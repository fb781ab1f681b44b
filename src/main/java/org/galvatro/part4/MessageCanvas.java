/*
 * Shows a message as a centered bold banner on a tan background, with a dark blue stripe under it.
 * The constructor works out the banner's padding and position once, from the canvas width. paint
 * fills the background, then draws the stripe, then the banner, then sets the clip to the area
 * below the stripe.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class MessageCanvas
    extends Canvas
{
    protected static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    protected static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    protected CommandListener commandListener;

    int clipX;

    int clipY;

    int clipWidth;

    int clipHeight;

    protected TextBanner banner;
    
    public MessageCanvas(String message)
    {
        banner = new TextBanner();
        banner.text = message;
        banner.font = boldFont;
        banner.topPadding = banner.font.getHeight() / 6;
        // Half the canvas width minus half the text width: on a 176-pixel canvas with 76-pixel
        // text this gives 88 - 38 = 50.
        banner.leftPadding = getWidth() / 2 - banner.font.stringWidth(banner.text) / 2;
        banner.bottomPadding = banner.topPadding;
        banner.rightPadding = banner.leftPadding;
        banner.textColor = 0x000000;
        banner.backgroundColor = 0x93B3DE;
        // With equal side padding the box fills the width, so x is 0: 88 - (76 + 50 + 50) / 2 = 0.
        banner.x = getWidth() / 2
            - (banner.font.stringWidth(banner.text) + banner.leftPadding + banner.rightPadding) / 2;
        
        // banner.y + topPadding + height + bottomPadding is the banner's bottom edge, and the
        // stripe below it is bottomPadding * 2 tall, so clipY is the first row under the stripe.
        clipY = banner.y + banner.topPadding + banner.font.getHeight() + banner.bottomPadding * 3;
        clipWidth = getWidth();
        clipHeight = getHeight() - clipY;
    }

    public void setCommandListener(CommandListener l)
    {
        super.setCommandListener(l);
        // MIDP has no getter for the listener, so a copy is kept in this field.
        commandListener = l;
    }

    protected void paint(Graphics g)
    {
        g.setColor(0xE4C89A);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x234A8B);
        g.fillRect(0, (banner.y + banner.font.getHeight() + banner.topPadding +
                       banner.bottomPadding), getWidth(), banner.bottomPadding * 2);
        banner.draw(g);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    class TextBanner
    {
        int x;

        int y;

        String text;

        Font font;

        int textColor;

        int backgroundColor;

        int leftPadding;

        int rightPadding;

        int topPadding;

        int bottomPadding;

        void draw(Graphics g)
        {
            g.setColor(backgroundColor);
            // The filled box is the text size plus the padding on each side.
            g.fillRect(x, y, leftPadding + font.stringWidth(text) + rightPadding,
                       font.getHeight() + bottomPadding + topPadding);
            g.setFont(font);
            g.setColor(textColor);
            g.drawString(text, x + leftPadding, y + topPadding, Graphics.LEFT | Graphics.TOP);
        }
    }
}

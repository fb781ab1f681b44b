/*
 * Shows scrollable text: the constructor splits it at newlines and word-wraps each piece with
 * smallFont, and paint draws lines one font height plus one pixel apart. Arrow keys move scrollY
 * by that pitch, and other game actions go to commandListener. Stored lines may be String or
 * StringBuffer, hence the toString calls.
 */
package org.galvatro.part4;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

class TextScreen extends MessageCanvas {
    protected Vector lines;
    protected int scrollX;
    protected int scrollY;
    protected int alignment;

    public TextScreen(String title, String text, int align) {
        super(title);
        lines = new Vector();
        alignment = align;
        // Margins are 2% of the width on each side, and text starts below twice the banner's top
        // padding.
        clipX = getWidth() * 2 / 100;
        clipWidth = getWidth() - clipX * 2;
        clipY += banner.topPadding * 2;
        clipHeight = getHeight() - clipY;
        int end = -1;
        // Each pass takes the text after the previous newline, so empty text gives one empty line
        // and a trailing newline adds an empty last line.
        do {
            if(end >= text.length()) {
                break;
            }
            int start = end + 1;
            end = text.indexOf('\n', start);
            if(end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end);
            lines.addElement(line);
        } while(true);
        // word-wrap each line; the overflow is inserted next and wrapped in turn
        int y = 0;
        for(Enumeration e = lines.elements(); e.hasMoreElements();) {
            String line = e.nextElement().toString().trim();
            StringBuffer rebuilt = new StringBuffer();
            String current = rebuilt.toString();
            int wordStart = 0;
            end = -1;
            // current keeps the text from before the last appended word.
            while(end < line.length() && smallFont.stringWidth(rebuilt.toString()) < clipWidth - clipX) {
                wordStart = end + 1;
                end = line.indexOf(' ', wordStart);
                if(end == -1) {
                    end = line.length();
                }
                current = rebuilt.toString();
                String word = line.substring(wordStart, end);
                rebuilt.append(word);
                rebuilt.append(' ');
            }

            lines.removeElementAt(y);
            // Every word fit, so the whole rebuilt line, trailing space included, is kept.
            if(end >= line.length() && smallFont.stringWidth(rebuilt.toString()) < clipWidth - clipX) {
                lines.insertElementAt(rebuilt, y);
            } else if(current.trim().length() == 0) {
                lines.insertElementAt(rebuilt, y);
                if(end < line.length() - 1) {
                    String remains = line.substring(end + 1);
                    if(remains.length() > 0) {
                        lines.insertElementAt(remains, y + 1);
                    }
                }
            } else {
                // The last word overflowed, so it starts the next line with the rest.
                lines.insertElementAt(current.trim(), y);
                String remains = line.substring(wordStart);
                if(remains.length() > 0) {
                    lines.insertElementAt(remains, y + 1);
                }
            }
            y++;
        }

    }

    protected void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        switch(getGameAction(keyCode)) {
        case 0:
            break;

        case UP:
        case LEFT:
            if(scrollY > 0) {
                scrollY -= smallFont.getHeight() + 1;
            }
            repaint();
            break;

        case RIGHT:
        case DOWN:
            // Bound is lines.size() plus one font height per line beyond those visible; e.g.
            // height 10, clipHeight 50 and 8 lines give 38, so steps of 11 stop at 44.
            if(scrollY < lines.size() + smallFont.getHeight() * (lines.size() - clipHeight / smallFont.getHeight())) {
                scrollY += smallFont.getHeight() + 1;
            }
            repaint();
            break;

        default:
            // Any other mapped game action is sent as a placeholder command with this canvas as
            // source.
            if(commandListener != null) {
                Command dummy = new Command("DUMMY", Command.ITEM, 1);
                commandListener.commandAction(dummy, this);
            }
            break;
        }
    }

    protected void paint(Graphics g) {
        super.paint(g);
        g.setFont(smallFont);
        g.setColor(0);
        int y = 0;
        int h = (smallFont.getHeight() + 1) * lines.size();
        // Text that fits is centred and ignores scrolling; e.g. 3 lines of height 10 take 33
        // pixels, so a 50-pixel clip shifts 8.
        if(clipHeight > h) {
            g.translate(0, (clipHeight - h) / 2);
        } else {
            g.translate(-scrollX, -scrollY);
        }
        for(Enumeration e = lines.elements(); e.hasMoreElements();) {
            int x = clipX;
            switch(alignment) {
            case Graphics.HCENTER:
                x = clipX + clipWidth / 2;
                break;

            case Graphics.RIGHT:
                x = clipX + clipWidth;
                break;

            default:
                // Unknown alignments become LEFT, keeping the anchor valid.
                alignment = Graphics.LEFT;
                x = clipX;
                break;
            }
            g.drawString(e.nextElement().toString(), x, clipY + y + y * smallFont.getHeight(), Graphics.TOP | alignment);
            y++;
        }

    }
}

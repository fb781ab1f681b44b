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
        clipX = getWidth() * 2 / 100;
        clipWidth = getWidth() - clipX * 2;
        clipY += banner.topPadding * 2;
        clipHeight = getHeight() - clipY;
        int lastPrefix = -1;
        do {
            if(lastPrefix >= text.length()) {
                break;
            }
            int nextPrefix = lastPrefix + 1;
            lastPrefix = text.indexOf('\n', nextPrefix);
            if(lastPrefix == -1) {
                lastPrefix = text.length();
            }
            String line = text.substring(nextPrefix, lastPrefix);
            lines.addElement(line);
        } while(true);
        // word-wrap each line; the overflow is inserted next and wrapped in turn
        int y = 0;
        for(Enumeration e = lines.elements(); e.hasMoreElements();) {
            String line = e.nextElement().toString().trim();
            StringBuffer rebuilt = new StringBuffer();
            String current = rebuilt.toString();
            int nextSpace = 0;
            lastPrefix = -1;
            while(lastPrefix < line.length() && smallFont.stringWidth(rebuilt.toString()) < clipWidth - clipX) {
                nextSpace = lastPrefix + 1;
                lastPrefix = line.indexOf(' ', nextSpace);
                if(lastPrefix == -1) {
                    lastPrefix = line.length();
                }
                current = rebuilt.toString();
                String word = line.substring(nextSpace, lastPrefix);
                rebuilt.append(word);
                rebuilt.append(' ');
            }

            lines.removeElementAt(y);
            if(lastPrefix >= line.length() && smallFont.stringWidth(rebuilt.toString()) < clipWidth - clipX) {
                lines.insertElementAt(rebuilt, y);
            } else if(current.trim().length() == 0) {
                lines.insertElementAt(rebuilt, y);
                if(lastPrefix < line.length() - 1) {
                    String remains = line.substring(lastPrefix + 1);
                    if(remains.length() > 0) {
                        lines.insertElementAt(remains, y + 1);
                    }
                }
            } else {
                lines.insertElementAt(current.trim(), y);
                String remains = line.substring(nextSpace);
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
            if(scrollY < lines.size() + smallFont.getHeight() * (lines.size() - clipHeight / smallFont.getHeight())) {
                scrollY += smallFont.getHeight() + 1;
            }
            repaint();
            break;

        default:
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
                alignment = Graphics.LEFT;
                x = clipX;
                break;
            }
            g.drawString(e.nextElement().toString(), x, clipY + y + y * smallFont.getHeight(), Graphics.TOP | alignment);
            y++;
        }

    }
}

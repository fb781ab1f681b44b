package org.galvatro.part4;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A menu of items. Choosing an item hands the listener a command labelled
 * with that item's own string.
 */
class MenuList extends List implements CommandListener {
    /**
     * The command listener to dispatch commands to.
     */
    protected CommandListener commandListener;

    public MenuList(String title) {
        // An implicit list that registers itself as its own listener. The override of
        // setCommandListener below stores the outer listener instead, so this super call is the
        // only registration with List.
        super(title, Choice.IMPLICIT);
        super.setCommandListener(this);
    }

    public void append(String item) {
        append(item, null);
    }

    public String getItem(int index) {
        return getString(index);
    }

    public void removeItem(int index) {
        delete(index);
    }

    public void selectItem(int index) {
        setSelectedIndex(index, true);
    }

    /**
     * Replaces the item at the index.
     */
    public void setItem(int index, String item) {
        set(index, item, null);
    }

    /**
     * Puts the item at the index, moving the items from there down.
     */
    public void setItem(String item, int index) {
        // insert shifts later items down; set replaces in place.
        insert(index, item, null);
    }

    public void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public void commandAction(Command command, Displayable screen) {
        if (command == SELECT_COMMAND) {
            // The implicit select command is replaced by a fresh ITEM command labelled with the
            // selected text, so listeners must compare labels rather than identity.
            command = new Command(getItem(getSelectedIndex()), Command.ITEM, 1);
        }
        // setCommandListener must have been called before any command arrives.
        commandListener.commandAction(command, this);
    }
}

/*
 * Attached as a mouse listener, it builds a new popup menu on each popup-trigger event and shows
 * it where the pointer is. Each action calls the clicked component's own clipboard or selection
 * method. Cut and Paste are disabled on read-only components, while Copy and Select All stay
 * enabled.
 */
package com.lorrafen.common.swing;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Shows a Cut, Copy, Paste and Select All menu on the text component that is right clicked.
 */
public class PopupMenuMouseListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    // platforms differ in whether the press or the release is the trigger
    private void showMenu(MouseEvent e) {
        // Ordinary clicks and events from components that are not text components return at once,
        // so the listener does nothing on other components.
        if (!e.isPopupTrigger() || !(e.getSource() instanceof JTextComponent)) {
            return;
        }
        final JTextComponent text = (JTextComponent) e.getSource();
        // Focus moves to the clicked component before the menu is built, so the clipboard actions
        // work on the component that was right clicked.
        text.requestFocusInWindow();
        JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction("Cut") {
            public void actionPerformed(ActionEvent a) {
                text.cut();
            }
        }).setEnabled(text.isEditable());
        menu.add(new AbstractAction("Copy") {
            public void actionPerformed(ActionEvent a) {
                text.copy();
            }
        });
        menu.add(new AbstractAction("Paste") {
            public void actionPerformed(ActionEvent a) {
                text.paste();
            }
        }).setEnabled(text.isEditable());
        menu.addSeparator();
        menu.add(new AbstractAction("Select All") {
            public void actionPerformed(ActionEvent a) {
                text.selectAll();
            }
        });
        // The event's coordinates are relative to its source, which is the text component, so the
        // menu opens at the pointer.
        menu.show(text, e.getX(), e.getY());
    }
}

package com.lorrafen.common.java;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Functions that need only plain AWT, so they work where Swing may not.
 */
public class AWTFunctions {

    /**
     * Shows a modal dialog with the message, one label a line, and an OK button that closes it.
     */
    public static void DialogBox(String title, String message) {
        // Modal with no owner, so setVisible at the end blocks the caller until the dialog is
        // disposed.
        final Dialog dialog = new Dialog((Frame) null, title, true);
        Panel lines = new Panel(new GridLayout(0, 1));
        // \R matches \n, \r\n and \r alike; an empty message still gives one empty label.
        for (String line : message.split("\\R")) {
            lines.add(new Label(line));
        }
        Button ok = new Button("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        // An AWT Dialog ignores its close button unless a listener disposes it.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dialog.dispose();
            }
        });
        Panel buttons = new Panel();
        buttons.add(ok);
        dialog.add(lines, BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        // A null reference centres the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}

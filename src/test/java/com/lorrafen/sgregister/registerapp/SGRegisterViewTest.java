/*
 * Launches the Swing application inside the test JVM with three arguments, waits for the window
 * whose title is the product name followed by " Registration", and drives it by component name. It
 * checks that the challenge box matches a new SGRegister for the same product ID and hash, and
 * that the text pane names the product. It also checks that Apply shows the expected message for
 * an empty code and for a wrong one. Expected messages are read from the SGRegisterView resource
 * bundle, so the checks follow its wording. user.home stays on a temporary folder until finally
 * restores it.
 */
package com.lorrafen.sgregister.registerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorrafen.sgregister.sgreglib.SGRegister;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the window as main's three-argument branch does; needs a display (xvfb-run).
 */
public class SGRegisterViewTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private final ResourceBundle bundle = ResourceBundle.getBundle("com.lorrafen.sgregister.registerapp.resources.SGRegisterView");

    @Test
    public void windowShowsTheProductAndRefusesBadCodes() throws Exception {
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
        try {
            String[] args = {"Test Product", "801", "7"};
            SGRegisterApp.thisapp = new SGRegisterApp();
            SGRegisterApp.thisapp.args = args;
            Application.launch(SGRegisterApp.class, args);

            Frame frame = null;
            // Polls at most 200 times, 100 ms apart, which is about 20 seconds, until a showing
            // frame has the expected title.
            for (int i = 0; i < 200 && frame == null; i++) {
                Thread.sleep(100);
                for (Frame f : Frame.getFrames()) {
                    if (f.isShowing() && "Test Product Registration".equals(f.getTitle())) {
                        frame = f;
                    }
                }
            }
            assertNotNull("no registration window", frame);
            SGRegister registration = new SGRegister(801, 7);
            // The challenge code must be the same for a separate SGRegister built with the same
            // product ID and hash.
            assertEquals(registration.getChallengeCode(), ((JTextField) find(frame, "challengeCodeBox")).getText());
            JTextPane text = (JTextPane) find(frame, "richTextPanel");
            assertTrue(text.getDocument().getText(0, text.getDocument().getLength()).contains("Test Product"));

            JButton apply = (JButton) find(frame, "applyButton");
            assertEquals(bundle.getString("msg.enterRegNo"), clickAndCloseMessage(apply));
            final JTextField regCodeBox = (JTextField) find(frame, "regCodeBox");
            // One more than the computed code must be refused; for example, a computed 1234
            // becomes 1235.
            final String wrongCode = Integer.toString(registration.generateRegCode() + 1);
            // The text is set on the event thread and the test waits for it, so the click that
            // follows sees the new value.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    regCodeBox.setText(wrongCode);
                }
            });
            assertEquals(bundle.getString("msg.invalidRegCode"), clickAndCloseMessage(apply));
            // A new instance confirms that the refused code left no registration under the
            // temporary home.
            assertFalse(new SGRegister(801, 7).isRegistered());
            frame.dispose();
        } finally {
            System.setProperty("user.home", oldHome);
        }
    }

    /**
     * Depth-first search of the component tree by getName. It returns the first match or null.
     */
    private static Component find(Container parent, String name) {
        for (Component c : parent.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            Component found = c instanceof Container ? find((Container) c, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Clicks the button, waits for the message dialog, closes it and returns its message.
    private static Object clickAndCloseMessage(final JButton button) throws Exception {
        // The click is posted with invokeLater, not invokeAndWait, because the handler opens a
        // modal dialog that would block this thread until the dialog closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 5, 5, 1, false));
            }
        });
        // Waits at most 100 times, 100 ms apart, which is about ten seconds, for a showing
        // JDialog, and returns null if none appears.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (final Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Expects the dialog to be an option-pane dialog whose content pane holds the
                    // JOptionPane as its first child.
                    Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    // Disposing on the event thread closes the modal dialog, so the posted click
                    // handler can return.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            w.dispose();
                        }
                    });
                    return message;
                }
            }
        }
        return null;
    }
}

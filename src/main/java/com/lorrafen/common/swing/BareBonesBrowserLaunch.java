/*
 * Picks the launcher from the os.name property and starts it as a separate process without waiting
 * for it; if the process cannot be started, the error appears in a Swing message dialog instead of
 * being thrown.
 */
package com.lorrafen.common.swing;

import javax.swing.JOptionPane;

/**
 * Opens a URL in the system's browser with the operating system's own launcher command.
 */
public class BareBonesBrowserLaunch {

    public static void openURL(String url) {
        String osName = System.getProperty("os.name");
        String[] command;
        if (osName.startsWith("Mac OS")) {
            command = new String[] {"open", url};
        } else if (osName.startsWith("Windows")) {
            command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
        } else {
            command = new String[] {"xdg-open", url};
        }
        try {
            // The array form hands the URL over as one argument, so spaces in it are not split the
            // way a single command string would be.
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Error attempting to launch web browser:\n" + e.getLocalizedMessage());
        }
    }
}

package com.lorrafen.sgregister.registerapp;

import com.lorrafen.common.java.AWTFunctions;
import com.lorrafen.common.java.JavaFunctions;
import com.lorrafen.sgregister.sgreglib.SGRegister;

import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class SGRegisterApp extends SingleFrameApplication {
    /**
     * Minimum required Java version.
     */
    private final static float minVersion = 1.6f;
    public static SGRegisterApp thisapp;

    public String[] args;

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        try {
            // A failure building the view is only logged, so the process keeps running without a
            // window.
            show(new SGRegisterView(thisapp));
        } catch (Exception ex) {
            Logger.getLogger(SGRegisterApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     *
     * This method is to initialize the specified window by injecting resources. Windows shown in our application which come with a resourceMap, injected menus, etc. can override it.
     *
     * @param root
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of SGRegisterApp
     */
    public static SGRegisterApp getApplication() {
        return Application.getInstance(SGRegisterApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) throws InterruptedException {
        // Exit codes are 3 for a wrong Java version, 41 not registered, 42 registered, 1 if the
        // check failed, 6 for an unreadable config file and 7 for a wrong argument count.
        thisapp = new SGRegisterApp();
        if (!checkVersion()) {
            System.err.println("Incorrect Java version.");
            System.exit(3);
        } else if (args.length == 2) {

            // Two arguments are the product ID and registration hash. This path only checks and
            // exits, and no window is shown.
            System.out.println("Checking if registered.");
            try {
                if (new SGRegister(Integer.parseInt(args[0]), Integer.parseInt(args[1])).isRegistered()) {
                    System.out.println("Product is registered.");
                    System.exit(42);
                } else {
                    System.out.println("Product is not registered.");
                    System.exit(41);
                }
            } catch (Exception e) {
                System.err.println("Error checking registration status.");
                System.exit(1);
            }
        } else if (args.length == 3) {
            // Three arguments are product name, ID and hash, the same order the zero-argument path
            // builds from RegAppSettings.
            System.out.println(args[0] + " " + args[1] + " " + args[2]);
            // launch creates its own application instance, so the args are kept on the static
            // thisapp, which startup hands to the view.
            thisapp.args = args;
            launch(SGRegisterApp.class, args);
            // Keeps main from returning after launch, since this loop has no exit.
            while (true) {
                Thread.sleep(100);
            }

        } else if (args.length == 0) {
            // With no arguments the three values come from RegAppSettings, and any read or parse
            // failure exits with 6 before launch.
            try {
                RegAppSettings settings = new RegAppSettings();
                thisapp.args = new String[3];
                thisapp.args[0] = settings.getProductName();
                thisapp.args[1] = Integer.toString(settings.getProductID());
                thisapp.args[2] = Integer.toString(settings.getRegHash());
            } catch (Exception ex) {
                System.err.println("Error reading config file.  " + ex);
                System.exit(6);
            }
            launch(SGRegisterApp.class, thisapp.args);
            while (true) {
                Thread.sleep(100);
            }
        } else {
            System.err.println("Invalid number of arguments");
            System.exit(7);
        }
    }

    /**
     * Shows an error message if the JRE is not the minimum version specified.
     * @return true if the JRE is the minimum version, false otherwise.
     */
    private static boolean checkVersion() {
        if(JavaFunctions.meetsMinJavaVersion(minVersion)) {
            return true;
        } else {
            String msg =    "Java version detected: " +
                                JavaFunctions.getJavaVersion() + System.getProperty("line.separator") +
                            "Java version required: " +
                                Float.toString(minVersion);
            AWTFunctions.DialogBox("Error", msg);
            return false;
        }

    }
}

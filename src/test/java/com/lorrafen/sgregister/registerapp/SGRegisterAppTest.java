/*
 * Runs the app in a child JVM whose user.home and working folder are a temporary folder, and
 * checks its exit codes. The expected codes are 41 when unregistered, 42 once registered, 7 for a
 * single argument, and 6 with a config-file error when no arguments are given. One test registers
 * in-process between two child runs to show that the child reads the stored state. Another reads
 * the product settings from the example arguments file.
 */
package com.lorrafen.sgregister.registerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrafen.sgregister.sgreglib.SGRegister;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs SGRegisterApp.main in a child JVM, as a user starts it, and reads its exit code.
 */
public class SGRegisterAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // runs main with the arguments, checks its exit code and returns what it printed
    private String runMain(int expectedExitCode, String... args) throws Exception {
        // The child reuses this JVM's java binary and class path. Its user.home is the temporary
        // folder, the same folder the in-process SGRegister writes to.
        List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + tmp.getRoot(), SGRegisterApp.class.getName()));
        command.addAll(Arrays.asList(args));
        File log = new File(tmp.getRoot(), "output.txt");
        // Standard output and error are merged into one file, which is read only after waitFor
        // returns, so the child never blocks on a full pipe.
        Process process = new ProcessBuilder(command).directory(tmp.getRoot())
                .redirectErrorStream(true).redirectOutput(log).start();
        int exitCode = process.waitFor();
        String output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The captured output is the assertion message, so an unexpected exit code shows what the
        // app printed.
        assertEquals(output, expectedExitCode, exitCode);
        return output;
    }

    @Test
    public void checkExitsWithRegistrationStatus() throws Exception {
        assertTrue(runMain(41, "701", "7").contains("Product is not registered."));

        String oldHome = System.getProperty("user.home");
        // SGRegister stores its registration under user.home, so the property is switched to the
        // temporary folder for this registration and restored in finally.
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            SGRegister reg = new SGRegister(701, 7);
            assertTrue(reg.register(reg.generateRegCode()));
        } finally {
            System.setProperty("user.home", oldHome);
        }
        assertTrue(runMain(42, "701", "7").contains("Product is registered."));
    }

    @Test
    public void wrongArgumentsAndMissingConfigExit() throws Exception {
        // A single argument must give exit code 7. With no arguments, the app run from the
        // temporary folder must print the config error and exit with code 6.
        runMain(7, "701");
        assertTrue(runMain(6).contains("Error reading config file."));
    }

    @Test
    public void readsTheExampleArgumentsFile() throws Exception {
        RegAppSettings settings = new RegAppSettings();
        assertEquals("Example Product", settings.getProductName());
        assertEquals(1001, settings.getProductID());
        assertEquals(7, settings.getRegHash());

        // a working folder not written from "/", as "C:\..." on Windows
        String oldDir = System.getProperty("user.dir");
        System.setProperty("user.dir", ".");
        try {
            assertEquals("Example Product", new RegAppSettings().getProductName());
        } finally {
            System.setProperty("user.dir", oldDir);
        }
    }
}

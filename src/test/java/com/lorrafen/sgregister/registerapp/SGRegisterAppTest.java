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

    private String output;

    private int runMain(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + tmp.getRoot(), SGRegisterApp.class.getName()));
        command.addAll(Arrays.asList(args));
        File log = new File(tmp.getRoot(), "output.txt");
        Process process = new ProcessBuilder(command).directory(tmp.getRoot())
                .redirectErrorStream(true).redirectOutput(log).start();
        int exitCode = process.waitFor();
        output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        return exitCode;
    }

    @Test
    public void checkExitsWithRegistrationStatus() throws Exception {
        assertEquals(output, 41, runMain("701", "7"));
        assertTrue(output, output.contains("Product is not registered."));

        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            SGRegister reg = new SGRegister(701, 7);
            assertTrue(reg.register(reg.generateRegCode()));
        } finally {
            System.setProperty("user.home", oldHome);
        }
        assertEquals(output, 42, runMain("701", "7"));
        assertTrue(output, output.contains("Product is registered."));
    }

    @Test
    public void wrongArgumentsAndMissingConfigExit() throws Exception {
        assertEquals(output, 7, runMain("701"));
        assertEquals(output, 6, runMain());
        assertTrue(output, output.contains("Error reading config file."));
    }

    @Test
    public void readsTheExampleArgumentsFile() throws Exception {
        RegAppSettings settings = new RegAppSettings();
        assertEquals("Example Product", settings.getProductName());
        assertEquals(1001, settings.getProductID());
        assertEquals(7, settings.getRegHash());
    }
}

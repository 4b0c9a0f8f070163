/*
 * Before each test user.home points to a new temporary folder, and afterwards it is restored, so
 * SGRegister stores its files there; product 502's settings are read from .lorrafen/502.xml. One
 * test checks that only the computed code registers and that a new instance with the same product
 * ID and hash sees it. The other checks the challenge code's format and that the code appears in
 * the settings file and the registration URI.
 */
package com.lorrafen.sgregister.sgreglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SGRegisterTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String oldHome;

    @Before
    public void pointHome() {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", oldHome);
    }

    @Test
    public void registersOnlyWithTheComputedCode() throws Exception {
        SGRegister reg = new SGRegister(501, 7);
        assertFalse(reg.isRegistered());
        int code = reg.generateRegCode();
        assertFalse(reg.register(code + 1));
        assertFalse(new SGRegister(501, 7).isRegistered());

        assertTrue(reg.register(code));
        assertTrue(new SGRegister(501, 7).isRegistered());
        // The same product ID with a different hash must not count as registered.
        assertFalse(new SGRegister(501, 8).isRegistered());

        reg.clearStoredRegistration();
        assertFalse(new SGRegister(501, 7).isRegistered());
    }

    @Test
    public void regURICarriesTheStoredChallengeCode() throws Exception {
        SGRegister reg = new SGRegister(502, 7);
        String challenge = reg.getChallengeCode();
        // Two or more pairs of uppercase hex digits joined by hyphens, such as 0A-1B-2C.
        assertTrue(challenge, challenge.matches("[0-9A-F]{2}(-[0-9A-F]{2})+"));
        String settings = new String(Files.readAllBytes(new File(home.getRoot(), ".lorrafen/502.xml").toPath()), "UTF-8");
        assertTrue(settings, settings.contains("mac=\"" + challenge + "\""));

        String query = reg.getRegURI().getQuery();
        assertTrue(query, query.contains("=" + challenge + "&") && query.contains("=502&"));
    }
}

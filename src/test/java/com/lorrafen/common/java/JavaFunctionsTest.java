/*
 * A floor of 1.6 must pass, and a floor one above the parsed specification version must fail. For
 * example, a reading of 11 gives a floor of 12.
 */
package com.lorrafen.common.java;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaFunctionsTest {

    @Test
    public void comparesWithTheRunningVersion() {
        assertTrue(JavaFunctions.meetsMinJavaVersion(1.6f));
        float running = Float.parseFloat(System.getProperty("java.specification.version"));
        assertFalse(JavaFunctions.meetsMinJavaVersion(running + 1));
    }
}

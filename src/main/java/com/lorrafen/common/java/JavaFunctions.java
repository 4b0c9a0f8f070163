package com.lorrafen.common.java;

public class JavaFunctions {

    /**
     * @return the version of the running Java.
     */
    public static String getJavaVersion() {
        return System.getProperty("java.version");
    }

    /**
     * @param minVersion the lowest acceptable specification version, such as 1.6
     * @return true if the running Java is at least that version.
     */
    public static boolean meetsMinJavaVersion(float minVersion) {
        // Specification versions parse as floats, so "1.8" gives 1.8 and "11" gives 11.0, which
        // meets 1.6.
        return Float.parseFloat(System.getProperty("java.specification.version")) >= minVersion;
    }
}

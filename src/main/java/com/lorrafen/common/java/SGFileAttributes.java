package com.lorrafen.common.java;

import java.io.File;
import java.nio.file.Files;

public class SGFileAttributes {

    /**
     * Sets the Windows/DOS hidden attribute of a file or folder.
     * Where the file system has no such attribute the file is left as it is.
     */
    public static void setDOSHiddenAttribute(File file) {
        try {
            // Any failure, not just a missing DOS view, is caught here, so the caller learns
            // nothing if the flag was not set.
            Files.setAttribute(file.toPath(), "dos:hidden", Boolean.TRUE);
        } catch (Exception notSupported) {
            // no DOS attributes here
        }
    }
}

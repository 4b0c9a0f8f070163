package com.lorrafen.common.resources.sggraphics;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The shared images, each a file beside this class in the resources.
 */
public enum SGGraphics {

    ICON_BLADES_PURPLE("icon_blades_purple.png"),
    BG_BLADES_NOBORDER_LARGE("bg_blades_noborder_large.png");

    private final String fileName;

    SGGraphics(String fileName) {
        this.fileName = fileName;
    }

    public URL getURL() {
        // The file name resolves against this class's package; the result is null when the file is
        // absent.
        return SGGraphics.class.getResource(fileName);
    }

    public Image getImage() {
        return new ImageIcon(getURL()).getImage();
    }
}

package com.lorrafen.sgregister.registerapp;

import com.lorrafen.common.java.XmlWorker;

import java.io.File;
import java.net.URI;

/**
 * Handles the RegAppArguments.xml file
 */
public class RegAppSettings extends XmlWorker {


    private int ProductID;
    private int RegHash;
    private String ProductName;

    /**
     * Reads RegAppArguments.xml from the working directory. The root's id and reghash attributes
     * must be decimal ints, or parseInt throws and construction fails.
     */
    public RegAppSettings() throws Exception {
        URI uri = new File(System.getProperty("user.dir"), "RegAppArguments.xml").toURI();
        doc = getDocument(uri);
        ProductName = doc.getDocumentElement().getAttribute("name");
        ProductID = Integer.parseInt(doc.getDocumentElement().getAttribute("id"));
        RegHash = Integer.parseInt(doc.getDocumentElement().getAttribute("reghash"));
    }

    /**
     * NOTE: This constructor will not do anything with any file,
     * it will just store the data in the object.
     * @param ProductName Name of the product.
     * @param ProductID ID of the product.
     * @param RegHash Registration hash of the product.
     */
    public RegAppSettings(String ProductName, int ProductID, int RegHash) {
        this.ProductID = ProductID;
        this.ProductName = ProductName;
        this.RegHash = RegHash;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getProductID() {
        return ProductID;
    }

    public int getRegHash() {
        return RegHash;
    }

}

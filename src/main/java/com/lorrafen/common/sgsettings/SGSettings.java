/*
 * Keeps a per-product XML settings file in a hidden folder under the user's home directory. The
 * constructor builds the file path from the product ID. If the file is new, it builds a fresh DOM
 * and writes it at once; otherwise it parses the existing file into the inherited doc. writeFile
 * stamps the current time on the filemodified element, then overwrites the whole file from the
 * DOM.
 */
package com.lorrafen.common.sgsettings;

import com.lorrafen.common.java.SGFileAttributes;
import com.lorrafen.common.java.XmlWorker;

import java.io.File;
import java.io.FileWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;

public class SGSettings extends XmlWorker {

    private int productID;
    private File SGSettingsFile;

    public SGSettings(int productID) throws Exception {
        this.productID = productID;
        // For product 7 the path ends in "/.lorrafen/7.xml".
        String SGSettingsFilePath = getSGSettingsFolderPath() + "/" + Integer.toString(productID) + ".xml";
        SGSettingsFile = new File(SGSettingsFilePath);
        if (!SGSettingsFile.exists()) {
            // createNewFile leaves an empty file, so setupNewDOM must build and write a DOM before
            // the file can be parsed on a later run.
            SGSettingsFile.createNewFile();
            setupNewDOM();
        } else {
            // if the file exists, just set up the DOM as normal
            doc = getDocument(SGSettingsFile.toURI());
        }
    }

    protected String getSGSettingsFolderPath() {
        // creates the folder if needed and marks it as hidden
        String SGSettingsFolderPath = System.getProperty("user.home") + "/.lorrafen";
        File SGSettingsFolder = new File(SGSettingsFolderPath);
        if (!SGSettingsFolder.exists()) {
            SGSettingsFolder.mkdirs();
        }

        // The hidden attribute is only applied when isHidden reports false, and this check runs on
        // every construction.
        if (!SGSettingsFolder.isHidden()) {
            SGFileAttributes.setDOSHiddenAttribute(SGSettingsFolder);
        }

        return SGSettingsFolderPath;
    }

    private void setupNewDOM() throws Exception {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
        doc = docBuilder.newDocument();
        // create the outer lorrafen tag.
        Element root = doc.createElement("lorrafen");
        // The root carries the product ID, so each file records which product it belongs to.
        root.setAttribute("productid", Integer.toString(productID));
        doc.appendChild(root);

        Comment comment = doc.createComment("Autocreated");
        root.appendChild(comment);
        // filecreated tag
        Element child = doc.createElement("filecreated");
        child.setAttribute("datetime", getXMLCurrentTime());
        root.appendChild(child);
        // filemodified tag
        child = doc.createElement("filemodified");
        child.setAttribute("datetime", getXMLCurrentTime());
        root.appendChild(child);

        // This write also refreshes filemodified, which was set just above.
        writeFile();
    }

    protected void writeFile() throws Exception {
        // Requires a filemodified element somewhere under the root; item(0) takes the first one
        // found.
        Element modified = (Element) doc.getDocumentElement().getElementsByTagName("filemodified").item(0);
        modified.setAttribute("datetime", getXMLCurrentTime());
        TransformerFactory transfac = TransformerFactory.newInstance();
        Transformer trans = transfac.newTransformer();
        trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        trans.setOutputProperty(OutputKeys.INDENT, "yes");

        // write the xml tree to the settings file
        FileWriter sw = new FileWriter(SGSettingsFile, false);
        StreamResult result = new StreamResult(sw);
        DOMSource source = new DOMSource(doc);
        trans.transform(source, result);
        sw.close();

    }
}

package com.lorrafen.common.java;

import java.net.URI;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Base of the classes that keep their data in an XML file.
 */
public class XmlWorker {

    /**
     * This class never assigns it; it stays null until a subclass does.
     */
    protected Document doc;

    /**
     * Parses the XML file at the given URI.
     */
    protected Document getDocument(URI uri) throws Exception {
        // The URI is given as the system ID, so relative references inside the file resolve
        // against it.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(uri.toString());
    }

    /**
     * @return the current time as an XML dateTime string.
     */
    protected String getXMLCurrentTime() {
        // Carries the local offset, as XML Schema dateTime allows.
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now());
    }
}

/*
 * Keeps a product registration code in an XML settings document inherited from the superclass and
 * checks it against a code derived from a per-machine challenge string. The challenge is the first
 * non-empty network hardware address, written as dash-separated hex and cached in the "mac"
 * attribute of a "registration" element on first use. The expected code comes from the challenge's
 * character sum, its length and a magic number, and both register and isRegistered compare against
 * it. The constructor finds or creates the registration element, which later methods read.
 */
package com.lorrafen.sgregister.sgreglib;

import com.lorrafen.common.sgsettings.SGSettings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.NetworkInterface;
import java.net.URI;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SGRegister extends SGSettings {

    private final int productID;
    private final int magicNo;
    private final ResourceBundle bundle;
    Element registration = null;

    public SGRegister(int productID, int magicNo) throws Exception {
        super(productID);
        this.productID = productID;
        this.magicNo = magicNo;
        registration = getRegistrationElement();
        // When no element exists, setRegistrationNo takes its create branch because registration
        // is still null, appending a new element with code -1, and the lookup is then repeated.
        if (registration == null) {
            setRegistrationNo(-1);
            registration = getRegistrationElement();
        }
        if (registration == null) {
            throw new Exception("Unable to create settings data file.");
        }
        bundle = ResourceBundle.getBundle("com.lorrafen.sgregister.sgreglib.resources.SGRegister", Locale.getDefault());
    }

    public int getProductID() {
        return productID;
    }

    public void clearStoredRegistration() throws Exception {
        setRegistrationNo(-1);
    }

    public boolean isRegistered() throws Exception {
        // The expected code is recomputed from the cached challenge on each call, so this is true
        // only when the stored code matches it.
        return generateRegCode() == getRegistrationNo();
    }

    public boolean register(int registrationCode) throws Exception {
        // A wrong code leaves the stored value untouched and writes nothing.
        if (registrationCode != generateRegCode()) {
            return false;
        } else {
            setRegistrationNo(registrationCode);
            return true;
        }
    }

    public int generateRegCode() throws Exception {
        return generateRegCode(getChallengeCode(), magicNo);
    }

    final static private byte[] defaultMacAddress = new byte[] {
            0x00, 0x01, 0x08, 0x00, 0x0C, 0x02,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x0F
    };

    // Returns the first non-empty interface address, or a fixed fallback when none is found.
    public static byte[] getHardwareAddress() {
        Enumeration<NetworkInterface> nets = null;
        byte[] hardWareAddress = null;
        try {
            nets = NetworkInterface.getNetworkInterfaces();
            // The loop stops at the first interface with a non-empty address; if none qualifies,
            // the check below substitutes the fallback.
            for (NetworkInterface netint : Collections.list(nets)) {
                hardWareAddress = netint.getHardwareAddress();
                if (hardWareAddress != null && hardWareAddress.length > 0) {
                    break;
                }
            }
        } catch (Exception ignored) {
            System.err.println(ignored.toString());
            System.err.println("Failed to find local mac address. Using default instead.");
            return defaultMacAddress;
        }
        if (hardWareAddress == null || hardWareAddress.length == 0) {
            System.err.println("Failed to find local mac address. Using default instead.");
            hardWareAddress = defaultMacAddress;
        }
        return hardWareAddress;
    }

    public static String parseMacAddress(byte[] mac) {
        System.out.println("parseMacAddress: " + mac);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(os);
        if (mac == null || mac.length == 0) {
            throw new IllegalArgumentException("Address doesn't exist " +
                    "or is not accessible.");
        }
        for (int i = 0; i < mac.length; i++) {
            // Each byte is printed as two uppercase hex digits, with a dash after every byte but
            // the last; for example, bytes 0x0A and 0xFF give "0A-FF".
            ps.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "");
        }
        return os.toString();
    }

    public String getChallengeCode() throws Exception {
        String mac = null;
        // DOM getAttribute returns an empty string for a missing attribute, so the isEmpty check
        // catches the first call.
        mac = registration.getAttribute("mac");
        if (mac != null && !mac.isEmpty()) {
            return mac;
        }
        mac = parseMacAddress(getHardwareAddress());
        // Persisting the challenge keeps later codes stable even if the machine's interfaces
        // change.
        setChallengeCode(mac);
        return mac;
    }

    protected void setChallengeCode(String mac) throws Exception {
        registration.setAttribute("mac", mac);
        registration.setAttribute("datetime", getXMLCurrentTime());
        writeFile();
    }

    public static int generateRegCode(String challengeCode, int magicNo) {
        int regCode = 0;
        for (int i = 0; i < challengeCode.length(); i++) {
            regCode += (int)challengeCode.charAt(i);
        }
        // For example, challenge "AB" sums to 65 + 66 = 131, and with magic number 3 the result is
        // 131 * 2 * 3 = 786, computed in int arithmetic.
        regCode *= challengeCode.length() * magicNo;
        return regCode;
    }

    public URI getRegURI() throws Exception {
        String scheme = "http";
        String authority = "reg.vendor.example";
        String path = "/product-registration.php";
        String query = getURIArguments();
        String fragment = null;
        return new URI(scheme, authority, path, query, fragment);
    }

    public String getURIArguments() throws Exception {
        // Each bundle string is a prefix placed before its value, joined in a fixed order; the
        // getChallengeCode call may write the settings file on first use.
        return bundle.getString("RefCode") + getChallengeCode() +
                bundle.getString("Prod") + Integer.toString(productID) +
                bundle.getString("OS.name") + System.getProperty("os.name") +
                bundle.getString("OS.version") + System.getProperty("os.version") +
                bundle.getString("Language") + System.getProperty("user.language");
    }

    public int getRegistrationNo() {
        if (registration != null) {
            String regCode = registration.getAttribute("code");
            // A missing or non-numeric code attribute makes parseInt throw NumberFormatException;
            // -2 is returned only when there is no registration element.
            return Integer.parseInt(regCode);
        }
        return -2;
    }

    private void setRegistrationNo(int regCode) throws Exception {
        // The document element is needed only when a new registration child must be appended.
        Element settings = doc.getDocumentElement();
        if (registration != null) {
            registration.setAttribute("code", Integer.toString(regCode));
        }
        else {
            Element child = doc.createElement("registration");
            child.setAttribute("code", Integer.toString(regCode));
            child.setAttribute("datetime", getXMLCurrentTime());
            settings.appendChild(child);
        }
        writeFile();
    }

    private Element getRegistrationElement() {
        NodeList children = doc.getDocumentElement().getChildNodes();
        // Only direct children of the root are searched, and the first "registration" element
        // found is returned.
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (((Element) node).getTagName().equals("registration")) {
                    return (Element)node;
                }
            }
        }
        return null;
    }

}

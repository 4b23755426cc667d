// Stand-in for the ksoap2 library (no registry here serves it): only what the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** A SOAP 1.1 envelope: writes the request object and reads the reply's body into bodyIn. */
public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    /** The XSD names written as xsi:type for simple values of these declared types. */
    private static final Map<Object, String> SIMPLE_TYPES = Map.of(String.class, "string", Integer.class, "int");

    /** With dotNet, the request's children are written in its namespace, as .asmx services read them. */
    public boolean dotNet;
    /** The reply's body: a SoapObject, a SoapFault, or null before a reply. */
    public Object bodyIn;
    private SoapObject bodyOut;
    private final Map<Class<?>, String[]> mappings = new HashMap<>();

    /**
     * The version argument is ignored in this stub, which always writes SOAP 1.1 namespaces,
     * unlike ksoap2, which keeps the version and picks its namespaces from it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    public void addMapping(String namespace, String name, Class<?> type) {
        mappings.put(type, new String[]{namespace, name});
    }

    /** The first property of the reply's response object; throws the reply's fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.startDocument("UTF-8", null);
        xml.setPrefix("i", XSI);
        xml.setPrefix("d", XSD);
        xml.setPrefix("v", ENV);
        // This stub writes no Header element, unlike ksoap2, which writes one before the Body.
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        xml.setPrefix("", bodyOut.namespace);
        xml.startTag(bodyOut.namespace, bodyOut.name);
        String childNamespace = dotNet ? bodyOut.namespace : "";
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            bodyOut.getPropertyInfo(i, info);
            writeElement(xml, childNamespace, info.name, info.type, info.value);
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    private void writeElement(XmlSerializer xml, String namespace, String name, Object type, Object value) throws IOException {
        String[] mapping = value == null ? null : mappings.get(value.getClass());
        if (mapping != null) {
            xml.setPrefix("n0", mapping[0]);
        }
        xml.startTag(namespace, name);
        if (value == null) {
            xml.attribute(XSI, "nil", "true");
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            if (mapping != null) {
                xml.attribute(XSI, "type", "n0:" + mapping[1]);
            }
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, null, info);
                writeElement(xml, namespace, info.name, info.type, object.getProperty(i));
            }
        } else {
            if (SIMPLE_TYPES.containsKey(type)) {
                xml.attribute(XSI, "type", "d:" + SIMPLE_TYPES.get(type));
            }
            xml.text(value.toString());
        }
        xml.endTag(namespace, name);
    }

    /** Reads a reply; the parser stands before the document. */
    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        int event;
        while ((event = xml.next()) != XmlPullParser.START_TAG || !ENV.equals(xml.getNamespace()) || !"Body".equals(xml.getName())) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No SOAP Body in the reply");
            }
        }
        xml.nextTag();
        boolean fault = ENV.equals(xml.getNamespace()) && "Fault".equals(xml.getName());
        SoapObject body = (SoapObject) readElement(xml, true);
        if (fault) {
            SoapFault soapFault = new SoapFault();
            soapFault.faultcode = String.valueOf(body.getProperty("faultcode"));
            soapFault.faultstring = String.valueOf(body.getProperty("faultstring"));
            bodyIn = soapFault;
        } else {
            bodyIn = body;
        }
    }

    /** An element with child elements becomes a SoapObject, one with text only a SoapPrimitive. */
    private Object readElement(XmlPullParser xml, boolean object) throws IOException, XmlPullParserException {
        // The types registered with addMapping are used only when writing here, unlike ksoap2,
        // which also uses them to build typed objects when reading a reply.
        SoapObject result = object ? new SoapObject(xml.getNamespace(), xml.getName()) : null;
        boolean nil = "true".equals(xml.getAttributeValue(XSI, "nil"));
        StringBuilder text = new StringBuilder();
        while (xml.next() != XmlPullParser.END_TAG) {
            if (xml.getEventType() == XmlPullParser.START_TAG) {
                if (result == null) {
                    result = new SoapObject(xml.getNamespace(), xml.getName());
                }
                result.addProperty(xml.getName(), readElement(xml, false));
            } else if (xml.getEventType() == XmlPullParser.TEXT) {
                text.append(xml.getText());
            }
        }
        return result != null ? result : nil ? null : new SoapPrimitive(text.toString());
    }
}

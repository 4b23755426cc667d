// Stand-in for the maker's two ASP.NET .asmx SOAP services (WSMobile.asmx: salvaDispositivo,
// WSAcessoV3.asmx: salvaLocalizacao), which can't be reached here. Compiled with the tests only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An HTTP server on 127.0.0.1 that reads each SOAP 1.1 request, keeps its values and answers
 * from them as an .asmx service does: true or false in xResult, or a SOAP Fault.
 */
public class SoapServiceStandIn {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** Each request's values: "method", then element paths such as "sToken" or "local.latitude" (null when nil). */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    /** The methods served; any other gets a SOAP Fault. */
    public final Set<String> methods = new HashSet<>(Arrays.asList("salvaDispositivo", "salvaLocalizacao"));
    private final HttpServer server;

    public SoapServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element call = firstElement(envelope.getElementsByTagNameNS(ENV, "Body").item(0));
            String method = call.getLocalName();
            Map<String, String> values = new LinkedHashMap<>();
            values.put("method", method);
            read(call, "", values);
            received.add(values);
            body = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + answer(method, values)
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e.getMessage()
                    + "</faultstring><detail /></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private boolean answer(String method, Map<String, String> values) {
        if (!methods.contains(method)) {
            throw new IllegalArgumentException("Server did not recognize the method " + method);
        }
        if (method.equals("salvaDispositivo")) {
            return !isEmpty(values.get("sDispositivo")) && !isEmpty(values.get("sToken"));
        }
        return !isEmpty(values.get("req.token")) && isNumber(values.get("local.latitude")) && isNumber(values.get("local.longitude"));
    }

    /** Leaf elements go in by their path; elements with children are read through. A value typed xsd:int must read as one. */
    private static void read(Element parent, String path, Map<String, String> values) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element element = (Element) node;
                if (firstElement(element) != null) {
                    read(element, path + element.getLocalName() + ".", values);
                } else {
                    if (element.getAttributeNS(XSI, "type").endsWith(":int")) {
                        Integer.parseInt(element.getTextContent());
                    }
                    values.put(path + element.getLocalName(), "true".equals(element.getAttributeNS(XSI, "nil")) ? null : element.getTextContent());
                }
            }
        }
    }

    private static Element firstElement(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}

package com.evsarix.vidadesindico;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import standin.SoapServiceStandIn;

/**
 * Starts the SOAP services' stand-in and points every https host at it: the same path, over http,
 * on the stand-in's port. The tests and the start run share it.
 */
public class StandInServices {
    private static final String PORT = "standin.port";

    public static SoapServiceStandIn start() throws IOException {
        SoapServiceStandIn standIn = new SoapServiceStandIn();
        pointAt(standIn.port());
        return standIn;
    }

    /** The factory is set once a JVM; the port is read on each connection. */
    public static void pointAt(int port) {
        if (System.getProperty(PORT) == null) {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            });
        }
        System.setProperty(PORT, String.valueOf(port));
    }
}

// Stand-in for the ksoap2 library (no registry here serves it): only what the app calls.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault read from a reply. */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}

// Stand-in for the ksoap2 library (no registry here serves it): only what the app calls.
package org.ksoap2.serialization;

/** An element of a reply that holds only text. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

// Stand-in for the ksoap2 library (no registry here serves it): only what the app calls.
package org.ksoap2.serialization;

/** Name, type and value of one property. */
public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;

    public String name;
    public Object type = Object.class;
    public Object value;

    public Object getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}

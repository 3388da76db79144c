/*
 * Abstract base for objects that convert to and from byte arrays, carrying a type byte that this
 * class never sets.
 */
package com.daltelor.mobile.objects;

import java.io.IOException;

public abstract class MyzenObject {
    public byte objectType;

    public abstract void fromByteArray(byte[] data) throws IOException;

    public abstract byte[] toByteArray() throws IOException;
}

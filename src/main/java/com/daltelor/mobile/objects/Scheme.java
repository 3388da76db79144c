/*
 * Stores a color scheme: a theme id and a list of strings. toByteArray writes a type byte, the
 * theme id, a count and that many UTF strings, and fromByteArray reads them back in the same
 * order. recordId is not part of that byte form.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Scheme extends MyzenObject {
	
	public long themeId = -1;
	public long recordId = -1;
	public Vector schemeVector;

	public Scheme() {
		objectType = Constants.OBJECT_TYPE_COLOR_SCHEME;		
	}

	public void fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);

		fromDataStream(din);

		din.close();
		din = null;
		bin.close();
		bin = null;
		data = null;
	}

	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		toDataStream(dout);

		dout.close();
		dout = null;

		return bout.toByteArray();
	}

	private Scheme toDataStream(DataOutputStream dout) throws IOException {
		dout.writeByte(objectType);

		dout.writeLong(themeId);
		int colorCount = 0;
		// A null schemeVector is written as count 0 and read back as an empty Vector.
		if (schemeVector != null) {
			colorCount = schemeVector.size();
		}
		dout.writeInt(colorCount);
		for (int i = 0; i < colorCount; i++) {
			dout.writeUTF((String) schemeVector.elementAt(i));
		}
		return this;
	}

	private Scheme fromDataStream(DataInputStream din) throws IOException {
		// The stored byte overwrites the objectType set by the constructor.
		objectType = din.readByte();

		themeId = din.readLong();

		int colorCount = 0;
		colorCount = din.readInt();
		schemeVector = new Vector();

		for (int i = 0; i < colorCount; i++) {
			schemeVector.addElement(din.readUTF());
		}
		return this;
	}

}

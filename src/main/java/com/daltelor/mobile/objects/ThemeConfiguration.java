/*
 * Stores the list of available theme entries as strings. toByteArray writes a type byte, a count
 * and one UTF string per entry. fromByteArray reads them back in the same order into a new Vector.
 * recordId is not part of the byte form.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ThemeConfiguration extends MyzenObject {

	public int recordId = -1;
	public Vector themeAvailable;

	public ThemeConfiguration() {
		objectType = Constants.OBJECT_TYPE_THEME_CONFIG;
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

	private ThemeConfiguration toDataStream(DataOutputStream dout)
			throws IOException {
		dout.writeByte(objectType);

		int themeAvailableCount = 0;
		// A null list is written as count 0 and read back as an empty Vector, so themeAvailable is
		// never null after fromByteArray.
		if (themeAvailable != null) {
			themeAvailableCount = themeAvailable.size();
		}
		dout.writeInt(themeAvailableCount);
		for (int i = 0; i < themeAvailableCount; i++) {
			// Each entry must be a String, or this cast throws ClassCastException.
			dout.writeUTF((String) themeAvailable.elementAt(i));
		}

		return this;
	}

	private ThemeConfiguration fromDataStream(DataInputStream din)
			throws IOException {
		objectType = din.readByte();

		int themeAvailableCount = din.readInt();
		themeAvailable = new Vector();

		for (int i = 0; i < themeAvailableCount; i++) {
			themeAvailable.addElement(din.readUTF());
		}

		return this;
	}

}

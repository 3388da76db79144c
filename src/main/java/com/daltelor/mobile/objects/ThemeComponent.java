/*
 * Holds one image of a theme, identified by a byte id and the theme id. toByteArray writes the
 * type byte, id, image length, image bytes and themeId. fromByteArray reads them back in that
 * order, using the length to size the image buffer. recordId is not part of that byte form.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ThemeComponent extends MyzenObject {
	
	public byte id;
	public byte[] image;
	public long themeId;
	public long recordId = -1;
	
	public ThemeComponent() {
		objectType = Constants.OBJECT_TYPE_THEME_IMAGE;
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

	private ThemeComponent toDataStream(DataOutputStream dout)
			throws IOException {
		dout.writeByte(objectType);
		dout.writeByte(id);
		// image must be non-null here, or image.length throws NullPointerException.
		dout.writeInt(image.length);
		dout.write(image);
		dout.writeLong(themeId);

		return this;
	}

	private ThemeComponent fromDataStream(DataInputStream din)
			throws IOException {
		objectType = din.readByte();
		id = din.readByte();
		int length = din.readInt();
		byte[] imageByteArray = new byte[length];
		din.read(imageByteArray);
		image = imageByteArray;		
		themeId = din.readLong();
		return this;
	}

}

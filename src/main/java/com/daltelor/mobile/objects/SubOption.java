/*
 * Represents one sub-option entry: ids linking it to its community and option, paging counts, text
 * fields, and a preview that is either image bytes or a string. copy clones it with its own copy
 * of any preview bytes. toByteArray and fromByteArray convert it to and from bytes in one fixed
 * field order. Unlike the sibling classes, the byte form starts with time, not with an object type
 * byte.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SubOption extends MyzenObject {
	/**
	 * Values for subOptionType, which copy uses to decide how to clone preview.
	 */
	public static final byte SUBOPTION_PREVIEW_TYPE_ICON = 1;
	public static final byte SUBOPTION_PREVIEW_TYPE_STR = 2;

	public long id = -1;
	public long comId = -1;
	public long optId = -1;

	public long time = -1;
	/**
	 * Not part of the byte form; only copy carries it over.
	 */
	public long latestContentTime = 0;
	public int newerCount = -1;
	public int olderCount = -1;
	public String title, pubDate;
	public String description, author;
	public Object preview;
	public byte subOptionType = -1;
	public int recordId = -1;

	public SubOption() {
		objectType = Constants.OBJECT_TYPE_SUB_OPTION;
	}

	/**
	 * Precondition: preview must be a byte[] when subOptionType is ICON and a String when it is
	 * STR, or the cast throws ClassCastException. With any other subOptionType the clone gets no
	 * preview. newerCount and olderCount are not copied and stay -1 on the clone.
	 */
	public SubOption copy() {
		SubOption cloneObj = new SubOption();
		cloneObj.author = this.author;
		cloneObj.comId = this.comId;
		cloneObj.description = this.description == null
				? null : new String(this.description);
		cloneObj.id = this.id;
		cloneObj.optId = this.optId;
		if (this.preview == null) {
			cloneObj.preview = null;
		} else {
			if (this.subOptionType == SUBOPTION_PREVIEW_TYPE_ICON) {
				byte[] data = (byte[]) this.preview;
				cloneObj.preview = new byte[data.length];
				// A byte[] can be changed in place, so its bytes are copied into a new array
				// instead of being shared.
				System.arraycopy(data, 0, cloneObj.preview, 0, data.length); 
			} else if (this.subOptionType == SUBOPTION_PREVIEW_TYPE_STR) {
				String str = (String) this.preview;
				cloneObj.preview = str;
			} else {
				cloneObj.preview = null;
			}
		}
		cloneObj.subOptionType = this.subOptionType;
		cloneObj.pubDate = this.pubDate;
		cloneObj.recordId = this.recordId;
		cloneObj.time = this.time;
		cloneObj.latestContentTime = this.latestContentTime;
		cloneObj.title = this.title == null ? null : new String(this.title);
		return cloneObj;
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

	private SubOption toDataStream(DataOutputStream dout) throws IOException {
		dout.writeLong(this.time);
		dout.writeLong(this.id);
		dout.writeLong(this.comId);
		dout.writeLong(this.optId);
		dout.writeInt(this.newerCount);
		dout.writeInt(this.olderCount);

		// Null strings are written as "" and fromDataStream turns "" back into null, so an empty
		// string also comes back as null.
		if (this.author == null) {
			dout.writeUTF("");
		} else {
			dout.writeUTF(this.author);
		}

		// write(int) emits only the low 8 bits, a single byte, which matches the readByte below.
		dout.write(subOptionType);

		if (this.title == null) {
			dout.writeUTF("");
		} else {
			dout.writeUTF(this.title);
		}

		if (this.pubDate == null) {
			dout.writeUTF("");
		} else {
			dout.writeUTF(this.pubDate);
		}

		if (this.description == null) {
			dout.writeUTF("");
		} else {
			dout.writeUTF(description);
		}

		// preview: length, then a string flag, then the data; -1 when absent
		if (preview != null) {
			// The stored kind comes from instanceof here, not from subOptionType. The boolean flag
			// tells the reader which branch to take. Example: a 3-byte array writes 3, false, then
			// the 3 bytes.
			if (preview instanceof String) {
				String previewStr = (String) this.preview;
				// For a string the int is its char count; the reader uses writeUTF's own length
				// prefix to read the text.
				dout.writeInt(previewStr.length());
				dout.writeBoolean(true);
				dout.writeUTF(previewStr);
			} else {
				byte[] previewArray = (byte[]) this.preview;
				dout.writeInt(previewArray.length);
				dout.writeBoolean(false);
				dout.write(previewArray);
			}
		} else {
			dout.writeInt(-1);
		}

		return this;
	}

	private SubOption fromDataStream(DataInputStream din) throws IOException {
		this.time = din.readLong();

		this.id = din.readLong();
		this.comId = din.readLong();
		this.optId = din.readLong();

		this.newerCount = din.readInt();
		this.olderCount = din.readInt();

		if ((this.author = din.readUTF()).length() == 0)
			this.author = null;

		this.subOptionType = din.readByte();

		if ((this.title = din.readUTF()).length() == 0)
			this.title = null;

		if ((this.pubDate = din.readUTF()).length() == 0)
			this.pubDate = null;

		if ((this.description = din.readUTF()).length() == 0)
			this.description = null;

		// A length of 0 or less means no preview, and preview is then left as it was.
		int previewLen = din.readInt();
		if (previewLen > 0) {
			boolean isString = din.readBoolean();
			if (isString) {
				preview = din.readUTF();
			} else {
				// For byte data, the stored length sizes the buffer.
				byte[] previewArray = new byte[previewLen];
				din.read(previewArray);
				preview = previewArray;
				previewArray = null;
			}

		}
		return this;
	}

}

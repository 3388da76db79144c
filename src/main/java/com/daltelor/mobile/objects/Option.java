/*
 * Represents one option record: its ids, paging counts, a settings bit field read by the is...
 * flag methods, and two string lists for search criteria and permissions. copy makes a clone with
 * its own lists. takeUnsetValuesFrom fills the fields still at their unset markers from an older
 * instance. toByteArray and fromByteArray turn the persisted fields into bytes and back through
 * DataOutputStream and DataInputStream, with both directions keeping one field order.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Option extends MyzenObject {
	private static final byte PRIMARY_SEARCH_BIT = 5;

	// Bit positions are 1-based
	private static final byte PRIMARY_OPTION_BIT = 2;
	/**
	 * Each mask is 1 << (bit - 1): PRIMARY_EDITABLE_BIT 3 gives 4, PRIMARY_OPTION_BIT 2 gives 2,
	 * PRIVATE_PUBLIC_BIT 1 gives 1 and BLOG_POST_BIT 7 gives 64. Example: settings 6 makes
	 * isPrimary and isEditable true and isPrivate false.
	 */
	private static final byte PRIMARY_EDITABLE_BIT = 3;
	private static final byte PRIVATE_PUBLIC_BIT = 1;

	private static final byte BLOG_POST_BIT = 7;
	public static final byte OPTION_NEXT_SUBOPTION = 0;
	public static final byte OPTION_NEXT_CONTENT = 1;

	public long id = -1;
	public long comId = -1;
	/**
	 * -1 is the unset marker. Because -1 has every bit set, each flag method below returns true
	 * until real settings are assigned.
	 */
	public int settings = -1;
	public int newerCount = -1;
	public int olderCount = -1;
	public int order = -1;
	public boolean hastoPrefetch;

	public boolean isSearch = false;
	public boolean isUpload = false;

	public String title = null;
	public Vector criteriaDescriptor = null;
	public Vector permission = null;
	public String displayURL;

	public int recordId = -1;
	
	public long latestSubPartTime = 0;
	public long lastPolledTime = -1;

	public Option() {
		objectType = Constants.OBJECT_TYPE_OPTION;
	}

	/**
	 * The criteria and permission Vectors are rebuilt from new String copies, so changing either
	 * list on the clone leaves this object's lists untouched. title is shared, which is harmless
	 * because String is immutable.
	 */
	public Option copy() {
		Option opObj = new Option();
		opObj.comId = this.comId;
		if (criteriaDescriptor != null) {
			opObj.criteriaDescriptor = new Vector();
			for (int i = 0; i < criteriaDescriptor.size(); i++) {
				opObj.criteriaDescriptor
						.addElement(new String((String) criteriaDescriptor
								.elementAt(i)));
			}
		}
		opObj.hastoPrefetch = this.hastoPrefetch;
		opObj.id = this.id;
		opObj.lastPolledTime = this.lastPolledTime;
		opObj.latestSubPartTime = this.latestSubPartTime;
		opObj.newerCount = this.newerCount;
		opObj.olderCount = this.olderCount;
		opObj.order = this.order;
		if (permission != null) {
			opObj.permission = new Vector();
			for (int i = 0; i < permission.size(); i++) {
				opObj.permission.addElement(new String((String) permission
						.elementAt(i)));
			}
		}
		opObj.isSearch = this.isSearch;
		opObj.isUpload = this.isUpload;
		opObj.recordId = this.recordId;
		opObj.settings = this.settings;
		opObj.title = this.title;		
		return opObj;
	}

	/**
	 * Fills only the fields still at their unset marker: -1 for the ids, counts, order, recordId,
	 * settings and lastPolledTime; 0 for latestSubPartTime; null for title and the lists. Example:
	 * order -1 here and 3 in oldOpObj gives 3, but order 0 here stays 0. The Vectors are taken by
	 * reference, so both objects then share them. The boolean fields and displayURL are never
	 * taken over.
	 */
	public void takeUnsetValuesFrom(Option oldOpObj) {
		this.comId = this.comId == -1 ? oldOpObj.comId : this.comId;
		this.criteriaDescriptor = this.criteriaDescriptor == null
				? oldOpObj.criteriaDescriptor : this.criteriaDescriptor;
		this.id = this.id == -1 ? oldOpObj.id : this.id;
		this.newerCount = this.newerCount == -1 ? oldOpObj.newerCount
				: this.newerCount;
		this.olderCount = this.olderCount == -1 ? oldOpObj.olderCount
				: this.olderCount;
		this.latestSubPartTime = this.latestSubPartTime == 0
				? oldOpObj.latestSubPartTime : this.latestSubPartTime;
		this.lastPolledTime = this.lastPolledTime == -1
				? oldOpObj.lastPolledTime : this.lastPolledTime;
		this.order = this.order == -1 ? oldOpObj.order : this.order;
		this.permission = this.permission == null ? oldOpObj.permission
				: this.permission;
		this.recordId = this.recordId == -1 ? oldOpObj.recordId : this.recordId;
		this.settings = this.settings == -1 ? oldOpObj.settings : this.settings;
		this.title = this.title == null ? oldOpObj.title : this.title;
	}

	public boolean isSearchOption() {
		return isSearch;
	}

	public boolean isUploadOption() {
		return isUpload;
	}

	public boolean isEditable() {
		if ((settings & (1 << (PRIMARY_EDITABLE_BIT - 1))) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isPrimary() {
		if ((settings & (1 << (PRIMARY_OPTION_BIT - 1))) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isPrivate() {
		if ((settings & (1 << (PRIVATE_PUBLIC_BIT - 1))) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isBlogPostSupported() {
		if ((settings & (1 << (BLOG_POST_BIT - 1))) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isThisOptionRequiredNotificationOnUpdate() {
		// Unlike the methods above, this shift counts from 0: 1 << 7 is 128, the eighth bit.
		if ((settings & (1 << 7)) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isNextLevelContent() {
		boolean returnValue;
		// 1 << 5 is 32, a positive mask, so the AND is either 0 or 32 and "> 0" works as a
		// non-zero test. Example: settings 40, which is 32 + 8, gives true.
		if ((settings & (1 << 5)) > 0) {
			returnValue = true;
		} else {
			returnValue = false;
		}

		return returnValue;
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

	/**
	 * Layout: type byte, id, comId, settings, newerCount, olderCount, order, lastPolledTime, three
	 * booleans, title, then each list as an int count followed by that many UTF strings.
	 * fromDataStream reads in exactly this order, so a new field must be added at the same place
	 * in both. latestSubPartTime, recordId and displayURL are not written.
	 */
	private Option toDataStream(DataOutputStream dout) throws IOException {
		dout.writeByte(objectType);
		dout.writeLong(id);
		dout.writeLong(comId);
		dout.writeInt(settings);
		dout.writeInt(newerCount);
		dout.writeInt(olderCount);

		dout.writeInt(order);
		dout.writeLong(lastPolledTime);
		dout.writeBoolean(hastoPrefetch);
		dout.writeBoolean(isSearch);
		dout.writeBoolean(isUpload);
		// A null title is written as "" and read back as "", not as null.
		dout.writeUTF(title == null ? "" : title);

		int searchCriteriaCount = 0;
		// A null list is written as count 0 and comes back as an empty Vector, so after a round
		// trip neither list is null.
		if (criteriaDescriptor != null) {
			searchCriteriaCount = criteriaDescriptor.size();
		}
		dout.writeInt(searchCriteriaCount);

		for (int i = 0; i < searchCriteriaCount; i++) {
			// writeUTF throws UTFDataFormatException if a string encodes to more than 65535 bytes.
			dout.writeUTF((String) criteriaDescriptor.elementAt(i));
		}

		int permsCount = 0;
		if (permission != null) {
			permsCount = permission.size();
		}

		dout.writeInt(permsCount);
		for (int i = 0; i < permsCount; i++) {
			dout.writeUTF((String) permission.elementAt(i));
		}

		return this;
	}

	/**
	 * Fields outside the layout keep their current values.
	 */
	private Option fromDataStream(DataInputStream din) throws IOException {
		objectType = din.readByte();
		id = din.readLong();
		comId = din.readLong();
		settings = din.readInt();
		newerCount = din.readInt();
		olderCount = din.readInt();
		order = din.readInt();
		lastPolledTime = din.readLong();
		hastoPrefetch = din.readBoolean();
		isSearch = din.readBoolean();
		isUpload = din.readBoolean();
		title = din.readUTF();

		int searchCriteriaCount = din.readInt();
		criteriaDescriptor = new Vector();

		for (int i = 0; i < searchCriteriaCount; i++) {
			criteriaDescriptor.addElement(din.readUTF());
		}

		int permsCount = din.readInt();
		permission = new Vector();
		for (int i = 0; i < permsCount; i++) {
			permission.addElement(din.readUTF());
		}

		return this;
	}

}

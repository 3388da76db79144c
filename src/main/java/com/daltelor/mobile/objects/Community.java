/*
 * Describes a community with its settings bit field, order, icon and token list, and keeps it in a
 * binary record. copy duplicates it, takeUnsetValuesFrom fills unset fields from an older
 * instance, and toByteArray/fromByteArray pass through private stream methods that share one field
 * order. Null strings travel as empty strings and read back as null, and a missing icon travels as
 * length -1.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Community extends MyzenObject {
    /**
     * These are the three states for isSearchSupported; NO_IDEA is the value a new object starts
     * with.
     */
    public static final byte SEARCH_SUPPORT_TRUE = 1;

    public static final byte SEARCH_SUPPORT_FALSE = 0;

    public static final byte SEARCH_SUPPORT_NO_IDEA = -1;

    public Community() {
        objectType = Constants.OBJECT_TYPE_COMMUNITY;
    }

    /**
     * -1 marks the numeric fields as unset for takeUnsetValuesFrom.
     */
    public byte communityType = -1;

    public long id = -1;

    public byte[] icon = null;

    public byte isSearchSupported = SEARCH_SUPPORT_NO_IDEA;

    public String link = "";

    public int order = -1;

    public int recordId = -1;

    /**
     * -1 means unset for takeUnsetValuesFrom. As a byte, -1 is 0xFF with every bit set, so all the
     * flag getters return true while the value is unset.
     */
    public byte settings = -1;

    public boolean subscribe = false;

    public long time = -1;

    public Vector token = null;

    public String title = null;

    public String description = null;

    // settings is a bit field: 0x01 logged in, 0x02 automatic upload,
    // 0x04 view comments, 0x08 post comments, 0x10 upload supported
    public boolean isLoggedIn() {
        // For example, settings 0x05 reports logged in and view comments, but not automatic
        // upload.
        if ((settings & 1) == 1)
            return true;
        return false;
    }

    public boolean isAutomaticUpload() {
        if ((settings & 2) == 0)
            return false;
        return true;
    }

    public boolean isUploadSupported() {
        if ((settings & 0x10) == 0)
            return false;
        return true;
    }

    public boolean isPostCommentSuported() {
        if ((settings & 8) == 0)
            return false;
        return true;
    }

    public boolean isViewCommentSupported() {
        if ((settings & 4) == 0)
            return false;
        return true;
    }

    /**
     * icon is copied into a new array and the strings into new objects, but the copy shares this
     * object's token Vector, so a change to one list shows in both.
     */
    public Community copy() {
        Community comObj = new Community();
        comObj.communityType = communityType;
        comObj.description = description;
        if (icon != null) {
            comObj.icon = new byte[icon.length];
            System.arraycopy(icon, 0, comObj.icon, 0, icon.length);
        }
        comObj.id = id;
        comObj.isSearchSupported = isSearchSupported;
        if (link != null)
            comObj.link = new String(link);
        comObj.order = order;
        comObj.recordId = recordId;
        comObj.settings = settings;
        comObj.subscribe = subscribe;
        comObj.time = time;
        if (title != null)
            comObj.title = new String(title);
        if (token != null) {
            comObj.token = new Vector();
        }
        comObj.token = token;
        return comObj;
    }

    /**
     * Fills each field still at its unset marker from oldComObj: -1 for the numbers and settings,
     * null for objects. subscribe becomes true if either side is true, and isSearchSupported is
     * never merged.
     */
    public void takeUnsetValuesFrom(Community oldComObj) {
        communityType = (communityType == -1 ? oldComObj.communityType
                : communityType);
        description = (description == null ? oldComObj.description
                : description);
        icon = (icon == null ? oldComObj.icon : icon);
        id = (id == -1 ? oldComObj.id : id);
        order = (order == -1 ? oldComObj.order : order);
        recordId = (recordId == -1 ? oldComObj.recordId : recordId);
        settings = (settings == -1 ? oldComObj.settings : settings);
        subscribe = (subscribe ? subscribe : oldComObj.subscribe);
        time = (time == -1 ? oldComObj.time : time);
        title = (title == null ? oldComObj.title : title);
        token = (token == null ? oldComObj.token : token);
        link = (link == null ? oldComObj.link : link);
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
     * The field order written here is the record layout, and fromDataStream must read the same
     * sequence. isSearchSupported and recordId are not stored, and each token must be a String.
     */
    private Community toDataStream(DataOutputStream dout) throws IOException {
        dout.writeByte(objectType);
        dout.writeByte(communityType);
        dout.writeBoolean(subscribe);
        dout.writeLong(id);
        dout.writeByte(settings);
        dout.writeInt(order);
        dout.writeLong(time);
        if (title == null)
            dout.writeUTF("");
        else
            dout.writeUTF(title);
        if (link == null)
            dout.writeUTF("");
        else
            dout.writeUTF(link);
        if (description == null)
            dout.writeUTF("");
        else
            dout.writeUTF(description);
        // a length of -1 marks a missing icon
        if (icon != null) {
            dout.writeInt(icon.length);
            dout.write(icon);
        } else
            dout.writeInt(-1);
        int tokenCount = 0;
        if (token != null)
            tokenCount = token.size();
        dout.writeInt(tokenCount);
        for (int i = 0; i < tokenCount; i++) {
            dout.writeUTF((String) token.elementAt(i));
        }
        return this;
    }

    private Community fromDataStream(DataInputStream din) throws IOException {
        objectType = din.readByte();
        communityType = din.readByte();
        subscribe = din.readBoolean();
        id = din.readLong();
        settings = din.readByte();
        order = din.readInt();
        time = din.readLong();
        title = din.readUTF();
        // Empty strings written for null are turned back into null, so an empty title cannot
        // round-trip as empty.
        if (title.length() == 0) {
            title = null;
        }
        link = din.readUTF();
        if (link.length() == 0) {
            link = null;
        }
        description = din.readUTF();
        if (description.length() == 0) {
            description = null;
        }
        // Any length of zero or less leaves icon unchanged, so -1 keeps a fresh object's null
        // icon.
        int iconLen = din.readInt();
        if (iconLen > 0) {
            icon = new byte[iconLen];
            din.read(icon);
        }
        int tokenCount = din.readInt();
        // A fresh Vector is always made, so a null token list reads back as an empty one.
        token = new Vector();
        for (int i = 0; i < tokenCount; i++) {
            token.addElement(din.readUTF());
        }
        return this;
    }
}

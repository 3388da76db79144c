/*
 * Holds one content item with its ids, text fields, a type byte and an optional preview that is
 * either a String or a byte array, and stores it as a binary record. copy builds a duplicate,
 * takeUnsetValuesFrom fills unset fields from an older instance, and toByteArray/fromByteArray use
 * private stream methods that must write and read the fields in the same order. Null strings are
 * stored as empty strings and come back as null.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Content extends MyzenObject {

    /**
     * These are the contentType values that copy uses to choose how preview is duplicated: ICON
     * expects a byte array, STR a String.
     */
    public static final byte CONTENT_PREVIEW_TYPE_ICON = 0x01;

    public static final byte CONTENT_PREVIEW_TYPE_STR = 0x02;

    public String author;

    public long comId = -1;

    public String data = null;

    public String description;

    public long id = -1;

    /**
     * -1 marks the ids and time as unset for takeUnsetValuesFrom.
     */
    public long optId = -1;

    /**
     * Either a String or a byte[]. toDataStream checks the runtime type, and any other type causes
     * a ClassCastException there.
     */
    public Object preview;

    public byte contentType = -1;

    public String pubDate;

    public int recordId = -1;

    public long subOptId = -1;

    public long time = -1;

    public String title;
    
    public String tags = null;

    public Content() {
        objectType = Constants.OBJECT_TYPE_CONTENT;
    }

    /**
     * Strings are rebuilt. A byte-array preview is copied into a new array only when contentType
     * is ICON, and a String preview is shared because Strings are immutable; with any other
     * contentType the copy gets no preview.
     */
    public Content copy() {
        Content cloneObj = new Content();
        cloneObj.author = this.author;
        cloneObj.comId = this.comId;
        cloneObj.description = (this.description == null ? null : new String(
                this.description));
        cloneObj.id = this.id;
        cloneObj.optId = this.optId;
        if (preview == null) {
            cloneObj.preview = null;
        } else if (contentType == CONTENT_PREVIEW_TYPE_ICON) {
            byte[] data = (byte[]) preview;
            cloneObj.preview = new byte[data.length];
            System.arraycopy(data, 0, cloneObj.preview, 0, data.length);
        } else if (contentType == CONTENT_PREVIEW_TYPE_STR) {
            String str = (String) preview;
            cloneObj.preview = str;
        } else
            cloneObj.preview = null;
        cloneObj.contentType = contentType;
        cloneObj.pubDate = this.pubDate;
        cloneObj.recordId = recordId;
        cloneObj.subOptId = this.subOptId;
        cloneObj.time = this.time;
        cloneObj.title = (this.title == null ? null : new String(this.title));
        cloneObj.data = (this.data == null ? null : new String(this.data));
        cloneObj.tags = (this.tags == null ? null : new String(this.tags));
        return cloneObj;
    }

    /**
     * Fills each field still at its unset marker from oldContentObj: null for objects, -1 for ids,
     * times, recordId and contentType. The preview object is shared, not copied.
     */
    public void takeUnsetValuesFrom(Content oldContentObj) {
        author = (author == null ? oldContentObj.author : author);
        comId = (comId == -1 ? oldContentObj.comId : comId);
        data = (data == null ? oldContentObj.data : data);
        id = (id == -1 ? oldContentObj.id : id);
        optId = (optId == -1 ? oldContentObj.optId : optId);
        preview = (preview == null ? oldContentObj.preview : preview);
        pubDate = (pubDate == null ? oldContentObj.pubDate : pubDate);
        subOptId = (subOptId == -1 ? oldContentObj.subOptId : subOptId);
        recordId = (recordId == -1 ? oldContentObj.recordId : recordId);
        time = (time == -1 ? oldContentObj.time : time);
        this.contentType = (contentType == -1 ? oldContentObj.contentType
                : contentType);
        title = (title == null ? oldContentObj.title : title);
        description = (description == null ? oldContentObj.description : description);
        tags = (tags == null ? oldContentObj.tags : tags);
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
     * Writes the record layout: five longs, author, the type byte, five strings, then the preview
     * block. recordId and objectType are not stored.
     */
    private Content toDataStream(DataOutputStream dout) throws IOException {
        dout.writeLong(time);
        dout.writeLong(id);
        dout.writeLong(comId);
        dout.writeLong(optId);
        dout.writeLong(subOptId);
        if (author == null)
            dout.writeUTF("");
        else
            dout.writeUTF(author);
        dout.writeByte(contentType);
        if (title == null)
            dout.writeUTF("");
        else
            dout.writeUTF(title);
        if (pubDate == null)
            dout.writeUTF("");
        else
            dout.writeUTF(pubDate);
        if (description == null)
            dout.writeUTF("");
        else
            dout.writeUTF(description);
        if (data == null)
            dout.writeUTF("");
        else
            dout.writeUTF(data);
        if (tags == null)
            dout.writeUTF("");
        else
            dout.writeUTF(tags);
        // preview: length, a flag telling whether it is a string, then the payload;
        // a length of -1 marks no preview
        if (preview != null) {
            if (preview instanceof String) {
                String previewStr = (String) preview;
                // For a string, the length written is its char count, which the reader uses only
                // as a presence check; writeUTF adds its own length.
                dout.writeInt(previewStr.length());
                dout.writeBoolean(true);
                dout.writeUTF(previewStr);
            } else {
                byte[] previewArray = (byte[]) preview;
                // For bytes, the length tells the reader how large an array to allocate.
                dout.writeInt(previewArray.length);
                dout.writeBoolean(false);
                dout.write(previewArray);
            }
        } else
            dout.writeInt(-1);
        return this;
    }

    private Content fromDataStream(DataInputStream din) throws IOException {
        time = din.readLong();
        id = din.readLong();
        comId = din.readLong();
        optId = din.readLong();
        subOptId = din.readLong();
        author = din.readUTF();
        // Each empty string read back becomes null, so null fields round-trip but an empty field
        // reads as null.
        if (author.length() == 0)
            author = null;
        contentType = din.readByte();
        title = din.readUTF();
        if (title.length() == 0)
            title = null;
        pubDate = din.readUTF();
        if (pubDate.length() == 0)
            pubDate = null;
        description = din.readUTF();
        if (description.length() == 0)
            description = null;
        data = din.readUTF();
        if (data.length() == 0)
            data = null;
        tags = din.readUTF();
        if (tags.length() == 0)
            tags = null;
        // A length of zero or less skips the flag and payload and leaves preview as it was, so -1
        // keeps a fresh object's null preview.
        int previewLen = din.readInt();
        if (previewLen > 0) {
            boolean isString = din.readBoolean();
            if (isString) {
                preview = din.readUTF();
            } else {
                byte[] previewArray = new byte[previewLen];
                din.read(previewArray);
                preview = previewArray;
                previewArray = null;
            }
        }

        return this;
    }
}

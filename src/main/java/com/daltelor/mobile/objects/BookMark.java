/*
 * Holds a bookmark record with ids, a type byte, a time, a title, a key and a list of criteria
 * strings. It converts the record to and from bytes through private stream methods that must write
 * and read the fields in the same order.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BookMark extends MyzenObject {
    public BookMark() {
        objectType = Constants.OBJECT_TYPE_BOOKMARK;
    }

    public long id;

    public String key;
    
    /**
     * Holds String elements only, because toDataStream casts each one; a null list is written as
     * an empty one.
     */
    public Vector criteriaDescriptor = null;

    public byte type;

    public long comId;

    public long time;
    
    public String title;

    public int recordId = -1;

    /**
     * Parses a record made by toByteArray; the streams closed here are in-memory and hold no
     * outside resource.
     */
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
     * recordId and objectType are not stored, and title and key must be non-null for writeUTF.
     */
    private BookMark toDataStream(DataOutputStream dout) throws IOException {
        dout.writeLong(time);
        dout.writeByte(type);
        dout.writeLong(id);
        dout.writeLong(comId);
        dout.writeUTF(title);
        dout.writeUTF(key);
        // criteria are written as a count followed by each string
        int searchCriteriaCount=0;
        if(criteriaDescriptor!=null)
        {
        	searchCriteriaCount=criteriaDescriptor.size();
        }        
        dout.writeInt(searchCriteriaCount);
        for(int i=0;i<searchCriteriaCount;i++)
        {
        	dout.writeUTF((String)criteriaDescriptor.elementAt(i));
        }
        return this;
    }

    private BookMark fromDataStream(DataInputStream din) throws IOException {
        time = din.readLong();
        type = din.readByte();
        id = din.readLong();
        comId = din.readLong();
        title = din.readUTF();       
        key = din.readUTF();
        // The count comes first. A count of 0 still leaves criteriaDescriptor as an empty Vector
        // rather than null, so a null list reads back as empty.
        int searchCriteriaCount=din.readInt();
               
        criteriaDescriptor=new Vector();
        for(int i=0;i<searchCriteriaCount;i++)
        {
        	criteriaDescriptor.addElement(din.readUTF());
        }
        
        return this;
    }
}

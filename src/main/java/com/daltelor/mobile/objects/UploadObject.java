package com.daltelor.mobile.objects;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This class is responsible for maintaining information about uploade object.  
 */
public class UploadObject {	
	public static final byte OBJECT_TYPE_TO_UPLOAD_MEDIA	=2;
	public static final byte OBJECT_TYPE_UPLOADED_MEDIA		=1;	
	public static final byte OBJECT_TYPE_TO_UPLOAD_TEXT		=3;	
	
	// generic data members
	public byte objectType;				
	public int counter=-1;				
	public Vector comId=null;			//community ids of this upload object 			

	// data members from file system
	public String  fileName=null;		//file name	
	public long lastModifiedTime;		//last modified time of file 
							
	// data members for text post
	public long optId=-1;				// optId of operation
	public long subOptId=-1;			// subOptId of operation
	public String textToPost=null;		//text post of an operation
	
	// data members for media upload
	public String mimetype=null;		//mime type of media object	
	public int totalChunk=-1;			//number of chunks of file
	public int currChunk=-1;			//current chunk number
	public String  title=null;			//title of the media
	public String  desc=null;			//description of the media	
	public String  tag=null;			//tag of the media
	public String  privacy;				//privacy of the media
	public int recordId=-1;				//record id

	
	/**
	 * make upload object for given type.
	 */
	public UploadObject(byte type) {
		this.objectType=type;
	}

	/**
	 * construe upload object from byte array.
	 * @parm byte[] bArray       byte array to construe.  
	 */
	public void fromByteArray(byte[] bArray) throws IOException{
		ByteArrayInputStream	 	bin=null;
		DataInputStream 			din=null;

		//create byte stream
		bin = new ByteArrayInputStream(bArray);
		//create data stream
		din = new DataInputStream(bin);
		//read object data
		fromDataStream(din);

		//close data input stream
		din.close();
		din=null;
		//close byte stream
		bin.close();
		bin=null;
		//make it null, GC should reclaim.
		bArray=null;
		return;
	}

	/**
	 * Construct byte array of current upload object.
	 * @return byte[]  byte representation.
	 * @throws IOException
	 * 
	 */
	public byte[] toByteArray()throws IOException{
		ByteArrayOutputStream	 	bout=null;
		DataOutputStream 			dout=null;

		//create byte stream
		bout = new ByteArrayOutputStream();
		//create data stream
		dout = new DataOutputStream(bout);
		//write object in data output stream
		toDataStream(dout);

		//close data output stream
		dout.close();
		dout=null;
		
		//return byte array of given byte stream.
		return bout.toByteArray();
	}
	
	/* write binary object data in dataoutputstream dout
	 * @param	DataOutputStream dout,  
	 * @return	UploadObject
	 * @throws IOException	
	 */
	private UploadObject toDataStream(DataOutputStream dout)throws IOException{
		dout.writeByte(objectType);
		dout.writeInt(counter);
		if(comId==null)
			dout.writeInt(0);
		else{
			dout.writeInt(comId.size());
			for(int i=0;i<comId.size();i++)
				dout.writeLong(((Long)(comId.elementAt(i))).longValue());
		}
		if(fileName==null)
			dout.writeUTF("");
		else
			dout.writeUTF(fileName);
		
		dout.writeLong(lastModifiedTime);		
		
		if(objectType==OBJECT_TYPE_TO_UPLOAD_MEDIA){
			if(desc==null)
				dout.writeUTF("");
			else
				dout.writeUTF(desc);			
			if(tag==null)
				dout.writeUTF("");
			else
				dout.writeUTF(tag);
			if(title==null)
				dout.writeUTF("");
			else
				dout.writeUTF(title);
			if(mimetype==null)
				dout.writeUTF("");
			else
				dout.writeUTF(mimetype);	
			dout.writeInt(currChunk);
			dout.writeInt(totalChunk);
		}
		else if(objectType==OBJECT_TYPE_UPLOADED_MEDIA){
			//nothing to do now.
		}
		else if(objectType==OBJECT_TYPE_TO_UPLOAD_TEXT){
			dout.writeLong(optId);
			dout.writeLong(subOptId);
			if(textToPost==null)
				dout.writeUTF("");
			else
				dout.writeUTF(textToPost);
			
		}
		return this;
	}
	
	/* read binary object data from datainputstream
	 * @param	DataInputStream din,  
	 * @return	UploadObject
	 * @throws IOException
	 */
	private UploadObject fromDataStream(DataInputStream din)throws IOException{
		objectType=din.readByte();
		counter=din.readInt();
		int comIdSize = din.readInt();
		if(comIdSize<=0)
			this.comId = null;
		else{
			this.comId = new Vector();
			for(int i=0;i<comIdSize;i++)
				comId.addElement(new Long(din.readLong()));
		}
		this.fileName=din.readUTF();
		if(fileName.length()==0)
			fileName=null;
		this.lastModifiedTime = din.readLong();

		if(objectType==OBJECT_TYPE_TO_UPLOAD_MEDIA){
			this.desc=din.readUTF();
			if(desc.length()==0)
				desc=null;	
			this.tag=din.readUTF();
			if(tag.length()==0)
				tag=null;
			this.title=din.readUTF();
			if(title.length()==0)
				title=null;
			this.mimetype=din.readUTF();
			if(mimetype.length()==0)
				mimetype=null;
			this.currChunk = din.readInt();
			this.totalChunk = din.readInt();
		}
		else if(objectType==OBJECT_TYPE_UPLOADED_MEDIA){
			//nothing to do now.
		}
		else if(objectType==OBJECT_TYPE_TO_UPLOAD_TEXT){
			this.optId=din.readLong();
			this.subOptId=din.readLong();
			this.textToPost=din.readUTF();
			if(textToPost.length()==0)
				textToPost=null;
		}

		return this;
	}
}

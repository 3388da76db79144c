package com.daltelor.mobile.upload;

import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.filesystem.FileIOController;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.UploadObject;
import com.daltelor.mobile.threads.Uploader;
import com.daltelor.mobile.util.Constants;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

public class UploadManager
{
	private static volatile UploadManager uploadManagerObj = null;
	
	private static Object singletonLock = new Object();
	
	// This lock is used to lock across Uploading,uploaded,toUpload data structure and its modifications
	private static Object uploadLock = new Object();
	
	// This vector contains the list of objects that are yet to be uploaded.
	// The object is removed form this vector once the uploading is completed.
	private Vector toUploadQueue;
	
	// This vector contains the list of objects that are yet to be posted.
	// The object is removed form this vector once the uploading is completed.
	private Vector toPostQueue;
	
	// Key = token and value = a vector of comId
	// This vector contains the list of communmites to whom the file needs to be uploaded.
	// Whenever an upload is completed the token and communityId is removed from this hash.
	private Hashtable toUploadHash;
	
	// This hash contains the list of files tokens(filename and last modified time)
	// and the list of com-ids to which they have been uploaded.
	// When an file is added in the UploadQueue this hash is checked for already existing entry.
	// If any entry is found for the com-idd in the associated vector then the file is not added
	// in the uploadQueue.
	private Hashtable uploadedContentInfoHash;
	
	private int counter;
	
	public static UploadManager getInstance()
	{
		// Double-checked locking. The volatile field ensures a thread that sees it non-null also
		// sees a fully built instance.
		if(uploadManagerObj != null)
		{
			return uploadManagerObj;
		}
		
		synchronized(singletonLock)
		{
			if(uploadManagerObj != null)
			{
				return uploadManagerObj;
			}
			
			uploadManagerObj = new UploadManager();
		}
		
		return uploadManagerObj;
	}
	
	public void closeAllDB()
	{
		try
		{
			// Exceptions on closing are ignored.
			UploadDBHandler.getInstance().closeAllDB();
		}
		catch(Exception ex)
		{
		}
	}
	
	public void deleteAllDB()
	{
		UploadDBHandler.getInstance().deleteAllRecordStores();
	}
	
	
	public boolean isUploadingInProgress()
	{ 
		// The null checks cover a constructor whose DB load failed and left the queues unset.
		if((toUploadQueue != null && toUploadQueue.size() > 0) ||
				(toPostQueue != null && toPostQueue.size() > 0))
		{
			return true;
		}
		
		return false;
	}

	public Operation getWorkForUploading()
	{
		synchronized(uploadLock)
		{
			// Each pass either returns work or has dropped the unreadable head of toUploadQueue
			// inside getOperationObjForMediaUploading, so the loop always progresses. The returned
			// object stays queued until updateInToPostQueue or updateInToUploadQueue removes it.
			while(toUploadQueue.size() > 0 || toPostQueue.size() > 0 )
			{
				UploadObject toUploadObj = null;
				
				// Do not change the sequence.
				if(toPostQueue.size() > 0)
				{
					toUploadObj = (UploadObject)toPostQueue.firstElement();
				}
				else
				{
					toUploadObj = (UploadObject)toUploadQueue.firstElement();
				}
				
				Operation opObjToReturn = null;
				
				// Type 3 is a text post
				if(toUploadObj.objectType == UploadObject.OBJECT_TYPE_TO_UPLOAD_TEXT)
				{
					opObjToReturn = getOperationObjForTextUploading(toUploadObj);
				}
				else
				{
					opObjToReturn = getOperationObjForMediaUploading(toUploadObj);
				}
				
				if(opObjToReturn != null)
				{
					CacheDBManager.getInstance().adddefaultParams(opObjToReturn);
					return opObjToReturn;
				}
			}

			return null;
		}
	}
	
	public void updateInToPostQueue(long comId)throws Exception
	{
		synchronized(uploadLock)
		{
			if(toPostQueue.size() > 0)
			{
				UploadObject uploadObj = (UploadObject)toPostQueue.elementAt(0);
				
				// Only the head of toPostQueue can be acknowledged. A comId that differs from its
				// first comId throws, and nothing is removed.
				if(((Long)uploadObj.comId.elementAt(0)).longValue() != comId)
				{
					throw new MyzenException("UploadManager : updateInToPostQueue : Invalid comId received : "+comId,
							MyZenExceptionHandler.UPLOAD_COMID_MISMATCH);
				}
				
				UploadDBHandler.getInstance().delRecord(uploadObj.recordId);
				toPostQueue.removeElementAt(0);
			}
		}
	}
	
	public void updateInToUploadQueue(String token,long comId,int chunkReceived)throws Exception
	{
		synchronized(uploadLock)
		{
			if(toUploadQueue.size() > 0)
			{
				// Only the head of toUploadQueue can be updated. A token mismatch throws before
				// any state changes.
				UploadObject toUploadObj = (UploadObject)toUploadQueue.firstElement();

				// Check whether the Tokens match
				if(!getToken(toUploadObj.fileName,toUploadObj.lastModifiedTime).equals(token))
				{
					throw new MyzenException("UploadManager : updateInToUploadQueue : Invalid token received : "+token,
							MyZenExceptionHandler.UPLOAD_TOKEN_MISMATCH);
				}
				
				// currChunk is set before the completion check, so the record saved in the else
				// branch resumes at the next chunk. For example, after chunk 2 of 5 it resumes at
				// 3.
				toUploadObj.currChunk = chunkReceived+1;

				int uploadedObjRecordId = -1;
				
				Vector comIdVector = null;
				
				// The upload is finished only when the chunk just received equals totalChunk. The
				// to-upload record is deleted first, then the entry is stored again as uploaded
				// content.
				if(chunkReceived == toUploadObj.totalChunk)
				{
					// Delete the record from UploadDB
					UploadDBHandler.getInstance().delRecord(toUploadObj.recordId);

					// Remove the record from the UploadQueue
					toUploadQueue.removeElementAt(0);
					
					// Remove the record from the ToUploadHash
					removeElementFromToUploadHashIfRequired(token,comId);
					
					// If the same token was already uploaded for another community, the existing
					// uploaded record gets this comId added and is rewritten. No second uploaded
					// record is made.
					if(uploadedContentInfoHash.containsKey(token))
					{
						Object[] tempObject = (Object[])uploadedContentInfoHash.get(token);
						uploadedObjRecordId = ((Integer)tempObject[UploadDBHandler.POS_UPLOADED_CONTENT_INT_RECORD_ID]).intValue();
						comIdVector = (Vector)tempObject[UploadDBHandler.POS_UPLOADED_CONTENT_VECTOR_COMID];
						
						if(!(comIdVector.contains(new Long(comId))))
						{
						    UploadObject uploadedObject = UploadDBHandler.getInstance().getRecord(uploadedObjRecordId);
							uploadedObject.comId.addElement(new Long(comId));
							
							UploadDBHandler.getInstance().setRecordInDB(uploadedObject,uploadedObjRecordId);
							comIdVector.addElement(new Long(comId));
						}
					}
					else
					{
						//Add the record in the UploadDB as completely uploaded.
						UploadObject uploadedObj = toUploadObj;
						uploadedObj.objectType = UploadObject.OBJECT_TYPE_UPLOADED_MEDIA;
						uploadedObj.recordId = UploadDBHandler.getInstance().addRecord(uploadedObj);
						
						// Add the record in the UploadedHash
						addElementInUploadedHashIfRequired(token,comId,uploadedObj.recordId);
					}
					
				}
				else
				{
					// Update the Record in the DB.
					UploadDBHandler.getInstance().setRecordInDB(toUploadObj,toUploadObj.recordId);
				}
			}
		}
	}

	public void setWorkForUploading(Vector opArray) throws Exception
	{
		for(int i = 0; i < opArray.size() ; i++)
		{
			Operation op = (Operation)opArray.elementAt(i);
			
			// The lock is taken for each operation separately. If one operation throws, the ones
			// before it stay queued and the rest are not processed.
			synchronized(uploadLock)
			{
				// A missing "com_id", "lastUpdatedTime", "opt_id" or "subopt_id" value fails on
				// longValue() with a NullPointerException.
				long comId = ((Long)op.getValue("com_id")).longValue();
				
				if(!CacheDBManager.getInstance().isLoggedIn(comId))
				{
					throw new MyzenException("SetWorkForUploading : comId-"+comId+" not logged in.",MyZenExceptionHandler.COMMUNITY_NOT_LOGGED_IN);
				}

				// Operations carrying "textToPost" go to the post queue, and all others are
				// treated as media files.
				if(op.getValue("textToPost") == null)
				{					
					String filename = (String)op.getValue("filename");
					String mimetype = (String)op.getValue("mimetype");
					long lastUpdatedTime = ((Long)op.getValue("lastUpdatedTime")).longValue();
					String title  = (op.getValue("title") == null ? null : (String)op.getValue("title"));
					String desc   = (op.getValue("description") == null ? null : (String)op.getValue("description"));
					String tags   = (op.getValue("tags") == null ? null : (String)op.getValue("tags"));
					String privacy   = (op.getValue("privacy") == null ? null : (String)op.getValue("privacy"));	
	
					makeAndAddInToUploadQueue(filename,lastUpdatedTime,comId,mimetype,title,desc,tags,privacy);
				}
				else
				{
					long optId = ((Long)op.getValue("opt_id")).longValue();
					long subOptId = ((Long)op.getValue("subopt_id")).longValue();
					String textToPost = (String)op.getValue("textToPost");
					String title  = (op.getValue("title") == null ? null : (String)op.getValue("title"));
					makeAndAddInToPostQueue(comId,optId,subOptId,textToPost,title);
				}
			}
		}
	}
	
	
	// This method adds new files in to uploader queue which has not been uploaded.
	// It also checks in the uploaded hahs to check wether the file has been previously uploaded.
	public void addFilesToUploadQueue(Community comObj)
	{
		synchronized(uploadLock)
		{
			addFilesToUploadQueueForUploading(comObj);
		}
	} 
	
	public int getUploadRMSSize()throws Exception
	{
		return UploadDBHandler.getInstance().getUploadRMSSize();
	}
	
	/**
	 * The DBs are opened before loading. Loading must come before the boot-time scan, because that
	 * scan checks the loaded hashes to avoid duplicates. Any failure is reported and the object is
	 * still created.
	 */
	private UploadManager()
	{
		try
		{
			//Open all the DBs
			UploadDBHandler.getInstance().openAllDB();
			
			// Load Upload DB at launch time
			loadUploadDBAtLaunchTime();
			
			// Add Files for uploading at launch time.
			addFilesToUploadQueueAtBootTime();
		}
		catch(Exception ex)
		{
			MyZenExceptionHandler.exceptionSevere(ex,MyZenExceptionHandler.EX_MESS_CONSTRUCTOR_FAILED);
		}
	}
	
	private void loadUploadDBAtLaunchTime()throws IOException, RecordStoreException
	{
		Object[] tempObjArray = UploadDBHandler.getInstance().getUploadDBAtLaunchTime();
        
		synchronized(uploadLock)
		{
			// Positions 0 to 4 of the launch-time array must match the order used by
			// getUploadDBAtLaunchTime. The counter is restored so new objects keep numbering from
			// where it stopped.
			uploadedContentInfoHash = (Hashtable)tempObjArray[0];
			toUploadQueue = (Vector)tempObjArray[1];
			toUploadHash = (Hashtable)tempObjArray[2];
			counter = ((Integer)tempObjArray[3]).intValue();
			toPostQueue  = (Vector)tempObjArray[4];
		}
	}
	
	private void addFilesToUploadQueueAtBootTime()
	{
		synchronized(uploadLock)
		{
			Community[] comArray = CacheDBManager.getInstance().getSubscribedCommunities();
			
			if(comArray != null)
			{	
				for(int i = 0; i < comArray.length; i++)
				{
					addFilesToUploadQueueForUploading(comArray[i]);
				}
			}
		}
		
	}
	
	/**
	 * Callers must hold uploadLock. Communities that are not automatic, not logged in or of text
	 * type are skipped.
	 */
	private void addFilesToUploadQueueForUploading(Community comObj)
	{
		try
		{
			if(!comObj.isAutomaticUpload() || !comObj.isLoggedIn() ||
					comObj.communityType == Constants.TYPE_TEXT)
			{
				return;
			}
			
			Object [] fileList = FileIOController.getInstance().getFileListForUploadManager(comObj.communityType,-1);
			
			if(fileList == null || fileList[0] == null )
			{
				return;
			}
			
			// The three vectors are parallel: the same index gives the name, modification time and
			// mime type of one file.
			Vector fileNameList = (Vector)fileList[0];
			Vector fileLastUpdatedTimeList = (Vector)fileList[1];
			Vector fileMimeTypeList = (Vector)fileList[2];
			
			for(int fileIndex = 0; fileIndex < fileNameList.size(); fileIndex++)
			{
				String token = getToken((String)fileNameList.elementAt(fileIndex),
						                  ((Long)fileLastUpdatedTimeList.elementAt(fileIndex)).longValue());
				// Now check for the token in uploadedContentInfoHash
				// If hasUploaded is already there then continue.
				if(hasUploaded(token,comObj.id))
				{
					continue;
				}
				
				// Now check for the token in toUploadHash
				// If it is already queued then continue.
				if(hasToUpload(token,comObj.id))
				{
					continue;
				}
				
				try
				{
					// Add the file to the uploadQueue
					makeAndAddInToUploadQueue((String)fileNameList.elementAt(fileIndex),
							((Long)fileLastUpdatedTimeList.elementAt(fileIndex)).longValue(),
							comObj.id,(String)fileMimeTypeList.elementAt(fileIndex),
							null,null,null,null);
				}
				catch(Exception ex)
				{
					MyZenExceptionHandler.exception(ex);
				}
			}
		}
		catch(MyzenException me)
		{
			MyZenExceptionHandler.exception(me);
		}
	}
	
	//This method constructs and updates an operation object for the text to be posted.
	private Operation getOperationObjForTextUploading(UploadObject toUploadObj)
	{
		
    
    
		Hashtable params = new Hashtable();
		Operation opObj = new Operation(Operation.OPTYPE_DO_UPLOAD_TEXT,false,params);
		
		// getBytes() uses the platform default character encoding.
		opObj.postData = toUploadObj.textToPost.getBytes();
		
		params.put("com_id",toUploadObj.comId.elementAt(0));
		params.put("opt_id",new Long(toUploadObj.optId));
		params.put("subopt_id",new Long(toUploadObj.subOptId));
		
		if(toUploadObj.title != null)
		{
			params.put("title",toUploadObj.title);
		}
		
		return opObj;
		
	}
	
	//This method constructs and updates an operation object for the file to be uploaded.
	private Operation getOperationObjForMediaUploading(UploadObject toUploadObj)
	{
		
    
		String token = getToken(toUploadObj.fileName,toUploadObj.lastModifiedTime);
		
		Hashtable params = new Hashtable();
		Operation opObj = new Operation(Operation.OPTYPE_DO_UPLOAD_MEDIA,false,params);

		params.put("com_id",toUploadObj.comId.elementAt(0));
		params.put("chunk_index",(new Integer(toUploadObj.currChunk)));
		params.put("total_chunks",(new Integer(toUploadObj.totalChunk)));
		params.put("token",token);
		params.put("mimetype",toUploadObj.mimetype);

		// If It is the 1st time of communication send the metadaaata
		if(toUploadObj.currChunk <= 1)
		{
			if(toUploadObj.title != null)
			{
				params.put("title",toUploadObj.title);
			}

			if(toUploadObj.desc != null)
			{
				params.put("description",toUploadObj.desc);
			}

			if(toUploadObj.tag != null)
			{
				params.put("tags",toUploadObj.tag);
			}

			if(toUploadObj.privacy != null)
			{
				params.put("privacy",toUploadObj.privacy);	
			}
		}
		
		// If the content has already been uploaded send chunk index 0,
		// otherwise upload only that chunk which is required.
		if(uploadedContentInfoHash.contains(token))
		{
			params.put("chunk_index",(new Integer(0)));
		}
		else
		{
			// Now get the file from the filesystem for Uploading
			long startingByte = (toUploadObj.currChunk-1)*Constants.DEFAULT_UPLOAD_CHUNK_SIZE;
			
		    try
		    {			
			    opObj.postData = FileIOController.getInstance().getFileByteArray(toUploadObj.fileName,startingByte,Constants.DEFAULT_UPLOAD_CHUNK_SIZE);
		    }
		    catch(Exception ioe)
		    {
		    	// On a read failure the entry is logged, its record deleted and it is taken off
		    	// the queue and the toUploadHash, so it is never retried. Returning null makes
		    	// getWorkForUploading move to the next entry.
		    	try
		    	{
		    		throw new MyzenException("UploadManager : getWorkForUploading :"+ioe.getMessage(),MyZenExceptionHandler.FILE_NOT_FOUND+toUploadObj.fileName);
		    	}
		    	catch(MyzenException me)
		    	{
		    		MyZenExceptionHandler.exceptionSevere(me,(byte)-1);
		    		
			        try
			        {
			    	    UploadDBHandler.getInstance().delRecord(toUploadObj.recordId);
			        }
			        catch(Exception ex)
			        {
			        	
			        }
					
					// Remove the record from the UploadQueue
					toUploadQueue.removeElementAt(0);
					
					// Remove the record from the ToUploadHash
					removeElementFromToUploadHashIfRequired(token,((Long)toUploadObj.comId.elementAt(0)).longValue());
				    MyZenExceptionHandler.exception(ioe);
				    return null;
		    	}
		    }
		}
		
		return opObj;
	}
	
	private void makeAndAddInToUploadQueue(String filename,long lastUpdatedTime,long comId,
			String mimetype,String title,String desc,String tags,String privacy)throws Exception
	{
		// A null filename is ignored without queuing anything.
		if(filename == null)
		{
			return;
		}
		
		
		// Create the Object for the toUploadObject an mark tha as MEDIA ToUpload object
		UploadObject toUploadObj = getToUploadObjectForMedia(filename,lastUpdatedTime,comId,mimetype,title,desc,tags,privacy);
		
	    // Add object in the toUploadCache and RMS.
		addToUploadObjIncacheAndRMS(toUploadObj);
		
	}
	
	private void makeAndAddInToPostQueue(long comId,
			long optId,long subOptId,String textToPost,String title)throws Exception
	{
		UploadObject toUploadObj = getToUploadObjectForText(comId,optId,subOptId,textToPost,title);
		
		toUploadObj.recordId = UploadDBHandler.getInstance().addRecord(toUploadObj);
		toPostQueue.addElement(toUploadObj);

		//Start the Uploader
		Uploader.getInstance().startIfNecessary();		
	}
	
	private void addToUploadObjIncacheAndRMS(UploadObject uploadObj)throws IOException, RecordStoreException
	{
		if(uploadObj == null)
		{
			return;
		}
		
		// Add the record in the RMS
		uploadObj.recordId = UploadDBHandler.getInstance().addRecord(uploadObj);

		// Add the object in the toUploadQueue.
		toUploadQueue.addElement(uploadObj);

		// Add the object in the toUploadHash.
		String token = getToken(uploadObj.fileName,uploadObj.lastModifiedTime);
		Long comIdObj = (Long)uploadObj.comId.elementAt(0);
		
		// Each token keeps one vector of distinct comIds, one for each community waiting on that
		// file.
		if(toUploadHash.containsKey(token))
		{
			Vector tempVector = (Vector)toUploadHash.get(token);
			if(!tempVector.contains(comIdObj))
			{
				tempVector.addElement(comIdObj);
			}
		}
		else
		{
			Vector tempVector = new Vector();
			tempVector.addElement(comIdObj);
			toUploadHash.put(token,tempVector);
		}

		//Start the Uploader
		Uploader.getInstance().startIfNecessary();
	}
	
	
	/**
	 * The token is "name;time", for example "a.png;1000". A new modification time gives a new
	 * token, so a changed file counts as new content.
	 */
	private String getToken(String fileName,long lastUpdatedTime)
	{
		return new StringBuffer().append(fileName).append(";").append(lastUpdatedTime).toString();
	}
	
	private boolean hasUploaded(String token,long comId)
	{
		if(uploadedContentInfoHash.containsKey(token))
		{
		   Object [] tempObj = (Object [])uploadedContentInfoHash.get(token);
		   if(tempObj == null || tempObj[UploadDBHandler.POS_UPLOADED_CONTENT_VECTOR_COMID] == null )
		   {
			   return false;
		   }

		   Vector tempVec = (Vector)tempObj[UploadDBHandler.POS_UPLOADED_CONTENT_VECTOR_COMID];
		   
		   if(tempVec.contains(new Long(comId)))
		   {
			   return true;
		   }
		}
		return false;
	}
	
	private boolean hasToUpload(String token,long comId)
	{
		if(toUploadHash.containsKey(token))
		{
		   Vector tempVector = (Vector)toUploadHash.get(token);
		   
		   if(tempVector != null)
		   {
			   if(tempVector.contains(new Long(comId)))
			   {
				   return true;
			   }
		   }		   
		}		
		
		return false;
	}
	
	private void addElementInUploadedHashIfRequired(String token, long comId,int recordId)
	{
		// For an existing token only the comId vector changes, and the stored record id is kept.
		if(uploadedContentInfoHash.containsKey(token))
		{
			Object[] tempObject = (Object[])uploadedContentInfoHash.get(token);
			
			Vector comIdVector = (Vector)tempObject[UploadDBHandler.POS_UPLOADED_CONTENT_VECTOR_COMID];
			
			if(!(comIdVector.contains(new Long(comId))))
			{
				comIdVector.addElement(new Long(comId));
			}
		}
		else
		{
			Vector tempVector = new Vector();
			tempVector.addElement(new Long(comId));
			
			// The entry layout is a record id and a comId vector, at the positions defined by
			// UploadDBHandler.
			Object[] tempObject = new Object[2];
			tempObject[UploadDBHandler.POS_UPLOADED_CONTENT_INT_RECORD_ID] = new Integer(recordId); 
			tempObject[UploadDBHandler.POS_UPLOADED_CONTENT_VECTOR_COMID] = tempVector;
			
			uploadedContentInfoHash.put(token,tempObject);
		}
	}
	
	private void removeElementFromToUploadHashIfRequired(String token, long comId)
	{
		if(toUploadHash.containsKey(token))
		{
			Vector tempVec = (Vector)toUploadHash.get(token);
			tempVec.removeElement(new Long(comId));
			
			// The token is dropped with its last comId, so a present key always has at least one
			// pending community.
			if(tempVec.size() == 0)
			{
				toUploadHash.remove(token);
			}
		}
	}

	/**
	 * Rounds up so a partial last chunk is counted. With a chunk size of C, a file of 2C bytes
	 * gives 2 chunks, 2C+1 bytes gives 3, and 0 bytes gives 0.
	 */
	private int getTotalNumberOfChunks(long filesize)
	{
		// This method returns the total number of chunks of the to-be-uploded file.
		
		if((filesize % Constants.DEFAULT_UPLOAD_CHUNK_SIZE) == 0)
		{
			return (int)(filesize/Constants.DEFAULT_UPLOAD_CHUNK_SIZE);
		}
		else
		{
			return (int)(filesize/Constants.DEFAULT_UPLOAD_CHUNK_SIZE+1L);
		}		
	}
	
	private UploadObject getToUploadObjectForMedia(String filename,long lastUpdatedTime,long comId,
			String mimetype,String title,String desc,String tags,String privacy)throws Exception
	{
		UploadObject toUploadObj = new UploadObject(UploadObject.OBJECT_TYPE_TO_UPLOAD_MEDIA);
	    toUploadObj.comId = new Vector();
	    toUploadObj.comId.addElement(new Long(comId));
	    
	    // Set the counter.
		toUploadObj.counter = ++counter;
		toUploadObj.currChunk = 1;
		toUploadObj.desc = desc;
		toUploadObj.fileName = filename;
		toUploadObj.lastModifiedTime = lastUpdatedTime;
		toUploadObj.mimetype = mimetype;
		toUploadObj.privacy = privacy;
		toUploadObj.tag = tags;
		toUploadObj.title = title;
		
		//Get the FileInfo
		long fileSize = FileIOController.getInstance().getFileSize(filename);
	    toUploadObj.totalChunk = getTotalNumberOfChunks(fileSize);
		
		return toUploadObj;
	}

	private UploadObject getToUploadObjectForText(long comId,
			long optId,long subOptId,String textToPost,String title)
	{
		UploadObject toUploadObj = new UploadObject(UploadObject.OBJECT_TYPE_TO_UPLOAD_TEXT);
	    toUploadObj.comId = new Vector();
	    toUploadObj.comId.addElement(new Long(comId));
	    
	    // Set the counter.
		toUploadObj.counter = ++counter;
		toUploadObj.optId = optId;
		toUploadObj.subOptId = subOptId;
		toUploadObj.textToPost = textToPost;
		toUploadObj.title = title;
		
		return toUploadObj;
	}
	
	public void testUIMethod()
	{
		try
		{
			String filename = "file:///root1/photos/0.png";
			long lastUpdateTime = Long.parseLong("1178002888171");
			long comId = 1;
			String mimetype = "*.png";
			String title = "title_hello";
			String desc = "desc_hello";
			String tags = "tags_hello";
			
			Hashtable hash = new Hashtable();
			
			Operation op = new Operation(Operation.OPTYPE_DO_UPLOAD_MEDIA,false,hash);
		
		    hash.put("filename",filename);
		    hash.put("lastUpdatedTime",(new Long(lastUpdateTime)));
		    hash.put("com_id",(new Long(comId)));
		    hash.put("mimetype",mimetype);
	        hash.put("title",title);
		    hash.put("description",desc);
		    hash.put("tags",tags);

		    Vector tempVector = new Vector();
		    tempVector.addElement(op);
		    
			this.setWorkForUploading(tempVector);
	    }
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

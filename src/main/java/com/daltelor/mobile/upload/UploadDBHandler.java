/*
 * Keeps upload work items in one MIDP record store and rebuilds the upload state from it at
 * startup. A single shared instance from getInstance holds the open store, and openAllDB must run
 * before any read or write. getUploadDBAtLaunchTime walks every record in counter order and sorts
 * each into pending media uploads, pending text posts or already uploaded media, deleting uploaded
 * entries whose file is gone. The add, set, get, delete and size calls lock only around the store
 * access, and UploadObject serialization happens outside that lock.
 */
package com.daltelor.mobile.upload;

import com.daltelor.mobile.filesystem.FileIOController;
import com.daltelor.mobile.objects.UploadObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class UploadDBHandler {
    
    /**
     * Slot indexes into the two-element array stored as each value of the uploaded-content hash
     * built at launch.
     */
    public static int POS_UPLOADED_CONTENT_INT_RECORD_ID = 0;
    public static int POS_UPLOADED_CONTENT_VECTOR_COMID = 1;
    
    private static final Object singletonLock = new Object();
    private static final Object uploadDBLock = new Object();
    
    private final static String RECORDSTORE_UPLOAD_DB_NAME = "UploadDB";
    private static UploadDBHandler uploadDBHandlerObj;
    private RecordStore UPLOADDB; 
    
    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    protected static UploadDBHandler getInstance () {
        if (uploadDBHandlerObj != null) {
            return uploadDBHandlerObj;
        } else {
            synchronized (singletonLock) {
                if (uploadDBHandlerObj != null) {
                    return uploadDBHandlerObj;
                }
                uploadDBHandlerObj = new UploadDBHandler();
            }
           return uploadDBHandlerObj;
        }
    }
    
    /**
     * Only a missing store leads to createAllDB; any other RecordStoreException from the open
     * propagates to the caller.
     */
    protected void openAllDB () throws RecordStoreException {
        boolean recordStoreExist = true;
        try {
            UPLOADDB = RecordStore.openRecordStore(RECORDSTORE_UPLOAD_DB_NAME, false);
        } catch (RecordStoreNotFoundException rse) {
            recordStoreExist = false;
        }
        if (recordStoreExist == false) {
            createAllDB ();
        }
    }
    
    /**
     * Clearing the field makes a repeated close a no-op; openAllDB must run again before any
     * record call.
     */
    protected void closeAllDB () throws RecordStoreException {
        if (UPLOADDB != null) {
            UPLOADDB.closeRecordStore();
            UPLOADDB = null;
        }
    }
    
    protected void deleteAllRecordStores () {
        deleteAllDB ();
    }  
    
    public Object[] getUploadDBAtLaunchTime () throws RecordStoreException, IOException {
        Hashtable uploadedInfoHash = new Hashtable();
        Vector toUploadQueue = new Vector();
        Vector toPostQueue = new Vector();
        Hashtable toUploadHash = new Hashtable();
        
        RecordComparator rc = getRecordComparatorForUploadDB ();
        // With keepUpdated false the enumeration is a sorted snapshot, so deleting the current
        // record inside the loop does not disturb it.
        RecordEnumeration re = UPLOADDB.enumerateRecords (null, rc, false);
        Vector tempVector = null; 

        while (re.hasNextElement()) {
            
            int recordId = re.nextRecordId ();
            byte[] data = UPLOADDB.getRecord(recordId);
            UploadObject uploadObj = new UploadObject((byte) -1);
            uploadObj.fromByteArray(data);
            uploadObj.recordId = recordId;
            if (uploadObj.objectType == UploadObject.OBJECT_TYPE_TO_UPLOAD_MEDIA) { 
                
                toUploadQueue.addElement(uploadObj);
                
                // The queue keeps every media record, but the hash keeps each comId once per file
                // key, using only the first comId. Two records for "a.jpg;1000" with comIds 5 and
                // 7 give [5, 7], and a third with 5 leaves it unchanged.
                String key = new StringBuffer().append(uploadObj.fileName).append(";").append(uploadObj.lastModifiedTime).toString();
                Long comIdLongObj = (Long) uploadObj.comId.elementAt(0);
                if (toUploadHash.containsKey(key)) {
                    tempVector = (Vector) toUploadHash.get(key);
                    if (tempVector.contains(comIdLongObj)) {
                        continue;
                    } else {
                        tempVector.addElement(comIdLongObj); 
                    }
                } else {
                    tempVector = new Vector();
                    tempVector.addElement(comIdLongObj);
                    toUploadHash.put(key, tempVector);
                }
            } else if (uploadObj.objectType == UploadObject.OBJECT_TYPE_TO_UPLOAD_TEXT) {
                
                toPostQueue.addElement(uploadObj);
                
            } else if (uploadObj.objectType == UploadObject.OBJECT_TYPE_UPLOADED_MEDIA) {
                
                // An uploaded entry whose file no longer exists is removed from the store, and a
                // failed delete is ignored so the scan goes on.
                boolean isFileExists = FileIOController.getInstance().isFileExistInFileSystem(uploadObj.fileName);
                
                if (!isFileExists) {
                    try {  
                        delRecord(recordId); 
                    } catch (Exception ex) { }
                    
                } else {
                    Object[] tempObject = new Object[2];
                    tempObject[POS_UPLOADED_CONTENT_INT_RECORD_ID] = new Integer(recordId);
                    tempObject[POS_UPLOADED_CONTENT_VECTOR_COMID]= uploadObj.comId;
                    // Uses the same fileName;lastModifiedTime key as the pending hash, and a later
                    // record with the same key replaces an earlier one.
                    uploadedInfoHash.put(new StringBuffer().append(uploadObj.fileName).append(";").append(uploadObj.lastModifiedTime).toString(), tempObject);
                }
            }
        }    
        re.destroy();
        
        // Because records arrive sorted by counter, the last element of each queue holds its
        // highest counter. For example, 12 for uploads and 15 for posts gives 15, and with both
        // queues empty it stays 0.
        int counter = 0;
        if (toUploadQueue.size() > 0) {
            counter = ((UploadObject)toUploadQueue.lastElement()).counter;
        }
        if (toPostQueue.size() > 0) {
            int tempCounter = ((UploadObject)toPostQueue.lastElement()).counter;
            if (tempCounter > counter) {
                counter = tempCounter;
            }
        }
        // Result layout: 0 uploaded hash, 1 upload queue, 2 upload hash keyed by file, 3 highest
        // counter as Integer, 4 post queue.
        Object[] tempObject = new Object[5];
        tempObject[0] = uploadedInfoHash;
        tempObject[1] = toUploadQueue;
        tempObject[2] = toUploadHash;
        tempObject[3] = new Integer(counter);
        tempObject[4] = toPostQueue;
        
        return tempObject;
    }
    
    protected int addRecord(UploadObject uploadObj) throws IOException, RecordStoreException {
        byte data[] = uploadObj.toByteArray ();
        int recordId;
        synchronized (uploadDBLock) {
            // Returns the id the store assigns, which callers need for later set, get or delete
            // calls.
            recordId = UPLOADDB.addRecord(data, 0, data.length);    
        }
        return recordId;
    }
    
    protected int getUploadRMSSize() throws RecordStoreNotOpenException {
        int size = 0;
        synchronized (uploadDBLock) { 
            size = UPLOADDB.getSize();
        }
        return size;
    }
    
    /**
     * Overwrites an existing record in place, so the record id stays the same.
     */
    protected void setRecordInDB (UploadObject uploadObj, int recordId) throws RecordStoreException, IOException {
        byte[] data = uploadObj.toByteArray();
        synchronized (uploadDBLock) { 
            UPLOADDB.setRecord(recordId, data, 0, data.length);
        }
        data = null;
    }
    
    protected UploadObject getRecord (int recordId) throws RecordStoreException, IOException {
        byte[] data = null;
        UploadObject uploadObj = new UploadObject((byte) -1);
        synchronized (uploadDBLock) {
            data = UPLOADDB.getRecord(recordId);
        }
        uploadObj.fromByteArray(data);
        // The id is not part of the stored bytes, so it is attached after decoding.
        uploadObj.recordId = recordId;
        data = null;
        return uploadObj;
    }
    
    protected void delRecord (int recordId) throws RecordStoreException, IOException {
        synchronized (uploadDBLock) {
            UPLOADDB.deleteRecord(recordId);
        }
    }
    
    /**
     * Reached only when opening without create found no store.
     */
    private void createAllDB () throws RecordStoreException {  
        deleteAllDB(); //it is just to make sure if any record store is already exists.
        UPLOADDB = RecordStore.openRecordStore(RECORDSTORE_UPLOAD_DB_NAME, true);
    }
    
    /**
     * If the first delete fails, the held store is closed and the delete retried. Every failure is
     * swallowed, including the one raised when no store has been opened yet.
     */
    private void deleteAllDB () {
        try {
            RecordStore.deleteRecordStore(RECORDSTORE_UPLOAD_DB_NAME);
        } catch (RecordStoreException rso) {
            try {
                UPLOADDB.closeRecordStore();
                RecordStore.deleteRecordStore(RECORDSTORE_UPLOAD_DB_NAME);
            } catch(Exception ex) {
                
            }
        } catch (Exception ex) {
            
        }
    }
    
    private RecordComparator getRecordComparatorForUploadDB () {
        
        // Orders the records by the counter stored right after the type byte (every type has it),
        // so that the pending uploads and the pending posts each keep their order.
        RecordComparator rc = new RecordComparator() {
            
            public int compare(byte[] data1, byte[] data2) {

                byte typeOfObject1 = data1[0];
                byte typeOfObject2 = data2[0];

                // Records with a type byte of zero or less compare equal to everything, so the
                // enumeration decides where they go. If a counter cannot be read it stays at -1
                // and that record sorts first. Counters 3 and 9 give PRECEDES.
                if (typeOfObject1 > 0 && typeOfObject2 > 0) {
                    
                    int counter1 = -1;
                    int counter2 = -1;  
                    
                    try {
                        counter1 = toInt(data1, 1);
                    } catch (IOException ex) {

                    }

                    try {
                        counter2 = toInt(data2, 1);
                    } catch (IOException ex) {
                    }
                    
                    if (counter1 > counter2) {
                        return RecordComparator.FOLLOWS;
                    } else if (counter1 < counter2) {
                        return RecordComparator.PRECEDES;
                    } else {
                        return RecordComparator.EQUIVALENT;
                    }
                } else {
                    return RecordComparator.EQUIVALENT;
                }
            }
        };
        return rc;
    }
    
    /**
     * Reads four bytes big-endian from start, so bytes 00 00 01 02 give 258. When fewer than four
     * bytes remain, readInt throws an EOFException, which the comparator catches.
     */
    private int toInt(byte[] arr, int start) throws IOException {
        ByteArrayInputStream bin = new ByteArrayInputStream(arr, start, 4);
        DataInputStream din = new DataInputStream(bin);
        int intToReturn = din.readInt();
        din.close();
        bin.close();
        return intToReturn;
    }
}

package com.daltelor.mobile.dbcontroller;

import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.objects.AccountConfiguration;
import com.daltelor.mobile.objects.BookMark;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.MyzenObject;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.objects.Scheme;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.objects.ThemeComponent;
import com.daltelor.mobile.objects.ThemeConfiguration;
import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Class for handling all RMS operations
 * 
 * Object type codes (first byte of a ComOpDB or ThemesDB record): 0 account, 1 community,
 * 2 option, 3 content, 4 sub option, 5 bookmark, 7 theme configuration,
 * 8 scheme, 9 theme component.
 */
public class DBHandler {

	/**
	 * Index of the id and of the record id in the two-element arrays built by
	 * addKeyValueInHashTable.
	 */
	public static final byte POS_ID = 0;
	public static final byte POS_RECORD = 1;

	// locks on which all the method are sync 
	private static final Object singletonLock = new Object();
	private static final Object comOpDBLock = new Object();
	private static final Object contentDBLock = new Object();
	private static final Object subOptionDBLock = new Object();
	private static final Object myDestinationLock = new Object();
	private static final Object themesDBLock = new Object();

	// Names for the record stores
	private final static String RECORDSTORE_COM_OP_DB_NAME = "ComOpDB";
	private final static String RECORDSTORE_SUB_OP_DB_NAME = "SubOpDB";
	private final static String RECORDSTORE_CONTENT_DB_NAME = "ContentDB";
	private final static String RECORDSTORE_MY_DESTINATION_DB_NAME = "MyDestinationDB";
	private final static String RECORDSTORE_THEMES_DB_NAME = "ThemesDB";

	private static DBHandler dbHandlerObj = null;

	// Record stores
	private RecordStore COMOPDB;
	private RecordStore SUBOPDB;
	private RecordStore CONTENTDB;
	private RecordStore MYDESTINATIONDB;
	private RecordStore THEMESDB;

	// Hashtable containing latest time values for every Option
	private Hashtable latestContentTimeInfo;

	/**
	 * This is the only way to create&access the DBHandler.
	 */
	protected static DBHandler getInstance() {
		if (dbHandlerObj != null)
			return dbHandlerObj;
		// The second check inside the lock stops two threads that both saw null from each creating
		// an instance.
		synchronized (singletonLock) {
			if (dbHandlerObj != null)
				return dbHandlerObj;
			dbHandlerObj = new DBHandler();
		}
		return dbHandlerObj;
	}

	/**
	 * Steps : 1. Try to open all RMS 2. If any excpetion which tells us that
	 * one or more of the record store is not there, then create all DBs Else
	 * every thing is ok
	 * 
	 * @throws RecordStoreException
	 */
	protected void openAllDB() throws RecordStoreException {
		boolean recordStoreExist = true;

		try {
			COMOPDB = RecordStore.openRecordStore(RECORDSTORE_COM_OP_DB_NAME,
					false);
			SUBOPDB = RecordStore.openRecordStore(RECORDSTORE_SUB_OP_DB_NAME,
					false);
			CONTENTDB = RecordStore.openRecordStore(RECORDSTORE_CONTENT_DB_NAME,
					false);
			MYDESTINATIONDB = RecordStore.openRecordStore(
					RECORDSTORE_MY_DESTINATION_DB_NAME, false);
			THEMESDB = RecordStore.openRecordStore(
					RECORDSTORE_THEMES_DB_NAME, false);
		} catch (RecordStoreNotFoundException rse) {
			recordStoreExist = false;
			closeAllDB(); // the stores opened before the missing one are opened again below
		}

		// createAllDB opens with create set, which reopens the stores that exist and creates the
		// missing ones, so existing records are kept. Other RecordStoreExceptions from the opening
		// attempt propagate to the caller.
		if (recordStoreExist == false)
			createAllDB();
	}

	/**
	 * Closes all open record stores.
	 */
	protected void closeAllDB() throws RecordStoreException {

		if (COMOPDB != null) {
			COMOPDB.closeRecordStore();
			COMOPDB = null;
		}
		if (SUBOPDB != null) {
			SUBOPDB.closeRecordStore();
			SUBOPDB = null;
		}
		if (CONTENTDB != null) {
			CONTENTDB.closeRecordStore();
			CONTENTDB = null;
		}
		if (MYDESTINATIONDB != null) {
			MYDESTINATIONDB.closeRecordStore();
			MYDESTINATIONDB = null;
		}
		if (THEMESDB != null) {
			THEMESDB.closeRecordStore();
			THEMESDB = null;
		}
	}

	/**
	 * Deletes the databases
	 */
	protected void deleteAllRecordStores() {
		deleteAllDB();
	}

	/**
	 * This methods returns the total size of all the db.
	 * 
	 * @return total size of RMS.
	 * @throws RecordStoreNotOpenException
	 */
	protected int getTotalRMSSize() throws RecordStoreNotOpenException {
		// Each store is locked on its own, so the sum is not taken at one instant. All stores must
		// be open; closeAllDB sets the fields to null.
		int size = 0;
		synchronized (comOpDBLock) {
			size += COMOPDB.getSize();
		}
		synchronized (subOptionDBLock) {
			size += SUBOPDB.getSize();
		}

		synchronized (contentDBLock) {
			size += CONTENTDB.getSize();
		}
		synchronized (myDestinationLock) {
			size += MYDESTINATIONDB.getSize();
		}
		synchronized (themesDBLock) {
			size += THEMESDB.getSize();
		}
		return size;
	}

	/**
	 * Must run after getContentDBAtLaunchTime and getSubOptDBAtLaunchTime, because each option's
	 * latestSubPartTime is read from latestContentTimeInfo, which those two fill. This method
	 * clears that table at the end, so calling it a second time gives every option 0.
	 */
	protected Object[] getComOpDBAtLaunchTime()
			throws RecordStoreNotOpenException {
		// Community Vector
		Vector comListVector = new Vector();
		// Available Community Vector
		Vector availComListVector = new Vector();

		AccountConfiguration accObj = new AccountConfiguration();

		Hashtable comOpHashTable = new Hashtable();
		// OpId, Option
		Hashtable optionTable = new Hashtable();

		// ThemeConfigurationObject
		ThemeConfiguration themeConfiguration = null;

		synchronized (comOpDBLock) {
			RecordEnumeration rEnum = COMOPDB.enumerateRecords(null, null,
					false);
			while (rEnum.hasNextElement()) {
				try {
					int recordId = rEnum.nextRecordId();
					byte[] data = COMOPDB.getRecord(recordId);
					byte type = getObjectTypeOfRecord(data);

					if (type == Constants.OBJECT_TYPE_COMMUNITY) {
						Community tempComObj = new Community();
						tempComObj.fromByteArray(data);
						tempComObj.recordId = recordId;

						// add the obj in ordered list
						if (tempComObj.subscribe)
							addComInOrderedList(tempComObj, comListVector);
						else
							addComInOrderedList(tempComObj, availComListVector);
						tempComObj = null;

					} else if (type == Constants.OBJECT_TYPE_OPTION) {
						Option optionObj = new Option();
						optionObj.fromByteArray(data);
						optionObj.recordId = recordId;

						// Reads the time collected earlier; an option with no content or sub
						// options gets 0.
						optionObj.latestSubPartTime = getLatestTimeForOption(optionObj.id);
						// The option is put in optionTable before the ordered insert, which looks
						// options up by id in this table.
						optionTable.put(new Long(optionObj.id), optionObj);
						Vector optionIdVec = null;

						if (comOpHashTable
								.containsKey(new Long(optionObj.comId))) {
							optionIdVec = (Vector) comOpHashTable
									.get(new Long(optionObj.comId));
						} else {
							optionIdVec = new Vector();
							comOpHashTable.put(new Long(optionObj.comId),
									optionIdVec);
						}

						addOptionInOrderedListInComOpHashtable(optionObj,
								optionIdVec, optionTable);

					} else if (type == Constants.OBJECT_TYPE_ACCOUNT_CONFIG) {
						// If more than one account record exists, the last one enumerated wins; if
						// none exists, an empty AccountConfiguration is returned.
						accObj.fromByteArray(data);
						accObj.recordId = recordId;
					} else if (type == Constants.OBJECT_TYPE_THEME_CONFIG) {
						themeConfiguration = new ThemeConfiguration();
						themeConfiguration.fromByteArray(data);
						themeConfiguration.recordId = recordId;
					}
					data = null;

				} catch (InvalidRecordIDException ire) {
					MyZenExceptionHandler.exception(ire, "DBHandler : "
							+ "getComOpDBAtLaunchTime");
				} catch (RecordStoreException re) {
					MyZenExceptionHandler.exception(re, "DBHandler : "
							+ "getComOpDBAtLaunchTime");
				} catch (IOException ioe) {
					MyZenExceptionHandler.exception(ioe, "DBHandler : "
							+ "getComOpDBAtLaunchTime");
				}
			}
		}
		// Index layout: 0 account, 1 subscribed communities, 2 available communities, 3 community
		// id to option id vector, 4 option id to option, 5 theme configuration, which is null when
		// none is stored.
		Object[] returnObj = new Object[6];

		returnObj[0] = accObj;
		returnObj[1] = comListVector;
		returnObj[2] = availComListVector;
		returnObj[3] = comOpHashTable;
		returnObj[4] = optionTable;
		returnObj[5] = themeConfiguration;
		// Clearing here makes a later getLatestTimeForOption return 0 until the content and sub
		// option stores are read again.
		latestContentTimeInfo = null;

		return returnObj;

	}

	/**
	 * Steps : If SubOptionId != -1, then key "s:"<SubOptionId>, else key
	 * "o:"<OptionId>; each value is a vector of (Id, RecordId) arrays.
	 * 
	 * @throws RecordStoreNotOpenException
	 */
	protected Hashtable getContentDBAtLaunchTime()
			throws RecordStoreNotOpenException {
		Hashtable contentInfoHashtable = new Hashtable();

		synchronized (contentDBLock) {
			RecordEnumeration rEnum = null;

			/*
			 * get RComparator for sorting the records based on time
			 */

			RecordComparator rc = getRComparatorForContentDBAndSubOpDBBasedOnTime();

			rEnum = CONTENTDB.enumerateRecords(null, rc, false);

			while (rEnum.hasNextElement()) {
				try {
					int recordId = rEnum.nextRecordId();

					byte[] data = CONTENTDB.getRecord(recordId);

					Content contentObj = new Content();
					contentObj.fromByteArray(data);

					// A subOptId of -1 marks content that belongs directly to an option. Only that
					// content feeds the option's latest time; sub option content is keyed "s:" and
					// does not.
					if (contentObj.subOptId != -1) {

						addKeyValueInHashTable(contentInfoHashtable, "s:"
								+ contentObj.subOptId, new Integer(recordId),
								new Long(contentObj.id));

					} else {

						// Keeps the largest time per option. Example: content times 100, 250 and
						// 180 for one option leave 250.
						addLatestTimeForAnOptionTimeInTempHashtable(
								contentObj.optId, contentObj.time);

						addKeyValueInHashTable(contentInfoHashtable, "o:"
								+ contentObj.optId, new Integer(recordId),
								new Long(contentObj.id));
					}
					data = null;
					contentObj = null;
				} catch (Exception ex) {
	    			MyZenExceptionHandler.exception(ex, "DBHandler : getContentDBAtLaunchTime");
	    		}

			}
		}

		return contentInfoHashtable;
	}

	/**
	 * Get Sub Opt record info
	 * 
	 * @return key - OptionId(long) Value - SubOptIdVector - its's a vector of
	 *         object type which contains - SubOptId, RecordId.
	 * @throws RecordStoreNotOpenException
	 */
	protected Hashtable getSubOptDBAtLaunchTime()
			throws RecordStoreNotOpenException {
		Hashtable subOpInfoHashtable = new Hashtable();

		synchronized (subOptionDBLock) {
			RecordEnumeration rEnum = null;

			/*
			 * 1. get RComparator for sorting the records based on time
			 */
			RecordComparator rc = getRComparatorForContentDBAndSubOpDBBasedOnTime();
			rEnum = SUBOPDB.enumerateRecords(null, rc, false);

			while (rEnum.hasNextElement()) {
				try {
					int recordId = rEnum.nextRecordId();
					byte[] data = SUBOPDB.getRecord(recordId);

					SubOption subOptionObj = new SubOption();
					subOptionObj.fromByteArray(data);
					subOptionObj.recordId = recordId;

					// Sub option times go into the same per-option table as option content, so the
					// latest time of an option covers both.
					addLatestTimeForAnOptionTimeInTempHashtable(
							subOptionObj.optId, subOptionObj.time);

					// Key is the option id as a Long, not a prefixed string as in the content
					// table. Each vector is newest first because of the comparator.
					addKeyValueInHashTable(subOpInfoHashtable, new Long(
							subOptionObj.optId), new Integer(
							subOptionObj.recordId), new Long(subOptionObj.id));

					data = null;
					subOptionObj = null;

				} catch (Exception ex) {
					MyZenExceptionHandler.exception(ex, "DBHandler : getSubOptionDBAtLaunchTime");
				} catch (OutOfMemoryError er) {
	                System.out.println("total memory-"
	                        + Runtime.getRuntime().totalMemory());
	                System.out.println("total memory-"
	                        + Runtime.getRuntime().freeMemory());
	                er.printStackTrace();
				}
			}
		}

		return subOpInfoHashtable;
	}

	/**
	 * Reads all bookmarks, grouped by bookmark type.
	 * 
	 * @throws RecordStoreNotOpenException
	 */
	protected Vector[] getMyDestDBAtLaunchTime()
			throws RecordStoreNotOpenException {

		// Every type slot starts with an empty vector, so callers get a vector, not null, for
		// types with no bookmarks.
		Vector[] destVec = new Vector[Constants.TOTAL_NUM_TYPE];
		for (int i = 0; i < Constants.TOTAL_NUM_TYPE; i++) {
			destVec[i] = new Vector();
		}

		synchronized (myDestinationLock) {
			RecordEnumeration rEnum = null;

			RecordComparator rc = getRComparatorForDestinationDBBasedOnTime();
			rEnum = MYDESTINATIONDB.enumerateRecords(null, rc, false);

			while (rEnum.hasNextElement()) {
				try {
					int recordId = rEnum.nextRecordId();
					byte[] data = MYDESTINATIONDB.getRecord(recordId);

					BookMark bookmarkObj = new BookMark();
					bookmarkObj.fromByteArray(data);
					bookmarkObj.recordId = recordId;

					// bookmarkObj.type is used as an index and must lie in 0 to TOTAL_NUM_TYPE -
					// 1. Any other value throws ArrayIndexOutOfBoundsException, which the catch
					// reports, and that bookmark is skipped.
					if (destVec[bookmarkObj.type] == null)
						destVec[bookmarkObj.type] = new Vector();
					destVec[bookmarkObj.type].addElement(bookmarkObj);

				} catch (Exception ex) {
					MyZenExceptionHandler.exception(ex, "DBHandler : getMyDestDBAtLaunchTime");
				}
			}
		}
		return destVec;
	}
		
	/**
     * Steps : get theme configuration db from rms and populate in hashmap.
     * 
     * @throws RecordStoreNotOpenException
     */
    protected Object[] getThemesDBAtLaunchTime() throws RecordStoreNotOpenException {
        Hashtable themesComponentHash = new Hashtable();
        Hashtable schemeHash = new Hashtable();
        synchronized (themesDBLock) {
            RecordEnumeration rEnum = null;
            rEnum = THEMESDB.enumerateRecords(null, null, false);
            while (rEnum.hasNextElement()) {
                try {
                    int recordId = rEnum.nextRecordId();
                    byte[] data = THEMESDB.getRecord(recordId);

                    byte type = getObjectTypeOfRecord(data);

                    if (type == Constants.OBJECT_TYPE_THEME_IMAGE) {
                        ThemeComponent tempObj = new ThemeComponent();
                        tempObj.fromByteArray(data);
                        // Key is "themeId:id", and the value is the record id, not the component,
                        // so the component is read again when needed.
                        String key = tempObj.themeId+":"+tempObj.id;
                        themesComponentHash.put(key, new Integer(recordId));
                    } else if(type == Constants.OBJECT_TYPE_COLOR_SCHEME){
                        Scheme tempObj = new Scheme();
                        tempObj.fromByteArray(data);
                        int size = tempObj.schemeVector.size();
                        for(int i=0; i<size; i++){
                            // Each scheme entry is split at its first colon. Example: theme 2 with
                            // entry "a:b:c" gives key "2:a" and value "b:c". An entry with no
                            // colon makes substring throw, and the rest of that record is skipped
                            // by the catch.
                            int index = ((String)tempObj.schemeVector.elementAt(i)).indexOf(":");
                            String key = tempObj.themeId+":"+((String)tempObj.schemeVector.elementAt(i)).substring(0, index);
                            String value = ((String)tempObj.schemeVector.elementAt(i)).substring(index+1);
                            schemeHash.put(key,value);
                        }
                    }
                } catch (Exception e) {
                    MyZenExceptionHandler.exception(e, "DBHandler : getThemesDBAtLaunchTime");
                }
            
            }
        }
        // Index 0 holds the component key to record id map, and index 1 holds the scheme key to
        // value map.
        Object[] returnObj = new Object[2];
        returnObj[0] = themesComponentHash;
        returnObj[1] = schemeHash;
        return returnObj;
    }
    
    
    /**
     * Deletes the themes DB and reopens it empty.
     */
    public void deleteThemesDB() {
        try {
            RecordStore.deleteRecordStore(RECORDSTORE_THEMES_DB_NAME);
        } catch (RecordStoreException rso) {
            // deleteRecordStore throws while the store is still open in this MIDlet, so it is
            // closed and deleted again. All other failures are ignored.
            try {
                THEMESDB.closeRecordStore();
                RecordStore.deleteRecordStore(RECORDSTORE_THEMES_DB_NAME);
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }

        try {
            // Reopened with create set, so THEMESDB points at a new empty store.
            THEMESDB = RecordStore.openRecordStore(RECORDSTORE_THEMES_DB_NAME,
                    true);
        } catch (Exception e) {
        }
    }
    	
	/**
	 * This method add new record in the db.
	 * 
	 * @param myZenObj
	 * @return recordId
	 * @throws IOException
	 * @throws RecordStoreException
	 */
	protected int addRecord(MyzenObject myZenObj) throws IOException,
			RecordStoreException {
		// Serialised outside the lock so the lock is held only for the store write. A type that
		// has no store gives a null lock, and synchronized on null throws NullPointerException.
		byte[] data = myZenObj.toByteArray();
		RecordStore rs = getRecordStoreFromType(myZenObj.objectType);

		synchronized (getLockObjectFromType(myZenObj.objectType)) {
			return rs.addRecord(data, 0, data.length);
		}
	}

	/**
	 * This method sets the record in db with specific record id.
	 * 
	 * @param myZenObj
	 * @param recordId
	 * @throws IOException
	 * @throws RecordStoreException
	 */
	protected void setRecordInDB(MyzenObject myZenObj, int recordId)
			throws RecordStoreException, IOException {
		RecordStore rs = getRecordStoreFromType(myZenObj.objectType);

		byte[] data = myZenObj.toByteArray();

		synchronized (getLockObjectFromType(myZenObj.objectType)) {
			rs.setRecord(recordId, data, 0, data.length);
		}
		data = null;
	}

	/**
	 * This method gets the record.
	 * 
	 * @param typeOfObject
	 * @param recordId
	 * @return Object
	 * @throws IOException
	 * @throws RecordStoreException
	 */
	protected MyzenObject getRecord(byte typeOfObject, int recordId)
			throws RecordStoreException, IOException {
		RecordStore rs = getRecordStoreFromType(typeOfObject);
		byte[] data = null;
		// Returns null for an unknown type, and fromByteArray below then throws
		// NullPointerException. The returned object's recordId is not set here.
		MyzenObject obj = getObjectFromType(typeOfObject);

		synchronized (getLockObjectFromType(typeOfObject)) {
			data = rs.getRecord(recordId);
		}

		// Decoded after the lock is released; only the raw read needs the store lock.
		obj.fromByteArray(data);
		data = null;
		return obj;
	}

	/**
	 * This methods deletes the record from respective db.
	 * 
	 * @param typeOfObject
	 * @param recordId
	 * @throws InvalidRecordIDException
	 * @throws RecordStoreException
	 */
	protected void deleteRecordFromDB(byte typeOfObject, int recordId)
			throws InvalidRecordIDException, RecordStoreException {

		RecordStore rs = getRecordStoreFromType(typeOfObject);

		synchronized (getLockObjectFromType(typeOfObject)) {
			rs.deleteRecord(recordId);
		}

	}

	/**
	 * Constructor
	 */
	private DBHandler() {
	}

	/**
	 * Creates all the db's...
	 * 
	 * @throws RecordStoreException
	 */
	private void createAllDB() throws RecordStoreException {
		COMOPDB = RecordStore.openRecordStore(RECORDSTORE_COM_OP_DB_NAME, true);
		SUBOPDB = RecordStore.openRecordStore(RECORDSTORE_SUB_OP_DB_NAME, true);
		CONTENTDB = RecordStore.openRecordStore(RECORDSTORE_CONTENT_DB_NAME,
				true);
		MYDESTINATIONDB = RecordStore.openRecordStore(
				RECORDSTORE_MY_DESTINATION_DB_NAME, true);
		THEMESDB = RecordStore.openRecordStore(
				RECORDSTORE_THEMES_DB_NAME, true);

	}

	/**
	 * Delete the databases; a store that cannot be deleted is closed first and
	 * then deleted again.
	 */
	private void deleteAllDB() {

		// Each store is deleted in its own try, so a failure on one still lets the rest be
		// deleted.
		try {
			RecordStore.deleteRecordStore(RECORDSTORE_COM_OP_DB_NAME);
		} catch (RecordStoreException rso) {
			try {
				COMOPDB.closeRecordStore();
				RecordStore.deleteRecordStore(RECORDSTORE_COM_OP_DB_NAME);
			} catch (Exception ex) {
			}
		} catch (Exception ex) {
		}

		try {
			RecordStore.deleteRecordStore(RECORDSTORE_SUB_OP_DB_NAME);
		} catch (RecordStoreException rso) {
			try {
				SUBOPDB.closeRecordStore();
				RecordStore.deleteRecordStore(RECORDSTORE_SUB_OP_DB_NAME);
			} catch (Exception ex) {
			}
		} catch (Exception ex) {
		}

		try {
			RecordStore.deleteRecordStore(RECORDSTORE_CONTENT_DB_NAME);
		} catch (RecordStoreException rso) {
			try {
				CONTENTDB.closeRecordStore();
				RecordStore.deleteRecordStore(RECORDSTORE_CONTENT_DB_NAME);
			} catch (Exception ex) {
			}
		} catch (Exception ex) {
		}

		try {
			RecordStore.deleteRecordStore(RECORDSTORE_MY_DESTINATION_DB_NAME);
		} catch (RecordStoreException rso) {
			try {
				MYDESTINATIONDB.closeRecordStore();
				RecordStore.deleteRecordStore(RECORDSTORE_MY_DESTINATION_DB_NAME);
			} catch (Exception ex) {
			}
		} catch (Exception ex) {
		}

        try {
            RecordStore.deleteRecordStore(RECORDSTORE_THEMES_DB_NAME);
        } catch (RecordStoreException rso) {
            try {
                THEMESDB.closeRecordStore();
                RecordStore.deleteRecordStore(RECORDSTORE_THEMES_DB_NAME);
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
		
	}

	/**
	 * This method returns the type of object stored in the record.
	 * 
	 * @param data
	 * @return type
	 */
	private byte getObjectTypeOfRecord(byte[] data) {
		// Null yields -1, which matches no object type, so the record is ignored. An empty array
		// throws ArrayIndexOutOfBoundsException.
		if (data == null) {
			return -1;
		}
		return data[0];
	}

	/**
	 * This method returns the lock object for the given type.
	 * 
	 * @param type
	 * @return lock
	 */
	private Object getLockObjectFromType(byte type) {
		// Must map each type to the same store as getRecordStoreFromType, or writes would be
		// guarded by the lock of a different store.
		if (type == Constants.OBJECT_TYPE_ACCOUNT_CONFIG || type == Constants.OBJECT_TYPE_COMMUNITY
				|| type == Constants.OBJECT_TYPE_OPTION
				|| type == Constants.OBJECT_TYPE_THEME_CONFIG) {
			return comOpDBLock;
		}

		if (type == Constants.OBJECT_TYPE_CONTENT) {
			return contentDBLock;
		}
		if (type == Constants.OBJECT_TYPE_SUB_OPTION) {
			return subOptionDBLock;
		} else if (type == Constants.OBJECT_TYPE_BOOKMARK) {
			return myDestinationLock;
		} else if(type == Constants.OBJECT_TYPE_THEME_IMAGE || type == Constants.OBJECT_TYPE_COLOR_SCHEME){
		    return themesDBLock;
		}
		return null;
	}

	/**
	 * This method returns the type of record store based on type given
	 * 
	 * @param type
	 */
	private RecordStore getRecordStoreFromType(byte type) {
		// The account, community, option and theme configuration types share ComOpDB and are told
		// apart by their first byte.
		if (type == Constants.OBJECT_TYPE_ACCOUNT_CONFIG || type == Constants.OBJECT_TYPE_COMMUNITY
				|| type == Constants.OBJECT_TYPE_OPTION
				|| type == Constants.OBJECT_TYPE_THEME_CONFIG) {
			return COMOPDB;
		}

		if (type == Constants.OBJECT_TYPE_CONTENT) {
			return CONTENTDB;
		}
		if (type == Constants.OBJECT_TYPE_SUB_OPTION) {
			return SUBOPDB;
		} else if (type == Constants.OBJECT_TYPE_BOOKMARK) {
			return MYDESTINATIONDB;
		} else if(type == Constants.OBJECT_TYPE_THEME_IMAGE || type == Constants.OBJECT_TYPE_COLOR_SCHEME ){
		    return THEMESDB;
		}

		return null;
	}

	/**
	 * Method to get the object from type
	 * 
	 * @param type
	 */
	private MyzenObject getObjectFromType(byte type) {
		if (type == Constants.OBJECT_TYPE_ACCOUNT_CONFIG) {
			return new AccountConfiguration();
		} else if (type == Constants.OBJECT_TYPE_COMMUNITY) {
			return new Community();
		} else if (type == Constants.OBJECT_TYPE_OPTION) {
			return new Option();
		} else if (type == Constants.OBJECT_TYPE_CONTENT) {
			return new Content();
		} else if (type == Constants.OBJECT_TYPE_SUB_OPTION) {
			return new SubOption();
		} else if (type == Constants.OBJECT_TYPE_BOOKMARK) {
			return new BookMark();
		} else if (type == Constants.OBJECT_TYPE_THEME_CONFIG) {
			return new ThemeConfiguration();
		} else if(type == Constants.OBJECT_TYPE_COLOR_SCHEME){
		    return new Scheme();
		} else if(type == Constants.OBJECT_TYPE_THEME_IMAGE){
		    return new ThemeComponent();
		}
		return null;
	}

	/**
	 * Get Record Comparator for Content db, for sorting the record based on
	 * time
	 */
	private RecordComparator getRComparatorForContentDBAndSubOpDBBasedOnTime() {
		RecordComparator rc = new RecordComparator() {

			// Records with the larger leading long come first, so enumeration is newest first.
			// Example: times 200 and 100 list 200 first. A record shorter than 8 bytes reads as -1
			// and sorts after all non-negative times.
			public int compare(byte[] contentData1, byte[] contentData2) {

				long time1 = toLong(contentData1, 0);
				long time2 = toLong(contentData2, 0);
				if (time1 < time2)
					return RecordComparator.FOLLOWS;
				else if (time1 > time2)
					return RecordComparator.PRECEDES;
				else
					return RecordComparator.EQUIVALENT;
			}
		};
		return rc;
	}

	/**
	 * This is the common method to add value with the key
	 * 
	 * @param hash
	 * @param key
	 * @param recordId
	 * @param id
	 */
	private void addKeyValueInHashTable(Hashtable hash, Object key,
			Integer recordId, Long id) {
		Vector idVec;
		if (hash.containsKey(key))
			idVec = (Vector) hash.get(key);
		else {
			idVec = new Vector();
			hash.put(key, idVec);
		}
		// Add the new record Id.
		Object[] idAndRecIdArray = new Object[2];
		idAndRecIdArray[POS_ID] = id;
		idAndRecIdArray[POS_RECORD] = recordId;
		idVec.addElement(idAndRecIdArray);

	}

	/**
	 * Get Record Comparator for Destination db, for sorting the record based on
	 * time
	 */
	private RecordComparator getRComparatorForDestinationDBBasedOnTime() {
		RecordComparator rc = new RecordComparator() {

			public int compare(byte[] destData1, byte[] destData2) {

				long time1 = toLong(destData1, 0);
				long time2 = toLong(destData2, 0);
				if (time1 < time2)
					return RecordComparator.FOLLOWS;
				else if (time1 > time2)
					return RecordComparator.PRECEDES;
				else
					return RecordComparator.EQUIVALENT;
			}
		};
		return rc;
	}

	/**
	 * Inserts the community into the vector ordered by its order value.
	 * 
	 * @param objToAdd
	 * @param comListVector
	 */
	private void addComInOrderedList(Community objToAdd, Vector comListVector) {


		if (objToAdd == null || objToAdd.id < 0)
			return;

		// Example: orders [1,3,5], adding 3: pos moves 2 to 1 to 0, stops at order 1, and the new
		// community is inserted at 1, giving [1,3new,3,5]. An empty vector gives pos -1, so the
		// insert is at 0.
		int pos = comListVector.size() - 1;
		while (pos >= 0) {
			Community com = (Community) comListVector.elementAt(pos);
			if (com.order >= objToAdd.order) {
				pos--;
			} else
				break;
		}

		if (pos == comListVector.size())
			comListVector.addElement(objToAdd);
		else
			comListVector.insertElementAt(objToAdd, pos + 1);

	}

	/**
	 * Inserts the option id into the vector ordered by the option's order value.
	 * 
	 * @param newOptionObj
	 * @param optionIdVec
	 * @param optionTable
	 */
	private void addOptionInOrderedListInComOpHashtable(Option newOptionObj,
			Vector optionIdVec, Hashtable optionTable) {

		if (newOptionObj == null || newOptionObj.id < 0)
			return;

		// Walks back from the end while the stored order is not smaller than the new one, so the
		// new id goes before options of equal order. Every id already in optionIdVec must be in
		// optionTable, or opObj below is null.
		int pos = optionIdVec.size() - 1;
		while (pos >= 0) {
			Long opIdObj = (Long) optionIdVec.elementAt(pos);
			Option opObj = (Option) optionTable.get(opIdObj);

			if (opObj.order < newOptionObj.order)
				break;
			pos--;
		}

		if (pos == optionIdVec.size())
			optionIdVec.addElement(new Long(newOptionObj.id));
		else
			optionIdVec.insertElementAt(new Long(newOptionObj.id), pos + 1);
	}

	/**
	 * Keeps the latest time seen for the option.
	 * 
	 * @param opId
	 * @param time
	 */
	private void addLatestTimeForAnOptionTimeInTempHashtable(long opId,
			long time) {
		// Created on first use. It exists only while the stores are read at launch.
		if (latestContentTimeInfo == null)
			latestContentTimeInfo = new Hashtable();

		Long key = new Long(opId);

		if (latestContentTimeInfo.containsKey(key)) {
			Long storedTime = (Long) latestContentTimeInfo.get(key);
			if (storedTime.longValue() < time)
				latestContentTimeInfo.put(key, new Long(time));
		} else
			latestContentTimeInfo.put(key, new Long(time));

	}

	/**
	 * @param opId
	 * @return latest time stored for the option, or 0
	 */
	private long getLatestTimeForOption(long opId) {
		if (latestContentTimeInfo == null)
			return 0;

		Long key = new Long(opId);
		if (latestContentTimeInfo.containsKey(key))
			return ((Long) latestContentTimeInfo.get(key)).longValue();

		return 0;
	}

	/**
	 * Reads the first 8 bytes of the array as a long; -1 on failure.
	 * 
	 * @param arr
	 * @param start
	 */
	private long toLong(byte[] arr, int start) {
		long accum = -1;

		try {
			// Always reads from index 0, whatever start is. With fewer than 8 bytes readLong hits
			// end of stream, and the catch leaves -1.
			ByteArrayInputStream bin = new ByteArrayInputStream(arr, 0, 8);
			DataInputStream din = new DataInputStream(bin);
			accum = din.readLong();
		} catch (IOException ioe) {
		}

		return accum;
	}

}

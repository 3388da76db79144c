/*
 * Collects user-facing error and status messages from anywhere in the application into shared
 * static state and hands them out one at a time for display. Callers store a severe exception with
 * a byte message code through exceptionSevere, queue plain strings through informUser, or mark the
 * application invalid; each of these raises a flag that a display loop can poll through
 * isCriticalMessageToRenderAvailable. getCriticalExceptionMessageToRender then picks a single
 * message in a fixed priority: the invalid-application notice, a MyzenException's own text, queued
 * alerts in arrival order, and finally the text mapped from the stored byte code. Every read and
 * write of that shared state happens while holding lockObject.
 */
package com.daltelor.mobile.exception;

import com.daltelor.mobile.Logger;

import java.util.Vector;

public class MyZenExceptionHandler
{
	/**
	 * Public monitor guarding the stored exception, message code, alert queue and both flags;
	 * because it is public, outside code can also synchronize on it.
	 */
	public static final Object lockObject = new Object();
	      
	// Exception messages.
	public static final byte EX_MESS_CONSTRUCTOR_FAILED = 1;
	public static final byte EX_MESS_FETCHING_FAILED = 2;
	public static final byte EX_TEXTAREA_NULL_POINTER = 3;
	public static final byte EX_BLUETOOTH_ID_NOT_FOUND = 4;
	public static final byte EX_SEARCH_NULL_POINTER = 6;
	public static final byte EX_MESS_UPLOADING_FAILED = 7;
	public static final byte EX_POST_COMMENT_NULL_POINTER=10;
	public static final byte EX_OPENING_BROWSER=11;
	public static final byte EX_TEXTFIELD_NULL_POINTER=12;
	
	//Application state start------------------
	public static final byte EX_TEXTAREA_USERNAME_EMPTY = 13;
	public static final byte EX_TEXTAREA_PASSWORD_EMPTY = 14;
	public static final byte EX_TEXTAREA_PHONE_NUMBER_EMPTY = 15;
	public static final byte EX_SETABLE_COMPONENT_NOT_SELECTED = 16;
	//Application state end.
	
	public static final byte EX_THEMES_UPDATION = 17;  
	
	//Recoverable error messages.
	public static String ALERT_TEXTAREA_EDITABLE = "Please enter a value in the textbox.";
	public static String ALERT_USERNAME_EMPTY="Please enter a valid Username.";
	public static String ALERT_PASSWORD_EMPTY="Please enter a valid Password .";
	public static String ALERT_PHONE_EMPTY="Please enter your Phone Number.";
	public static String ALERT_TEXTAREA_SEARCH = "Please enter your search keywords";
	public static String ALERT_SETABLE_NOT_SELECTED= "Please select at least one of the checkboxes.";
	public static String COMMUNITY_NOT_LOGGED_IN= "Please login to the community.";
	public static String FILE_READING_NOT_ALLOWED="Unable to access phone memory, please check application permissions.";
	public static String ALERT_TEXTAREA_POST_COMMENT = "Please enter a comment for posting.";
	public static String ALERT_PASSWORD_MATCHING="Your password entries do not match.";
	public static String ALERT_SETTINGS_CHANGE_FROM_AUTOMATIC_TO_MANUAL="The settings will take effect for any future media files taken from your mobile phone";
	public static String ALERT_INVALID_APPLICATION_PASSWORD="Your current application password is incorrect.";
	public static String ALERT_TEXTFIELD_EMPTY = "Please specify a correct cache size.";
	public static String ALERT_INVALID_CACHE_SIZE=" Please enter cache size within the minimum and maximum values";
	public static String ALERT_APPLICATION_SETTINGS_UPDATE= "MyZen application password has been changed successfully.";
	public static String ALERT_COMMUNITY_LOGGED_IN = "Community has been sucessfully logged in.";
	public static String ALERT_COMMUNITY_SETTING_UPDATE="Community settings have been updated.";
	public static String ALERT_CACHE_SIZE_UPDATED=" The cache size has been updated.";
	public static String ALERT_COM_DELETION_ALREADY_IN_PROGRESS="Request for deletion of this community is already in progress.";
	
	//Non-recoverable error messages.
	public static String GENERAL_ALERT_MESSAGE = "Error occured while performing operation, please re-try. (Error 1000)";
	public static String DEFAULT_PARAMS_NOT_FOUND = "Unexpected behavior, please restart your application. If the problem still persists, re-install your application. (Error 1001)";
	public static String JAD_ATTRIBS_MISSING = "Invalid application, please re-install. (Error 1002)";
	public static String ALERT_NETWORK_MESSAGE = "Error in connecting to server, please check your network settings. (Error 1003)";
	public static String RESPONSE_CODE_NOT_OK = "Sorry, your request could not be processed. Please re-try. (Error 1004)";
	public static String MEMORY_STATE_INCONSISTENT = "Memory inconsistency detected, please restart your application. (Error 1005)";
	public static String MENDATORY_PARAM_MISSING_FROM_RESPONSE = "Unexpected response from server, please re-try. (Error 1006)";
	public static String INAPPROPRIATE_RESPONSE_HIERARCHY = "Unexpected response from server, please re-try. (Error 1007)";
	public static String SUBOPTION_ID_ALREADY_EXIT = "Unexpected response from server, please re-try. (Error 1008)";
	public static String UPLOAD_TOKEN_MISMATCH = "Error occured while uploading media. (Error 1009)";
	public static String UPLOAD_COMID_MISMATCH = "Error occured while uploading media. (Error 1010)";
	public static String FILESYSTEM_LOAD_ERROR="Error occured while accessing phone memory. (Error 1011)";
	public static String FILE_NOT_FOUND="File not found. (Error 1012)";
	public static String ALERT_BROWSER_OPENING="Error occured while launching browser. (Error 1013)";
	public static String LOGICAL_ERROR = "Application internal error, please restart your application. If the problem still persists, re-install your application. (Error 1014)";
	/**
	 * Holds the string LOGICAL_ERROR referenced at class initialization, so assigning a new text
	 * to LOGICAL_ERROR later does not change this field.
	 */
	public static String ALERT_CACHE_CONSTRUCTOR_INITIALIZATION_FAIL=LOGICAL_ERROR;
	public static String ALERT_ERROR_IN_FETCHER_REQUEST="Error occurred while performing operation (Error 1015).";
	public static String ALERT_ERROR_IN_UPLOADING_REQUEST="Error occurred while uploading (Error 1016).";
	public static String EXT_FILESYSTEM_LOAD_ERROR="Error occured while accessing memory card. (Error 1017)";
	
    public static String ALERT_NEW_SHARED_UGC_AVAILABLE="New shared content is available in ";
    public static String ALERT_INVALID_LOGIN_PLEASE_RESTART="Application password has changed. Current application has become invalid. Please restart to sign in again.";
    
    public static String ALERT_THEMES_UPDATION=" Theme update failed.";
    public static String ALERT_ALREADY_USING_THIS_THEME=" You are already using the theme that you requested to change.";
    public static String THEME_UPDATION_IS_IN_PROGRESS=" Theme update is already in progress. Please wait.";
    
    public static String THEME_WILL_UPDATE_SOON="Theme update is in progress. You will be able to see the updated theme once the download is complete.";
    
    public static String ALERT_MAX_NUM_OF_IMAGES_UPLOADED_ONE_TIME="You are not allowed to upload more than 10 images at a time.";
    public static String ALERT_MAX_NUM_OF_VIDEOS_UPLOADED_ONE_TIME="You are not allowed to upload more than 2 videos at a time.";
    
    public static String ALERT_FILE_PERMISSIONS_ARE_OFF="Please allow application to write in your local phone filesystem for better experience";
    
    public static String ALERT_COM_DELETION_IN_PROGRESS="Operation can not be performed.Request for deletion of this community is in progress.";
    
    public static String ALERT_SELECT_COMMUNITY_TO_SUBSCRIBE="Please select the community that you want to subscribe.";
	/**
	 * Sentinel meaning no message code is stored; -1 lies outside the positive codes declared
	 * above.
	 */
	private static final byte EXCEPTION_MESS_NOT_DEFINED = -1;
	
	/**
	 * Only one severe exception is held, so a second exceptionSevere call before rendering
	 * overwrites the first.
	 */
	private static Exception criticalException;
	private static byte exceptionMessage = EXCEPTION_MESS_NOT_DEFINED;
	/**
	 * Raised by every recording method and lowered or recomputed whenever a message is taken for
	 * rendering.
	 */
	private static boolean criticalMessageToRenderAvailable = false;
	
	/**
	 * FIFO queue of informUser strings, left null until the first alert arrives.
	 */
	private static Vector alertsVector;
	/**
	 * Nothing in this class clears this once set, so every later render call returns the restart
	 * notice.
	 */
	private static boolean isApplicationSetAsInvalid=false;
	
	/**
	 *  Logs the exception.
	 * 
	 * @param e
	 */
	public static void exception(Exception e){
		// Logs with an empty message text.
		Logger.getInstance().exception(e, "");
	}
	
	/** 
	 *  Logs the exception with the given message.
	 * 
	 * @param e
	 * @param message
	 */
	public static void exception(Exception e, String message){
		Logger.getInstance().exception(e, message);
	}

	/**
	 *  Stores the exception so that a message for it is rendered to the user, and logs it.
	 *  
	 * @param e
	 * @param message
	 */
	public static void exceptionSevere(Exception e, byte message){
		Logger.getInstance().info(":exceptionSevere:");
		// All three fields change together under the lock so a reader never sees the flag raised
		// without the matching exception and code.
		synchronized(lockObject){
			criticalException = e;
			exceptionMessage = message;
			criticalMessageToRenderAvailable=true;
		}
			
		
		// The exception may be null: a code on its own still renders, e.g. exceptionSevere(null,
		// EX_TEXTAREA_USERNAME_EMPTY) later yields ALERT_USERNAME_EMPTY.
		if(e!=null)
			Logger.getInstance().info("mess-"+e.getMessage()+"----"+message);
		if(Logger.getInstance()==null)
		{
			System.out.println("error");
		}
		else{
			// The full exception goes to the logger only when one was given.
			if(e!=null){
				Logger.getInstance().exception(e, " ");
			}
		}
	}
	
	/**
	 * General usage method for keeping user informed about any status with a string message.
	 * 
	 * @param message
	 */
	public static void informUser(String message) {
		// Queueing and raising the flag happen under one lock so the poller cannot see the flag
		// before the alert is in the queue.
		synchronized (lockObject) {
			addAlertInVector(message);
			criticalMessageToRenderAvailable = true;
		}
	}
	
	public static void setAsApplicationInvalid(){
		// Raises the render flag so the poller fetches the restart notice on its next check.
		synchronized (lockObject){
			isApplicationSetAsInvalid=true;
			criticalMessageToRenderAvailable=true;
		}
	}
	
	public static boolean isApplicationInvalid(){
		synchronized (lockObject){
			return isApplicationSetAsInvalid;
		}
	}
	
	/**
	 * Returns one pending message and updates the flag for whatever remains, or returns null when
	 * nothing is pending.
	 */
	public static String getCriticalExceptionMessageToRender(){
		String returnString=null;
		synchronized(lockObject){
			// Returns early without touching the stored exception or queue, so the invalid notice
			// wins on every call from then on.
			if(isApplicationSetAsInvalid){
				criticalMessageToRenderAvailable=false;
				return ALERT_INVALID_LOGIN_PLEASE_RESTART;
			}
			
			// A MyzenException supplies its own text and preempts queued alerts; its byte code is
			// discarded, and the flag stays raised only while alerts remain queued.
			if (criticalException instanceof MyzenException) {
				returnString = ((MyzenException) criticalException)
						.getMessageToDisplay();
				criticalException = null;
				exceptionMessage = EXCEPTION_MESS_NOT_DEFINED;
				criticalMessageToRenderAvailable = alertsVector != null && alertsVector.size() > 0;
				return returnString;
			}
			// Queued alerts come out head first, leaving any stored code for a later call.
			// Example: informUser("A") then exceptionSevere(null, EX_THEMES_UPDATION): the first
			// call returns "A" with the flag kept true because the code is not -1, and the second
			// returns ALERT_THEMES_UPDATION.
			if (alertsVector != null && alertsVector.size() > 0) {
				returnString = (String) alertsVector.elementAt(0);
				alertsVector.removeElementAt(0);
				if (alertsVector.size() > 0 || criticalException != null
						|| exceptionMessage != EXCEPTION_MESS_NOT_DEFINED) {
					criticalMessageToRenderAvailable = true;
				} else {
					criticalMessageToRenderAvailable = false;
				}
			} else if (criticalException != null
					|| exceptionMessage != EXCEPTION_MESS_NOT_DEFINED) {
				// Reached only when the queue is empty; a non-null exception stored with no code
				// (-1) also ends up in the final else branch.
				if (exceptionMessage == EX_TEXTAREA_NULL_POINTER) {
					returnString = ALERT_TEXTAREA_EDITABLE;
				} else if (exceptionMessage == EX_TEXTAREA_USERNAME_EMPTY) {
					returnString = ALERT_USERNAME_EMPTY;
				} else if (exceptionMessage == EX_TEXTAREA_PASSWORD_EMPTY) {
					returnString = ALERT_PASSWORD_EMPTY;
				} else if (exceptionMessage == EX_TEXTAREA_PHONE_NUMBER_EMPTY) {
					returnString = ALERT_PHONE_EMPTY;
				} else if (exceptionMessage == EX_SEARCH_NULL_POINTER) {
					returnString = ALERT_TEXTAREA_SEARCH;
				} else if (exceptionMessage == EX_SETABLE_COMPONENT_NOT_SELECTED) {
					returnString = ALERT_SETABLE_NOT_SELECTED;
				} else if (exceptionMessage == EX_POST_COMMENT_NULL_POINTER) {
					returnString = ALERT_TEXTAREA_POST_COMMENT;
				}else if (exceptionMessage == EX_OPENING_BROWSER) {
					returnString =ALERT_BROWSER_OPENING;
				}else if (exceptionMessage == EX_TEXTFIELD_NULL_POINTER) {
					returnString = ALERT_TEXTFIELD_EMPTY;
				} else if (exceptionMessage == EX_MESS_CONSTRUCTOR_FAILED) {
					returnString = ALERT_CACHE_CONSTRUCTOR_INITIALIZATION_FAIL;
				} else if (exceptionMessage == EX_MESS_FETCHING_FAILED) {
					returnString = ALERT_ERROR_IN_FETCHER_REQUEST;
				} else if (exceptionMessage == EX_MESS_UPLOADING_FAILED) {
					returnString = ALERT_ERROR_IN_UPLOADING_REQUEST;
				} else if (exceptionMessage == EX_THEMES_UPDATION) {
					returnString = ALERT_THEMES_UPDATION;
				} else {
					if (criticalException instanceof NullPointerException
							|| criticalException instanceof ArrayIndexOutOfBoundsException) {
					}
					// Every code or exception without a specific branch gets the generic retry
					// text.
					returnString = GENERAL_ALERT_MESSAGE;
				}
				// Clearing both the exception and the code stops the same message from being
				// rendered twice.
				criticalException = null;
				exceptionMessage = EXCEPTION_MESS_NOT_DEFINED;
				criticalMessageToRenderAvailable = false;
			}
			// Null when there was no queued alert, stored exception or code.
			return returnString;
		}
		
	}
	
	public static boolean isCriticalMessageToRenderAvailable(){
		boolean b;
		// The flag is copied inside the lock and returned after leaving it.
		synchronized(lockObject){
			b = criticalMessageToRenderAvailable;
		}
		return b;
	}
	
	/**
	 * Called only from informUser inside the lockObject block, which keeps the lazy creation and
	 * the append together.
	 */
	private static void addAlertInVector(String alert){
		if(alertsVector==null)
			alertsVector=new Vector();
		alertsVector.addElement(alert);
	}
}

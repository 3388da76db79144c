/*
 * Describes one client request: opType picks the kind of request from the byte codes below, params
 * holds its named arguments, and postData can carry a raw body. The constructor guarantees a
 * non-null params table, and addParams, getValue and deleteValue read and change that table.
 * getOpFromOpType turns opType into the string code sent as the operation name, also checking two
 * params entries for logins. opTypes with no mapping give null.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.util.Hashtable;

public class Operation {
	/**
	 * Byte codes for opType, numbered 0 to 49 without gaps. getOpFromOpType compares against
	 * these, so each value must stay distinct.
	 */
	public static final byte OPTYPE_DO_LOGIN = 0;
	public static final byte OPTYPE_GET_CONTENT = 1;
	public static final byte OPTYPE_GET_SUB_OPTION = 2;
	public static final byte OPTYPE_GET_CONTENT_DETAILS = 3;
	public static final byte OPTYPE_POST_COMMENTS = 4;
	public static final byte OPTYPE_GET_COMMENTS = 5;
	public static final byte OPTYPE_EDIT_DESCRIPTORS = 6;

	public static final byte OPTYPE_DO_SEARCH = 7;
	public static final byte OPTYPE_GET_MYDESTINATION = 8;
	public static final byte OPTYPE_DO_UPLOAD_IMAGE = 9;
	public static final byte OPTYPE_DO_UPLOAD_AUDIO = 10;
	public static final byte OPTYPE_DO_UPLOAD_VIDEO = 11;
	public static final byte OPTYPE_DO_UPLOAD_TEXT = 12;
	public static final byte OPTYPE_GET_LOCAL_FILES_LIST = 13;
	public static final byte OPTYPE_GET_FILE_DETAILS = 14;
	public static final byte OPTYPE_TEXT_EDITING = 15;
	public static final byte OPTYPE_GET_SEARCH_CRITERIA = 16;
	public static final byte OPTYPE_COMMUNITY_OPTION_OPERATION = 17;
	public static final byte OPTYPE_GO_TO_AUDIO_COMMUNITY_SCREEN = 18;
	public static final byte OPTYPE_GO_TO_VIDEO_COMMUNITY_SCREEN = 19;
	public static final byte OPTYPE_GO_TO_IMAGE_COMMUNITY_SCREEN = 20;
	public static final byte OPTYPE_GO_TO_TEXT_COMMUNITY_SCREEN = 21;
	public static final byte OPTYPE_SUBSCRIBE_COMMUNITY = 22;
	public static final byte OPTYPE_PREVIOUS_IN_COMMUNITY_OPTION_OPERATION = 23;
	public static final byte OPTYPE_NEXT_IN_COMMUNITY_OPTION_OPERATION = 24;
	public static final byte OPTYPE_PREVIOUS_IN_GET_SUB_OPTION_CONTENT = 25;
	public static final byte OPTYPE_NEXT_IN_GET_SUB_OPTION_CONTENT = 26;
	public static final byte OPTYPE_GET_PRIMARY_CONTENT = 27;
	public static final byte OPTYPE_DO_UPLOAD_MEDIA = 28;
	public static final byte OPTYPE_GET_AVAILABLE_COM = 29;
	public static final byte OPTYPE_SIGN_IN = 30;
	public static final byte OPTYPE_SIGN_UP = 31;
	public static final byte OPEN_BROWSER = 32;
	public static final byte OPTYPE_DO_POST = 33;
	public static final byte OPTYPE_ACCOUNT_SETTING = 34;
	public static final byte OPTYPE_SHOW_BOOKMARK_SCREEN = 35;
	public static final byte OPTYPE_ADD_TO_MY_DESTINATIONS = 36;
	public static final byte OPTYPE_REFRESH_BOOKMARK = 37;
	public static final byte OPTYPE_REMOVE_DESTINATION = 38;
	public static final byte OPTYPE_UPLOAD_SETTING = 39;
	public static final byte OPTYPE_APPLICATION_SETTING = 40;
	public static final byte OPTYPE_DELETE_CHANNEL = 41;
	public static final byte OPTYPE_CACHE_SETTING = 42;
	public static final byte OPTYPE_EDIT = 43;
	public static final byte OPTYPE_DELETE = 44;
	public static final byte OPTYPE_GET_AVAILABLE_THEME = 45;
	public static final byte OPTYPE_GET_THEME = 46;
	public static final byte OPTYPE_UPLOAD_SETTING_AFTER_LOGIN = 47;
	public static final byte OPTYPE_USAGE_TRACKING = 48;
	public static final byte OPTYPE_GET_AVAIL_COM = 49;
	
	
	/**
	 * String operation codes returned by getOpFromOpType. OP_VIEW and OP_VIEW_DEST are both
	 * "view", and OPTYPE_REMOVE_DESTINATION, OPTYPE_DELETE_CHANNEL and OPTYPE_DELETE all map to
	 * OP_DELETE, so the string alone does not tell those requests apart.
	 */
	public static final String OP_LOGIN = "auth_info";
	public static final String OP_COM_LOGIN = "edit_auth_info";
	public static final String OP_VIEW = "view";
	public static final String OP_POST_MEDIA = "post";
	public static final String OP_POST_TEXT = "post_text";
	public static final String OP_POST_COMMENTS = "post_comments";
	public static final String OP_VIEW_COMMENTS="view_comments";
	public static final String OP_GET_AVAIL_COM = "get_avail_com";
	public static final String OP_SUBSCRIBE_COM = "add";
	public static final String OP_ADD_DEST = "add_dest";
	public static final String OP_VIEW_DEST = "view";
	public static final String OP_REFRESH_DEST = "refresh_dest";
	public static final String OP_DELETE = "delete";
	public static final String OP_EDIT = "edit";
	public static final String OP_GET_THEME = "get_theme";
	public static final String OP_USAGE_TRACKING = "usage_tracking";
	public static final String OP_GET_AVAILABLE_THEME = "get_avail_themes";
	
	
	public byte opType;
	public Hashtable params;
	public byte[] postData;

	public boolean isDeleteAble;

	/**
	 * A null params argument is replaced by an empty Hashtable, so the methods below use params
	 * without a null check. A non-null table is kept as given, not copied, so later addParams
	 * calls also change the caller's table.
	 */
	public Operation(byte opType,
	boolean isDeleteAble, Hashtable params) {

		this.opType = opType;
		this.isDeleteAble = isDeleteAble;

		if (params != null) {
			this.params = params;
		} else
			this.params = new Hashtable();

	}

	public boolean addParams(String key, Object value) {
		// Hashtable throws on a null key or value, so nulls are refused here and reported as false
		// instead.
		if (key == null || value == null)
			return false;
		params.put(key, value);
		return true;
	}

	public Object getValue(String key) {
		// Returns null for a missing key. A null key makes containsKey throw NullPointerException.
		if (params.containsKey(key)) {
			return params.get(key);
		} else
			return null;
	}

	public boolean deleteValue(String key) {
		// Returns true only when the key was present and has been removed; false means the table
		// is unchanged.
		if (params.containsKey(key)) {
			params.remove(key);
			return true;
		} else
			return false;
	}

	public String getOpFromOpType() {
		String op = null;
		// For a login, either a community id other than -1 or a new password in params makes it an
		// edit, "edit_auth_info"; otherwise it is a plain "auth_info". Example: KEY_COM_ID set to
		// 5L gives OP_COM_LOGIN; KEY_COM_ID set to -1L with no NEW_PASSWORD_KEY gives OP_LOGIN.
		if (opType == OPTYPE_DO_LOGIN) {
			// old login and edit user
			Object comId=getValue(Constants.KEY_COM_ID);
			Object newPass=getValue(Constants.NEW_PASSWORD_KEY);
			// The community id must be stored as a Long; any other type throws ClassCastException
			// on this cast.
			if(comId!=null && ((Long)comId).longValue()!=-1) {
				op=OP_COM_LOGIN;
			} else if (newPass!=null) {
				op=OP_COM_LOGIN;
			} else {
				op=OP_LOGIN;
			}
		} else if (opType == OPTYPE_GET_AVAILABLE_COM) {
			op=OP_GET_AVAIL_COM;
		} else if ((opType == OPTYPE_COMMUNITY_OPTION_OPERATION)
				|| (opType == OPTYPE_GET_SUB_OPTION)
				|| (opType == OPTYPE_GET_CONTENT) || (opType == OPTYPE_DO_SEARCH)) {
			// Community options, sub-option listing, content listing and search all share the
			// "view" operation.
			op = OP_VIEW;
		} else if (opType == OPTYPE_DO_UPLOAD_MEDIA) {
			// media post
			op = OP_POST_MEDIA;
		} else if (opType == OPTYPE_DO_UPLOAD_TEXT) {
			// text post
			op = OP_POST_TEXT;
		} else if (opType == OPTYPE_POST_COMMENTS) {
			// post comments
			op=OP_POST_COMMENTS;
		} else if (opType == OPTYPE_GET_COMMENTS) {
			// get comments
			op=OP_VIEW_COMMENTS;
		} else if (opType == OPTYPE_SUBSCRIBE_COMMUNITY) {
			// subscribe
			op = OP_SUBSCRIBE_COM;
		} else if (opType == OPTYPE_ADD_TO_MY_DESTINATIONS) {
			op=OP_ADD_DEST;
		} else if (opType == OPTYPE_GET_MYDESTINATION) {
			op=OP_VIEW_DEST;
		} else if (opType == OPTYPE_REFRESH_BOOKMARK) {
			op=OP_REFRESH_DEST;
		} else if (opType == OPTYPE_REMOVE_DESTINATION) {
			op=OP_DELETE;
		} else if (opType == OPTYPE_DELETE_CHANNEL || opType == OPTYPE_DELETE) {
			op=OP_DELETE;
		} else if (opType == OPTYPE_EDIT) {
			op = OP_EDIT;
		} else if (opType == OPTYPE_GET_AVAILABLE_THEME) {
			// get available themes
			op=OP_GET_AVAILABLE_THEME;
		} else if (opType == OPTYPE_GET_THEME) {
			// get theme
			op=OP_GET_THEME;
		} else if (opType == OPTYPE_USAGE_TRACKING) {
			op= OP_USAGE_TRACKING;
		}
		// Stays null for any opType not matched above, such as OPTYPE_SIGN_IN,
		// OPTYPE_GET_AVAIL_COM or OPEN_BROWSER, so callers must handle a null result.
		return op;
	}
}

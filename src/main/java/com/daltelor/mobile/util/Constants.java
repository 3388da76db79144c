/*
 * Central store of shared constants: request and response parameter names, byte codes for object
 * and media types, default list sizes, upload limits, storage paths, theme settings and timing
 * values. The class holds only static fields, read directly by the rest of the program. Most are
 * final, but TIME_INTERVAL_FOR_USAGE_TRACKING_REQ, THEME_ID and THEME_NOT_MANDATORY_ID are not, so
 * any code can change them at runtime for every reader.
 */
package com.daltelor.mobile.util;

public class Constants {
    /**
     * Attribute names read from the application descriptor, as opposed to the request parameter
     * names below.
     */
    public static final String JAD_ATTRIB_SERVLET_URL_ATTRIBUTE_KEY = "Servlet-Url";
    public static final String JAD_ATTRIB_PHONE_MODEL_KEY = "Phone-Model";

    // request params
    public static final String USERNAME_KEY = "username";
    public static final String PASSWORD_KEY = "password";
    public static final String OLD_PASSWORD_KEY = "old_password";
    public static final String NEW_PASSWORD_KEY = "new_password";
    public static final String PHONE_NUMER_KEY = "phone_number";
    public static final String DEVICE_ID = "device_id";
    public static final String WIDTH_ID_KEY = "width";
    public static final String HEIGHT_ID_KEY = "height";
    public static final String COLOR_ID_KEY = "colors";
    public static final String PHONE_MODEL_KEY = "phone_model";
    public static final String KEY_TIME = "time";
    public static final String KEY_NUM = "num";
    public static final String KEY_DIR = "dir";
    public static final String KEY_COM_ID = "com_id";
    public static final String KEY_OPT_ID = "opt_id";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_SUB_OPT_ID = "subopt_id";
    /**
     * The four allowed values for the KEY_DIR parameter, naming which way to page through items
     * relative to the current position.
     */
    public static final String KEY_DIR_VALUE_NEWEST = "newest";
    public static final String KEY_DIR_VALUE_NEWER = "newer";
    public static final String KEY_DIR_VALUE_OLDEST = "oldest";
    public static final String KEY_DIR_VALUE_OLDER = "older";

    // response params
    public static final String KEY_IS_LATEST = "IsLatest";
    public static final String KEY_IS_PREV = "IsPrev";
    public static final String KEY_IS_NEXT = "IsNext";
    public static final String KEY_NEWER_COUNT = "newercount";
    public static final String KEY_OLDER_COUNT = "oldercount";
    public static final String KEY_LABEL = "Label";
    public static final String KEY_IS_CONTENT = "IsContent";

    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_CURR_CHUNK = "chunk_index";
    public static final String KEY_TOTAL_CHUNK = "total_chunks";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TITLE = "title";
    public static final String KEY_FILENAME = "filename";

    public static final String KEY_LAST_UPDATED_TIME = "lastUpdatedTime";

    public static final String KEY_MIMETYPE = "mimetype";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_PRIVACY = "privacy";
    public static final String KEY_AUTOMATIC_UPLOAD = "auto_upload";
    public static final String KEY_MANUAL_UPLOAD = "manual_upload";
    public static final String KEY_COMMENTS = "comment_text";

    public static final String KEY_SEARCH_KEY_STRING = "key";
    public static final String KEY_SEARCH_CRITERIA_VECTOR = "searchCriteria";
    public static final String KEY_REGISTER = "register";
    public static final String KEY_TEXT_TO_POST = "textToPost";
    public static final String KEY_BOOKMARK_TITLE = "bookmark_title";
    public static final String KEY_DESTINATION_ID = "dest_id";
    public static final String KEY_CHANGE_PASSWORD = "change_pass";
    public static final String KEY_CACHE_SIZE_SETTING = "cache_setting";
    public static final String KEY_COM_IDS = "com_ids";
    public static final String KEY_VIEW_COUNTS = "view_counts";
    public static final String KEY_UI_VERSION = "ui_version";
    public static final String KEY_THEME_ID = "theme_id";

    public static final String KEY_ACCESS_TIMES = "access_times";
    public static final String KEY_CURR_TIME = "curr_time";
    public static final String KEY_CONFIG_TIME = "config_time";
    public static final String KEY_ALERT_TIME = "alert_time";
    // enums:
    public static final byte OBJECT_TYPE_ACCOUNT_CONFIG = 0;
    public static final byte OBJECT_TYPE_COMMUNITY = 1;
    public static final byte OBJECT_TYPE_OPTION = 2;
    public static final byte OBJECT_TYPE_CONTENT = 3;
    public static final byte OBJECT_TYPE_SUB_OPTION = 4;
    public static final byte OBJECT_TYPE_BOOKMARK = 5;

    public static final byte OBJECT_TYPE_THEME_CONFIG = 7;
    public static final byte OBJECT_TYPE_COLOR_SCHEME = 8;
    public static final byte OBJECT_TYPE_THEME_IMAGE = 9;
    /**
     * One more than the highest object type code, 9, so an array of this length has a slot for
     * every code from 0 to 9.
     */
    public static final byte TOTAL_NUM_OBJECT_TYPE = 10;

    /**
     * Media type codes run from 0 to 3.
     */
    public static final byte TYPE_TEXT = 0;
    public static final byte TYPE_IMAGE = 1;
    public static final byte TYPE_VIDEO = 2;
    public static final byte TYPE_AUDIO = 3;
    /**
     * Set to -1, outside the 0 to 3 range, so it never collides with a concrete type;
     * TOTAL_NUM_TYPE counts only the four concrete types.
     */
    public static final byte TYPE_ALL = -1;
    public static final byte TOTAL_NUM_TYPE = 4;

    // global parameters.
    public static final int DEFUALT_NUM_OF_CONTENT_TO_DISPLAY = 6;
    public static final int DEFUALT_NUM_OF_SUBOPTION_TO_DISPLAY = 3;
    public static final int DEFUALT_NUM_OF_SUBOPTION_TO_STORE = 3;
    /**
     * Image previews show 6 primary objects and text previews 3.
     */
    public static final int DEFAULT_NUM_OF_PRIMARY_OBJECTS_CASE_IMAGE_PREVIEW = 6;
    public static final int DEFAULT_NUM_OF_PRIMARY_OBJECTS_CASE_TEXT_PREVIEW = 3;
    public static final int DEFAULT_NUM_OF_CONTENT_TO_STORE = 6;
    public static final int DEFAULT_NUM_OF_COMMENTS_TO_STORE = 10;
    public static final int DEFAULT_NUM_OF_AVAIL_COM_TO_FETCH = 6;

    /**
     * Evaluates to 20480, so an upload of 50000 would span three chunks of this size, the last one
     * partial.
     */
    public static final long DEFAULT_UPLOAD_CHUNK_SIZE = 20*1024;

    /**
     * Id 0 is also THEME_NOT_MANDATORY_ID and the first entry of THEME_ID.
     */
    public static final long BASE_THEME = 0;
    public static final String BASE_THEME_NAME = "Aqua Blue";
    public static final String UI_VERSION = "1.0";

    public static final String MYZEN_DIR_EXT_MEM_PATH = "file:///e:/myzen/";
    public static final String MYZEN_DIR_INT_MEM_PATH = "file:///c:/myzen/";
    public static final String IMAGE_EXTENSION =".png";
    public static final String TEXT_EXTENSION =".txt";

    // number of images requried for a valid theme
    public static final int THEME_MIN_NUM_OF_IMAGES = 10;

    /**
     * Eleven color scheme property keys, grouped four, four and three. Code that reads them by
     * position depends on this order.
     */
    public static final String[] COLOR_SCHEME = {    "theme.scheme.textcolor",
                                                     "theme.scheme.focusedtextcolor",
                                                     "theme.scheme.hyperlinkcolornormal",
                                                     "theme.scheme.hyperlinkcolorhighlighted",

                                                     "theme.scheme.primarycontentnormal",
                                                     "theme.scheme.primarycontenthighlighted",
                                                     "theme.scheme.headingcolor",
                                                     "theme.scheme.componenthighlightcolor",

                                                     "theme.scheme.backgroundcolor",
                                                     "theme.scheme.textboxhighlightedcolor",
                                                     "theme.scheme.dropdownitemcolor" };
    public static final int RMS_SIZE_PERCENTAGE = 40;
    /**
     * Holds 24 ids that are not in numeric order, and 6, 16, 17 and 18 are absent, so membership
     * checks need a full scan rather than a range or binary search. The array is mutable and
     * shared by all readers.
     */
    public static byte[] THEME_ID = {0,1,10,11,12,13,14,15,19,2,20,21,22,3,4,5,8,7,9,23,24,25,26,27};
    public static byte THEME_NOT_MANDATORY_ID = 0;
    /**
     * A single colon, used as a separator.
     */
    public static final String DELIMITER = ":";
    /**
     * Both limits are bytes: 10 images or 2 videos per upload.
     */
    public static final byte MAX_NUM_IMAGES_CAN_BE_UPLOADED_AT_ONE_TIME = 10;
    public static final byte MAX_NUM_VIDEOS_CAN_BE_UPLOADED_AT_ONE_TIME = 2;

    /**
     * The two result codes are distinct ints, so a caller can compare a returned code against each
     * of them.
     */
    public static final int CODE_APPLICATION_LOGIN_FAIL = 101;

    public static final int CODE_COMMUNITY_LOGIN_SUCCESS = 201;
    /**
     * Not final, unlike FINAL_TIME_FOR_USAGE_REQUEST, so the interval can be reassigned at
     * runtime. 1000 * 60 * 2 evaluates to 120000.
     */
    public static int TIME_INTERVAL_FOR_USAGE_TRACKING_REQ = 1000 * 60 * 2; // 2 mins    
    /**
     * 1000 * 60 * 5 evaluates to 300000, two and a half times the default tracking interval.
     */
    public static final int FINAL_TIME_FOR_USAGE_REQUEST = 1000 * 60 * 5; // 5 mins
}

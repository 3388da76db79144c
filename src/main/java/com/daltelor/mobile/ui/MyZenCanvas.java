package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.ui.core.CustomTextBox;
import com.daltelor.player.ZenMedia;
import com.daltelor.player.ZenPlayer;
import com.daltelor.player.ZenPlayerListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class MyZenCanvas extends Canvas implements CommandListener, ZenPlayerListener, SoftKeyListener {

    private static final Object lockObject = new Object();
    private static final int sleepTime = 100;

    //Private Member Variables: Constants
    private static final byte NOT_DEFINED_VALUE = (byte) -1;
    private static final byte LOGIN_SCREEN_MODE = (byte) 0;
    private static final byte SPOTLIGHT_MODE = (byte) 1;
    private static final byte COMMUNITY_SCREEN_MODE = (byte) 2;
    private static final byte LIST_SCREEN_MODE = (byte) 3;
    private static final byte MY_DESTINATION_MODE = (byte) 4;
    private static final byte SEARCH_SCREEN_MODE = (byte) 5;
    private static final byte IMAGE_MAIN_CONTENT_MODE = (byte) 6;
    private static final byte CONTENT_UPLOAD_MODE = (byte) 7;
    private static final byte CONTENT_DETAILS_MODE = (byte) 8;
    private static final byte LOADING_SCREEN_MODE = (byte) 9;
    private static final byte HELP_MODE = (byte) 10;
    private static final byte SETTING_MODE = (byte) 11;
    private static final byte PREVIEW_SCREEN_MODE = (byte) 12;
    private static final byte CONFIRMATION_SCREEN_MODE = (byte) 13;
    private static final byte SIGN_APPLICATION_MODE = (byte) 14;
    private static final byte BLOG_MAIN_CONTENT_MODE = (byte) 15;
    private static final byte ACCOUNT_SETTING_MODE = (byte) 16;
    private static final byte BOOKMARK_CONTENT_MODE = (byte) 18;
    private static final byte UPLOAD_SETTING_MODE = (byte) 17;
    private static final byte VIEW_BOOKAMARK_MODE = (byte) 19;
    private static final byte UPLOAD_EDIT_DETAILS_SCREEN = (byte) 20;
    private static final byte COMMUNITY_SUBSCRIBTION_SCREEN = (byte) 21;
    private static final byte AUDIO_TYPE = (byte) 1;
    private static final byte VIDEO_TYPE = (byte) 2;
    private static final byte IMAGE_TYPE = (byte) 3;
    private static final byte TEXT_TYPE = (byte) 4;
    private static final byte APPLICATION_TYPE = (byte) 5;
    private static final byte OPERATION_TYPE = (byte) 6;
    private static final byte LIST_TYPE = (byte) 7;
    private static final byte ICON_TYPE = (byte) 8;
    
    //This variable is used to pass on the type to the 
    //community screen to navigate to either auto/manual screen.
    private static final byte TYPE_UPLOAD_SETTING_AFTER_LOGIN = (byte) 9;
    
    
    //KEYS FOR COMMANDS
    private static final String COMMAND_BACK = "back";
    private static final String COMMAND_EXIT = "exit";
    private static final String COMMAND_DETAILS = "details";
    private static final String COMMAND_CANCEL = "cancel";
    private static final String COMMAND_OK = "ok";
    private static final String COMMAND_DELETE="delete";
    
    //Keys for Images
    private static final byte IMAGE_BACKGROUND = (byte) 0;
    private static final byte IMAGE_TEXTBOX = (byte) 1;
    private static final byte IMAGE_BUTTON = (byte) 2;
    private static final byte IMAGE_PRESSED_STATE_BUTTON = (byte) 3;
    private static final byte IMAGE_ALERT = (byte) 4;
    private static final byte IMAGE_DROPDOWN_CLOSED = (byte) 5;
    private static final byte IMAGE_DROPDOWN_OPENED = (byte) 6;
    private static final byte IMAGE_DROPDOWN_ARROW = (byte) 7;
    private static final byte IMAGE_SELECTION_COMMUNITY = (byte) 8;
    private static final byte IMAGE_SCROLL_BAR = (byte) 9;
    private static final byte IMAGE_SCROLLER = (byte) 10;
    private static final byte IMAGE_SOFTKEY = (byte) 11;
    private static final byte IMAGE_HEADER = (byte) 12;
    private static final byte IMAGE_CARROUSEL_BOX = (byte) 13;
    private static final byte IMAGE_TEXTBOX_HIGHLIGHTED = (byte) 14;
    private static final byte IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED = (byte) 15;
    private static final byte IMAGE_CHECKBOX_OFF = (byte) 17;
    private static final byte IMAGE_CHECKBOX_ON = (byte) 18;
    private static final byte IMAGE_RADIO_OFF = (byte) 19;
    private static final byte IMAGE_RADIO_ON = (byte) 20;
    private static final byte IMAGE_UPLOADING_PROGRESS = (byte) 21;
    private static final byte IMAGE_ICON_BACKGROUND = (byte) 22;
    private static final byte IMAGE_LOADING_ANI_START = (byte) 23;
    private static final byte IMAGE_THEME_UPDATION_IS_IN_PROGRESS = (byte) 28;
    private static final byte IMAGE_ADD_CHANNEL = (byte) 29;


    //Carrousel Image Index
    private static final byte CARROUSEL_MY_DESTINATION = (byte) 0;
    private static final byte CARROUSEL_SEARCH = (byte) 1;
    private static final byte CARROUSEL_SPOTLIGHT = (byte) 2;
    private static final byte CARROUSEL_IMAGE_PLACES = (byte) 3;
    private static final byte CARROUSEL_VIDEO_PLACES = (byte) 4;
    private static final byte CARROUSEL_BLOGS = (byte) 5;
    private static final byte CARROUSEL_AUDIO_PLACES = (byte) 6;
    private static final byte CARROUSEL_HELP = (byte) 7;
    private static final byte CARROUSEL_SETTINGS = (byte) 8;
    private static final byte NUMBER_OF_CARROUSEL_IMAGES  = (byte) 9;
    private static final byte NUMBER_OF_LOADING_ANIMATION_IMAGES = (byte) 5;
    private static final byte CARROUSEL_ACTIVE = (byte) 1;
    private static final byte CARROUSEL_MOVING_RIGHT = (byte) 2;
    private static final byte CARROUSEL_MOVING_LEFT = (byte) 3;

    
    //static labels
    private static final String LABEL_TITLE="Title";
    private static final String LABEL_BLOG_UPLOADING="Select your blog for posting";
    private static final String LABEL_POSTING="Post your blog";
    private static final String LABEL_VIDEO_UPLOAD="Upload my phone videos";
    private static final String LABEL_IMAGE_UPLOAD="Upload my phone images";
    private static final String LABEL_BLOG_UPLOAD="Post to My Blogs";
    private static final String LABEL_AVAILABLE_COMMUNITY_IMAGE="Add an image channel";
    private static final String LABEL_AVAILABLE_COMMUNITY_AUDIO="Add an audio channel";
    private static final String LABEL_AVAILABLE_COMMUNITY_VIDEO="Add a video channel";
    private static final String LABEL_AVAILABLE_COMMUNITY_TEXT="Add a blog channel";
    private static final String LABEL_ADD_A_CHANNEL="Add a channel";
    private static final String LABEL_ADD_TO_MY_DESTINATIONS = "Add to my destinations";
    private static final String LABEL_MANUAL_UPLOAD="Manual Upload";
    private static final String LABEL_AUTOMATIC_UPLOAD="Automatic Upload";
    private static final String LABEL_NEXT="Next";
    private static final String LABEL_PREVIOUS="Previous";
    private static final String LABEL_USER_NAME = "Username";
    private static final String LABEL_PASSWORD = "Password";
    private static final String LABEL_PHONE_NUMBER = "Phone Number";
    private static final String LABEL_SEARCH = "Search for:";
    private static final String LABEL_SEARCHING = "Search";
    private static final String LABEL_SAVE = "Save";
    private static final String LABEL_BY = "By:";
    private static final String LABEL_UPLOAD = "Upload";
    private static final String LABEL_SELECT_CHANNEL = "Select Channel";
    private static final String LABEL_OK = "Ok";
    private static final String LABEL_DESCRIPTION = "Description";
    private static final String LABEL_COMMENTS = "Add comment";
    private static final String LABEL_POST = "Post";
    private static final String LABEL_COMMENTS_POSTING_IN_PROGRESS = "Posting Comments";
    private static final String LABEL_COMMUNTIY_SUBSCRIBTION = "Do you want to subscribe to the ";
    private static final String LABEL_BOOKMARK_DELETION = "Are you sure you want to delete this destination entry? ";
    private static final String LABEL_NO_BOOKMARK_PRESENT = "You have not added any destinations yet.";
    private static final String LABEL_SIGN_UP = "If you are a new user, please sign up below.";
    private static final String LABEL_SIGN_IN = "If you already have an account, please sign in.";
    private static final String LABEL_SELECT_SEARCH_CHANNEL = "Select a channel for searching.";
    private static final String LABEL_BUTTON_SIGN_IN = "Sign In";
    private static final String LABEL_BUTTON_SIGN_UP = "Sign Up";
    private static final String LABEL_WELCOME = "Welcome to myZen!";
    private static final String LABEL_WELCOME_SIGN_IN = " Please enter your username, password and phone number to restore your settings.";
    private static final String LABEL_WELCOME_SIGN_UP = "In order to provide you with best personalized experience and to restore you preferences in the event you change your mobile phone, please create a personal username and password, and provide your phone number.";
    private static final String LABEL_RE_ENTER="Re-enter ";
    private static final String LABEL_COMMUNITY_LOGIN = " Please enter your authentication information for the ";
    private static final String LABEL_COM_LOGIN_INFO  = "Please read:\n" +
    		"By entering your username and password, you allow us, on your behalf, to upload " +
    		"content and retrieve your personal content from this site . If you do not wish to " +
    		"allow access, please cancel out of this screen";
    private static final String LABEL_COMMUNITY=" community.";
    private static final String LABEL_BROWSER_MESSAGE="If you have difficulties getting the token via the mobile browser, please enter the following link:"+"\" http://www.flickr.com/auth-APP_ID_PLACEHOLDER\""+" using your desktop browser.";
    private static final String LABEL_SUPPORT_HELP= "Please email your comments or issues to:\n" +
    		"\"support@mobileapp.example\"";
    private static final String LABEL_COMMENT = "Comments: ";
    private static final String LABEL_CHANGE_THEME = "Are you sure you want to change the theme of the mobile client?";
    private static final String LABEL_SUBMIT = "submit";
    private static final String LABEL_HEADER_SPOTLIGHT = "Spotlight";
    private static final String LABEL_HEADER_SEARCH = "Search";
    private static final String LABEL_HEADER_AUDIO = "My Audios";
    private static final String LABEL_HEADER_VIDEO = "My Videos";
    private static final String LABEL_HEADER_HELP = "Help";
    private static final String LABEL_HEADER_BLOG = "My Blogs";
    private static final String LABEL_HEADER_IMAGE = "My Images";
    private static final String LABEL_HEADER_DESTINATION = "My Destinations";
    private static final String LABEL_HEADER_SETTINGS = "Settings";
    private static final String LABEL_HEADER_CONFIRMATION = "Confirmation";
    private static final String LABEL_ENTER_NAME_OF_BOOKMARK = "Add Destination";
    private static final String LABEL_BOOKMARK_CONTENT = "Bookmark";
    private static final String LABEL_HEADER_LOGIN = "LOGIN";
    private static final String LABEL_HEADER_LOADING = "LOADING";
    private static final String LABEL_PRIMARY_CONTENT = "Most Recent";
    private static final String LABEL_CARROUSEL_AUDIO = "audios";
    private static final String LABEL_CARROUSEL_VIDEO = "videos";
    private static final String LABEL_CARROUSEL_BLOGS = "blogs";
    private static final String LABEL_CARROUSEL_DESTINATION = "destinations";
    private static final String LABEL_CARROUSEL_IMAGES = "images";
    private static final String LABEL_NO_VIDEOS_FILES_FOUND = "Either there is no permission " +
    		"to read local file-system or there are no videos found to upload.";
    private static final String LABEL_NO_IMAGES_FILES_FOUND="Either there is no permission " +
			"to read local file-system or there are no images found to upload.";
    private static final String LABEL_ACCOUNT_SETTING = "Account Settings";
    private static final String LABEL_UPLOAD_SETTING = "Upload Settings";
    private static final String LABEL_THEMES = "Themes";
    private static final String LABEL_APPLICATION = "Application";
    private static final String LABEL_AUTO_MANUAL_SCREEN = "Upload Settings";
    private static final String LABEL_SETTING_UPDATE_MESSAGE = " Setting updations are in progress. ";
    private static final String LABEL_NAME = "Name";
    private static final String LABEL_DELETE_CHANNEL = "Delete Channel";
    private static final String LABEL_HEADER_VIEW_BOOKMARK= "My Destinations";
    private static final String LABEL_REFRESH = "Refresh";
    private static final String LABEL_REMOVING = "Removing ";
    private static final String LABEL_CHANGE_PASSWORD="Change Password";
    private static final String LABEL_CACHE_SIZE_SETTING="Cache Size";
    private static final String LABEL_CURRENT_PASSWORD = " Current Password";
    private static final String LABEL_NEW_PASSWORD = "New Password";
    private static final String LABEL_DELETE_ALERT_MESG= " Do you want to delete ";
    private static final String LABEL_DEL_COM_CAUSE_DESTINATION_DEL = "You have destinations " +
    		"saved for this community. Deleting this community from your channel view will delete" +
    		" these destinations. Continue?";
    
    private static final String LABEL_CHANGE_CACHE_FIRST_SETTING = " Cache size is the amount of data that the " +
			"MyZen application should store on the phone to ensure better user response time. Please enter the value" +
			"between ";
    
    private static final String LABEL_CHANGE_CACHE_SECOND_SETTING=" The cache size is currently set to ";
    
    private static final String LABEL_NO_COMMUNITES_SUSCRIBED = " No community has been suscribed. Please suscribe" +
    		"some communities";
    private static final String LABEL_COMMUNITY_NOT_LOGGED_IN = "To change the upload settings, please login to the community.";

    private static final String LABEL_DELETE = "Delete";
    private static final String LABEL_EDIT = "Edit";
    private static final String LABEL_CONTENT_DELETE = "Do you want to delete this content?";
    
    private static final String LABEL_CONTENT_EDIT_DELETE_PROGRESS ="Operation is in progress..";
    private static final String LABEL_NO_COMMUNITES_TO_SUBSCRIBE ="There are no communities available for subscription.";
    
    //KEYS for TABLES
    private static final String KEY_TYPE_OF_COMMUNITY = "type_of_community";
    private static final String KEY_URL = "url";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_LOCAL_TIME = "local_time";
    private static final String KEY_IS_UPLOAD_SETTINGS_AFTER_LOGIN ="is_upload_settings_after_login";
    private static final String KEY_COMMUNITIES_IDS="com_ids";
    private static final String KEY_REFERENCE = "reference";
    private static final String KEY_SELECTED_ITEM_INDEX = "selecteditemindex";
    
    private static final String DELIMITER = ":";
    
    //Maximum number of elements to display
    private static final int NO_OF_ELELMENTS_TO_DISPLAY = 6;
    private static final int numberOfPrimaryContent = 6;

    //Key Events
    private static final int KEY_CODE_LEFT = -3;
    private static final int KEY_CODE_RIGHT = -4;
    private static final int KEY_CODE_UP = -1;
    private static final int KEY_CODE_DOWN = -2;
    private static final int KEY_CODE_LEFT_SOFT_KEY = -6;
    private static final int KEY_CODE_RIGHT_SOFT_KEY = -7;
    private static final int KEY_CODE_FIRE = -5;
    private static final int KEY_CODE_SONY_ERICSSON_BACK = -11;

    //Private Member Variables Declaration
    private final byte MAX_NUM_OF_ELEMENTS_IN_DROPDOWN = 5;
    private Image imageArray[];
    private Image carrouselImages[] = new Image[NUMBER_OF_CARROUSEL_IMAGES];
    private Image carrouselSmallImages[] = new Image[NUMBER_OF_CARROUSEL_IMAGES];
    private byte currentMode = NOT_DEFINED_VALUE;
    private byte currentType= NOT_DEFINED_VALUE;
    private byte previousMode = NOT_DEFINED_VALUE;
    private byte previousType = NOT_DEFINED_VALUE;
    private static MyZenCanvas MC;
    private Vector componentVector;
    private int canvasWidth;
    private int canvasHeight;
    private int focusedComponentIndex;
    private int numOfImage=30;
    private int limitCustomField=35;
    private boolean uiOperationInProgress = false;
    private boolean alertModeInProgress = false;
    private CustomTextBox alertTextBoxComponent;
    private String alertString = null;
    private String leftSoftKey = null;
    private String rightSoftKey = null;
    private byte carrouselValue;
    private int carrouselStartIndex;
    private boolean processCarouselAction;
    private boolean processUserAction;
    private Operation processOperation;
    private boolean switchInCommunityScreen = false;
    private boolean performAlert = false;
    private int carrouselMovement = 0;
    private int bodyOffset = 0;
    private int totalHeight;
    private Vector backVector;
    private Vector focusVector;
    private boolean processBack;
    private Operation savedOperation;
    private int numOfItemsOnPreviewScreen;
    private long currentComId;
    private long currentOptId;
    private long currentContentId;
    private long currentSubOptId;
    private Operation currentSavedOperation;
    private long currentDestID;
    private long time = (long) -1;
    private boolean isInFocused = true;
    private Thread uiThread;
    private Vector savedUploadOperation = null;
    private Command cmdOk = new Command("Ok", Command.ITEM, 1);
    private Command cmdRefresh = new Command("Refresh", Command.ITEM, 2);
    private Command cmdExit = new Command("Exit", Command.ITEM, 2);
    private String uri = null;
    private ZenPlayer zen;
    private ZenMedia media = new ZenMedia();
    private boolean shutdown = true;
    private UIThreadManager uiThreadManager;
    private boolean showAnimation = false;
    private boolean isPrimarySelected = false;
    private byte animationIndex;
    private byte animationVariable;
    private String headerOfScreen;
    private byte positionOfModeInBackVector= (byte)0;
    private byte positionOfTypeInBackVector = (byte)1;
    private byte positionOfCarrouselValueInBackVector= (byte)2;
    private byte positionOfOperationInBackVector = (byte)3;
    private int primaryContentWidth=215;
    private int primaryContentHeight=87;
    private boolean screenContainsPrimaryContentHorizontanScrollingType = false;
    private byte processBackValue = NOT_DEFINED_VALUE;
    private boolean themeUpdationIsInProgress = false;
    private long themeTime = -1;
    private boolean renderThemeUpdationIsInProgress = false;
    private long currentTheme=-1;
    private ApplicationScheme applicationScheme;
    private Hashtable uploadMedia;
    private int scrollXCorr;
    private int scrollYCorr;
    private boolean needToShowDownArrow = false;
    private int lastFocusedIndex = -1;
    /*
     * Returns the instance of the class.
     */
    public static MyZenCanvas getInstance(){
        synchronized(lockObject){
            if(MC != null){
                return MC;
            }else{
                MC = new MyZenCanvas();
                return MC;
            }
        }
    }
    
	/*
	 * (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#sizeChanged(int, int)
	 */
	protected void sizeChanged(int width, int height) {
        canvasWidth = 240;
        canvasHeight = 320;
	}
    
    /*
     * Private Constructor
     */
    private MyZenCanvas(){
        currentMode = LOADING_SCREEN_MODE;
        currentType = APPLICATION_TYPE;
        imageArray = new Image[numOfImage];
        applicationScheme = new ApplicationScheme();
        loadTheme(0, true);
        this.componentVector = new Vector();
        this.focusedComponentIndex = 0;
        setFullScreenMode(true);
                
        this.canvasWidth = 240;
        this.canvasHeight = 320;
        carrouselValue = (byte)-1;
        processUserAction = false;
        processOperation = null;
        processBack = false;
    	themeUpdationIsInProgress = true;
    	showAnimation = true;
    	uiThreadManager = new UIThreadManager();
    }

	public void displayDebugForm() {
	}

    public void commandAction(Command command,Displayable arg1){
    	
    }

}

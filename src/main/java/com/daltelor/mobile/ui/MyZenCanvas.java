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
import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.filesystem.FileIOController;
import com.daltelor.mobile.objects.Comment;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.threads.PreFetcher;
import com.daltelor.mobile.threads.Uploader;
import com.daltelor.mobile.ui.core.CommunitiesLogoComponent;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.CustomTextField;
import com.daltelor.mobile.ui.core.DropDown;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.Label;
import com.daltelor.mobile.ui.core.PrimaryContentComponent;
import com.daltelor.mobile.ui.core.SetAbleComponent;
import com.daltelor.mobile.ui.core.SetAbleComponentGroup;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.mobile.upload.UploadManager;
import com.daltelor.mobile.util.Constants;
import com.solbevik.ui.SoftKeyAction;
import com.solbevik.ui.SoftKeyEvent;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MyZenCanvas extends Canvas implements CommandListener, ZenPlayerListener, SoftKeyListener {

    /**
     * Guards creation of the single instance.
     */
    private static final Object lockObject = new Object();
    /**
     * Pause of the UI loop between checks, in ms.
     */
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
    /**
     * Screen types used together with the modes. The Constants.TYPE_* values of communities are a
     * separate set, translated in screenSetUp.
     */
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
    /**
     * Set once a login or post has been sent; the login and settings screens react to it through
     * isLoadingInProgress.
     */
    private boolean uiOperationInProgress = false;
    private boolean alertModeInProgress = false;
    private CustomTextBox alertTextBoxComponent;
    private String alertString = null;
    private String leftSoftKey = null;
    private String rightSoftKey = null;
    /**
     * -1 means no carousel is shown; otherwise the value is CARROUSEL_ACTIVE or one of the two
     * moving states.
     */
    private byte carrouselValue;
    /**
     * Rotation of the carousel strip. The centre icon is image (carrouselStartIndex + 3) mod 9,
     * and checkScreenChanged picks the screen from this value.
     */
    private int carrouselStartIndex;
    private boolean processCarouselAction;
    /**
     * Set by key handling or doOperation; checkScreenChanged acts on processOperation and clears
     * the flag.
     */
    private boolean processUserAction;
    private Operation processOperation;
    /**
     * True while the community screen is rebuilt after a focus move, so the focus index is kept.
     */
    private boolean switchInCommunityScreen = false;
    private boolean performAlert = false;
    private int carrouselMovement = 0;
    /**
     * Vertical scroll of the screen body in pixels, subtracted from every component's y.
     */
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
    /**
     * Cache time the current screen was built with; the UI thread rebuilds when the stored time
     * differs. -1 means none.
     */
    private long time = (long) -1;
    /**
     * False while the player canvas is shown; the UI loop does nothing then.
     */
    private boolean isInFocused = true;
    private Thread uiThread;
    /**
     * Uploads, or a blog post, waiting for a community login or a blog choice.
     */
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
    /**
     * Community screen: focus is on the preview component itself, not on a community drop-down.
     */
    private boolean isPrimarySelected = false;
    private byte animationIndex;
    private byte animationVariable;
    private String headerOfScreen;
    /**
     * Slots of a history entry, an Object[4] in backVector.
     */
    private byte positionOfModeInBackVector= (byte)0;
    private byte positionOfTypeInBackVector = (byte)1;
    private byte positionOfCarrouselValueInBackVector= (byte)2;
    private byte positionOfOperationInBackVector = (byte)3;
    private int primaryContentWidth=215;
    private int primaryContentHeight=87;
    /**
     * Spotlight only: the preview follows the community selected in the grid.
     */
    private boolean screenContainsPrimaryContentHorizontanScrollingType = false;
    /**
     * -1 means a plain back; any other value jumps several entries at once, as in
     * getValueFromBackVector(byte).
     */
    private byte processBackValue = NOT_DEFINED_VALUE;
    private boolean themeUpdationIsInProgress = false;
    private long themeTime = -1;
    private boolean renderThemeUpdationIsInProgress = false;
    private long currentTheme=-1;
    private ApplicationScheme applicationScheme;
    private Hashtable uploadMedia;//stores the data for upload whether it is audio ,image,video or blogs or even is in add mode or remove for an operation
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
        // Layout always uses 240 by 320, and the reported size is not taken. All positions are
        // percentages of these two fields.
        canvasWidth = 240;
        canvasHeight = 320;
	}
    
    /*
     * Private Constructor
     */
    private MyZenCanvas(){
        // Starts on the application loading screen; the UI thread moves on once MyZenMIDlet
        // reports that loading is done.
        currentMode = LOADING_SCREEN_MODE;
        currentType = APPLICATION_TYPE;
        // Must exist before loadTheme, which writes the images into it; numOfImage (30) covers
        // image slots 0 to 29.
        imageArray = new Image[numOfImage];
        // loadTheme writes the default colours into this scheme, so the scheme is created first.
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
    	// Set after loadTheme, which clears it, so the UI thread compares the stored theme with
    	// the default one once and reloads it if they differ.
    	themeUpdationIsInProgress = true;
    	showAnimation = true;
    	// Created last: the thread it starts calls checkScreenChanged and paint, which need every
    	// field above.
    	uiThreadManager = new UIThreadManager();
    }

	public void displayDebugForm() {
	}

    public void commandAction(Command command,Displayable arg1){
    	
    }

	
	
	/**
	 * Paints, in order: the background; the components shifted up by bodyOffset; the soft-key bar
	 * and carousel; the header title; the overlays (upload indicator, loading animation, theme
	 * update image, alert) and soft-key labels; and last the scroll arrows. It is synchronized
	 * with key handling and the UI thread, which change the component list.
	 */
	protected synchronized void paint(Graphics graphics) {
		int softKeyXOffset = 7;
		graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
		int headerXCooordinate = canvasWidth/2;
		int headerYCooordinate = 2;
		int stringWidth=0;
		
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, canvasWidth, canvasHeight);
		paintBackground(graphics);
		graphics.setColor(0xffffff);
		graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
		if(componentVector.size()>0) {
			Vector storedComponentVector = new Vector();
			Component currentComponent = null;
			int cSize = componentVector.size();
			for(int index=0;index<cSize;index++) {
					currentComponent=(Component)componentVector.elementAt(index);
					// Every component is drawn shifted up by the same scroll offset.
					currentComponent.bodyOffset = bodyOffset;
					if(currentComponent.typeOfComponent == TextArea.COMPONENT_TYPE_TEXTAREA) {
						TextArea textComponent=(TextArea)currentComponent;
					if(textComponent.typeOfTextArea  == TextArea.TYPE_MULTIPLE_TEXT) {
							// The description area shows the text of the focused icon. index - 1
							// assumes one component before the first icon, as on the preview
							// screen, where the option title label comes first.
							if(focusedComponentIndex >=1) {
								textComponent.setIndex(focusedComponentIndex-1);
							}
						}
					}
					// The focused component gets a double frame; components of width 0 get none.
					if(currentComponent.isFocusComponent() && currentComponent.isFocusedByText && currentComponent.getWidth()>0) {
						int offset = 1;
						if(currentComponent.typeOfComponent == TextArea.COMPONENT_TYPE_TEXTAREA) {
							graphics.setColor(applicationScheme.highlightColor);
						} else {
							graphics.setColor(applicationScheme.highlightColor);
						}
						graphics.drawRect(currentComponent.getScreenX()-offset,currentComponent.getScreenY()-offset-bodyOffset,currentComponent.getWidth()+offset,currentComponent.getHeight()+offset);
						graphics.drawRect(currentComponent.getScreenX()-offset-1,currentComponent.getScreenY()-offset-1-bodyOffset,currentComponent.getWidth()+(2*offset)+1,currentComponent.getHeight()+(2*offset)+1);
				}
				// drop downs are painted after the other components
				if(currentComponent.typeOfComponent != DropDown.COMPONENT_TYPE_DROPDOWN) {
					currentComponent.paint(graphics);
				} else {
					storedComponentVector.addElement(currentComponent);
				}
			}
			currentComponent=null;
			int openedDropDownIndex=-1;
			
			for(int index=0;index<storedComponentVector.size();index++) {
				DropDown component = (DropDown)storedComponentVector.elementAt(index);
				// getState() false with items means the list is open. Painting also sets the right
				// soft key: "cancel" while a list is open, otherwise cleared unless it reads
				// "back". So the label the user sees is the one keyPressed acts on.
				if(!component.getState() && component.noOfItems > 0) {
					rightSoftKey="cancel";
					openedDropDownIndex=index;
				} else {
					if(openedDropDownIndex==-1) {
						if(rightSoftKey!="back") {
							rightSoftKey=null;
						}
						component.paint(graphics);
					}else{
						component.paint(graphics);
					}
				}
				
				// The open drop-down is drawn again after each later one, so its list stays on
				// top.
				if(openedDropDownIndex!=-1) {
					component=(DropDown)storedComponentVector.elementAt(openedDropDownIndex);
					component.paint(graphics);
				}
			}
			storedComponentVector = null;
		}
		graphics.setColor(applicationScheme.headingColor);
		graphics.drawImage(imageArray[IMAGE_SOFTKEY], 0, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
		// -1 means no carousel; any other value draws it over the soft-key bar.
		if(carrouselValue!=-1)
			paintCarrousel(graphics);
		String test;
		graphics.drawImage(imageArray[IMAGE_HEADER],0,0,Graphics.TOP | Graphics.LEFT);
		// During application loading the whole canvas is blanked, hiding the background and the
		// header image painted above.
		if(currentMode == LOADING_SCREEN_MODE) {
			if(currentType == APPLICATION_TYPE) {
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, canvasWidth, canvasHeight);
				graphics.setColor(0x00000000);
			}
			test="LOADING";
			stringWidth=graphics.getFont().stringWidth(test);
			graphics.drawString("LOADING", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
		} else if(currentMode!=LOGIN_SCREEN_MODE && currentMode!=SIGN_APPLICATION_MODE) {
			if(currentMode==SPOTLIGHT_MODE) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Spotlight";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Spotlight", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				// The lowercase name appears at the bottom centre, beneath the carousel's centre
				// icon.
				graphics.drawString("Spotlight".toLowerCase(), canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else if(currentMode==SEARCH_SCREEN_MODE && currentType==APPLICATION_TYPE)
			{
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Search";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Search", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				if(carrouselValue!=-1) {
					graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
					graphics.setColor(0xf8c309);
					graphics.drawString("Search".toLowerCase(), canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				}
			} else if(currentMode==HELP_MODE && currentType==APPLICATION_TYPE)
			{
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Help";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Help", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				graphics.drawString("Help".toLowerCase(), canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}  else if(currentMode==COMMUNITY_SCREEN_MODE &&
					currentType==AUDIO_TYPE) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Audios";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="audios";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			} else if(currentMode==COMMUNITY_SCREEN_MODE &&
					currentType==VIDEO_TYPE) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Videos";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="videos";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			}else if(currentMode==COMMUNITY_SCREEN_MODE &&
					currentType==TEXT_TYPE) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Blogs";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="blogs";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			} else if(currentMode==COMMUNITY_SCREEN_MODE &&
					currentType==IMAGE_TYPE) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Images";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="images";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			}else if(currentMode == MY_DESTINATION_MODE 
					&& currentType == APPLICATION_TYPE ){
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Destinations";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="destinations";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}else if(currentMode==SETTING_MODE && currentType==APPLICATION_TYPE)
			{
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Settings";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Settings", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				graphics.drawString("Settings".toLowerCase(), canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else if(currentMode==CONFIRMATION_SCREEN_MODE) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Confirmation";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Confirmation", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
			} else{
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				// Screens without a fixed title use headerOfScreen, which their builders set (a
				// community title, "Bookmark", and so on).
				test=headerOfScreen;
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(headerOfScreen, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
			}
		}
		else {
			graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
			test="LOGIN";
			stringWidth=graphics.getFont().stringWidth(test);
			graphics.drawString("LOGIN", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
		}
		
		if(UploadManager.getInstance().isUploadingInProgress())  { 
			 graphics.drawImage(imageArray[IMAGE_UPLOADING_PROGRESS], canvasWidth, headerYCooordinate, Graphics.TOP | Graphics.RIGHT);
		}
				if(showAnimation) {
					renderAnimation(graphics);
				}
				if(renderThemeUpdationIsInProgress) {
					graphics.drawImage(imageArray[IMAGE_THEME_UPDATION_IS_IN_PROGRESS], 0,0,Graphics.TOP | Graphics.LEFT);
				}
				// The alert forces the left soft key to "ok" on every paint and replaces the
				// soft-key labels.
				if(isAlertModeInProgress()) {
					leftSoftKey="ok";
					graphics.setColor(applicationScheme.headingColor);
					alertTextBoxComponent.paint(graphics);
				} else {
					graphics.setFont(ComponentDefinitionStyle.BOLD_SMALL);
					graphics.setColor(applicationScheme.headingColor);
					if(leftSoftKey!=null) {
						graphics.drawString(leftSoftKey, softKeyXOffset,  canvasHeight,Graphics.LEFT | Graphics.BOTTOM);
					}
					if(rightSoftKey!=null) {
						graphics.drawString(rightSoftKey, canvasWidth-softKeyXOffset,  canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
					}
			   }
				// Scroll arrows appear only when the content, measured to the bottom of the last
				// component, is taller than the visible body.
				if(carrouselValue!=-1) {
					if(totalHeight > (canvasHeight - imageArray[IMAGE_CARROUSEL_BOX].getHeight())) { 
						paintScroller(graphics);
					}
				} else {
					if(totalHeight > (canvasHeight - imageArray[IMAGE_SOFTKEY].getHeight())) { 
						paintScroller(graphics);
					}
				}
	}
	/**
	 * Draws an up arrow when the body is scrolled down. A down arrow follows below it while focus
	 * is not on the last component and a further focusable component exists. Positions come from
	 * scrollXCorr and scrollYCorr, set in screenSetUp.
	 */
	private void paintScroller(Graphics graphics) {
		int xCor=scrollXCorr;
		int yCor=scrollYCorr;
		if(bodyOffset>0) {
			// up arrow is the down arrow image flipped
			Image upImg = Image.createImage(imageArray[IMAGE_DROPDOWN_ARROW], 0, 0, imageArray[IMAGE_DROPDOWN_ARROW].getWidth(), imageArray[IMAGE_DROPDOWN_ARROW].getHeight(), Sprite.TRANS_MIRROR_ROT180);
			
			graphics.drawImage(upImg, xCor, yCor, Graphics.TOP| Graphics.LEFT);
		}

		// The down arrow's right edge lines up with the up arrow's right edge, 2 px below it.
		xCor=xCor+imageArray[IMAGE_DROPDOWN_ARROW].getWidth();
		yCor=yCor+imageArray[IMAGE_DROPDOWN_ARROW].getHeight()+2;
	
		if(focusedComponentIndex != componentVector.size()-1)
		{
			 if(needToShowDownArrow){
				graphics.drawImage(imageArray[IMAGE_DROPDOWN_ARROW], xCor, yCor, Graphics.TOP | Graphics.RIGHT);
			 }
	  } 
	}

	/**
	 * Advances the loading frame every fifth paint, over the five images from
	 * IMAGE_LOADING_ANI_START (slots 23 to 27). With one repaint per UI-thread pass of at least
	 * 100 ms, each frame shows for about half a second or longer.
	 */
	private void renderAnimation(Graphics graphics) {
			animationVariable++;
			if(animationVariable%5==0) {
				if(animationIndex<4) {
					animationIndex++;
				} else {
					animationIndex=0;
				}
				animationVariable=0;
			}
			graphics.drawImage(imageArray[IMAGE_LOADING_ANI_START+animationIndex], canvasWidth/2, canvasHeight/2,Graphics.VCENTER | Graphics.HCENTER);
	}
	
	/**
	 * Falls back to a plain fill in the scheme's background colour when the theme has no
	 * background image.
	 */
	protected void paintBackground(Graphics graphics) {
		if(imageArray[IMAGE_BACKGROUND] != null) {
			graphics.drawImage(imageArray[IMAGE_BACKGROUND], 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.setColor(applicationScheme.backgroundColor);
			graphics.fillRect(0, 0, canvasWidth, canvasHeight);
		}
	}
	
	/**
	 * Draws the bottom icon strip as eight slots spaced 1/6 of the width apart (40 px at 240
	 * wide); slot 3, at x = 120, is the centre one. Each call advances a slide by 10 px, so moving
	 * one slot takes 4 paints. Then the start index turns by one, wrapping over the 9 images, and
	 * the strip is active again.
	 */
	private synchronized void paintCarrousel(Graphics graphics) {
		// Icons are centred at 90% of the height, which is 288 at 320.
		int startY=canvasHeight-(10*canvasHeight/100);
		int startX=0;
		int increment=10;
		int index=0;
		carrouselMovement+=increment;
		graphics.drawImage(imageArray[IMAGE_CARROUSEL_BOX], 0, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
		
		
		for(int counter=0;counter<=7;counter++) {
			
			startX=counter*canvasWidth/6;
			// The shift stops growing after one slot; beyond that, the turned start index sets the
			// positions.
			if(carrouselValue ==CARROUSEL_MOVING_RIGHT) {
				if(carrouselMovement<canvasWidth/6)
					startX+=carrouselMovement;
			} else if(carrouselValue ==CARROUSEL_MOVING_LEFT ) {
				if(carrouselMovement<canvasWidth/6)
					startX-=carrouselMovement;
			}
			
			// This runs inside the slot loop but turns the strip only once: the first pass sets
			// CARROUSEL_ACTIVE, which the later passes skip. processCarouselAction makes the UI
			// thread open the screen of the new centre icon, starting with focus at the top.
			if(carrouselMovement>=canvasWidth/6) {
					if(carrouselValue ==CARROUSEL_MOVING_LEFT) {
						if(carrouselStartIndex<(carrouselImages.length-1))
							carrouselStartIndex++;
						else
							carrouselStartIndex=0;
					} else if(carrouselValue ==CARROUSEL_MOVING_RIGHT) {
						if(carrouselStartIndex>0)
							carrouselStartIndex--;
						else
							carrouselStartIndex=(carrouselImages.length-1);
					}
					
					if(carrouselValue !=CARROUSEL_ACTIVE) {
						processCarouselAction=true;
						focusedComponentIndex=0;
						carrouselValue=CARROUSEL_ACTIVE;
						
					}
			}
			
			
			// Wraps at most once; the largest sum is 7 + 8 = 15, which becomes 6.
			index=counter+carrouselStartIndex;
			if(index>carrouselImages.length-1) {
				index=index-carrouselImages.length;
			}
		
			// Left icons are anchored at their right edge and right icons at their left edge, so
			// both stay clear of the larger centre icon.
			if(counter < 3) {
				graphics.drawImage(carrouselSmallImages[index],startX, startY, Graphics.VCENTER | Graphics.RIGHT);
			} else if(counter == 3) {
				if(carrouselValue==CARROUSEL_ACTIVE) {
					graphics.drawImage(carrouselImages[index],startX, startY , Graphics.VCENTER | Graphics.HCENTER);
				} else {
					graphics.drawImage(carrouselSmallImages[index],startX, startY , Graphics.VCENTER | Graphics.HCENTER);
				}
			} else if(counter>3) {
				graphics.drawImage(carrouselSmallImages[index],startX, startY, Graphics.VCENTER | Graphics.LEFT);
			}
		}
	}
	
	/**
	 * Runs on the event thread. paint, checkScreenChanged and the add* builders synchronize on
	 * this canvas as well, so a key is never handled halfway through a rebuild. Most keys only set
	 * flags (processBack, processUserAction, processOperation) that the UI thread acts on in
	 * checkScreenChanged.
	 */
	protected synchronized void keyPressed(int keyCode) {
		try {
			if(keyCode==KEY_CODE_SONY_ERICSSON_BACK) {
				// map this key to whichever soft key currently shows "back"
				if(rightSoftKey=="back" || leftSoftKey=="back"){
					// Labels are compared by reference throughout. This holds because every label
					// is assigned from a string literal, and equal literals are the same interned
					// String. A label built at run time would never match.
					if(rightSoftKey=="back")
						keyCode=KEY_CODE_RIGHT_SOFT_KEY;
					else if(leftSoftKey=="back") 
						keyCode=KEY_CODE_LEFT_SOFT_KEY;
					
				}  
			}
			// While an alert is shown, only the left soft key and up/down (which scroll the alert
			// text) reach it; every other key is dropped.
			if(isAlertModeInProgress()) {
				if(keyCode==KEY_CODE_LEFT_SOFT_KEY) {
					if(leftSoftKey=="ok") {
						// Dismissing sets performAlert so the UI thread rebuilds the screen on top
						// of the history. If the exception handler has marked the application
						// invalid, the app closes instead.
						alertModeInProgress=false;
						performAlert=true;
						alertString=null;
						alertTextBoxComponent=null;
						focusedComponentIndex=0;
						if(MyZenExceptionHandler.isApplicationInvalid()){
							try {
								MyZenMIDlet.myZenMIDlet.destroyApp(true);
							} catch (MIDletStateChangeException e) {
								
							}
						}
					}
				} else if(keyCode == KEY_CODE_RIGHT_SOFT_KEY) {
					// the right soft key is ignored while an alert is shown
				} else if(keyCode == KEY_CODE_DOWN) {
					
					alertTextBoxComponent.keyPressed(keyCode);
				} else if(keyCode == KEY_CODE_UP) {
					alertTextBoxComponent.keyPressed(keyCode);
				}
			} else {
				
				// Down key order: first scroll inside the focused component while it can scroll,
				// then let a drop-down handle the key, then move focus to the next focusable
				// component.
				if(keyCode == KEY_CODE_DOWN) {
					
					int length = componentVector.size();
					if(length >0 && focusedComponentIndex>=0)
					{
						Component component = (Component)componentVector.elementAt(focusedComponentIndex);

						if(component.isScrollable() && component.canBeScrolledMoreDown()) {
							component.keyPressed(KEY_CODE_DOWN);
						} else {
							// True for the last component or for any drop-down. getState() true is
							// the closed state, since paint treats false as open. A closed
							// drop-down that is not last passes the focus on; an open one, or one
							// at the end, takes the key itself.
							if(!((focusedComponentIndex<length - 1) && (component.typeOfComponent != DropDown.COMPONENT_TYPE_DROPDOWN))) {
								if(focusedComponentIndex<length && (component.typeOfComponent == DropDown.COMPONENT_TYPE_DROPDOWN) ) {
									DropDown componentDropDown = (DropDown)component;
									if(focusedComponentIndex<length - 1 && componentDropDown.getState()) {
										incrementOrDecrement(keyCode,component);
									} else {
										// either close or open the dropdown 
										componentDropDown.keyPressed(keyCode);
									}
								}
							} else {
								// The community grid moves its own selection down until it reaches
								// its last row; only then does focus leave it.
								if(component.typeOfComponent==CommunitiesLogoComponent.COMPONENT_TYPE_COMMUNITIES_LOGO_COMPONENT){
									CommunitiesLogoComponent componentCommunitiesLogoComponent = (CommunitiesLogoComponent)component;
									if(componentCommunitiesLogoComponent.canMoveDownInComponent()) {
										component.keyPressed(keyCode);
										// On spotlight, the preview shows the community selected
										// in the grid.
										if(screenContainsPrimaryContentHorizontanScrollingType) {
											int value=componentCommunitiesLogoComponent.getSelectedItemIndex();
											PrimaryContentComponent.setRenderIndex(value);
										}
									} else {
										incrementOrDecrement(keyCode,component);
									}
								} else {
									incrementOrDecrement(keyCode, component);
								}
								// On a video preview the right soft key "details" applies to icons
								// only. It is hidden when focus lands on the Previous/Next buttons
								// and shown again when moving up onto an icon.
								if(currentMode == PREVIEW_SCREEN_MODE) {
									Component componentObj;
									componentObj = (Component)componentVector.elementAt(focusedComponentIndex);
									if(componentObj.typeOfComponent == ImageComponent.COMPONENT_TYPE_IMAGECOMPONENT) {
										
										ImageComponent currComponent = (ImageComponent)componentVector.elementAt(focusedComponentIndex);
										// Reads type_of_community from the component's operation;
										// on the preview screen every image component's operation
										// carries it.
										byte typeOfCommunity  = ((Byte)currComponent.getOperation().getValue("type_of_community")).byteValue();
										if(typeOfCommunity == Constants.TYPE_VIDEO)  {
											if(currComponent.typeOfImageComponent == ImageComponent.BUTTON_TYPE) {
												rightSoftKey=null;
											}
										}
									}
								}
							}
						} 
					}
					
				} else if(keyCode == KEY_CODE_UP) {
					
					int length = componentVector.size();
					if(length >0 && focusedComponentIndex>=0)
					{
						Component component = (Component)componentVector.elementAt(focusedComponentIndex);
						
						if(component.isScrollable() && component.canBeScrolledMoreUp()) {
							component.keyPressed(KEY_CODE_UP);
						} else {
							if(focusedComponentIndex>=0 && (component.typeOfComponent != DropDown.COMPONENT_TYPE_DROPDOWN)) {
								if(component.typeOfComponent==(CommunitiesLogoComponent.COMPONENT_TYPE_COMMUNITIES_LOGO_COMPONENT)){
									CommunitiesLogoComponent componentCommunitiesLogoComponent = (CommunitiesLogoComponent)component;
									if(componentCommunitiesLogoComponent.canMoveUpInComponent()) {
										component.keyPressed(KEY_CODE_UP);
										if(screenContainsPrimaryContentHorizontanScrollingType) {
											int value=componentCommunitiesLogoComponent.getSelectedItemIndex();
											PrimaryContentComponent.setRenderIndex(value);
										}
									} else {
										// The first component keeps the focus, and up does nothing
										// more there.
										if(focusedComponentIndex>0) {
											incrementOrDecrement(keyCode,component);
										}
									}
								} else {
									if(focusedComponentIndex>0) {
										incrementOrDecrement(keyCode, component);
									}
								}
								if(currentMode == PREVIEW_SCREEN_MODE) {
									Component currComp;
									currComp = (Component)componentVector.elementAt(focusedComponentIndex);
									if(currComp.typeOfComponent == ImageComponent.COMPONENT_TYPE_IMAGECOMPONENT) {
										
										ImageComponent currComponent = (ImageComponent)componentVector.elementAt(focusedComponentIndex);
										byte typeOfCommunity  = ((Byte)currComponent.getOperation().getValue("type_of_community")).byteValue();
										if(typeOfCommunity == Constants.TYPE_VIDEO)  {
											if(currComponent.typeOfImageComponent != ImageComponent.BUTTON_TYPE) {
												rightSoftKey="details";
											}
										}
									}
								}
							} else {
								if(focusedComponentIndex>=0  && (component.typeOfComponent == DropDown.COMPONENT_TYPE_DROPDOWN)) {
									DropDown componentDropDown = (DropDown)component;
									if(componentDropDown.getState() && focusedComponentIndex>0) {
										incrementOrDecrement(keyCode,component);
									} else {
										// either close or open the dropdown 
										componentDropDown.keyPressed(keyCode);
									}
								}
							}
						}
					}
				} else if(keyCode == KEY_CODE_FIRE) {
					// Fire runs the focused component's operation.
					getAndProcessFocusedComponentOperation(keyCode,null);
				} 	else if(keyCode == KEY_CODE_LEFT_SOFT_KEY) {
					if(leftSoftKey=="exit") {
						
						try {
							MyZenMIDlet.myZenMIDlet.destroyApp(true);
						}
						catch(MIDletStateChangeException e) {}
					} else if(leftSoftKey=="back") {
						// Back is taken up by the UI thread on its next pass, not here.
						processBack=true;
					} else if(leftSoftKey=="ok") {
						// Used by the confirmation screen: the UI thread runs processOperation
						// when it sees this flag.
						processUserAction=true;
					}
				}  else if(keyCode == KEY_CODE_RIGHT_SOFT_KEY) {
					// An open drop-down shows "cancel" (set in paint), and this key closes it.
					if(rightSoftKey=="cancel") {
						if(componentVector.size()>0) {
							Component component = (Component)componentVector.elementAt(focusedComponentIndex);
							component.keyPressed(KEY_CODE_RIGHT_SOFT_KEY);
						}
					} else if(rightSoftKey=="back") {
						processBack=true;
					}  else if(rightSoftKey=="details") {
						getAndProcessFocusedComponentOperation(keyCode,"details");
					} else if(rightSoftKey=="delete") {
						getAndProcessFocusedComponentOperation(keyCode,"delete");
					}
			
				} else if(keyCode == KEY_CODE_RIGHT) {
					// Pressing right slides the icons left, bringing the next image to the centre.
					// bodyOffset returns to the top because a new screen follows.
					if(carrouselValue==CARROUSEL_ACTIVE) {
						carrouselValue=CARROUSEL_MOVING_LEFT;
						bodyOffset = 0;
						carrouselMovement=0;
					} else {
						if(componentVector.size()>0 && focusedComponentIndex!=-1 && focusedComponentIndex<componentVector.size()) {
							
							//horizontal navigation of Community components 
							Component component = (Component)componentVector.elementAt(focusedComponentIndex);
							component.keyPressed(KEY_CODE_RIGHT);
						}
					}
				} else if(keyCode == KEY_CODE_LEFT) {
					if(carrouselValue==CARROUSEL_ACTIVE) {
						
						carrouselValue=CARROUSEL_MOVING_RIGHT;
						bodyOffset = 0;
						carrouselMovement=0;
					} else {
						if(componentVector.size()>0 && focusedComponentIndex!=-1 && focusedComponentIndex<componentVector.size()) {
							Component component = (Component)componentVector.elementAt(focusedComponentIndex);
							component.keyPressed(KEY_CODE_LEFT);
						}
					}
				} else {
					// Only the text components take character keys; types 5 and 6 are the ones
					// doOperation casts to CustomTextField and CustomTextBox.
					if(componentVector.size()>0) {
							Component component = (Component)componentVector.elementAt(focusedComponentIndex);
							// other keys only go to text box and password components
							if(component.typeOfComponent == 5 || component.typeOfComponent == 6) {
								component.keyPressed(keyCode);
							}
					}
				}
			}
		} catch(Exception exception) {
			/**
			 * 	ERROR HANDLING
			 */
			MyZenExceptionHandler.exceptionSevere(exception,(byte) -1);
		}
	}

	/**
	 * Runs the focused component's operation. With cmdDetStr "details" or "delete", it runs a
	 * variant built from that operation's parameters instead. Nothing happens without a focusable
	 * component or an operation. The focus index is saved first, so back can restore it.
	 */
	private void getAndProcessFocusedComponentOperation(int keyCode,
			String cmdDetStr) throws Exception {
		if (componentVector.size() > 0
				&& focusedComponentIndex != -1
				&& focusedComponentIndex < componentVector.size()) {
			Component component = (Component) componentVector
					.elementAt(focusedComponentIndex);
			if (component.isFocusable()) {
				Operation operation;
				// The operation is read before fire reaches the component, so it is the one the
				// component offered when the key was pressed.
				operation = component.getOperation();
				addValueInFocusedIndexVector(focusedComponentIndex);
				if (keyCode == KEY_CODE_FIRE) {
					component.keyPressed(keyCode);
				}
				if (operation != null) {
					if (cmdDetStr == "details") {
						// Details apply to icons only. Index 0 is the option title label, and with
						// the optional progress text the six icons of a preview page sit at
						// indices 1 to 7.
						if (focusedComponentIndex > 0
								&& focusedComponentIndex <= 7
								&& component.typeOfComponent == ImageComponent.COMPONENT_TYPE_IMAGECOMPONENT
								&& ((ImageComponent) component).typeOfImageComponent == ImageComponent.ICON_TYPE) {
							Operation detailsOperation = new Operation(
									Operation.OPTYPE_GET_CONTENT_DETAILS,
									true, operation.params);
							doOperation(detailsOperation, component);
						}
					} else if (cmdDetStr == "delete") {
						// Forgets the tracked ids, so refresh checks stop following the entry
						// being removed.
						nullCurrentValues();
						Operation scrapOperation = new Operation(
								Operation.OPTYPE_REMOVE_DESTINATION, false,
								operation.params);
						doOperation(scrapOperation, component);
					} else {
						doOperation(operation, component);
					}
				}
			}
		}
	}

	/**
	 * Moves focus to the next focusable component down or up and sets bodyOffset so that component
	 * is visible above the carousel or the soft-key bar. Down expects at least one component after
	 * the current one. On the community screen the focus also decides where the preview of recent
	 * items is built, so that screen is rebuilt after every move with the focus index kept.
	 */
	private synchronized void incrementOrDecrement(int keyCode,
			Component component) {
		// Cleared below when no focusable component is left further down; that hides the down
		// arrow.
		needToShowDownArrow = true;
		// This is increment
		if (keyCode == KEY_CODE_DOWN) {
			component.releaseFocus();
			// Bottom of the current component when nothing focusable lies below it; -1 otherwise.
			int bodyOffset_Y = -1;
			if (currentMode != COMMUNITY_SCREEN_MODE) {
				int offset = 1;
				component = (Component) componentVector.elementAt(focusedComponentIndex
						+ offset);

				while (!component.isFocusable()) {
					offset++;
					if ((focusedComponentIndex + offset) <= (componentVector
							.size() - 1))
						component = (Component) componentVector.elementAt(focusedComponentIndex
								+ offset);
					else {
						// Nothing focusable below, so focus stays on the current component.
						offset = 0;
						needToShowDownArrow = false;
						component = (Component) componentVector.elementAt(focusedComponentIndex
								+ offset);
						bodyOffset_Y = component.getHeight()
								+ component.getScreenY();
						break;
					}
				}

				focusedComponentIndex = focusedComponentIndex + offset;
				component.requestFocus();
				int scY = component.getScreenY() + component.getHeight();
				// Visible body height: the canvas height minus the carousel box when the carousel
				// is shown, otherwise minus the soft-key bar.
				int clippingHeight;
				if (carrouselValue != -1)
					clippingHeight = canvasHeight
							- imageArray[IMAGE_CARROUSEL_BOX].getHeight();
				else
					clippingHeight = canvasHeight
							- imageArray[IMAGE_SOFTKEY].getHeight();
				if (!needToShowDownArrow) {
					// At the end of the list, scroll so the last component, focusable or not, is
					// fully shown: bodyOffset becomes its bottom minus the visible height.
					if (bodyOffset_Y > clippingHeight) {
						component = (Component) componentVector.elementAt(componentVector.size() - 1);
						bodyOffset = (component.getScreenY()
								+ component.getHeight() - clippingHeight);
					} else if (scY > clippingHeight) {
						// Scrolls just enough to bring the new component's bottom to the visible
						// bottom. Example: a visible height of 256 and a component ending at y 300
						// give an offset of 44.
						bodyOffset = (scY - clippingHeight);
					}
				} else {
					if (scY > clippingHeight) {
						bodyOffset = (scY - clippingHeight);
					}
				}
			} else {
				// Community screen layout: an optional upload button, then one drop-down per
				// subscribed community, then the preview component right after the drop-down of
				// the focused community, and last the available-communities drop-down.
				if (focusedComponentIndex < (componentVector.size() - 1)) {
					int tempIndex = focusedComponentIndex;
					Component currSelectedComp = (Component) componentVector.elementAt(focusedComponentIndex);
					if (currSelectedComp.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT) {
						isPrimarySelected = false;
						// Leaving the preview keeps the same index. The rebuild moves the preview
						// under the next community, whose drop-down then lands at this index. If
						// the preview is the second-last component, focus goes straight to the
						// last one.
						if ((focusedComponentIndex) == componentVector.size() - 2) {
							tempIndex = focusedComponentIndex + 1;
						}
					} else {
						if (componentVector.size() >= (focusedComponentIndex + 2)) {
							Component ipComp = (Component) componentVector.elementAt(focusedComponentIndex + 1);
							// Moving onto the preview sets isPrimarySelected, which tells the
							// rebuild that focus is on the preview, so the preview stays under the
							// same community.
							if (ipComp.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT) {
								isPrimarySelected = true;
							} else {
								isPrimarySelected = false;
							}
						}
						tempIndex = focusedComponentIndex + 1;
					}
					component = (Component) componentVector.elementAt(tempIndex);

					while (!component.isFocusable()) {
						tempIndex++;
						if (tempIndex <= (componentVector.size() - 1))
							component = (Component) componentVector.elementAt(tempIndex);
						else {
							tempIndex = focusedComponentIndex;
							needToShowDownArrow = false;
							component = (Component) componentVector.elementAt(tempIndex);
							bodyOffset_Y = component.getHeight()
									+ component.getScreenY();
							break;
						}
					}

					focusedComponentIndex = tempIndex;
					component.requestFocus();
					int scY;
					// Focus sits on a preview that the rebuild will replace with the next
					// community's drop-down, so the scroll is computed with the height of the
					// component that follows it.
					if (component.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT
							&& !isPrimarySelected)
						scY = component.getScreenY()
								+ ((Component) componentVector.elementAt(focusedComponentIndex + 1))
										.getHeight();
					else
						scY = component.getScreenY() + component.getHeight();
					int clippingHeight;
					if (carrouselValue != -1)
						clippingHeight = canvasHeight
								- imageArray[IMAGE_CARROUSEL_BOX].getHeight();
					else
						clippingHeight = canvasHeight
								- imageArray[IMAGE_SOFTKEY].getHeight();
					if (scY > clippingHeight) {
						bodyOffset = (scY - clippingHeight);
					}
				} else {
					needToShowDownArrow = false;
				}
			}
		} else if (keyCode == KEY_CODE_UP) {
			component.releaseFocus();
			int bodyOffset_Y;
			// Bottom of the component losing focus; it decides below whether the body needs to
			// scroll back.
			bodyOffset_Y = component.getScreenY() + component.getHeight();
			int newIndex = focusedComponentIndex - 1;
			boolean isUpFocusableComponentFound = true;
			if (currentMode == COMMUNITY_SCREEN_MODE) {
				// Up from the last component skips the preview just before it and lands on the
				// last community's drop-down.
				if (focusedComponentIndex == componentVector.size() - 1) {
					Component ipComp = (Component) componentVector
							.elementAt(focusedComponentIndex - 1);
					if (ipComp.typeOfComponent == PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT) {
						newIndex = focusedComponentIndex - 2;
					}
				} else {
					// Any other up move clears the preview flag, so the rebuild puts the preview
					// under the drop-down that gains focus.
					if (isPrimarySelected)
						isPrimarySelected = false;
				}
			}
			component = (Component) componentVector.elementAt(newIndex);
			while (!component.isFocusable()) {
				newIndex--;
				if (newIndex >= 0)
					component = (Component) componentVector.elementAt(newIndex);
				else {
					newIndex = focusedComponentIndex;
					isUpFocusableComponentFound = false;// means no more focusable component left in up.
					component = (Component) componentVector.elementAt(newIndex);
					break;
				}
			}
			focusedComponentIndex = newIndex;
			component.requestFocus();
			int scY = component.getScreenY() + component.getHeight();
			int clippingHeight;
			if (carrouselValue != -1)
				clippingHeight = canvasHeight
						- imageArray[IMAGE_CARROUSEL_BOX].getHeight();
			else
				clippingHeight = canvasHeight
						- imageArray[IMAGE_SOFTKEY].getHeight();
			// Scrolls back only if the old component reached below the visible area, by the
			// distance between the old and new bottoms. At the top, or when nothing focusable is
			// above, the offset returns to 0 so the headings show.
			if (bodyOffset_Y > clippingHeight) {
				bodyOffset -= (bodyOffset_Y - scY);
				if (bodyOffset < 0 || !isUpFocusableComponentFound)
					bodyOffset = 0;
			}
		}
		// The community screen is rebuilt after every move, keeping the focus index, because the
		// preview follows the focus.
		if (currentMode == COMMUNITY_SCREEN_MODE) {
			processCarouselAction = true;
			switchInCommunityScreen = true;
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		if (!isAlertModeInProgress() && componentVector.size() > 0
				&& focusedComponentIndex != -1
				&& focusedComponentIndex < componentVector.size()) {
			Component component = (Component) componentVector.elementAt(focusedComponentIndex);
			if (component.isFocusable()) {
				component.keyReleased(keyCode);
			}
		}
	}

    /**
     * Rebuilds the component list for mode and type. It records the screen in the history, adds
     * the screen's components, picks the focused component and places the scroll arrows. Some
     * branches show a different screen than asked (search or login instead of a preview) and set
     * currentMode to match. MyzenException goes to the caller; other exceptions are reported here.
     */
    private synchronized void screenSetUp(byte mode,byte type)
        throws MyzenException
    {
        try
        {
            // Read before the list is cleared: when spotlight is refreshed, it keeps the grid's
            // scroll position and selection from the current components.
            Hashtable previousStateHash = getPreviousState(mode,currentMode,type, currentType);
            currentMode = mode;
            currentType = type;

            int[][] componentRelativePosition = null;

            int y=0;

            //Removes all element from vector.
            componentVector.removeAllElements();

            //clear the left soft key.
            leftSoftKey = null;

            // Hints that the previous screen's images can be freed before new ones are built.
            Runtime.getRuntime().gc();

            //selecting the particular design to make the screen
            //according to current state
            if(mode!=PREVIEW_SCREEN_MODE)
            componentRelativePosition = getComponentRelativePosition(mode,type);

            // The history gets the preview entry before the checks below, which may show a search
            // or login screen in its place. Back from that screen then skips the preview.
            if(mode == PREVIEW_SCREEN_MODE)
            {
                //  Add to backvector
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                long comId = ((Long)processOperation.getValue("com_id")).longValue();
                long optId = ((Long)processOperation.getValue("opt_id")).longValue();

                boolean isLatest = ((Boolean)processOperation.getValue("IsLatest")).booleanValue();
                boolean isNext = ((Boolean)processOperation.getValue("IsNext")).booleanValue();
                boolean isPrevious = ((Boolean)processOperation.getValue("IsPrev")).booleanValue();
                byte typeOfCommunity =((Byte)processOperation.getValue("type_of_community")).byteValue();

                long subOptId;
                // subopt_id and time are optional; -1 stands for none.
                if(((Long)processOperation.getValue("subopt_id")) == null)
                    subOptId = -1;
                else
                    subOptId = ((Long)processOperation.getValue("subopt_id")).longValue();

                long time;
                if(((Long)processOperation.getValue("time")) == null)
                    time = -1;
                else
                    time = ((Long)processOperation.getValue("time")).longValue();

                boolean isPrivate = CacheDBManager.getInstance().getOption(comId,optId).isPrivate();
                boolean isSearch = CacheDBManager.getInstance().getOption(comId,optId).isSearchOption();

                // A private option needs the community's login first.
                if(isPrivate)
                {
                    if(CacheDBManager.getInstance().isLoggedIn(comId))
                    {
                        // A search option without a key shows the search form first.
                        if(isSearch && processOperation.getValue("key") == null){
                            componentRelativePosition = getComponentRelativePosition(SEARCH_SCREEN_MODE,OPERATION_TYPE);
                            currentMode = SEARCH_SCREEN_MODE;
                            currentType = OPERATION_TYPE;

                            y = addComponentsSearchScreen(componentRelativePosition);
                        }
                        else{

                            if(typeOfCommunity == Constants.TYPE_VIDEO)
                                rightSoftKey ="details";

                            y = addComponentsPreviewScreen(mode,type, comId, optId, isLatest,isNext,isPrevious,time,subOptId,processOperation,typeOfCommunity);
                        }

                        processUserAction = false;
                    }
                    else
                    {
                        componentRelativePosition = getComponentRelativePosition(LOGIN_SCREEN_MODE,OPERATION_TYPE);
                        currentMode = LOGIN_SCREEN_MODE;
                        currentType = OPERATION_TYPE;

                        Community comObj = (Community)CacheDBManager.getInstance().getCommunityFromId(comId,true);
                        boolean doesUploadSettingRequiredAfterLogin = true;
                        // Upload-capable communities other than blogs show the upload settings
                        // after login. The flag is kept in the operation for checkScreenChanged,
                        // which then drops two history entries instead of one.
                        if(typeOfCommunity != Constants.TYPE_TEXT && comObj.isUploadSupported()){
                            processOperation.addParams("is_upload_settings_after_login",new Boolean(true));
                        }
                        else{
                            doesUploadSettingRequiredAfterLogin = false;
                            processOperation.addParams("is_upload_settings_after_login",new Boolean(false));
                        }
                        y = addComponentsComLoginScreen(componentRelativePosition,comId,doesUploadSettingRequiredAfterLogin);

                        // Kept so the preview can open once the login finishes; see the
                        // savedOperation branch of checkScreenChanged.
                        savedOperation = processOperation;
                    }
                }
                else
                {
                    if(isSearch&&processOperation.opType!=Operation.OPTYPE_DO_SEARCH){
                        if(processOperation.getValue("key") == null){
                            componentRelativePosition = getComponentRelativePosition(SEARCH_SCREEN_MODE,OPERATION_TYPE);
                            currentMode = SEARCH_SCREEN_MODE;
                            currentType = OPERATION_TYPE;
                            y = addComponentsSearchScreen(componentRelativePosition);
                        }else{
                            //display preview screen.
                            y = addComponentsPreviewScreen(mode,type, comId, optId, isLatest,isNext,isPrevious,time,subOptId,processOperation,typeOfCommunity);
                            if(typeOfCommunity == Constants.TYPE_VIDEO)
                                rightSoftKey ="details";
                        }
                    }else{
                        y = addComponentsPreviewScreen(mode,type, comId, optId, isLatest,isNext,isPrevious,time,subOptId,processOperation,typeOfCommunity);

                        if(typeOfCommunity == Constants.TYPE_VIDEO)
                            rightSoftKey ="details";
                    }


                    processUserAction = false;
                }
            }

            else if(mode == LOGIN_SCREEN_MODE && type ==APPLICATION_TYPE)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsLoginScreen(componentRelativePosition,processOperation);
            }

            else if(mode == SEARCH_SCREEN_MODE && type ==APPLICATION_TYPE)
            {
                // Opened from the carousel, the search screen becomes the root of the history and
                // shows the channel list. Opened with an operation (a chosen channel), the
                // carousel is hidden and the screen is stacked.
                if(processOperation == null){

                    if(carrouselValue==-1)
                        carrouselValue = CARROUSEL_ACTIVE;

                    removeTopElementOfBackVector(true);

                    addValueInBackVector(currentMode,currentType,carrouselValue,null);
                    rightSoftKey=null;
                }
                else{

                    carrouselValue=-1;
                    addValueInBackVector(currentMode,currentType,carrouselValue,processOperation);
                }

                y = addComponentsSearchScreen(componentRelativePosition);
            }

            else if(mode == COMMUNITY_SCREEN_MODE && type == VIDEO_TYPE)
            {
                // Carousel screens clear the history and become its only entry, so they show no
                // back soft key.
                removeTopElementOfBackVector(true);

                carrouselValue = CARROUSEL_ACTIVE;
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);

                y = addComponentsCommunityScreen(Constants.TYPE_VIDEO,componentRelativePosition);
                rightSoftKey=null;
            }

            else if(mode == COMMUNITY_SCREEN_MODE && type == TEXT_TYPE)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = CARROUSEL_ACTIVE;
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);

                y = addComponentsCommunityScreen(Constants.TYPE_TEXT,componentRelativePosition);
                rightSoftKey=null;
            }
            else if(mode == COMMUNITY_SCREEN_MODE && type == AUDIO_TYPE)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = CARROUSEL_ACTIVE;
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);

                y = addComponentsCommunityScreen(Constants.TYPE_AUDIO,componentRelativePosition);
                rightSoftKey=null;
            }

            else if(mode == COMMUNITY_SCREEN_MODE && type == IMAGE_TYPE)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = CARROUSEL_ACTIVE;
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);

                y = addComponentsCommunityScreen(Constants.TYPE_IMAGE,componentRelativePosition);
                rightSoftKey=null;
            }

            else if(mode == SPOTLIGHT_MODE)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = CARROUSEL_ACTIVE;
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);
                screenContainsPrimaryContentHorizontanScrollingType = true;
                y = addComponentsSpotlightScreen(componentRelativePosition,previousStateHash);
                rightSoftKey=null;
                leftSoftKey = "exit";
            }
            else if(mode == MY_DESTINATION_MODE)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = CARROUSEL_ACTIVE;
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);
                // While a destination is being removed, delete is not offered and that entry is
                // titled "Removing ...".
                long destId = CacheDBManager.getInstance().getProccessingDestId(Operation.OPTYPE_REMOVE_DESTINATION);

                if(destId>0)
                rightSoftKey = null;
                else
                rightSoftKey = "delete";

                y = addComponentsMyDestinationScreen(componentRelativePosition, destId);
            }
            else if(mode == SETTING_MODE && type == APPLICATION_TYPE)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = CARROUSEL_ACTIVE;
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);
                y = addComponentsSettingsScreen(componentRelativePosition);
                rightSoftKey = null;
            }
            else if(mode == HELP_MODE && type == APPLICATION_TYPE)
            {
                removeTopElementOfBackVector(true);

                // carrouselValue is left as it is, which is active when help is reached from the
                // carousel.
                addValueInBackVector(currentMode,currentType,CARROUSEL_ACTIVE,null);

                y = addComponentsHelpScreen(componentRelativePosition);
                rightSoftKey = null;
            }

            else if(mode == IMAGE_MAIN_CONTENT_MODE && type == APPLICATION_TYPE)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsImageScreen(componentRelativePosition,processOperation);
            }
            else if(mode == BLOG_MAIN_CONTENT_MODE && type == APPLICATION_TYPE)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsBlogScreen(componentRelativePosition,processOperation);
            }
            else if(mode == CONTENT_UPLOAD_MODE)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                int counter = 0;
                // POSITION is the page of the file list, 6 files per page; when absent, the first
                // page is shown.
                Integer value = (Integer)processOperation.getValue("POSITION");
                byte type_of_community = -1;

                if(type==IMAGE_TYPE){
                    type_of_community = Constants.TYPE_IMAGE;
                }else if (type==AUDIO_TYPE){
                    type_of_community = Constants.TYPE_AUDIO;
                }else if (type==VIDEO_TYPE){
                    type_of_community = Constants.TYPE_VIDEO;
                }else if (type==TEXT_TYPE){
                    type_of_community = Constants.TYPE_TEXT;
                }

                if(value==null)
                y = addComponentsUploadScreen(componentRelativePosition,type_of_community,processOperation,counter);
                else
                y = addComponentsUploadScreen(componentRelativePosition,type_of_community,processOperation,value.intValue());
            }

            else if(mode == LOGIN_SCREEN_MODE && type == OPERATION_TYPE)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                // The community login for a pending upload uses the upload's community; otherwise
                // it uses the current operation's community.
                if(savedUploadOperation != null){
                    long comId = ((Long)((Operation)savedUploadOperation.elementAt(0)).getValue("com_id")).longValue();
                    y = addComponentsComLoginScreen(componentRelativePosition,comId,false);
                }
                else if(processOperation != null){
                    long comId = ((Long)processOperation.getValue("com_id")).longValue();
                    y = addComponentsComLoginScreen(componentRelativePosition,comId,false);
                }
            }

            else if(mode == CONTENT_DETAILS_MODE && type == APPLICATION_TYPE)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsContentDetailsScreen(componentRelativePosition,processOperation);
            }

            else if(mode == CONFIRMATION_SCREEN_MODE)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                String msg = null;
                if(processOperation.opType == Operation.OPTYPE_SUBSCRIBE_COMMUNITY)
                {
                    long comId = ((Long)processOperation.getValue("com_id")).longValue();
                    Community community = (Community)CacheDBManager.getInstance().getCommunityFromId(comId,false);
                    msg = "Do you want to subscribe to the "+community.title+" community.";
                }
                else if(processOperation.opType == Operation.OPTYPE_REMOVE_DESTINATION)
                {
                    msg = "Are you sure you want to delete this destination entry? ";
                }
                else if(processOperation.opType == Operation.OPTYPE_DELETE)
                {
                    msg = "Do you want to delete this content?";
                }
                else if(processOperation.opType == Operation.OPTYPE_DELETE_CHANNEL)
                {
                    long comId = ((Long)processOperation.getValue("com_id")).longValue();
                    Community community = (Community)CacheDBManager.getInstance().getCommunityFromId(comId,true);
                    msg = " Do you want to delete "+community.title+" community.";
                    msg = msg.concat("\n\n");
                    msg = msg.concat("You have destinations saved for this community. Deleting this community from your channel view will delete these destinations. Continue?");
                }
                else if(processOperation.opType == Operation.OPTYPE_GET_THEME)
                {
                    msg = "Are you sure you want to change the theme of the mobile client?";
                }
                y = addComponentsConfirmationScreen(componentRelativePosition,msg);
                // The left soft key confirms, and checkScreenChanged then runs the operation.
                leftSoftKey = "ok";
            }

            else if(mode == SIGN_APPLICATION_MODE)
            {
                removeTopElementOfBackVector(true);

                addValueInBackVector(currentMode,currentType,(byte)-1,null);
                y = addComponentsSignScreen(componentRelativePosition);
                leftSoftKey = "exit";
                rightSoftKey=null;
            }
            else if(mode == LIST_SCREEN_MODE){
                addValueInBackVector(currentMode,currentType,(byte)-1,null);

                if(savedUploadOperation != null){

                    y = addComponentsListScreen(componentRelativePosition,((Operation)savedUploadOperation.elementAt(0)).opType);
                }
            }
            else if(mode == ACCOUNT_SETTING_MODE && type == APPLICATION_TYPE){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(ACCOUNT_SETTING_MODE,APPLICATION_TYPE);
                y = addComponentsAccountSettingScreen(componentRelativePosition,processOperation);
            }
            else if(mode == UPLOAD_SETTING_MODE){

                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                componentRelativePosition = getComponentRelativePosition(mode,type);
                // TYPE_UPLOAD_SETTING_AFTER_LOGIN marks the screen reached right after a community
                // login.
                if(type==APPLICATION_TYPE)
                y = addComponentsUploadSettingScreen(componentRelativePosition,processOperation,false);
                else if(type==TYPE_UPLOAD_SETTING_AFTER_LOGIN)
                y = addComponentsUploadSettingScreen(componentRelativePosition,processOperation,true);
            }
            else if(mode == BOOKMARK_CONTENT_MODE){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsBookmarkScreen(componentRelativePosition,processOperation);
            }
            else if(mode == VIEW_BOOKAMARK_MODE){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsViewBookmarkScreen(componentRelativePosition,processOperation);
            }
            else if(mode == UPLOAD_EDIT_DETAILS_SCREEN){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsUploadDetailsScreen(componentRelativePosition,processOperation);
            }
            else if(mode == COMMUNITY_SUBSCRIBTION_SCREEN){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsGetAvailableCommunities(componentRelativePosition);
            }
            // Shows the theme-update image while a theme download is running.
            if(CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_GET_THEME,-1))
                renderThemeUpdationIsInProgress = true;
            else
                renderThemeUpdationIsInProgress = false;

            // The scroll height is the bottom of the last component. Builders return 0 while they
            // only wait for data; nothing is focused then and the height stays 0.
            totalHeight = 0;

            //process if any component is added in component vector after operation
            if(y>0)
            {
                totalHeight = ((Component)componentVector.elementAt(componentVector.size()-1)).getHeight() +((Component)componentVector.elementAt(componentVector.size()-1)).getScreenY();

                // Where the focus search starts: the same index when the community screen is
                // rebuilt, the saved index after back, the top otherwise. The scroll offset resets
                // in every case except a community-screen rebuild.
                int newFocusIndex = 0;

                //choose the index from which focus is searched
                if(switchInCommunityScreen)
                {
                    newFocusIndex = focusedComponentIndex;
                }
                else if(processBack)
                {
                    if(lastFocusedIndex == -1){
                        bodyOffset = 0;
                    }else{
                        newFocusIndex = lastFocusedIndex;
                        lastFocusedIndex = -1;
                        bodyOffset = 0;
                    }
                }
                else
                {
                    bodyOffset = 0;
                }

                //set focus to the first focusable component from that index on
                Component firstComponent = (Component)componentVector.elementAt(newFocusIndex);
                // Takes the first focusable component from that index on; if there is none, -1
                // means nothing is focused.
                while(!firstComponent.isFocusable())
                {
                    if(newFocusIndex<(componentVector.size()-1))
                    {
                        newFocusIndex++;
                        firstComponent = (Component)componentVector.elementAt(newFocusIndex);
                    }
                    else
                       break;
                }

                if(firstComponent.isFocusable())
                {
                    firstComponent.requestFocus();
                    focusedComponentIndex = newFocusIndex;
                }
                else
                {
                    focusedComponentIndex = -1;
                }
            }
            else
            {
                focusedComponentIndex = -1;
            }



            // Arrows are centred above the soft-key bar without the carousel, and sit at the right
            // edge above the carousel box with it.
            if(carrouselValue==-1)
            {
                scrollXCorr = (canvasWidth-imageArray[IMAGE_DROPDOWN_ARROW].getWidth())/2;
                scrollYCorr = (canvasHeight-(imageArray[IMAGE_DROPDOWN_ARROW].getHeight()*2));
            }
            else
            {
                scrollXCorr = (canvasWidth-imageArray[IMAGE_DROPDOWN_ARROW].getWidth())-2;
                scrollYCorr = (canvasHeight-(imageArray[IMAGE_CARROUSEL_BOX].getHeight())-(imageArray[IMAGE_DROPDOWN_ARROW].getHeight()*2))-5;
            }

        }
        catch(MyzenException ex)
        {
            // Passed on to the UI thread, which reports it. Other failures are reported here, and
            // the screen stays partly built.
            throw ex;
        }
        catch(Exception ex)
        {
            MyZenExceptionHandler.exception(ex);
        }
    }

    /**
     * Keeps the spotlight grid's scroll reference and selected item when spotlight is rebuilt onto
     * itself. Returns null in every other case, and the grid then starts at its defaults. Expects
     * the current spotlight list to hold a CommunitiesLogoComponent.
     */
    private Hashtable getPreviousState(byte mode,byte currentMode,byte type, byte currentType)
    {
        Hashtable hash = new Hashtable();
        if(mode == SPOTLIGHT_MODE && currentMode == SPOTLIGHT_MODE)
        {
            int i = 0;

            for(i=0;i<componentVector.size();i++)
            {
                Component component = (Component)componentVector.elementAt(i);
                if(component.typeOfComponent == CommunitiesLogoComponent.COMPONENT_TYPE_COMMUNITIES_LOGO_COMPONENT)
                    break;
            }

            CommunitiesLogoComponent component = (CommunitiesLogoComponent)componentVector.elementAt(i);
            hash.put("reference",new Integer(component.getReferenceValue()));
            hash.put("selecteditemindex",new Integer(component.getSelectedItemIndex()));
            return hash;
        }

        return null;
    }

    /**
     * Community login screen: one labelled field per token of the community, a Save button, a
     * notice and an optional browser link. Save runs UPLOAD_SETTING_AFTER_LOGIN when upload
     * settings follow the login, and DO_LOGIN otherwise. doOperation collects the fields under
     * their keys.
     */
    private synchronized int addComponentsComLoginScreen(int[][] componentRelativePosition,long id,boolean doesUploadSettingsRequiredAfterLogin)
        throws MyzenException
    {
        int xCorr=0;
        int yCorr=0;

        xCorr += componentRelativePosition[0][0];
        yCorr += componentRelativePosition[0][1];

        //Add com name
        componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL," Please enter your authentication information for the "," Please enter your authentication information for the "+CacheDBManager.getInstance().getCommunityFromId(id,true).title+" community.", ComponentDefinitionStyle.PLAIN_SMALL,this.applicationScheme.headingColor, canvasWidth - 2 * componentRelativePosition[0][0], 60, xCorr, yCorr,false,false,null,null,null,null));

        Vector tokenVector = CacheDBManager.getInstance().getCommunityFromId(id,true).token;
        String urlBrowser = CacheDBManager.getInstance().getCommunityFromId(id,true).link;


            for(int i=0;i<tokenVector.size();i++)
            {
                // Each token reads "key:label" and is split at the first colon: the key names the
                // value collected from the field, and the label is shown. Example: "a:B" gives key
                // "a" and label "B".
                int index = ((String)tokenVector.elementAt(i)).indexOf(":");
                String label = ((String)tokenVector.elementAt(i)).substring(index+1);

                String key = "";
                key = ((String)tokenVector.elementAt(i)).substring(0,index);

                yCorr += componentRelativePosition[10][1];

                Label labelUserName = new Label(label, label, ComponentDefinitionStyle.BOLD_SMALL, this.applicationScheme.focusedTextColor, xCorr, yCorr,false, Label.LABEL_TYPE_SIMPLE, -1);
                componentVector.addElement(labelUserName);

                xCorr += componentRelativePosition[1][0];
                yCorr += componentRelativePosition[1][1];

                CustomTextField comPassword = new CustomTextField(key, (byte)5, null, this.limitCustomField,255, xCorr, yCorr, this.imageArray[IMAGE_TEXTBOX].getWidth(), this.imageArray[IMAGE_TEXTBOX].getHeight(), this.imageArray[IMAGE_TEXTBOX],true, true, this.imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1, (byte)0);
                componentVector.addElement(comPassword);
            }

            Hashtable hash = new Hashtable();
            hash.put("com_id",new Long(id));

            Operation saveLogin=null;

            if(doesUploadSettingsRequiredAfterLogin)
            {
                saveLogin = new Operation(Operation.OPTYPE_UPLOAD_SETTING_AFTER_LOGIN,false,hash);
                hash.put("is_upload_settings_after_login","true");
            }
            else
            {
                saveLogin = new Operation(Operation.OPTYPE_DO_LOGIN,false,hash);
            }

            xCorr += componentRelativePosition[6][0];
            yCorr += componentRelativePosition[6][1];

            componentVector.addElement(new ImageComponent((byte)0, "Save","Save",this.imageArray[IMAGE_BUTTON], ComponentDefinitionStyle.BOLD_SMALL, this.applicationScheme.textColor,saveLogin, this.imageArray[IMAGE_BUTTON].getWidth(), this.imageArray[IMAGE_BUTTON].getHeight(), xCorr,yCorr,true,this.imageArray[IMAGE_PRESSED_STATE_BUTTON],this.imageArray[IMAGE_PRESSED_STATE_BUTTON],this.applicationScheme.focusedTextColor));

            xCorr += componentRelativePosition[9][0];
            yCorr += componentRelativePosition[9][1];

            componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,"Please read:\nBy entering your username and password, you allow us, on your behalf, to upload content and retrieve your personal content from this site . If you do not wish to allow access, please cancel out of this screen","Please read:\nBy entering your username and password, you allow us, on your behalf, to upload content and retrieve your personal content from this site . If you do not wish to allow access, please cancel out of this screen", ComponentDefinitionStyle.PLAIN_SMALL, this.applicationScheme.focusedTextColor, canvasWidth - 2 * componentRelativePosition[0][0], (canvasHeight *48)/100, xCorr, yCorr,true,false,null,null,null,null));

      // The link reads "label:url" and is split at the first colon, so the URL keeps its own
      // colons. The URL becomes the component's title, which OPEN_BROWSER passes to
      // platformRequest. An empty link adds no browser link.
      if ((urlBrowser).length( ) > 0) {
            int index = urlBrowser.indexOf(":");

            yCorr += (canvasHeight *49)/100;

            Operation op = new Operation(Operation.OPEN_BROWSER, true,null);
            TextArea textToken = new TextArea(TextArea.TYPE_HYPERLINK , urlBrowser.substring(index+1,urlBrowser.length()) ,urlBrowser.substring(0, index), ComponentDefinitionStyle.BOLD_SMALL_HYPERLINK, applicationScheme.hyperlinkColorNormal, canvasWidth - 2 * componentRelativePosition[0][0], 50, xCorr, yCorr,true,op,(byte)-1,applicationScheme.hyperlinkColorHighlighted);
            componentVector.addElement(textToken);


            xCorr += componentRelativePosition[2][0];
            yCorr += componentRelativePosition[2][1];

            componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,"If you have difficulties getting the token via the mobile browser, please enter the following link:\" http://www.flickr.com/auth-APP_ID_PLACEHOLDERWrite\" using your desktop browser.","If you have difficulties getting the token via the mobile browser, please enter the following link:\" http://www.flickr.com/auth-APP_ID_PLACEHOLDERWrite\" using your desktop browser.", ComponentDefinitionStyle.PLAIN_SMALL, this.applicationScheme.focusedTextColor, canvasWidth - 2 * componentRelativePosition[0][0], (canvasHeight *44)/100, xCorr, yCorr,true,false,null,null,null,null));
            op=null;
       }
       saveLogin = null;
       return yCorr;
  }

	/**
	 * Application sign-in or sign-up form: username, password (twice on sign-up) and phone number,
	 * with Save running DO_LOGIN. Expects processOperation to be the SIGN_IN or SIGN_UP operation,
	 * which is also passed in as operation.
	 */
	private synchronized int addComponentsLoginScreen(int[][] xyCorrdinate,
			Operation operation) throws MyzenException {

		int xCorr = xyCorrdinate[0][0];
		int yCorr = xyCorrdinate[0][1];

		/*
		 * Add the labels and contents depending on the type of operation.
		 */
		if (processOperation.opType == Operation.OPTYPE_SIGN_UP) {
			componentVector
					.addElement(new TextArea(
							TextArea.TYPE_NORMAL,
							"In order to provide you with best personalized experience and to "
									+ "restore you preferences in the event you change your mobile phone, "
									+ "please create a personal username and password, and provide your phone number.",
							"In order to provide you with best personalized experience and to "
									+ "restore you preferences in the event you change your mobile phone, "
									+ "please create a personal username and password, and provide your phone number.",
							ComponentDefinitionStyle.BOLD_SMALL,
							applicationScheme.textColor,
							canvasWidth - 2 * xyCorrdinate[0][0],
							xyCorrdinate[7][1] - 4, xCorr, yCorr, false, false,
							null, null, null, null));

			yCorr += xyCorrdinate[7][1];

		} else if (processOperation.opType == Operation.OPTYPE_SIGN_IN) {
			componentVector
					.addElement(new TextArea(
							TextArea.TYPE_NORMAL,
							" Please enter your username, password and phone number to restore your settings.",
							" Please enter your username, password and phone number to restore your settings.",
							ComponentDefinitionStyle.PLAIN_SMALL,
							applicationScheme.textColor,
							canvasWidth - 2 * xyCorrdinate[0][0],
							xyCorrdinate[7][1] - 4, xCorr, yCorr, false, false,
							null, null, null, null));

			yCorr += xyCorrdinate[8][1];
		}
		Label labelUserName = new Label("username", "Username",
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.focusedTextColor, xCorr, yCorr, false,
				Label.LABEL_TYPE_SIMPLE, -1);
		componentVector.addElement(labelUserName);
		xCorr += xyCorrdinate[1][0];
		yCorr += xyCorrdinate[1][1];

		componentVector.addElement(new CustomTextField("username",
				(byte) 5, null,
				limitCustomField, 255, xCorr, yCorr,
				imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(),
				imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1,
				(byte) 0));

		xCorr += xyCorrdinate[2][0];
		yCorr += xyCorrdinate[2][1];

		Label labelPassword = new Label("password", "Password",
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.focusedTextColor, xCorr, yCorr, false,
				Label.LABEL_TYPE_SIMPLE, -1);
		componentVector.addElement(labelPassword);

		xCorr += xyCorrdinate[3][0];
		yCorr += xyCorrdinate[3][1];

		componentVector.addElement(new CustomTextField("password",
				(byte) 5, null,
				limitCustomField, 255, xCorr, yCorr,
				imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(),
				imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1,
				CustomTextField.TYPE_PASSWORD));

		if (operation.opType == Operation.OPTYPE_SIGN_UP) {
			xCorr += xyCorrdinate[2][0];
			yCorr += xyCorrdinate[2][1];

			componentVector.addElement(new Label("Re-enter password",
					"Re-enter Password", ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.focusedTextColor, xCorr, yCorr, false,
					Label.LABEL_TYPE_SIMPLE, -1));
			xCorr += xyCorrdinate[3][0];
			yCorr += xyCorrdinate[3][1];

			// Same key "password" as the first field. doOperation stores the first value with
			// register false and, when the second value matches, sets register true, so only
			// sign-up sends register true. A mismatch stops the login with an alert.
			componentVector.addElement(new CustomTextField("password",
					(byte) 5,
					null, limitCustomField, 255, xCorr, yCorr,
					imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(),
					imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1,
					CustomTextField.TYPE_PASSWORD));
		}

		xCorr += xyCorrdinate[4][0];
		yCorr += xyCorrdinate[4][1];

		Label labelPhoneNumber = new Label("phone_number", "Phone Number",
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.focusedTextColor, xCorr, yCorr, false,
				Label.LABEL_TYPE_SIMPLE, -1);
		componentVector.addElement(labelPhoneNumber);

		xCorr += xyCorrdinate[5][0];
		yCorr += xyCorrdinate[5][1];

		// Numeric input mode for the phone number.
		componentVector.addElement(new CustomTextField("phone_number",
				(byte) 5, null,
				limitCustomField, CustomTextField.INPUT_NUMERIC, xCorr, yCorr, imageArray[IMAGE_TEXTBOX]
						.getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(), imageArray[IMAGE_TEXTBOX],
				true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1, (byte) 0));

		xCorr += xyCorrdinate[6][0];
		yCorr += xyCorrdinate[6][1];

		Operation doLogin = new Operation(Operation.OPTYPE_DO_LOGIN,
				false, null);

		ImageComponent save = new ImageComponent(
				(byte) 0, "save", "Save", imageArray[IMAGE_BUTTON],
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, doLogin, imageArray[IMAGE_BUTTON].getWidth(),
				imageArray[IMAGE_BUTTON].getHeight(), xCorr, yCorr, true, imageArray[IMAGE_PRESSED_STATE_BUTTON],
				imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor);
		doLogin = null;

		componentVector.addElement(save);
		save = null;

		return yCorr;

	}

	/*
	 * This function will add search specific components to canvas.
	 */
	private synchronized int addComponentsSearchScreen(int[][] xyCorrdinate)
			throws MyzenException {

		int xCorr = 0;
		int yCorr = 0;

		xCorr = xyCorrdinate[0][0];
		yCorr = xyCorrdinate[0][1];

		/*
		 * If we are jumping to this screen on some operation then there will be
		 * some operation stored in processedresult. In that case generate all
		 * the elements from value stored in operation.
		 */
		if (processOperation != null) {

			long comId = ((Long) processOperation.getValue("com_id"))
					.longValue();
			headerOfScreen = CacheDBManager.getInstance().getCommunityFromId(
					comId, true).title;

			Label labelSearch = new Label("key", "Search for:",
					ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.headingColor, xCorr, yCorr, false,
					Label.LABEL_TYPE_SIMPLE, -1);
			componentVector.addElement(labelSearch);

			xCorr += xyCorrdinate[1][0];
			yCorr += xyCorrdinate[1][1];

			componentVector.addElement(new CustomTextField("key",
					(byte) 5,
					null, limitCustomField, 255, xCorr, yCorr,
					imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(),
					imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1,
					(byte) 0));

			// Criteria read "key:label". Each becomes a checkbox whose state doOperation adds
			// under its key, and DO_SEARCH then requires at least one to be checked.
			Vector searchCriteria = CacheDBManager.getInstance()
					.getSearchOptionForACommunity(
							((Long) processOperation.getValue("com_id"))
									.longValue()).criteriaDescriptor;

			yCorr += xyCorrdinate[0][1];

			componentVector.addElement(new Label("By:", "By:",
					ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.textColor, xCorr, yCorr, false,
					Label.LABEL_TYPE_SIMPLE, -1));

			for (int i = 0; i < searchCriteria.size(); i++) {

				yCorr += xyCorrdinate[0][1];
				int indexOfDelimiter = ((String) searchCriteria.elementAt(i))
						.indexOf(":");
				int length = ((String) searchCriteria.elementAt(i)).length();
				componentVector.addElement(new SetAbleComponent(
						((String) searchCriteria.elementAt(i)).substring(0,
								indexOfDelimiter),
						((String) searchCriteria.elementAt(i)).substring(
								indexOfDelimiter + 1, length),
						ComponentDefinitionStyle.PLAIN_SMALL, false, null,
						applicationScheme.textColor, imageArray[IMAGE_CHECKBOX_ON],
						imageArray[IMAGE_CHECKBOX_OFF], xCorr, yCorr, true,
						applicationScheme.focusedTextColor, canvasWidth,
						canvasWidth - xCorr - 5));
			}

		}
		/*
		 * If processbresult is null that means we are not jumping to this
		 * screen from other operation. We have to provide a combo box for
		 * getting the community in which we want to search.
		 */
		if (processOperation == null) {

			componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
					"Select a channel for searching.",
					"Select a channel for searching.",
					ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.focusedTextColor, canvasWidth - 2
							* xCorr, 60, xCorr, yCorr, false, false, null,
					null, null, null));

			Object[] searchSupportedCommunities = CacheDBManager.getInstance()
					.getSearchSupportedSubscribedComList(true, true, false,
							false);

			String[] labels = (String[]) searchSupportedCommunities[0];
			long[] idArray = (long[]) searchSupportedCommunities[1];

			// One GET_SEARCH_CRITERIA per search-capable subscribed community; picking one
			// rebuilds this screen with that community's criteria.
			Operation operation[] = new Operation[labels.length];
			for (int index = 0; index < idArray.length; index++) {
				Hashtable params = new Hashtable();

				Long variable = new Long(idArray[index]);
				params.put("com_id", variable);

				operation[index] = new Operation(
						Operation.OPTYPE_GET_SEARCH_CRITERIA, false, params);

				params = null;
			}

			xCorr += xyCorrdinate[2][0];
			yCorr += xyCorrdinate[2][1];

			DropDown searchDropDown = new DropDown("dropdown", "Select Channel",
					ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.textColor, labels, operation, imageArray[IMAGE_DROPDOWN_CLOSED]
							.getWidth(), imageArray[IMAGE_DROPDOWN_CLOSED].getHeight(), xCorr, yCorr,
					true, imageArray[IMAGE_DROPDOWN_CLOSED], imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW],
					imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED], applicationScheme.focusedTextColor, applicationScheme.backgroundColor,applicationScheme.dropDownItemColor);
			componentVector.addElement(searchDropDown);
			searchDropDown = null;

		}
		if (processOperation != null) {
			xCorr += xyCorrdinate[3][0];
			yCorr += xyCorrdinate[3][1];

			Hashtable hash = new Hashtable();

			hash.put("com_id", processOperation.getValue("com_id"));
			Option optionObj = CacheDBManager.getInstance()
					.getSearchOptionForACommunity(
							((Long) processOperation.getValue("com_id"))
									.longValue());
			// The search runs on the community's search option.
			hash.put("opt_id", new Long(optionObj.id));
			hash.put("type_of_community",
					new Byte(CacheDBManager.getInstance().getCommunityFromId(
							((Long) processOperation.getValue("com_id"))
									.longValue(), true).communityType));

			Operation doSearch = new Operation(Operation.OPTYPE_DO_SEARCH,
					false, hash);

			componentVector.addElement(new ImageComponent(
					(byte) 0, "Search", "Search",
					imageArray[IMAGE_BUTTON], ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.textColor, doSearch,
					imageArray[IMAGE_BUTTON].getWidth(), imageArray[IMAGE_BUTTON].getHeight(), xCorr,
					yCorr, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
					applicationScheme.focusedTextColor));
			doSearch = null;
		}
		return yCorr;
	}

	/*
	 * The following function will add components that are specific to community
	 * screen.
	 */
	private synchronized int addComponentsCommunityScreen(
			byte typeOfCommunity, int[][] xyCorrdinate) throws MyzenException {

		// Defining focused component index
		int currFocussedIndex = focusedComponentIndex;

		// After back, the remembered focus decides which community gets the preview.
		if (processBack && lastFocusedIndex != -1) {
			currFocussedIndex = lastFocusedIndex;
		}

		int xCorr = 0;
		int yCorr = 0;
		/*
		 * "Post to my blog" will come only for blog type of community.
		 * "Upload my video/image" will come only in video/image type of
		 * community.
		 */
		String nameofUploadLabel = null;
		String nameofAvailableCommunityDropDown = null;
		Operation upload = null;

		Image[] carrImagesForPreview = new Image[1];

		if (typeOfCommunity == Constants.TYPE_VIDEO) {
			nameofUploadLabel = "Upload my phone videos";
			nameofAvailableCommunityDropDown = "Add a video channel";
			upload = new Operation(Operation.OPTYPE_DO_UPLOAD_VIDEO, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[CARROUSEL_VIDEO_PLACES];
		} else if (typeOfCommunity == Constants.TYPE_IMAGE) {
			nameofUploadLabel = "Upload my phone images";
			nameofAvailableCommunityDropDown = "Add an image channel";
			upload = new Operation(Operation.OPTYPE_DO_UPLOAD_IMAGE, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[CARROUSEL_IMAGE_PLACES];
		} else if (typeOfCommunity == Constants.TYPE_TEXT) {
			nameofUploadLabel = "Post to My Blogs";
			nameofAvailableCommunityDropDown = "Add a blog channel";
			upload = new Operation(Operation.OPTYPE_DO_UPLOAD_TEXT, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[CARROUSEL_BLOGS];
		} else if (typeOfCommunity == Constants.TYPE_AUDIO) {
			nameofAvailableCommunityDropDown = "Add an audio channel";
			upload = new Operation(Operation.OPTYPE_DO_UPLOAD_AUDIO, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[CARROUSEL_AUDIO_PLACES];
		}

		xCorr = xyCorrdinate[0][0];

		/*
		 * We dont have to print "PostToMyBlog"/"Upload" when
		 * typeofcommmunity is different from blog/image/video respective.
		 */
		int counterForUploadButton = 0;
		// Audio communities have no upload button, so their drop-downs start at index 0 instead of
		// 1, and the preview rules shift by one.
		if (nameofUploadLabel != null) {
			yCorr = xyCorrdinate[0][1];
			ImageComponent uploadImageComponent = new ImageComponent(
					(byte) 4, "Upload",
					nameofUploadLabel, imageArray[IMAGE_DROPDOWN_CLOSED],
					ComponentDefinitionStyle.PLAIN_SMALL,
					applicationScheme.textColor, upload, imageArray[IMAGE_DROPDOWN_CLOSED].getWidth(),
					imageArray[IMAGE_DROPDOWN_CLOSED].getHeight(), xCorr, yCorr, true,
					imageArray[IMAGE_DROPDOWN_CLOSED], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED],
					applicationScheme.focusedTextColor);
			upload = null;
			componentVector.addElement(uploadImageComponent);

			counterForUploadButton = 1;
		}
		/*
		 * All the subscribed community of the particular type "typeofCommunity"
		 * will be printed One after another.If the currently selected component
		 * index is in that screen, it will be highlighted.i.e. will be concised
		 * into a carousel and the rest as a carousal.
		 */
		Object[] communities = CacheDBManager.getInstance()
				.getAllSubscribedCommunities(typeOfCommunity, true, true,
						false, false);

		String[] label = (String[]) communities[0];
		long[] idArray = (long[]) communities[1];

		boolean primaryContentAdded = false;
		if (idArray != null) {

			for (int index = 0; index < idArray.length; index++) {
				Object[] option = CacheDBManager.getInstance()
						.getCommunityOptions(idArray[index], true, true);

				long[] optIDArray = (long[]) option[1];
				String[] optIDLablel = (String[]) option[0];

				Operation[] op = new Operation[optIDLablel.length];

				if (optIDArray != null) {

					for (int j = 0; j < optIDArray.length; j++) {
						Hashtable params = new Hashtable();
						params.put("com_id", new Long(idArray[index]));

						Long variable = new Long(optIDArray[j]);
						params.put("opt_id", variable);
						params.put("Label", optIDLablel[j]);
						params.put("type_of_community", new Byte(typeOfCommunity));

						op[j] = new Operation(
								Operation.OPTYPE_COMMUNITY_OPTION_OPERATION, false,
								params);
						params = null;

					}

					xCorr += xyCorrdinate[1][0];
					yCorr += xyCorrdinate[1][1];

					int componentHeight = 0;
					// The drop-down height covers a heading row plus one row per item, capped at 7
					// rows: 3 items give 4 rows, 8 items give 7.
					if (optIDLablel.length > 5) {
						componentHeight = imageArray[IMAGE_DROPDOWN_CLOSED].getHeight() * 7;
					} else {
						componentHeight = imageArray[IMAGE_DROPDOWN_CLOSED].getHeight()
								* (optIDLablel.length + 1);
					}

					DropDown dropDownObject = new DropDown("dropdown", label[index], ComponentDefinitionStyle.PLAIN_SMALL,
							applicationScheme.textColor, optIDLablel, op, imageArray[IMAGE_DROPDOWN_CLOSED].getWidth(),
							componentHeight, xCorr, yCorr, true, imageArray[IMAGE_DROPDOWN_CLOSED],
							imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor);

					componentVector.addElement(dropDownObject);

					op = null;
					dropDownObject = null;

					/*
					 * In case of primaryselect next index will be selected. In
					 * case of primarynotselected this index will be selected.
					 * In case of backpressed the previously focused will be the
					 * selected one in the current screen which might cause
					 * change in the entire screen. In case of entering into the
					 * screen ..selected=0 means "post to blog/upload button" or
					 * 1st element of 1st community.
					 */
					if (((currFocussedIndex == 0) && (index == 0))
							|| (!isPrimarySelected)
							&& (index + counterForUploadButton == currFocussedIndex)
							|| (isPrimarySelected)
							&& ((index + 1 + counterForUploadButton) == currFocussedIndex)
							|| ((index + 1 == idArray.length) && (index + 1 + counterForUploadButton) == (currFocussedIndex - 1))) {

						// The preview goes under this community in any of these cases: on entry
						// with focus 0 (the first community); when focus is on its drop-down
						// (index plus the upload button count); when focus is on the preview below
						// it (one more than that); or, for the last community, when focus is on
						// the available-communities drop-down two places after its drop-down.
						// Example with an upload button: focus 2 with isPrimarySelected false
						// picks community 1, and with it true picks community 0.
						primaryContentAdded = true;

						/*
						 * Vector is used for storing the addresses of Various
						 * subtypes because all have vector as return value.
						 */
						Vector primaryContent = null;
						// Up to 6 cached items of the community's primary option; null when
						// nothing is cached yet.
						Vector primaryContentOfCommunity = CacheDBManager
								.getInstance().getComPrimaryObjectFromCache(
										idArray[index], 6);
						Option primaryOption = CacheDBManager.getInstance()
								.getPrimaryOption(idArray[index]);
						String[] stringArray = null;
						Image[] imageArray = null;

						String[] labelOfPrimaryContent = { primaryOption.title };
						Operation primaryOperation = null;

						Hashtable params = new Hashtable();
						params.put("com_id", new Long(idArray[index]));

						Long variable = new Long(primaryOption.id);
						params.put("opt_id", variable);
						params.put("Label", primaryOption.title);
						params.put("type_of_community", new Byte(typeOfCommunity));
						params.put("IsLatest", new Boolean(true));
						params.put("IsNext", new Boolean(false));
						params.put("IsPrev", new Boolean(false));

						boolean isContent = CacheDBManager.getInstance()
								.getPrimaryOption(idArray[index])
								.isNextLevelContent();

						params.put("IsContent", new Boolean(isContent));

						primaryOperation = new Operation(
								Operation.OPTYPE_COMMUNITY_OPTION_OPERATION,
								false, params);

						// Tracked ids and cache time: the UI thread rebuilds this screen when the
						// time for them changes, for instance after the background fetch below.
						currentComId = idArray[index];
						currentOptId = primaryOption.id;
						currentContentId = -1;
						currentSubOptId = -1;

						currentSavedOperation = primaryOperation;

						time = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId, ((Boolean) currentSavedOperation.getValue("IsLatest")).booleanValue());

						params = null;

						if (primaryContentOfCommunity != null) {

							for (int j = 0; j < primaryContentOfCommunity
									.size(); j++) {
								// The first element decides whether the list holds Content or
								// SubOption items. Their previews are Image or String, giving an
								// image or a text slide show.
								if (primaryContentOfCommunity.elementAt(0) instanceof Content) {

									Content object = (Content) primaryContentOfCommunity
											.elementAt(j);

									if (object.preview instanceof Image) {

										if (imageArray == null) {
											imageArray = new Image[primaryContentOfCommunity
													.size()];
										}

										/*
										 * If it is image type community then
										 * the content preview is image and the
										 * imge icon is generated when community
										 * type is video.
										 */

										imageArray[j] = (Image) object.preview;

									} else if (object.preview instanceof String) {

										if (stringArray == null) {
											stringArray = new String[primaryContentOfCommunity
													.size()];
										}
										stringArray[j] = (String) object.preview;
									}

								} else if (primaryContentOfCommunity
										.elementAt(0) instanceof SubOption) {

									SubOption object = (SubOption) primaryContentOfCommunity
											.elementAt(j);

									if (object.preview instanceof Image) {

										if (imageArray == null) {
											imageArray = new Image[primaryContentOfCommunity
													.size()];
										}
										imageArray[j] = (Image) object.preview;

										/*
										 * If it is image type community then
										 * the content preview is image and the
										 * imge icon is generated when community
										 * type is video.
										 */

									} else if (object.preview instanceof String) {

										if (stringArray == null) {
											stringArray = new String[primaryContentOfCommunity
													.size()];
										}
										stringArray[j] = (String) object.preview;
									}
								}

							}

							if (primaryContent == null) {
								primaryContent = new Vector();
							}
							if (imageArray != null) {

								primaryContent.addElement(imageArray);
							} else if (stringArray != null) {

								primaryContent.addElement(stringArray);
							}

							/*
							 * for checking whether it is in focussed component.
							 * If so primary has to be deployed in that case
							 * only.
							 */
							if (primaryContent != null) {
								xCorr += xyCorrdinate[3][0];
								yCorr += xyCorrdinate[3][1];

								/*
								 * The following parameter actually tells how
								 * many images should appear for each preview
								 * slide show.
								 */
								int[][] dimensions = getPreviewScreenXAndScreenY(
										1, xCorr, yCorr);
								componentVector
										.addElement(new PrimaryContentComponent(
												PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT,
												"Most Recent",
												labelOfPrimaryContent,
												primaryOperation,
												primaryContentWidth,
												primaryContentHeight,
												xCorr,
												yCorr,
												true,
												primaryContent,
												null,
												0,
												false,
												canvasHeight,
												canvasWidth,
												dimensions,
												carrImagesForPreview,
												applicationScheme.primaryContentTextColorNormal,
												applicationScheme.primaryContentTextColorHighlighted,
												ComponentDefinitionStyle.BOLD_SMALL));

								xCorr += xyCorrdinate[2][0];
								yCorr += xyCorrdinate[2][1];
							}
						}
						/*
						 * No primary content cache is there. So it has to be
						 * downloaded in background Thread.. (a private option
						 * only once the community is logged in)
						 */
						else if (!primaryOption.isPrivate() || CacheDBManager.getInstance().isLoggedIn(idArray[index])) {
							LocalOpHandler.getInstance().startLocalOpHandler(
									primaryOperation);
						}

					}// end of if index=selectedIndex
				} // end of checking optIDArray
			}
		}

		/*
		 * The availablecommunities are printed according to the type.
		 */
		xCorr += xyCorrdinate[1][0];
		yCorr += xyCorrdinate[1][1];
		Object[] availableCommunities = null;
		availableCommunities = CacheDBManager.getInstance()
				.getAllAvailableCommunities(typeOfCommunity, true, true,
						false, false);
		long[] availableComID = (long[]) availableCommunities[1];
		String[] availableComLablel = (String[]) availableCommunities[0];
		// The id array must be non-null, though it may be empty, since its length is read before
		// the null check.
		Operation[] op = new Operation[availableComID.length];
		if (availableComID != null) {
			for (int j = 0; j < availableComID.length; j++) {
				Hashtable params = new Hashtable();
				Long variable = new Long(availableComID[j]);
				params.put("com_id", variable);

				op[j] = new Operation(
						Operation.OPTYPE_SUBSCRIBE_COMMUNITY,
						false, params);
				params = null;
			}
		}

		int componentHeight = 0;
		if (availableComLablel.length > 5) {
			componentHeight = imageArray[IMAGE_DROPDOWN_CLOSED].getHeight() * 7;
		} else {
			componentHeight = imageArray[IMAGE_DROPDOWN_CLOSED].getHeight()
					* (availableComLablel.length + 1);
		}

		DropDown availableComDropDown = new DropDown("availableComDropDown",
				nameofAvailableCommunityDropDown, ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, availableComLablel, op, imageArray[IMAGE_DROPDOWN_CLOSED]
						.getWidth(), componentHeight, xCorr, yCorr, true,
				imageArray[IMAGE_DROPDOWN_CLOSED], imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor);
		op = null;
		componentVector.addElement(availableComDropDown);
		availableComDropDown = null;

		return yCorr;
	}
	
	/**
	 * Spotlight: a grid of all subscribed communities plus an "Add a channel" entry, and below it
	 * one preview per community, shown for the community selected in the grid. Without
	 * subscriptions a notice is shown and 0 is returned, so nothing is focused.
	 */
	private synchronized int addComponentsSpotlightScreen(
			int componentRelativePosition[][], Hashtable hashObject) throws 
																	MyzenException {
		int componentYPos = 0, componentXPos = 0;
		Operation operation[] = null;
		Object[] obj;
		long[] comIDArray;
		String[] comTitleArray;
		Image[] comIconArray, carrImagesForPreview = null;
		byte[] comType;
		boolean setWorkForLocalOpHandler = false;
		boolean nullValues = true;
		obj = CacheDBManager.getInstance().getAllSubscribedCommunities(Constants.TYPE_ALL, true, true, true, true);
		comIDArray = (long[]) obj[1];
		comTitleArray = (String[]) obj[0];
		comIconArray = (Image[]) obj[2];
		comType = (byte[]) obj[3];		
		if (comIDArray != null && comIDArray.length > 0) {
			operation = new Operation[comIDArray.length];
			carrImagesForPreview = new Image[comIDArray.length];
			for(int index=0; index<comIDArray.length; index++) {
				if(comType[index] == Constants.TYPE_AUDIO) {
					operation[index] = new Operation(Operation.OPTYPE_GO_TO_AUDIO_COMMUNITY_SCREEN
							,true,null);
					carrImagesForPreview[index] = carrouselSmallImages[CARROUSEL_AUDIO_PLACES];
				}
				else if(comType[index] == Constants.TYPE_IMAGE) {
					operation[index] = new Operation(Operation.OPTYPE_GO_TO_IMAGE_COMMUNITY_SCREEN,true,null);
					carrImagesForPreview[index] = carrouselSmallImages[CARROUSEL_IMAGE_PLACES];
				}
				else if(comType[index] == Constants.TYPE_VIDEO) {
					operation[index] = new Operation(Operation.OPTYPE_GO_TO_VIDEO_COMMUNITY_SCREEN,true,null);
					carrImagesForPreview[index] = carrouselSmallImages[CARROUSEL_VIDEO_PLACES];
				}
				else if(comType[index] == Constants.TYPE_TEXT) {
					operation[index] = new Operation(Operation.OPTYPE_GO_TO_TEXT_COMMUNITY_SCREEN, true, null);
					carrImagesForPreview[index] = carrouselSmallImages[CARROUSEL_BLOGS];
				}
			}
			
			componentXPos += componentRelativePosition[0][0];
			componentYPos += componentRelativePosition[0][1] ;
			
			int lengthOfArray = comIDArray.length;
			
			String[] titleArray = new String[lengthOfArray+1];
			Operation[] op1 = new Operation[lengthOfArray+1];
			Image[] imagesArray = new Image[lengthOfArray+1];
			
			System.arraycopy(comTitleArray, 0, titleArray, 0, lengthOfArray);
			// The extra last entry opens the available-communities screen through GET_AVAIL_COM.
			titleArray[lengthOfArray] = "Add a channel";
			
			System.arraycopy(operation, 0, op1, 0, lengthOfArray);
			op1[lengthOfArray] = new Operation(Operation.OPTYPE_GET_AVAIL_COM, true, null);
			
			System.arraycopy(comIconArray, 0, imagesArray, 0, lengthOfArray);
			imagesArray[lengthOfArray] = imageArray[IMAGE_ADD_CHANNEL];
			int reference = -1;
			int selectedItemIndex = -1;

			// Restores the grid position when spotlight is rebuilt onto itself; -1 lets the
			// component choose.
			if (hashObject != null) {
				reference = ((Integer) hashObject.get("reference")).intValue();
				selectedItemIndex = ((Integer) hashObject.get("selecteditemindex")).intValue();
			}
			componentVector.addElement(new CommunitiesLogoComponent("Add a channel",
				titleArray, ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor, 
				op1, canvasWidth - (2 * componentXPos), 
				imageArray[IMAGE_ICON_BACKGROUND].getHeight(), componentXPos, componentYPos, true, imagesArray, imageArray[IMAGE_DROPDOWN_ARROW], 
				applicationScheme.focusedTextColor,
				lengthOfArray + 1, 3, 
				imageArray[IMAGE_SELECTION_COMMUNITY], imageArray[IMAGE_ICON_BACKGROUND], reference, selectedItemIndex));
			titleArray = null;
			op1 = null;
			imagesArray = null;
			componentXPos = componentRelativePosition[0][0] - 4;
			componentYPos += componentRelativePosition[3][1];
		
			Vector primaryContent = new Vector();
			Image[] imageArray;
			String[] stringArray;
			int[] renderIndexArray = new int[comIDArray.length];
			String[] labelOfPrimaryContent = new String[comIDArray.length];
			for(int i=0;comIDArray != null && i < comIDArray.length; i++) {
				imageArray = null;
				stringArray = null;
				Option primaryOption = CacheDBManager.getInstance()
												.getPrimaryOption(comIDArray[i]);
				renderIndexArray[i] = i;
				Vector primaryContentOfCommunity = CacheDBManager.getInstance()
						.getComPrimaryObjectFromCache(comIDArray[i], 6);
				labelOfPrimaryContent[i] = primaryOption.title;
				if (primaryContentOfCommunity != null) {
					for(int j=0; j<primaryContentOfCommunity.size(); j++) {
						if (primaryContentOfCommunity.elementAt(0) instanceof Content) {
							Content object = (Content)primaryContentOfCommunity.elementAt(j);
							if(object.preview instanceof Image) {
								if(imageArray == null) {
									imageArray = new Image[primaryContentOfCommunity.size()];
								}
								imageArray[j] = (Image) object.preview;
							}
							else if(object.preview instanceof String) {
								if(stringArray == null) {
									stringArray = new String[primaryContentOfCommunity.size()];
								}
								stringArray[j] = (String) object.preview;
							}
						} else if (primaryContentOfCommunity.elementAt(0) instanceof SubOption) {
							SubOption object = (SubOption) primaryContentOfCommunity.elementAt(j);
							if(object.preview instanceof Image) {
								if(imageArray == null) {
									imageArray = new Image[primaryContentOfCommunity.size()];
								}
								imageArray[j] = (Image) object.preview;
							}
							else if(object.preview instanceof String) {
								if(stringArray == null) {
									stringArray = new String[primaryContentOfCommunity.size()];
								}
								stringArray[j] = (String) object.preview;
							}
						}
					}
					if(imageArray != null) {
						primaryContent.addElement(imageArray);
					} else if(stringArray != null) {
						primaryContent.addElement(stringArray);
					}
					
					// Minimum number of cached items expected for this community type
					int checkValue = -1;
					Community object = CacheDBManager.getInstance().getCommunityFromId(
							comIDArray[i], true);
					if(object.communityType == Constants.TYPE_IMAGE  || 
						object.communityType == Constants.TYPE_VIDEO) {
						checkValue = 6;
					} else {
						checkValue = 3;
					}
					
					// Fewer cached items than a full preview: this community's cache time is
					// tracked so the screen is rebuilt as more items arrive. Images and videos
					// expect 6 and the others 3, the preview page sizes.
					if(primaryContentOfCommunity.size() < checkValue) {
						currentComId = comIDArray[i];
						currentOptId = primaryOption.id;
						currentContentId = -1;
						currentSubOptId = -1;
						Hashtable params = new Hashtable();
						params.put("IsLatest", new Boolean(true));
						Operation primaryOperation = new Operation(Operation.OPTYPE_COMMUNITY_OPTION_OPERATION, false, params);
						currentSavedOperation = primaryOperation;
						time = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, 
								currentOptId, currentSubOptId, currentContentId, 
								(Boolean) currentSavedOperation.getValue("IsLatest"));
						nullValues = false;
					}
					
				} else {
					// A null entry keeps the preview list aligned with the order of the
					// communities.
					primaryContent.addElement(null);
					// a private option is not fetched till the community is logged in
					if(!setWorkForLocalOpHandler && (!primaryOption.isPrivate() || CacheDBManager.getInstance().isLoggedIn(comIDArray[i]))) {
						// Only one fetch starts per build; the rebuild after it completes starts
						// the next.
						setWorkForLocalOpHandler = true;						
						Operation primaryOperation = null;
						Hashtable params = new Hashtable();
						params.put("com_id", new Long(comIDArray[i]));
						Long variable = new Long(primaryOption.id);
						params.put("opt_id", variable);
						params.put("Label", primaryOption.title);
						
						params.put("type_of_community", new Byte(comType[i]));
						params.put("IsLatest", new Boolean(true));
						params.put("IsNext", new Boolean(false));	
						params.put("IsPrev", new Boolean(false));
						boolean isContent = CacheDBManager.getInstance().getPrimaryOption(comIDArray[i]).
							isNextLevelContent();
						params.put("IsContent", new Boolean(isContent));
						primaryOperation = new Operation(Operation.OPTYPE_COMMUNITY_OPTION_OPERATION, false, params);
						
						currentComId = comIDArray[i];
						currentOptId = primaryOption.id;
						currentContentId = -1;
						currentSubOptId = -1;
						currentSavedOperation = primaryOperation;
						time = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, 
								currentOptId, currentSubOptId, currentContentId, 
								(Boolean) currentSavedOperation.getValue("IsLatest"));
						params = null;
						
						LocalOpHandler.getInstance().startLocalOpHandler(primaryOperation);
					}
				}								
			}
			// Nothing is pending and every preview is full, so tracking stops and the UI thread
			// does not rebuild.
			if(!setWorkForLocalOpHandler && nullValues) {
				nullCurrentValues();
			}
			int value;
			// The initial preview index follows the focus index.
			if(focusedComponentIndex > 0) {
				value = focusedComponentIndex;
			}
			else {
				value = 0;
			}						
			
			int[][] dimensions = getPreviewScreenXAndScreenY(renderIndexArray.length, componentXPos, 
						componentYPos);
			
			componentVector.addElement(new PrimaryContentComponent(
					PrimaryContentComponent.COMPONENT_TYPE_PRIMARYCOMPONENT,
					"Most Recent", labelOfPrimaryContent, null, primaryContentWidth, 
					primaryContentHeight, componentXPos, componentYPos, 
					false, primaryContent, renderIndexArray, value, true,
					canvasHeight, canvasWidth, dimensions, 
					carrImagesForPreview, applicationScheme.primaryContentTextColorNormal,
					applicationScheme.primaryContentTextColorHighlighted,
					ComponentDefinitionStyle.BOLD_SMALL));
		} else {
			componentXPos = componentRelativePosition[8][0];
			componentYPos = componentRelativePosition[8][1];
			
			componentVector.addElement(new TextArea(TextArea.COMPONENT_TYPE_TEXTAREA," No community has been suscribed. Please suscribe"
					+ "some communities"," No community has been suscribed. Please suscribe"
					+ "some communities",ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.focusedTextColor ,canvasWidth-2*componentXPos,90
					,componentXPos, componentYPos,false,null,(byte) -1,-1));
			componentYPos = 0;
		}
		return componentYPos;
	}
	
	/**
	 * Every entry gets the same origin, because the previews are drawn one at a time in one place.
	 */
	private int[][] getPreviewScreenXAndScreenY(int numOfComm, int componentXPos, int componentYPos) {
		int[][] dimensions = new int[numOfComm][2];
		for(int i=0; i<numOfComm; i++) {
			dimensions[i][0] = componentXPos;
			dimensions[i][1] = componentYPos;
		}
		return dimensions;
	}
	
	/**
	 * Lists the saved destinations group by group, in the order of array, each with the small
	 * carousel icon chosen by value.
	 */
	private synchronized int addComponentsMyDestinationScreen(
			int componentRelativePosition[][], long processingDestId) throws MyzenException {
		int componentYPos = 0, componentXPos = 0;
		boolean anyValue = false;
		byte[] array = new byte[]{1, 
				3, 
				2, 0};

		// Destination cache time; the UI thread rebuilds the list when it changes.
		time = CacheDBManager.getInstance().getDestinationTime();

		for (int index = 0; index < array.length; index++) {
			long[] bookmarkIDArray = null, comIDArray = null;
			String[] bookmarkTitleArray = null;
			String[] searchKey = null;
			Vector[] criteriaVector = null;

			if (index == 0) {
				componentXPos += componentRelativePosition[0][0];
				componentYPos += componentRelativePosition[0][1];
			} 

			// Result slots used: 0 destination ids, 1 titles, 3 community ids, 4 search keys, 5
			// criteria. All of them are read up to the length of the community id array.
			Object[] obj = CacheDBManager.getInstance().getMyDestinations(
					array[index], true, true, false, true, true, true);

			if (obj[0] != null) {
				bookmarkIDArray = (long[]) obj[0];
			}

			if (obj[1] != null) {
				bookmarkTitleArray = (String[]) obj[1];
			}
			if (obj[3] != null) {
				comIDArray = (long[]) obj[3];
			}
			if (obj[4] != null) {
				searchKey = (String[]) obj[4];
			}
			if (obj[5] != null) {
				criteriaVector = (Vector[]) obj[5];
			}
			byte value = -1;
			// Each group's icon is the small carousel image at the given index: 3 is
			// CARROUSEL_IMAGE_PLACES, 6 CARROUSEL_AUDIO_PLACES, 4 CARROUSEL_VIDEO_PLACES and 5
			// CARROUSEL_BLOGS.
			if (array[index] == 1) {
				value = 3;
			} else if (array[index] == 3) {
				value = 6;
			} else if (array[index] == 2) {
				value = 4;
			} else if (array[index] == 0) {
				value = 5;
			}
			if (comIDArray != null && bookmarkIDArray != null && value >= 0) {
				for (int i = 0; i < comIDArray.length; i++) {
					String title;
					anyValue = true;
					Operation op;
					Hashtable hash = new Hashtable();
					hash.put("dest_id", new Long(bookmarkIDArray[i]));
					hash.put("com_id", new Long(comIDArray[i]));
					hash.put("title", bookmarkTitleArray[i]);
					hash.put("key", searchKey[i]);
					hash.put("searchCriteria", criteriaVector[i]);
					op = new Operation(Operation.OPTYPE_GET_MYDESTINATION, false, hash);

					if (bookmarkIDArray[i] == processingDestId) {
						title = new StringBuffer().append("Removing ").append(
								CacheDBManager.getInstance().getCommunityFromId(
										comIDArray[i], true).title).append(" - ").append(
								bookmarkTitleArray[i]).toString();

					} else {
						title = new StringBuffer().append(CacheDBManager
								.getInstance()
								.getCommunityFromId(comIDArray[i], true).title)
								.append(" - ").append(bookmarkTitleArray[i])
								.toString();

					}
					ImageComponent components = new ImageComponent(
							(byte) 1, title,
							title, carrouselSmallImages[value],
							ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, op,
							carrouselSmallImages[value].getWidth(), 
							carrouselSmallImages[value].getHeight(),
							componentXPos, componentYPos, true, null, null, applicationScheme.focusedTextColor);
					componentVector.addElement(components);
					componentXPos += componentRelativePosition[1][0];
					componentYPos += componentRelativePosition[1][1];
				}
			}
		}
		if (componentVector == null || componentVector.size() == 0) {
			componentXPos = componentRelativePosition[3][0];
			componentYPos = componentRelativePosition[3][1];
			
			componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
					"You have not added any destinations yet.",
					"You have not added any destinations yet.",
					ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.focusedTextColor,
					canvasWidth - (2 * componentXPos), 80,componentXPos,
					componentYPos,false, false, null, null, null, null));
		}
		 // With no destination there is nothing to delete, so there is no delete soft key.
		 if(!anyValue) {
			 rightSoftKey = null;
		 }
		 return componentYPos;
	}
	
	/*
	 * This method will add the components required for the settings screen. 
	 */
	private synchronized int addComponentsSettingsScreen(
			int componentRelativePosition[][]
	) throws MyzenException {
		int componentYPos = 0, componentXPos = 0;
		
		componentXPos = componentRelativePosition[0][0];
		componentYPos = componentRelativePosition[0][1];
		Community[] comm = CacheDBManager.getInstance().getSubscribedCommunities();
		int numOfCommunities = 0;
		if(comm != null) {
			for(int i=0; i<comm.length; i++) {
				if(comm[i].token != null && comm[i].token.size() > 0) {
					numOfCommunities++;
				}
			}
		} else {
			comm = new Community[0];
		}

		// Entry 0 is the application itself (ACCOUNT_SETTING without a com_id). After it come the
		// communities that have login tokens, in subscription order.
		String[] labels = new String[numOfCommunities + 1];
		Operation[] op = new Operation[numOfCommunities + 1];
		labels[0] = "Application";
		op[0] = new Operation(Operation.OPTYPE_ACCOUNT_SETTING, false, null);
		int j=0;
		for (int index = 0; index < comm.length; index++) {
			if (comm[index].token != null && comm[index].token.size() > 0) {
				labels[j + 1] = comm[index].title;
				Hashtable params = new Hashtable();
				Long variable = new Long(comm[index].id);
				params.put("com_id", variable);
				op[j+1] = new Operation(Operation.OPTYPE_ACCOUNT_SETTING, false, params);
				params = null;
				j++;
			}
		}
		componentVector.addElement(new DropDown(
				"Account Settings", "Account Settings",
				ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, labels, op, imageArray[IMAGE_DROPDOWN_CLOSED].getWidth(), imageArray[IMAGE_DROPDOWN_CLOSED].getHeight(),
				componentXPos, componentYPos, true, imageArray[IMAGE_DROPDOWN_CLOSED], 
				imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED],
				applicationScheme.focusedTextColor,applicationScheme.backgroundColor,
				applicationScheme.dropDownItemColor));
		op = null;
		labels = null;
		componentYPos += componentRelativePosition[1][1];
		
		int numOfUploadSupportedSubscribedCommunitites = 0;
		// Upload settings exist for upload-capable communities, blogs excepted.
		for (int index = 0; index < comm.length; index++) {
			if(comm[index].isUploadSupported() && 
					comm[index].communityType != Constants.TYPE_TEXT) {
				numOfUploadSupportedSubscribedCommunitites++;
			}
		}
		labels = new String[numOfUploadSupportedSubscribedCommunitites];
		op = new Operation[numOfUploadSupportedSubscribedCommunitites];
		j=0;
		for (int index = 0; index < comm.length; index++) {
			if(comm[index].isUploadSupported() && 
					comm[index].communityType != Constants.TYPE_TEXT) {
				labels[j] = comm[index].title;
				Hashtable params = new Hashtable();
				Long variable = new Long(comm[index].id);
				params.put("com_id", variable);
				op[j] = new Operation(Operation.OPTYPE_UPLOAD_SETTING, false, params);
				params = null;
				j++;
			}
		}
		componentVector.addElement(new DropDown(
				"Upload Settings", "Upload Settings",
				ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, labels, op, imageArray[IMAGE_DROPDOWN_CLOSED].getWidth(), imageArray[IMAGE_DROPDOWN_CLOSED].getHeight(),
				componentXPos, componentYPos, true, imageArray[IMAGE_DROPDOWN_CLOSED], 
				imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED],
				applicationScheme.focusedTextColor,applicationScheme.backgroundColor,
				applicationScheme.dropDownItemColor));
		op = null;
		labels = null;
		componentYPos += componentRelativePosition[1][1];
		
		Vector themes = CacheDBManager.getInstance().getAvailableTheme();
		if (themes != null) {
			int size = themes.size();
			Operation[] operationThemes = new Operation[size];
			String[] label = new String[size];		
			for (int index = 0; index < size; index ++) {
				String themeValue = (String) themes.elementAt(index);
				// Themes read "id:label"; the id goes to GET_THEME, and doOperation parses it as a
				// long.
				int cIndex = themeValue.indexOf(":");
				label[index] = themeValue.substring(cIndex + 1, themeValue.length());
				String themeId = themeValue.substring(0, cIndex);
				
				Hashtable themeHash = new Hashtable();
				themeHash.put("ui_version", "1.0");
				themeHash.put("theme_id", themeId);
				operationThemes[index] = new Operation(Operation.OPTYPE_GET_THEME, true, themeHash);
				
			}
			componentVector.addElement(new DropDown("Themes"
					, "Themes", ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor
					, label, operationThemes, imageArray[IMAGE_DROPDOWN_CLOSED].getWidth()
					, imageArray[IMAGE_DROPDOWN_CLOSED].getHeight()
					, componentXPos, componentYPos, true, imageArray[IMAGE_DROPDOWN_CLOSED]
					, imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED], applicationScheme.focusedTextColor, 
					applicationScheme.backgroundColor, applicationScheme.dropDownItemColor));
		}
		return componentYPos;
	}
	
	private synchronized int addComponentsConfirmationScreen(
			int componentRelativePosition[][], String msg
	) throws MyzenException {
		int componentYPos = 0, componentXPos = 0;
		
		componentXPos = componentRelativePosition[0][0];
		componentYPos = componentRelativePosition[0][1];

		componentVector.addElement(
			    new TextArea(
					    TextArea.TYPE_NORMAL, msg, msg, 
						ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.focusedTextColor, 
						canvasWidth - (2 * componentXPos), 80,
						componentXPos, componentYPos, false,
						false, null, null, null, null));
		return componentYPos;
	}

	/**
	 * Details of one content item: title, preview image, description, Edit/Delete when the upload
	 * option is editable, and comments. The recorded time lets the UI thread rebuild when the
	 * item's cache changes.
	 */
	private synchronized int addComponentsContentDetailsScreen(
			int[][] componentRelativePosition, Operation operation)
			throws MyzenException {

		int xCorr = 0;

		int yCorr = 0;

		long contentId = ((Long) operation.getValue("content_id"))
				.longValue();

		currentContentId = contentId;

		Community comObj = CacheDBManager.getInstance()
				.getCommunityFromId(
						(Long) operation.getValue("com_id"), true);

		headerOfScreen = comObj.title;

		time = CacheDBManager.getInstance()
				.getLastUpdatedTimeForMainContent(currentContentId);

		Content contentobj = CacheDBManager.getInstance()
				.getContentForUI(contentId);

		xCorr = componentRelativePosition[0][0];

		yCorr = componentRelativePosition[0][1];

		// centre the title unless it is too wide for the canvas
		int titleWidth = ComponentDefinitionStyle.BOLD_SMALL
				.stringWidth(contentobj.title);

		int titleStartPosition;

		// The title is centred unless it is about as wide as the canvas, in which case it is drawn
		// from x 5. Example: a 100 px title on a 240 px canvas starts at 70.
		if (titleWidth >= canvasWidth - 5)
			titleStartPosition = 5;
		else {
			titleStartPosition = canvasWidth
					/ 2
					- ComponentDefinitionStyle.BOLD_SMALL
							.stringWidth(contentobj.title) / 2;
		}

		componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL, null,
				contentobj.title, canvasWidth - 10,
				ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4,
				titleStartPosition, yCorr, false, false,
				applicationScheme.headingColor));

		yCorr = componentRelativePosition[0][1]
				+ ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4;

		componentVector.addElement(new ImageComponent((byte) 3,
				"displayImage", null, (Image) contentobj.preview,
				ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, null,
				((Image) contentobj.preview).getWidth(),
				((Image) contentobj.preview).getHeight(), canvasWidth / 2,
				yCorr, false, null, null,
				applicationScheme.focusedTextColor));

		yCorr = yCorr + ((Image) contentobj.preview).getHeight() + 5;

		Hashtable hashtable = CacheDBManager.getInstance()
				.getMetaInfForMainContent(currentContentId);

		if (hashtable != null) {
			if (hashtable.containsKey("description")) {
				String description = (String) hashtable.get("description");
				componentVector
						.addElement(new TextArea(TextArea.TYPE_NORMAL,
								"Description",
								description,
								ComponentDefinitionStyle.PLAIN_SMALL,
								applicationScheme.focusedTextColor, canvasWidth
										- 2 * componentRelativePosition[0][0],
								ComponentDefinitionStyle.PLAIN_SMALL
										.getHeight() * 2 + 10, xCorr, yCorr,
								false, false, null, null, null, null));

				yCorr += ComponentDefinitionStyle.PLAIN_SMALL.getHeight() * 2;
			}
		}

		// Checking the edit support
		Option opt = CacheDBManager.getInstance()
				.getUploadOptionForACommunity(
						(Long) operation.getValue("com_id"));

		// Edit and Delete are hidden while any edit or delete is pending, and a progress notice
		// takes their place.
		if (opt.isEditable()) {

			// if edit n delete are in progress or pending. dont show these
			// functionality, show that the operation is in progress instead
			if (!CacheDBManager.getInstance().isGivenOperationInProgress(
					Operation.OPTYPE_EDIT, -1)
					&& !CacheDBManager.getInstance().isGivenOperationInProgress(
							Operation.OPTYPE_DELETE, -1)) {
				// creating Hastable for EDIT Content Operation:
				Hashtable hash = new Hashtable();

				hash.put("com_id", (Long) operation.getValue("com_id"));

				hash.put("content_id", new Long(currentContentId));

				Operation editOperation = new Operation(
						Operation.OPTYPE_EDIT_DESCRIPTORS, true, hash);

				yCorr += componentRelativePosition[1][1];

				// adding the commands
				componentVector
						.addElement(new ImageComponent(
								(byte) 0,
								"Edit",
								"Edit",
								imageArray[IMAGE_BUTTON],
								ComponentDefinitionStyle.BOLD_SMALL,
								applicationScheme.textColor,
								editOperation,
								imageArray[IMAGE_BUTTON].getWidth(),
								imageArray[IMAGE_BUTTON].getHeight(),
								xCorr,
								yCorr,
								true,
								imageArray[IMAGE_PRESSED_STATE_BUTTON],
								imageArray[IMAGE_PRESSED_STATE_BUTTON],
								applicationScheme.focusedTextColor));

				editOperation = null;

				// creating Hastable for DELETE Content Operation:
				hash.put("time", (Long) operation.getValue("local_time"));

				hash.put("dir", "older");

				hash.put("num", new Long(1));

				// After the delete, one item fewer lies older than the list position: 5 becomes 4,
				// and 0 stays 0.
				int value = ((Integer) operation.getValue("oldercount"))
						.intValue() - 1;

				if (value < 0) {
					value = 0;
				}

				hash.put("oldercount", new Integer(value));

				Operation deleteOp = new Operation(Operation.OPTYPE_DELETE,
						true, hash);

				// Delete mirrors Edit at the right margin.
				componentVector.addElement(new ImageComponent((byte) 0, "Delete",
						"Delete", imageArray[IMAGE_BUTTON], ComponentDefinitionStyle.BOLD_SMALL,
						applicationScheme.textColor, deleteOp,
						imageArray[IMAGE_BUTTON].getWidth(), imageArray[IMAGE_BUTTON].getHeight(),
						canvasWidth - xCorr - imageArray[IMAGE_BUTTON].getWidth(), yCorr,
						true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
						applicationScheme.focusedTextColor));
			} else {
				componentVector
						.addElement(new TextArea(TextArea.TYPE_NORMAL,
								"Operation is in progress..",
								"Operation is in progress..",
								ComponentDefinitionStyle.PLAIN_SMALL,
								applicationScheme.focusedTextColor, canvasWidth
										- 2 * componentRelativePosition[0][0],
								44, xCorr, yCorr, false, false, null, null,
								null, null));
			}

			yCorr += componentRelativePosition[1][1];

		}

		xCorr += componentRelativePosition[1][0];

		yCorr += componentRelativePosition[1][1];

		componentVector.addElement(new Label("Comments: ", "Comments: ", null,
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.focusedTextColor, xCorr, yCorr, false,
				Label.LABEL_TYPE_SIMPLE, -1));

		Vector commentObj = CacheDBManager.getInstance()
				.getCommentsFromCache(contentId);

		if (commentObj != null) {
			for (int i = 0; i < commentObj.size(); i++) {

				// The first comment gets half the usual spacing.
				if (i == 0) {
					yCorr += componentRelativePosition[3][1] / 2;
				} else {
					yCorr += componentRelativePosition[3][1];
				}

				Comment comment = (Comment) commentObj.elementAt(i);

				componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
						comment.commentText, comment.author.toUpperCase()
								+ " : " + comment.commentText,
						ComponentDefinitionStyle.PLAIN_SMALL,
						applicationScheme.focusedTextColor, canvasWidth
								- 2 * componentRelativePosition[0][0],
						componentRelativePosition[3][1] - 4,
						xCorr, yCorr, true, false, null, null, null, null));
			}
		} else {
			if (comObj.isViewCommentSupported()) {
				// comments not cached yet: request them
				Operation getContentOp = new Operation(Operation.OPTYPE_GET_COMMENTS, true,
						operation.params);
				LocalOpHandler.getInstance().startLocalOpHandler(getContentOp);
			}
		}
		contentobj = null;
		return yCorr;
	}

	/**
	 * Full image with title, description, Edit/Delete when editable, a comment form and the
	 * comments. If the image is not cached, it starts the download, shows the animation and
	 * returns 0; the rebuild after the download shows the content.
	 */
	private synchronized int addComponentsImageScreen(
			int[][] componentRelativePosition, Operation operation)
			throws MyzenException {
		int xCorr = 0;

		int yCorr = 0;

		Community comObj = CacheDBManager.getInstance().getCommunityFromId(
				(Long) operation.getValue("com_id"), true);

		headerOfScreen = comObj.title;

		// adding the Main Image
		currentContentId = ((Long) operation.getValue("content_id"))
				.longValue();

		time = CacheDBManager.getInstance()
				.getLastUpdatedTimeForMainContent(currentContentId);
		Image obj = (Image) CacheDBManager.getInstance()
				.getContentMainDataFromCache(
						(Long) operation.getValue("content_id"));

		Hashtable hashtable = CacheDBManager.getInstance()
				.getMetaInfForMainContent(currentContentId);

		if (obj != null) {
			xCorr = componentRelativePosition[0][0];

			yCorr = componentRelativePosition[0][1];

			// adding the title
			if (hashtable != null && hashtable.containsKey("title")) {
				String title = (String) hashtable.get("title");

				int titleWidth = ComponentDefinitionStyle.BOLD_SMALL
						.stringWidth(title);

				int titleStartPosition;

				if (titleWidth >= canvasWidth - 5)
					titleStartPosition = 5;
				else {
					titleStartPosition = canvasWidth
							/ 2
							- ComponentDefinitionStyle.BOLD_SMALL
									.stringWidth(title) / 2;
				}

				componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
						null, title, canvasWidth - 10,
						ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4,
						titleStartPosition, yCorr, false, false,
						applicationScheme.headingColor));
				// move below the bold title
				yCorr = componentRelativePosition[0][1]
						+ ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4;
			}

			componentVector.addElement(new ImageComponent((byte) 3,
					"displayImage", null, (Image) obj,
					ComponentDefinitionStyle.PLAIN_SMALL,
					applicationScheme.textColor, null,
					((Image) obj).getWidth(), ((Image) obj).getHeight(),
					canvasWidth / 2, yCorr, false, null, null,
					applicationScheme.focusedTextColor));

			// updating yCorr after image
			yCorr += obj.getHeight();

			if (hashtable != null) {
				if (hashtable.containsKey("description")) {
					String description = (String) hashtable.get("description");
					componentVector.addElement(new TextArea(
							TextArea.TYPE_NORMAL, "Description", description,
							ComponentDefinitionStyle.PLAIN_SMALL,
							applicationScheme.focusedTextColor, canvasWidth - 2
									* componentRelativePosition[0][0],
							ComponentDefinitionStyle.PLAIN_SMALL.getHeight()
									* 2 + 10, xCorr, yCorr, false, false, null,
							null, null, null));

					yCorr += ComponentDefinitionStyle.PLAIN_SMALL.getHeight() * 2;
				}
			}

			Option optionObject = CacheDBManager.getInstance().getOption(
					(Long) operation.getValue("com_id"),
					(Long) operation.getValue("opt_id"));

			if (optionObject.isEditable()) {
				if (!CacheDBManager.getInstance().isGivenOperationInProgress(
						Operation.OPTYPE_EDIT, -1)
						&& !CacheDBManager.getInstance()
								.isGivenOperationInProgress(Operation.OPTYPE_DELETE, -1)) {
					Hashtable hash = new Hashtable();

					hash.put("com_id", (Long) operation.getValue("com_id"));

					hash.put("content_id", new Long(currentContentId));

					hash.put("opt_id", (Long) operation.getValue("opt_id"));

					// content opened from My Destinations has no list counts nor list time
					if (operation.getValue("newercount") != null) {
						hash.put("newercount", (Integer) operation
								.getValue("newercount"));

						hash.put("oldercount", (Integer) operation
								.getValue("oldercount"));
					}

					Operation editOperation = new Operation(
							Operation.OPTYPE_EDIT_DESCRIPTORS, true, hash);

					yCorr += componentRelativePosition[1][1];

					// adding the commands
					componentVector.addElement(new ImageComponent((byte) 0,
							"Edit", "Edit", imageArray[IMAGE_BUTTON],
							ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
							editOperation, imageArray[IMAGE_BUTTON].getWidth(),
							imageArray[IMAGE_BUTTON].getHeight(), xCorr, yCorr, true,
							imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
							applicationScheme.focusedTextColor));

					// Delete pages from the list time only when the screen was opened from a list.
					if (operation.getValue("local_time") != null)
						hash.put("time", (Long) operation.getValue("local_time"));

					hash.put("dir", "older");

					hash.put("num", new Long(1));

					Operation deleteOp = new Operation(
							Operation.OPTYPE_DELETE, true, hash);

					componentVector.addElement(new ImageComponent((byte) 0,
							"Delete", "Delete", imageArray[IMAGE_BUTTON],
							ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
							deleteOp, imageArray[IMAGE_BUTTON].getWidth(),
							imageArray[IMAGE_BUTTON].getHeight(), canvasWidth - xCorr
									- imageArray[IMAGE_BUTTON].getWidth(), yCorr, true,
							imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
							applicationScheme.focusedTextColor));
				} else {
					componentVector
							.addElement(new TextArea(
									TextArea.TYPE_NORMAL,
									"Operation is in progress..",
									"Operation is in progress..",
									ComponentDefinitionStyle.PLAIN_SMALL,
									applicationScheme.focusedTextColor, canvasWidth
											- 2
											* componentRelativePosition[0][0],
									44, xCorr, yCorr, false, false, null, null,
									null, null));
				}
				yCorr += componentRelativePosition[1][1];
			}

			xCorr += componentRelativePosition[1][0];

			yCorr += componentRelativePosition[1][1];

			componentVector.addElement(new Label("Add comment",
					"Add comment", null, ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.focusedTextColor, xCorr, yCorr, false,
					Label.LABEL_TYPE_SIMPLE, -1));

			// updating for textbox
			xCorr += componentRelativePosition[1][0];

			yCorr += componentRelativePosition[1][1];

			// check for post comment in progress or not.
			if (!CacheDBManager.getInstance().isGivenOperationInProgress(
					Operation.OPTYPE_POST_COMMENTS, -1)) {
				// The comment form appears only for communities that accept comments; while a post
				// is pending, an animated label takes its place.
				if (comObj.isPostCommentSuported()) {
					// adding the TextBox
					componentVector.addElement(new CustomTextBox(
							"comment_text", (byte) 6, null, 1024, 0,
							xCorr, yCorr,
							imageArray[IMAGE_TEXTBOX].getWidth(),
							componentRelativePosition[1][1] + 50,
							null, true, true, null,
							applicationScheme.focusedTextColor, (byte) 0,
							imageArray[IMAGE_DROPDOWN_ARROW], true, applicationScheme.textboxHighlightedColor));

					xCorr += componentRelativePosition[2][0];

					yCorr += componentRelativePosition[2][1];

					Operation postOperation = new Operation(
							Operation.OPTYPE_POST_COMMENTS, true, operation.params);

					// adding the commands
					componentVector.addElement(new ImageComponent((byte) 0,
							"Post", "Post", imageArray[IMAGE_BUTTON],
							ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
							postOperation, imageArray[IMAGE_BUTTON].getWidth(),
							imageArray[IMAGE_BUTTON].getHeight(), xCorr, yCorr, true,
							imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
							applicationScheme.focusedTextColor));

					xCorr += componentRelativePosition[3][0];
				}
			} else {
				componentVector.addElement(new Label("Posting Comments",
						"Posting Comments", null,
						ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
						xCorr, yCorr, false, Label.LABEL_TYPE_ANIMATING,
						-1));
			}

			Vector commentObj = CacheDBManager.getInstance()
					.getCommentsFromCache(
							(Long) operation.getValue("content_id"));

			if (commentObj != null) {
				for (int i = 0; i < commentObj.size(); i++) {
					yCorr += componentRelativePosition[3][1];

					// ***Author:
					// Comment***//
					Comment comment = (Comment) commentObj.elementAt(i);

					componentVector
							.addElement(new TextArea(TextArea.TYPE_NORMAL,
									comment.author.toUpperCase() + " : "
											+ comment.commentText,
									comment.commentText,
									ComponentDefinitionStyle.PLAIN_SMALL,
									applicationScheme.focusedTextColor, canvasWidth
											- 2
											* componentRelativePosition[0][0],
									componentRelativePosition[3][1] - 4,
									xCorr, yCorr, true, false, null, null,
									null, null));
				}
			} else {
				if (comObj.isViewCommentSupported()) {
					// comments not cached yet: request them
					Operation getContentOp = new Operation(
							Operation.OPTYPE_GET_COMMENTS, true, operation.params);
					LocalOpHandler.getInstance()
							.startLocalOpHandler(getContentOp);
				}
			}
			obj = null;
			showAnimation = false;
		} else {
			// request for daemon to get the cached content
			showAnimation = true;
			LocalOpHandler.getInstance().startLocalOpHandler(operation);
			processOperation = operation;
		}
		return yCorr;
	}
	
	
/**
 * adds componens to the blog screen 
 */
	private synchronized int addComponentsBlogScreen(int componentRelativePosition[][],Operation operation) throws MyzenException {
	
			int xCorr = 0;
			int yCorr = 0;
	
			// Add title to be shown on the screen
	
			Community comObj = CacheDBManager.getInstance().getCommunityFromId((Long)operation.getValue("com_id"),true);
			headerOfScreen = comObj.title;
	
			// Update the time on which the screen needs to be painted with.
			currentContentId = ((Long)operation.getValue("content_id")).longValue();
			time = CacheDBManager.getInstance().getLastUpdatedTimeForMainContent(currentContentId);
	
			
			String content = (String)CacheDBManager.getInstance().getContentMainDataFromCache((Long)operation.getValue("content_id"));
	
			if (content != null) { 
				xCorr = componentRelativePosition[0][0];
				yCorr = componentRelativePosition[0][1];
				
				// The post is shown in a text box half the canvas height, sized to hold its whole
				// text.
				componentVector.addElement(new CustomTextBox("textToPost",(byte) 6, content,content.length(),0, xCorr, yCorr,imageArray[IMAGE_TEXTBOX].getWidth(),(canvasHeight/2), null,false, true,null, applicationScheme.focusedTextColor,(byte)0,imageArray[IMAGE_DROPDOWN_ARROW],true,applicationScheme.textboxHighlightedColor));

				yCorr = yCorr + (canvasHeight/2) + 10;

				// Add description of the blog
				Hashtable hashtable = CacheDBManager.getInstance().getMetaInfForMainContent(currentContentId);
				if (hashtable != null && hashtable.containsKey("description")) {

					String description = (String) hashtable.get("description");
				
					componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL, "Description", description,ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor, canvasWidth - 2 * componentRelativePosition[0][0],(ComponentDefinitionStyle.PLAIN_SMALL.getHeight()) * 2 + 10, xCorr, yCorr, false, false,null, null, null, null));
					yCorr = yCorr + (ComponentDefinitionStyle.PLAIN_SMALL.getHeight()) * 2 + 15;
				}
				Option optionObject = CacheDBManager.getInstance().getOption((Long) operation.getValue("com_id"),((Long) operation.getValue("opt_id")).longValue());
				if (optionObject.isEditable()) {

				if (!CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_EDIT,-1) && !CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_DELETE, -1)) {

					Hashtable hash = new Hashtable();
					hash.put("com_id", (Long) operation.getValue("com_id"));
					// content opened from My Destinations has no list counts nor list time, nor always a sub-option
					if (operation.getValue("subopt_id") != null)
						hash.put("subopt_id", (Long) operation.getValue("subopt_id"));
					hash.put("content_id", new Long(currentContentId));
					hash.put("opt_id", (Long) operation.getValue("opt_id"));
					if (operation.getValue("newercount") != null) {
						hash.put("newercount", (Integer) operation.getValue("newercount"));
						hash.put("oldercount", (Integer) operation.getValue("oldercount"));
					}

					Operation editOperation = new Operation(Operation.OPTYPE_EDIT_DESCRIPTORS,true, hash);
				
					yCorr += componentRelativePosition[1][1];
					componentVector.addElement(new ImageComponent((byte) 0,"Edit", "Edit", imageArray[IMAGE_BUTTON],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, editOperation,imageArray[IMAGE_BUTTON].getWidth(), imageArray[IMAGE_BUTTON].getHeight(), xCorr, yCorr,true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor));

					if (operation.getValue("local_time") != null)
						hash.put("time", (Long) operation.getValue("local_time"));
					hash.put("dir", "older");
					hash.put("num", new Long(1));
					if (operation.getValue("oldercount") != null) {
						// As on the details screen, one item fewer remains older after the delete,
						// clamped at 0.
						int value = ((Integer)operation.getValue("oldercount")).intValue() - 1;
						if (value < 0) {
							value = 0;
						}
						hash.put("oldercount", new Integer(value));
					}

					Operation deleteOp = new Operation(Operation.OPTYPE_DELETE, true, hash);
				
					componentVector.addElement(new ImageComponent((byte) 0,"Delete", "Delete", imageArray[IMAGE_BUTTON],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, deleteOp,imageArray[IMAGE_BUTTON].getWidth(), imageArray[IMAGE_BUTTON].getHeight(),(canvasWidth - xCorr - imageArray[IMAGE_BUTTON].getWidth()), yCorr,true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor));

				} else {
					yCorr += componentRelativePosition[1][1];
					componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL, "Operation is in progress..", "Operation is in progress..",ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor, canvasWidth - 2 * componentRelativePosition[0][0], 44,xCorr, yCorr, false, false,null, null, null, null));

				}
				yCorr += componentRelativePosition[1][1];
			
			}
			// Add comment form
				xCorr += componentRelativePosition[1][0];
				yCorr += componentRelativePosition[1][1];
			
				componentVector.addElement(new Label("Add comment", "Add comment",null,ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor, xCorr, yCorr,false, Label.LABEL_TYPE_SIMPLE,-1));

				xCorr += componentRelativePosition[1][0];
				yCorr += componentRelativePosition[1][1];
				
				if (!CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_POST_COMMENTS, -1)) {

					if (comObj.isPostCommentSuported()) {
					
						componentVector.addElement(new CustomTextBox("comment_text", (byte) 6,null,1024,0, xCorr, yCorr,imageArray[IMAGE_TEXTBOX].getWidth(), (componentRelativePosition[1][1]+50), null,true, true,null, applicationScheme.focusedTextColor,(byte)0,imageArray[IMAGE_DROPDOWN_ARROW],true,applicationScheme.textboxHighlightedColor));
						xCorr += componentRelativePosition[2][0];
						yCorr += componentRelativePosition[2][1];
						
						Operation postOperation = new Operation(Operation.OPTYPE_POST_COMMENTS,true, operation.params);
					
						componentVector.addElement(new ImageComponent((byte) 0,"Post", "Post",imageArray[IMAGE_BUTTON],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor, postOperation,imageArray[IMAGE_BUTTON].getWidth(), imageArray[IMAGE_BUTTON].getHeight(), xCorr, yCorr,true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor));

						xCorr += componentRelativePosition[3][0];
					}

				} else {
					componentVector.addElement(new Label("Posting Comments", "Posting Comments",null,ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, xCorr, yCorr,false, Label.LABEL_TYPE_ANIMATING,-1));

				}
				Vector commentObj = CacheDBManager.getInstance().getCommentsFromCache((Long)operation.getValue("content_id"));
				if (commentObj != null) {
					for (int i = 0; i < commentObj.size(); i++) {
						yCorr += componentRelativePosition[3][1];
						Comment comment = (Comment) commentObj.elementAt(i);
					
						componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,comment.author.toUpperCase() + " : " + comment.commentText,comment.commentText, ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor,canvasWidth - 2 * componentRelativePosition[0][0], ((componentRelativePosition[3][1]) - 4),xCorr, yCorr, true, false,null, null, null, null));
		
					}
				} else {
					if (comObj.isViewCommentSupported()) {
						Operation getContentOp = new Operation(Operation.OPTYPE_GET_COMMENTS, true, operation.params);
						LocalOpHandler.getInstance().startLocalOpHandler(getContentOp);
					}
				}
			
			content = null;
			showAnimation = false;
		} else {
			showAnimation = true;
			LocalOpHandler.getInstance().startLocalOpHandler(operation);
			processOperation = operation;
			yCorr = 0;
		}
		return yCorr;
	}


	/**
	 * adds componens to the list screen
	 */
	private synchronized int addComponentsListScreen(int componentRelativePosition[][],byte type) throws MyzenException {
	
			int xCorr = 0;
			int yCorr = 0;
	
			// Update the time on which the screen needs to be painted with.
			time = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId,currentContentId, true);

			currentComId = ((Long) ((Operation) savedUploadOperation.elementAt(0)).getValue("com_id")).longValue();
			currentOptId = (CacheDBManager.getInstance().getPostSupportedOption(((Long) ((Operation) savedUploadOperation.elementAt(0)).getValue("com_id"))).id);
			currentContentId = -1;
			currentSubOptId = -1;
			currentSavedOperation = ((Operation) savedUploadOperation.elementAt(0));
		
    	if (type == 33) {
			
			xCorr += componentRelativePosition[0][0];
			yCorr += componentRelativePosition[0][1];

			componentVector.addElement(new Label("Select your blog for posting", "Select your blog for posting",ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor, xCorr, yCorr,false, Label.LABEL_TYPE_SIMPLE,-1));

			if (savedUploadOperation != null) {
				Option optionObj = CacheDBManager.getInstance().getPostSupportedOption((Long) ((Operation)savedUploadOperation.elementAt(0)).getValue("com_id"));

				// Up to 6 blogs. If none are cached, they are fetched, and the screen is rebuilt
				// when they arrive.
				SubOption[] subOptions = CacheDBManager.getInstance().getSuboptionList((Long) ((Operation)savedUploadOperation.elementAt(0)).getValue("com_id"),optionObj.id, 6,true, false, false,-1);
				if (subOptions != null) {
					for (int i = 0; i < subOptions.length; i++) {
						xCorr += componentRelativePosition[1][0];
						yCorr += componentRelativePosition[1][1];
						

						Hashtable hash = ((Operation) savedUploadOperation.elementAt(0)).params;
			
						// Each entry gets its own copy of the saved post's parameters, so setting
						// opt_id and subopt_id for one blog changes neither the others nor the
						// saved operation.
						hash = getHashCopy(hash);
						long comId = ((Long) hash.get("com_id")).longValue();
						Option op = CacheDBManager.getInstance().getUploadOptionForACommunity(comId);
						hash.put("opt_id", new Long(op.id));
						hash.put("subopt_id", new Long(subOptions[i].id));
						
						Operation  operation = new Operation(Operation.OPTYPE_DO_POST,true, hash);
					
						componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL, subOptions[i].title, subOptions[i].title,ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor, (canvasWidth - 2 * xCorr),componentRelativePosition[0][1], xCorr, yCorr, true, operation,(byte) -1, -1));
					
					}
					showAnimation = false;
				} else {
	
					Hashtable hash = new Hashtable();
					hash.put("com_id", (Long) ((Operation) savedUploadOperation.elementAt(0)).getValue("com_id"));
					hash.put("IsNext", new Boolean(true));
					hash.put("opt_id", new Long(CacheDBManager.getInstance().getPostSupportedOption((Long) ((Operation) savedUploadOperation.elementAt(0)).getValue("com_id")).id));
					hash.put("num", String.valueOf(6));
					hash.put("IsLatest", new Boolean(true));
					hash.put("IsPrev", new Boolean(false));
					hash.put("IsContent", new Boolean(false));
					hash.put("IsNext", new Boolean(false));
					hash.put("time", new Long(0));
					
					Operation getSubOp = new Operation(Operation.OPTYPE_GET_SUB_OPTION,true, hash);
					LocalOpHandler.getInstance().startLocalOpHandler(getSubOp);
					showAnimation = true;
				}
			}
	    	
		}
		return yCorr;

	}



	/**
	 * adds componens to the multimedia/blog screen
	 */
	private synchronized int addComponentsUploadScreen(int componentRelativePosition[][],byte setType,Operation operation,int counter)throws MyzenException {

		
			int xCorr = 0;
			int yCorr = 0;
			
			if (setType == Constants.TYPE_IMAGE) {
				headerOfScreen = "My Images";
			} else if (setType == Constants.TYPE_AUDIO) {
				headerOfScreen = "My Audios";
			} else if (setType == Constants.TYPE_VIDEO) {
				headerOfScreen = "My Videos";
			} else if (setType == Constants.TYPE_TEXT) {
				headerOfScreen = "My Blogs";
			}
			
			// Add blog form
			if (setType == Constants.TYPE_TEXT) {

				// Blog form: title and text boxes, then a Post drop-down of the upload-capable
				// blog communities. Choosing one runs DO_POST, which keeps the post until its
				// community is logged in and a blog is picked.
				xCorr += componentRelativePosition[0][0];
				yCorr += componentRelativePosition[0][1];

				Label labelUserName = new Label("Title", "Title", ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.focusedTextColor, xCorr, yCorr,false, Label.LABEL_TYPE_SIMPLE, -1);
				
				componentVector.addElement(labelUserName);

				yCorr += (componentRelativePosition[1][1] )/2 ;

				componentVector.addElement(new CustomTextBox("title", (byte) 6, null, limitCustomField, 0, xCorr, yCorr,imageArray[IMAGE_TEXTBOX].getWidth(), (componentRelativePosition[1][1]) + 10,null, true, true,null, applicationScheme.focusedTextColor,(byte) 0, imageArray[IMAGE_DROPDOWN_ARROW], true,applicationScheme.textboxHighlightedColor));

				yCorr = yCorr + (componentRelativePosition[1][1]) + 15;

				componentVector.addElement(new Label("Post your blog", "Post your blog",ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor, xCorr,yCorr, false,Label.LABEL_TYPE_SIMPLE, -1));
				
				
				yCorr += (componentRelativePosition[1][1] )/2 ;

				componentVector.addElement(new CustomTextBox("textToPost",(byte) 6, null,1000,0, xCorr, yCorr,imageArray[IMAGE_TEXTBOX].getWidth(),(canvasHeight/3), null,true, true,null, applicationScheme.focusedTextColor,(byte)0,imageArray[IMAGE_DROPDOWN_ARROW],true,applicationScheme.textboxHighlightedColor));

				xCorr += componentRelativePosition[3][0];
				yCorr = (yCorr + componentRelativePosition[3][1] + 10);

				
				Community comArray[] = CacheDBManager.getInstance().getSubscribedCommunities();
				int numOfUploadSupportedComm = 0;
				for (int i = 0; i < comArray.length; i++) {
					if (comArray[i].isUploadSupported() && comArray[i].communityType == setType) {
						numOfUploadSupportedComm++;
					}
				}
				String label[] = new String[numOfUploadSupportedComm];
				long id[] = new long[numOfUploadSupportedComm];
				Operation op[] = new Operation[numOfUploadSupportedComm];
				int j = 0;

				for (int i = 0; i < comArray.length; i++) {
					if (comArray[i].isUploadSupported() && comArray[i].communityType == setType) {
						label[j] = comArray[i].title;
						
						id[j] = comArray[i].id;
						
						Hashtable hashtable = new Hashtable();
						hashtable.put("com_id", new Long(id[j]));
						
						op[j] = new Operation(Operation.OPTYPE_DO_POST, true,hashtable);
						j++;
					}
				}
				int dropdownHeight = 0;
				
				if(label.length > 5){
					dropdownHeight = imageArray[IMAGE_BUTTON].getHeight()*7;
				}
				
				else{					
					dropdownHeight = imageArray[IMAGE_BUTTON].getHeight()*(label.length + 1);
				}
				
				
				
				componentVector.addElement(new DropDown("Post", "Post",ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.textColor, label, op, imageArray[IMAGE_BUTTON].getWidth(),dropdownHeight, xCorr, yCorr, true,imageArray[IMAGE_BUTTON], imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor));

			} else if (FileIOController.getInstance().isFileListLoaded && FileIOController.typeOfContent == setType) {

				Object[] fileData = FileIOController.getInstance().getFileList(setType,-1);
      			Vector nameOfFile=(Vector)fileData[0];
				Vector timeOfFile=(Vector)fileData[1];
				// Resetting the loaded type stops checkScreenChanged from rebuilding this page
				// again for the same list.
				FileIOController.getInstance().resetTypeOfContent();

				int number;
				// Files per page: 6, fewer on the last page. Example: 14 files on page 2 (counter
				// 2) show files 12 and 13.
				if((((Vector) fileData[0]).size() - (counter * 6)) < 6){
					number=((Vector) fileData[0]).size() - (counter * 6);
				}	
				else{
					number=6;
				}
				for (int i = (counter*6); i < ((counter*6)+number); i++) {
					Date date = new Date(((Long) timeOfFile.elementAt(i))
							.longValue());

					xCorr = componentRelativePosition[0][0];
					yCorr += componentRelativePosition[0][1];

					int index = ((String) nameOfFile.elementAt(i)).lastIndexOf('/');

					String fileInfo = ((String) nameOfFile.elementAt(i)).substring(index + 1)+ " taken on " + date.toString();
					
					boolean state = false;
					
					// Files picked on other pages stay checked.
					if(uploadMedia != null && uploadMedia.containsKey((String) nameOfFile.elementAt(i))){
						state = true;
					}

					// The checkboxes are the first components of this screen, so doOperation maps
					// component index i to file 6 * page + i.
					componentVector.addElement(new SetAbleComponent((String) nameOfFile.elementAt(i), fileInfo, ComponentDefinitionStyle.PLAIN_SMALL, state, null,applicationScheme.textColor, imageArray[IMAGE_CHECKBOX_ON], imageArray[IMAGE_CHECKBOX_OFF], xCorr, yCorr, true,applicationScheme.focusedTextColor,canvasWidth,(canvasWidth-xCorr-5)));

				}
				// Add navigation buttons.
				xCorr += componentRelativePosition[1][0];
				yCorr += componentRelativePosition[1][1];
				

				// Next is shown while files remain after this page: with 14 files it appears on
				// pages 0 and 1, not on page 2.
				if(((Vector)fileData[0]).size() >  (6*(counter+1))){
					
					Hashtable hash = new Hashtable();
					hash.put("lastUpdatedTime",fileData[1]);
					hash.put("mimetype",fileData[2]);
					Operation next = new Operation(operation.opType, true,hash);
					next.addParams("POSITION",new Integer((counter + 1)));
					componentVector.addElement(new ImageComponent((byte) 0,"Next", "Next", imageArray[IMAGE_BUTTON],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, next,imageArray[IMAGE_BUTTON].getWidth(), imageArray[IMAGE_BUTTON].getHeight(), xCorr, yCorr,true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor));
					next = null;
					hash = null;
					
				}
				
				xCorr += componentRelativePosition[2][0];
				yCorr += componentRelativePosition[2][1];

				if (counter > 0) {
					
					Hashtable hash = new Hashtable();
					hash.put("lastUpdatedTime",fileData[1]);
					hash.put("mimetype",fileData[2]);
					Operation previous = new Operation(operation.opType, true,hash);
					
					previous.addParams("POSITION",new Integer((counter - 1)));
					componentVector.addElement(new ImageComponent((byte) 0,"Previous", "Previous", imageArray[IMAGE_BUTTON],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, previous,imageArray[IMAGE_BUTTON].getWidth(), imageArray[IMAGE_BUTTON].getHeight(), xCorr, yCorr,true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor));
					yCorr += componentRelativePosition[1][1];
					previous = null;
					hash = null;
				}

				Community comArray[] = CacheDBManager.getInstance().getSubscribedCommunities();
				int numOfUploadSupportedComm = 0;
				for (int i = 0; i < comArray.length; i++) {
					if (comArray[i].isUploadSupported() && (comArray[i].communityType == setType)) {
						numOfUploadSupportedComm++;
					}
				}

				
				String label[] = new String[numOfUploadSupportedComm];
				long id[] = new long[numOfUploadSupportedComm];
				Operation op[] = new Operation[numOfUploadSupportedComm];
				int j = 0;

				for (int i = 0; i < comArray.length; i++) {
					if (comArray[i].isUploadSupported() && (comArray[i].communityType == setType)) {
						
						label[j] = comArray[i].title;
		
						id[j] = comArray[i].id;
	
						Hashtable hashtable = new Hashtable();
						hashtable.put("lastUpdatedTime",fileData[1]);
						hashtable.put("mimetype",fileData[2]);
						hashtable.put("com_id", new Long(id[j]));
						// POSITION tells doOperation which page of the list the checkboxes show.
						hashtable.put("POSITION",new Integer(counter));
					
					op[j] = new Operation(Operation.OPTYPE_DO_UPLOAD_MEDIA,true, hashtable);
		
					j++;
					}
				}
				
				if(((Vector) fileData[0]).size() > 0){
					int dropdownHeight = 0;
					
					if(label.length > 5){
						dropdownHeight = imageArray[IMAGE_BUTTON].getHeight()*7;
					}
					
					else{					
						dropdownHeight = imageArray[IMAGE_BUTTON].getHeight()*(label.length+1);
					}
					componentVector.addElement(new DropDown("Upload", "Upload",ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.textColor, label, op, imageArray[IMAGE_BUTTON].getWidth(),dropdownHeight, xCorr, yCorr, true,imageArray[IMAGE_BUTTON], imageArray[IMAGE_DROPDOWN_OPENED], imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_PRESSED_STATE_BUTTON], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor));
				}
				else{
					String labelOfNoFilesFound = null;

					if(setType == Constants.TYPE_IMAGE){
						labelOfNoFilesFound = "Either there is no permission to read local file-system or there are no images found to upload.";
					}
					else{
						labelOfNoFilesFound = "Either there is no permission to read local file-system or there are no videos found to upload.";						
					}
					xCorr = componentRelativePosition[0][0];
					yCorr += componentRelativePosition[0][1];
					componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL, labelOfNoFilesFound, labelOfNoFilesFound,ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor, canvasWidth - 2 * xCorr,90,xCorr, yCorr, false, false,null, null, null, null));
				}	
				showAnimation = false;
			} else {

				// The file list for this type is not loaded yet: it is loaded in the background,
				// and the screen is rebuilt when it is ready.
				showAnimation = true;
				LocalOpHandler.getInstance().startLocalOpHandler(operation);
			}
			
		return yCorr;
	}

	private synchronized int addComponentsHelpScreen(int[][] compArray)
			throws MyzenException {
		int x = 0;
		int y = 0;

		x = compArray[0][0];
		y = compArray[0][1];

		componentVector
				.addElement(new TextArea(
						TextArea.TYPE_NORMAL,
						"Please email your comments or issues to:\n\"support@mobileapp.example\"",
						"Please email your comments or issues to:\n"
								+ "\"support@mobileapp.example\"",
						ComponentDefinitionStyle.BOLD_SMALL,
						applicationScheme.focusedTextColor, canvasWidth - 2 * x,
						90, x, y, false, false, null, null, null, null));
		return y;
	}

	private synchronized int addComponentsSignScreen(int[][] compArray)
			throws MyzenException {
		int x = 0;
		int y = 0;

		Operation operation = new Operation(Operation.OPTYPE_SIGN_IN, true, null);

		x = compArray[0][0];
		y = compArray[0][1];

		componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
				"Welcome to myZen!", "Welcome to myZen!",
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, 
				canvasWidth - 2 * compArray[0][0], 60,
				x, y, false, false, null, null, null, null));

		y += compArray[0][1];
		componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
				"If you already have an account, please sign in.",
				"If you already have an account, please sign in.",
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, 
				canvasWidth - 2 * compArray[0][0], 60,				
				x, y, false, false, null, null, null, null));

		x += compArray[1][0];
		y += compArray[1][1];
		componentVector.addElement(new ImageComponent(
				(byte) 0, "Sign In", "Sign In", imageArray[IMAGE_BUTTON],
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, operation, imageArray[IMAGE_BUTTON]
						.getWidth(), imageArray[IMAGE_BUTTON].getHeight(), x, y, true,
				imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
				applicationScheme.focusedTextColor));
		x += compArray[2][0];
		y += compArray[2][1];
		operation = new Operation(Operation.OPTYPE_SIGN_UP, true, null);
		componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
				"If you are a new user, please sign up below.",
				"If you are a new user, please sign up below.",
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, 
				canvasWidth - 2 * compArray[0][0], 60,
				x, y, false, false, null, null, null, null));

		x += compArray[1][0];
		y += compArray[1][1];

		componentVector.addElement(new ImageComponent(
				(byte) 0, "Sign Up", "Sign Up", imageArray[IMAGE_BUTTON],
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, operation, imageArray[IMAGE_BUTTON]
						.getWidth(), imageArray[IMAGE_BUTTON].getHeight(), x, y, true,
				imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
				applicationScheme.focusedTextColor));

		operation = null;

		return y;
	}

	private synchronized int addComponentsPreviewScreen(byte state,
			byte compId, long comId, long optionId, boolean isLatest,
			boolean isNext, boolean isPrev, long time, long subOptionId,
			Operation operation, byte typeOfCommunity) throws MyzenException {
		// Preview page of an option or sub-option. It shows the title; up to 3 items (audio,
		// blogs) or 6 items, as icons three per row or as text entries; Previous/Next paging; an
		// "Add to my destinations" link for search results; and a description area for icons. If
		// the items are not cached, it fetches them and returns the title position; the UI thread
		// rebuilds when the cache time changes.
		Operation operation2 = null;
		int cursor = 0;
		int x = 0;
		int y = 0;

		int numOfNewer = 0;
		int numOfOlder = 0;
		boolean createAddToMyDestinationsLink = false;
		int[][] compArray = null;
		int compSubId = 0;
		String[] descriptions = null;
		boolean operationInProgress = false;
		int progressGap = 0;
		int w = 0;
		int h = 0;
		currentComId = comId;
		currentOptId = optionId;
		currentContentId = -1;
		currentSubOptId = subOptionId;
		currentSavedOperation = operation;
		headerOfScreen = CacheDBManager.getInstance().getCommunityFromId(comId,
				true).title;
		if (typeOfCommunity == Constants.TYPE_AUDIO || typeOfCommunity == Constants.TYPE_TEXT) {
			numOfItemsOnPreviewScreen = 3;
		} else {
			numOfItemsOnPreviewScreen = 6;
		}
		long local_timeNewer = -1;
		long local_timeOlder = -1;

		// Margins are 3% of the width and 7% of the height: 7 and 22 px at 240 by 320.
		w = (3 * canvasWidth / 100);
		h = (7 * canvasHeight / 100);

		boolean isContent;
		// A sub-option's operation always lists content.
		if (operation.opType == Operation.OPTYPE_GET_SUB_OPTION) {
			isContent = true;
		} else {
			isContent = CacheDBManager.getInstance().getOption(comId, optionId)
					.isNextLevelContent();
		}
		Content[] contentArray = null;

		x = w;
		y = 12 * canvasHeight / 100;
		componentVector
				.addElement(new Label(
						CacheDBManager.getInstance().getOption(comId, optionId).title,
						CacheDBManager.getInstance().getOption(comId, optionId).title,
						ComponentDefinitionStyle.BOLD_SMALL,
						applicationScheme.headingColor, x, y, false,
						Label.LABEL_TYPE_SIMPLE, -1));

		// A pending edit or delete adds a notice and pushes the paging buttons down by h +
		// progressGap.
		if (CacheDBManager.getInstance().isGivenOperationInProgress(
				Operation.OPTYPE_EDIT, -1)
				|| CacheDBManager.getInstance().isGivenOperationInProgress(
						Operation.OPTYPE_DELETE, -1)) {
			progressGap = 4;
			y += h;
			componentVector
					.addElement(new TextArea(TextArea.TYPE_NORMAL,
							"Operation is in progress..",
							"Operation is in progress..",
							ComponentDefinitionStyle.PLAIN_SMALL,
							applicationScheme.focusedTextColor, canvasWidth - 2
									* w, 44, x, y, false, false, null, null,
							null, null));
			y += progressGap;
			operationInProgress = true;
		}

		if (isContent) {
			contentArray = CacheDBManager.getInstance().getContentList(comId,
					optionId, subOptionId, numOfItemsOnPreviewScreen, isLatest,
					isNext, isPrev, time);
			this.time = CacheDBManager.getInstance().getOrSetLastUpdatedTime(
					currentComId, currentOptId, currentSubOptId,
					currentContentId,
					((Boolean) currentSavedOperation.getValue("IsLatest"))
							.booleanValue());

			operation.addParams("IsContent", new Boolean(isContent));
			if (contentArray == null) {
				showAnimation = true;
				processOperation = operation;
				LocalOpHandler.getInstance().startLocalOpHandler(operation);
			} else {
				// Paging anchors: the last item's time for older pages, and the first item's time
				// for newer ones.
				local_timeNewer = contentArray[contentArray.length - 1].time;
				local_timeOlder = contentArray[0].time;
				Hashtable metaInfo = CacheDBManager.getInstance()
						.getMetaInformationForContent(comId, optionId,
								subOptionId, numOfItemsOnPreviewScreen,
								isLatest, isNext, isPrev, time);
				numOfOlder = ((Integer) metaInfo.get("oldercount")).intValue();
				numOfNewer = ((Integer) metaInfo.get("newercount")).intValue();
				if (contentArray[0].contentType == Content.CONTENT_PREVIEW_TYPE_ICON) {
					compArray = getComponentRelativePosition(state, ICON_TYPE);
					descriptions = new String[contentArray.length];
					compSubId = ICON_TYPE;
				} else if (contentArray[0].contentType == Content.CONTENT_PREVIEW_TYPE_STR) {
					compArray = getComponentRelativePosition(state, LIST_TYPE);
					compSubId = LIST_TYPE;
				}

				for (int i = 0; i < contentArray.length; i++) {
					Hashtable params = new Hashtable();
					params.put("com_id", new Long(contentArray[i].comId));
					params.put("opt_id", new Long(contentArray[i].optId));

					if (contentArray[i].subOptId != -1)
						params.put("subopt_id", new Long(contentArray[i].subOptId));

					if (contentArray[i].data != null)
						params.put("url", contentArray[i].data);

					params.put("content_id", new Long(contentArray[i].id));
					params.put("type_of_community", new Byte(typeOfCommunity));

					// Each item carries the list counts and the list time, so the detail screens
					// can page after a delete.
					params.put("oldercount", new Integer(numOfOlder));
					params.put("newercount", new Integer(numOfNewer));
					params.put("local_time", new Long(
							contentArray[contentArray.length - 1].time));

					operation2 = new Operation(Operation.OPTYPE_GET_CONTENT, true, params);

					if (compSubId == ICON_TYPE) {

						// preview images are laid out three per row
						cursor = i % 3;

						// Worked at 240 by 320: x starts at 7 and y at 38. Each item adds its
						// column offset, first (4, 16) and then (76, 0) twice, giving x 11, 87 and
						// 163 on a row. After the third item x returns to 7 and y moves 54
						// further, so rows are 70 px apart.
						x += compArray[cursor][0];
						y += compArray[cursor][1];

						Image image = (Image) contentArray[i].preview;
						componentVector
								.addElement(new ImageComponent(
										(byte) 2,
										contentArray[i].title,
										"",
										image,
										ComponentDefinitionStyle.BOLD_SMALL,
										applicationScheme.focusedTextColor,
										operation2, image.getWidth(), image
												.getHeight(), x, y, true,
										null, null,
										applicationScheme.focusedTextColor));

						image = null;

						if ((i + 1) % 3 == 0) {
							x = compArray[3][0];
							y += compArray[3][1];
						}
						if (contentArray[i].description != null
								|| contentArray[i].title != null) {
							String description = "";

							if (contentArray[i].title != null) {

								description = description + "Title: "
										+ contentArray[i].title + '\n';
							}

							if (contentArray[i].description != null) {

								description = description
										+ contentArray[i].description;
							}

							// Stored by position for the description area, which shows the entry
							// of the focused icon.
							descriptions[i] = description;
						}
					} else if (compSubId == LIST_TYPE) {

						if (i == 0) {
							y += compArray[0][1] / 2;
						} else {
							y += compArray[0][1];
						}

						String text = "";
						if (contentArray[i].author != null)
							text = "Author:" + contentArray[i].author
									+ '\n';
						if (contentArray[i].title != null)
							text = text + "Title: " + contentArray[i].title
									+ '\n';
						if (contentArray[i].pubDate != null)
							text = text + "Date :" + contentArray[i].pubDate;
						componentVector.addElement(new TextArea(
								TextArea.TYPE_NORMAL, text, text,
								ComponentDefinitionStyle.PLAIN_SMALL,
								applicationScheme.focusedTextColor, canvasWidth
										- 2 * x, 77, x, y, true, operation2,
								(byte) -1, applicationScheme.focusedTextColor));

						x += compArray[1][0];
						y += compArray[1][1];
					}
				}

				operation2 = null;
				showAnimation = false;
				createAddToMyDestinationsLink = true;
			}
		} else {
			SubOption[] subOptionArray = CacheDBManager.getInstance()
					.getSuboptionList(comId, optionId,
							numOfItemsOnPreviewScreen, isLatest, isNext,
							isPrev, time);

			this.time = CacheDBManager.getInstance().getOrSetLastUpdatedTime(
					currentComId, currentOptId, currentSubOptId,
					currentContentId,
					((Boolean) currentSavedOperation.getValue("IsLatest"))
							.booleanValue());
			operation.addParams("IsContent", new Boolean(isContent));
			if (subOptionArray == null) {
				showAnimation = true;
				processOperation = operation;
				LocalOpHandler.getInstance().startLocalOpHandler(operation);
			} else {
				showAnimation = false;
				local_timeNewer = subOptionArray[subOptionArray.length - 1].time;
				local_timeOlder = subOptionArray[0].time;
				Hashtable metaInfo = CacheDBManager.getInstance()
						.getMetaInformationForSubOption(comId, optionId,
								numOfItemsOnPreviewScreen, isLatest, isNext,
								isPrev, time);
				numOfNewer = ((Integer) metaInfo.get("newercount")).intValue();
				numOfOlder = ((Integer) metaInfo.get("oldercount")).intValue();
				if (subOptionArray[0].subOptionType == SubOption.SUBOPTION_PREVIEW_TYPE_ICON) {
					compArray = getComponentRelativePosition(state, ICON_TYPE);
					descriptions = new String[subOptionArray.length];
					compSubId = ICON_TYPE;
				} else if (subOptionArray[0].subOptionType == SubOption.SUBOPTION_PREVIEW_TYPE_STR) {
					compArray = getComponentRelativePosition(state, LIST_TYPE);
					compSubId = LIST_TYPE;
				} else {
					compArray = getComponentRelativePosition(state, ICON_TYPE);
					compSubId = ICON_TYPE;
				}
				for (int i = 0; i < subOptionArray.length; i++) {
					Hashtable params = new Hashtable();
					params.put("com_id", new Long(subOptionArray[i].comId));
					params.put("opt_id", new Long(subOptionArray[i].optId));
					// Opening a sub-option starts at its newest items.
					params.put("time", new Long(0l));
					params.put("dir", "newest");
					params.put("num", new Long(numOfItemsOnPreviewScreen));
					params.put("type_of_community", new Byte(typeOfCommunity));

					params.put("oldercount", new Integer(numOfOlder));
					params.put("newercount", new Integer(numOfNewer));
					params.put("local_time", new Long(
							subOptionArray[subOptionArray.length - 1].time));

					if (subOptionArray[i].id != -1)
						params.put("subopt_id", new Long(subOptionArray[i].id));

					operation2 = new Operation(Operation.OPTYPE_GET_SUB_OPTION, true, params);
					if (subOptionArray[i].subOptionType == SubOption.SUBOPTION_PREVIEW_TYPE_ICON) {
						cursor = i % 3;

						x += compArray[cursor][0];
						y += compArray[cursor][1];

						Image image = (Image) subOptionArray[i].preview;
						componentVector
								.addElement(new ImageComponent(
										(byte) 2,
										subOptionArray[i].title,
										"",
										image,
										ComponentDefinitionStyle.BOLD_SMALL,
										applicationScheme.focusedTextColor,
										operation2, image.getWidth(), image
												.getHeight(), x, y, true,
										null, null,
										applicationScheme.focusedTextColor));

						if ((i + 1) % 3 == 0) {
							x = compArray[3][0];
							y += compArray[3][1];
						}

						if (subOptionArray[i].description != null) {
							descriptions[i] = subOptionArray[i].description;
						}
					} else if (subOptionArray[i].subOptionType == SubOption.SUBOPTION_PREVIEW_TYPE_STR) {
						if (i == 0) {
							y += compArray[0][1] / 2;
						} else {
							y += compArray[0][1];
						}

						String text = "";
						if (subOptionArray[i].author != null) {
							text = "Author:" + subOptionArray[i].author
									+ '\n';
						}
						if (subOptionArray[i].title != null) {
							text = text + "Title: " + subOptionArray[i].title
									+ '\n';
						}
						if (subOptionArray[i].pubDate != null) {
							text = text + "Date :" + subOptionArray[i].pubDate;
						}
						componentVector
								.addElement(new TextArea(
										TextArea.TYPE_NORMAL, text, text,
										ComponentDefinitionStyle.PLAIN_SMALL,
										applicationScheme.focusedTextColor, canvasWidth
												- 2 * x, 77, x, y, true,
										operation2, (byte) -1, -1));

						x += compArray[1][0];
						y += compArray[1][1];
					}
				}

				operation2 = null;
				createAddToMyDestinationsLink = true;
			}
		}
		if (compSubId == ICON_TYPE) {

			x = compArray[4][0];
			y = compArray[4][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}

		} else if (compSubId == LIST_TYPE) {

			x = compArray[2][0];
			y = compArray[2][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}
		}

		// Previous page (newer items) when there are any. For search results it runs as an option
		// operation with the search key and criteria added.
		if (numOfNewer > 0) {
			Hashtable params = new Hashtable();
			params.put("IsNext", new Boolean(true));
			params.put("com_id", new Long(comId));
			params.put("opt_id", new Long(optionId));
			params.put("num", String.valueOf(numOfItemsOnPreviewScreen));
			params.put("type_of_community", new Byte(typeOfCommunity));
			params.put("IsLatest", new Boolean(false));
			params.put("IsPrev", new Boolean(true));
			params.put("IsNext", new Boolean(false));
			params.put("dir", "newer");
			params.put("time", new Long(local_timeOlder));
			if (subOptionId != -1) {
				params.put("subopt_id", new Long(subOptionId));
			}
			if (operation.opType == Operation.OPTYPE_DO_SEARCH
					|| operation.getValue("key") != null) {
				addSeachParams(params, comId, optionId, subOptionId,
						numOfItemsOnPreviewScreen, isLatest, isNext, isPrev,
						time);

				operation2 = new Operation(Operation.OPTYPE_COMMUNITY_OPTION_OPERATION, true, params);
			} else {
				operation2 = new Operation(operation.opType, true, params);
			}
			componentVector
					.addElement(new ImageComponent((byte) 0,
							"Previous", "Previous", imageArray[IMAGE_BUTTON],
							ComponentDefinitionStyle.BOLD_SMALL,
							applicationScheme.textColor, operation2, imageArray[IMAGE_BUTTON]
									.getWidth(), imageArray[IMAGE_BUTTON].getHeight(), x,
							y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
							applicationScheme.focusedTextColor));
		}

		if (compSubId == ICON_TYPE) {
			x = compArray[5][0];
			y = compArray[5][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}
		} else if (compSubId == LIST_TYPE) {
			x = compArray[3][0];
			y = compArray[3][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}
		}

		// Next page (older items), built the same way.
		if (numOfOlder > 0) {
			Hashtable params = new Hashtable();
			params.put("IsNext", new Boolean(true));
			params.put("com_id", new Long(comId));
			params.put("opt_id", new Long(optionId));
			params.put("num", String.valueOf(numOfItemsOnPreviewScreen));
			params.put("IsLatest", new Boolean(false));
			params.put("IsPrev", new Boolean(false));
			params.put("IsNext", new Boolean(true));
			params.put("dir", "older");
			params.put("time", new Long(local_timeNewer));
			params.put("type_of_community", new Byte(typeOfCommunity));
			if (subOptionId != -1)
				params.put("subopt_id", new Long(subOptionId));

			if (operation.opType == Operation.OPTYPE_DO_SEARCH
					|| operation.getValue("key") != null) {
				addSeachParams(params, comId, optionId, subOptionId,
						numOfItemsOnPreviewScreen, isLatest, isNext, isPrev,
						time);
				operation2 = new Operation(Operation.OPTYPE_COMMUNITY_OPTION_OPERATION, true, params);
			} else
				operation2 = new Operation(operation.opType, true, params);
			componentVector
					.addElement(new ImageComponent((byte) 0,
							"Next", "Next", imageArray[IMAGE_BUTTON],
							ComponentDefinitionStyle.BOLD_SMALL,
							applicationScheme.textColor, operation2, imageArray[IMAGE_BUTTON]
									.getWidth(), imageArray[IMAGE_BUTTON].getHeight(), x,
							y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
							applicationScheme.focusedTextColor));

		}

		// Only search results can be saved as destinations.
		if (createAddToMyDestinationsLink) {
			if (operation.opType == Operation.OPTYPE_DO_SEARCH
					|| operation.getValue("key") != null) {
				Hashtable table = new Hashtable();
				table.put("com_id", new Long(comId));
				table.put("opt_id", new Long(optionId));
				table.put("num", new Integer(6));
				table.put("type_of_community", new Byte(typeOfCommunity));

				addSeachParams(table, comId, optionId, subOptionId,
						numOfItemsOnPreviewScreen, isLatest, isNext, isPrev,
						time);
				table.put("dir", "older");
				table.put("time", new Long(local_timeOlder));

				if (compSubId == ICON_TYPE) {
					y += compArray[6][1];
				}

				Operation operation3 = new Operation(Operation.OPTYPE_SHOW_BOOKMARK_SCREEN, false, table);

				componentVector
						.addElement(new TextArea(
								TextArea.TYPE_HYPERLINK,
								"Add to my destinations",
								"Add to my destinations",
								ComponentDefinitionStyle.BOLD_SMALL_HYPERLINK,
								applicationScheme.hyperlinkColorNormal, canvasWidth
										- 2 * compArray[0][0],
								50, canvasWidth / 2, y, true, operation3,
								(byte) 0, applicationScheme.hyperlinkColorHighlighted));
			}
		}

		if (compSubId == ICON_TYPE) {
			x += compArray[6][0];
			y += compArray[6][1];
		} else if (compSubId == LIST_TYPE) {

			x += compArray[5][0];
			y += compArray[5][1];
		}

		// The description area goes under the buttons, for icon pages.
		if (descriptions != null && descriptions != null && descriptions.length > 0) {

			componentVector.addElement(new TextArea(
					TextArea.TYPE_MULTIPLE_TEXT, "", descriptions, canvasWidth - 10,
					57,
					x, y, false, false, applicationScheme.focusedTextColor));
		}

		return y;
	}
    
    /**
     * Builds one of four screens depending on the operation: change password (change_pass), cache
     * size (cache_setting), application settings (no com_id) or community login fields (com_id).
     */
    private synchronized int addComponentsAccountSettingScreen( int componentRelativePosition[][], Operation action )
        throws MyzenException
        {
        Operation ops;
        Hashtable params;
        
        int x = componentRelativePosition[0][0];
        int y = componentRelativePosition[0][1];
        
        Long communityIdObj = ( Long )action.getValue( "com_id" );
        Boolean changePassword = ( Boolean )action.getValue( "change_pass" );
        Boolean cacheSizeSetting = ( Boolean )action.getValue( "cache_setting" );
        /*
         * Checking here whether the request was for the password change Or
         * normal account settings
         */
        if( changePassword != null ) // password setting
            {
            addComponentsApplicationChangePassword( componentRelativePosition, action );
            return y;
            }
        else if( cacheSizeSetting != null )
            {
            int minCacheSize =  CacheDBManager.getInstance()
                .getApplicationMinCacheSize();
            int maxCacheSize =  CacheDBManager.getInstance()
                .getApplicationMaxCacheSize();
            int currentCacheSize =  CacheDBManager.getInstance()
                .getApplicationCurrentCacheSize();
            
            // Limits are shown in KB: a minimum of 102400 bytes shows as 100.
            String title = new StringBuffer()
                    .append( " Cache size is the amount of data that the MyZen application should store on the phone to ensure better user response time. Please enter the value "
                            + "between " )
                    .append( minCacheSize / 1024 )
                    .append( " KB to " )
                    .append( maxCacheSize / 1024 )
                    .append( " KB. " )
                    .append( " The cache size is currently set to " )
                    .append( currentCacheSize / 1024 )
                    .append( " KB." )
                    .toString();
            
            TextArea textArea = new TextArea( TextArea.TYPE_NORMAL, title, title,
                    ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.focusedTextColor, canvasWidth
                            - ( 2 * componentRelativePosition[0][0] ),
                    ComponentDefinitionStyle.PLAIN_SMALL.getHeight() * 8 + 5, x, y, false, false, null,
                    null, null, null );
            componentVector.addElement( textArea );
            y +=  textArea.getHeight();
            componentVector.addElement( new CustomTextField( "cache_setting", ( byte )5,
                    null, limitCustomField, CustomTextField.INPUT_NUMERIC, x, y, imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(),
                    imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1, ( byte )0) );
            x += componentRelativePosition[3][0];
            y += componentRelativePosition[1][1];
            params = new Hashtable();
            ops = new Operation( Operation.OPTYPE_CACHE_SETTING, false, params );
            componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[IMAGE_BUTTON],
                    ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops, imageArray[IMAGE_BUTTON].getWidth(),
                    imageArray[IMAGE_BUTTON].getHeight(), x, y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
                    applicationScheme.focusedTextColor ));
            return y;
            }
        /*
         * If the community ID is null then simply add the application settings
         * which include the following : Delete Channel, Change Password, Cache Size
         */
        else if( communityIdObj == null )
            {
            headerOfScreen = new String( "Application Settings" );
            params = null;
            Community comm[] =  CacheDBManager.getInstance().getSubscribedCommunities();
            if(comm == null)
                comm = new Community[0];
            /*
             * creating an array of String which is to be supplied to the
             * delete drop-down
             */
            String labels[] = new String[comm.length];
            
            /* creating an array of operation which is to be supplied to the */
            /* delete drop-down */
            Operation op[] = new Operation[comm.length];
            Hashtable param;
            for( int index = 0; index < comm.length; index++ )
                {
                labels[index] = comm[index].title;
                param = new Hashtable();
                Long variable = new Long( comm[index].id );
                param.put( "com_id", variable );
                op[index] = new Operation( Operation.OPTYPE_DELETE_CHANNEL,
                        false, param );
                
                param = null;
                }
            
            DropDown customDropDown = new DropDown( "Delete Channel",
                    "Delete Channel", ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, labels, op,
                    imageArray[IMAGE_DROPDOWN_CLOSED].getWidth(), imageArray[IMAGE_DROPDOWN_CLOSED].getHeight(), x, y, true, imageArray[IMAGE_DROPDOWN_CLOSED], imageArray[IMAGE_DROPDOWN_OPENED],
                    imageArray[IMAGE_DROPDOWN_ARROW], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED],applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor );
            componentVector.addElement( customDropDown );
            op = null;
            labels = null;
            y += componentRelativePosition[1][1];
            params = new Hashtable();
            params.put( "change_pass", new Boolean( true ) );
            // Reopens this screen with change_pass set.
            ops = new Operation( Operation.OPTYPE_APPLICATION_SETTING, false, params );
            componentVector.addElement( new ImageComponent( ( byte )4, "Change Password", "Change Password",
                    imageArray[IMAGE_DROPDOWN_CLOSED], ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops,
                    imageArray[IMAGE_DROPDOWN_CLOSED].getWidth(), imageArray[IMAGE_DROPDOWN_CLOSED].getHeight(), x, y, true, imageArray[IMAGE_DROPDOWN_CLOSED], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED],
                    applicationScheme.focusedTextColor ));
            params = null;
            ops = null;

            //Cache Setting
            y += componentRelativePosition[1][1];
            params = new Hashtable();
            params.put( "cache_setting", new Boolean( true ) );
            ops = new Operation( Operation.OPTYPE_APPLICATION_SETTING, false, params );
            componentVector.addElement( new ImageComponent( ( byte )4, "Cache Size", "Cache Size",
                    imageArray[IMAGE_DROPDOWN_CLOSED], ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops,
                    imageArray[IMAGE_DROPDOWN_CLOSED].getWidth(), imageArray[IMAGE_DROPDOWN_CLOSED].getHeight(), x, y, true, imageArray[IMAGE_DROPDOWN_CLOSED], imageArray[IMAGE_DROPDOWN_CLOSED_HIGHLIGHTTED],
                    applicationScheme.focusedTextColor ));
            params = null;
            ops = null;
            return y;
            }
        else
            {
            // Community login: one field per token ("key:label") plus the community's browser
            // link.
            long comId = communityIdObj.longValue();
            headerOfScreen =  CacheDBManager.getInstance().getCommunityFromId( comId, true ).title;
            x = componentRelativePosition[0][0];
            y = 0;
            Vector v =  CacheDBManager.getInstance().getCommunityFromId( comId, true ).token;
            String urlBrowser =  CacheDBManager.getInstance().getCommunityFromId( comId,true ).link;
            
            for( int i = 0; i < v.size(); i++ )
                {
                
                int index = ((String)v.elementAt( i )).indexOf( ":" );
                String label = ((String)v.elementAt( i )).substring( index + 1 );
                String key = ((String)v.elementAt( i )).substring( 0, index );
                y += componentRelativePosition[1][1];
                Label labelUserName = new Label( label, label, ComponentDefinitionStyle.BOLD_SMALL,
                        applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
                componentVector.addElement( labelUserName );
                y += componentRelativePosition[2][1];
                componentVector.addElement( new CustomTextField( key, ( byte )5, null,
                        limitCustomField, 255, x, y, imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(), imageArray[IMAGE_TEXTBOX],
                        true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1, ( byte )0) );
                
                }
            x += componentRelativePosition[3][0];
            y += componentRelativePosition[3][1];
            params = new Hashtable();
            params.put( "com_id", communityIdObj );
            ops = new Operation( Operation.OPTYPE_DO_LOGIN, false, params );
            componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[IMAGE_BUTTON],
                    ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops, imageArray[IMAGE_BUTTON].getWidth(),
                    imageArray[IMAGE_BUTTON].getHeight(), x, y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
                    applicationScheme.focusedTextColor ));
            x -= componentRelativePosition[3][0];
            if( urlBrowser.length() > 0 )
                {
                int index = urlBrowser.indexOf( ":" );
                y += componentRelativePosition[1][1];
                
                ops = new Operation( Operation.OPEN_BROWSER, true, null );
                componentVector.addElement( new TextArea( TextArea.TYPE_HYPERLINK, urlBrowser.substring( index + 1, urlBrowser.length() ), urlBrowser.substring( 0, index ),
                        ComponentDefinitionStyle.BOLD_SMALL_HYPERLINK, applicationScheme.hyperlinkColorNormal, canvasWidth
                                - ( 2 * componentRelativePosition[0][0] ), 50, x, y, true, ops, ( byte )-1, applicationScheme.hyperlinkColorHighlighted ) );
                y += componentRelativePosition[1][1];
                componentVector
                        .addElement( new TextArea( TextArea.TYPE_NORMAL, "If you have difficulties getting the token via the mobile browser, please enter the following link:\" http://www.flickr.com/auth-<FLICKR_APP_ID>Write\" using your desktop browser.",
                                "If you have difficulties getting the token via the mobile browser, please enter the following link:\" http://www.flickr.com/auth-<FLICKR_APP_ID>Write\" using your desktop browser.",
                                ComponentDefinitionStyle.PLAIN_SMALL,
                                        applicationScheme.focusedTextColor, canvasWidth - ( 2 * componentRelativePosition[0][0] ), ( canvasHeight * 44 ) / 100, x,
                                y, true, false, null, null, null, null ) );
                ops=null;
                }
            }
        return y;
        }

    /**
     * This function adds the components for setting the user application
     * password
     * 
     * @param componentRelativePosition -
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     * @throws MyzenException -
     *             when building the components fails
     */
    private int addComponentsApplicationChangePassword( final int componentRelativePosition[][], Operation ops )
            throws MyzenException
        {
        int x = componentRelativePosition[0][0];
        int y = componentRelativePosition[0][1];
        Label labelPassword = new Label( "password", " Current Password", ComponentDefinitionStyle.BOLD_SMALL,
                                applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
        componentVector.addElement( labelPassword );
        y += componentRelativePosition[2][1];
        // old_password is checked in doOperation against the stored application password before
        // anything is sent.
        CustomTextField passwordField = new CustomTextField( "old_password", ( byte )5,
                null, limitCustomField, 255, x, y, imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(), imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1,
                CustomTextField.TYPE_PASSWORD );
        componentVector.addElement( passwordField );
        y += componentRelativePosition[1][1];
        labelPassword = new Label( "password", "New Password", ComponentDefinitionStyle.BOLD_SMALL,
                applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
        componentVector.addElement( labelPassword );
        y += componentRelativePosition[2][1];
        passwordField = new CustomTextField( "new_password", ( byte )5, null,
                limitCustomField, 255, x, y, imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(), imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1,
                CustomTextField.TYPE_PASSWORD );
        componentVector.addElement( passwordField );
        y += componentRelativePosition[1][1];
        labelPassword = new Label( "password", "Re-enter Password", ComponentDefinitionStyle.BOLD_SMALL,
                applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
        componentVector.addElement( labelPassword );
        y += componentRelativePosition[2][1];
        // Same key as the previous field: doOperation keeps the first value and requires the
        // second to be equal.
        passwordField = new CustomTextField( "new_password", ( byte )5, null,
                limitCustomField, 255, x, y, imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(), imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1,
                CustomTextField.TYPE_PASSWORD );
        componentVector.addElement( passwordField );
        x += componentRelativePosition[3][0];
        y += componentRelativePosition[1][1];
        Operation changePassword = new Operation( Operation.OPTYPE_DO_LOGIN, false, null );
        componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[IMAGE_BUTTON],
                ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, changePassword, imageArray[IMAGE_BUTTON].getWidth(),
                imageArray[IMAGE_BUTTON].getHeight(), x, y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
                applicationScheme.focusedTextColor ));
        return y;
        }

    /**
     * This function created the components for the upload details screen which
     * is supposed to show the details for the particular community along with
     * the save button
     * 
     * @param componentRelativePosition -
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     * @throws MyzenException -
     *             when building the components fails
     */
    private synchronized int addComponentsUploadDetailsScreen( int componentRelativePosition[][], Operation ops )
        throws MyzenException
        {
        int x = 0;
        int y = 0;
        x = componentRelativePosition[0][0];
        y = componentRelativePosition[0][1];
        Option opt =  CacheDBManager.getInstance().getUploadOptionForACommunity( ( ( Long )ops.getValue( "com_id" ) ).longValue() );
        /* Now adding all the data to the vector */
        if( opt.criteriaDescriptor != null )
            {
            // One field per upload criterion "key:label", filled with the item's current value
            // when it is known.
            Vector criteriaDescriptor = opt.criteriaDescriptor;
            for( int i = 0; i < criteriaDescriptor.size(); i++ )
                {
                int index = ( ( String )criteriaDescriptor.elementAt( i ) ).indexOf( ":" );
                int length = ( ( String )criteriaDescriptor.elementAt( i ) ).length();
                
                String value = ( ( String )criteriaDescriptor.elementAt( i ) ).substring( ( index + 1 ), length );
                String key = ( ( String )criteriaDescriptor.elementAt( i ) ).substring( 0, index );
                
                Label label = new Label( value, value, ComponentDefinitionStyle.BOLD_SMALL,
                        applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
                
                componentVector.addElement( label );
                String initialString = null;
                
                Hashtable hashtable =  CacheDBManager.getInstance().getMetaInfForMainContent( ( ( Long )ops.getValue( "content_id" ) ).longValue() );
                if( hashtable != null )
                    {
                    if( hashtable.containsKey( key ) )
                        {
                        initialString = ( String )hashtable.get( key );
                        }
                    }
                
                y += componentRelativePosition[0][1];
                CustomTextField customTextField = new CustomTextField( key, ( byte )5, initialString,
                        limitCustomField, 255, x, y, imageArray[IMAGE_TEXTBOX].getWidth(), imageArray[IMAGE_TEXTBOX].getHeight(), 
                            imageArray[IMAGE_TEXTBOX], true, true, imageArray[IMAGE_TEXTBOX_HIGHLIGHTED], -1, ( byte )0);
                
                componentVector.addElement( customTextField );
                y += componentRelativePosition[0][1];
                }
            
            }
        if( opt.permission != null )
            {
            }
        x += componentRelativePosition[2][0];
        y += componentRelativePosition[0][1];
        
        /* Finally adding the save button */
        Operation op = new Operation( Operation.OPTYPE_EDIT, true, ops.params );
        componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[IMAGE_BUTTON],
                ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor, op, imageArray[IMAGE_BUTTON].getWidth(),
                imageArray[IMAGE_BUTTON].getHeight(), x, y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
                applicationScheme.focusedTextColor ));
        return y;
        }

    /**
     * This function created the components for the upload settings screen which
     * is supposed to show the upload information for the particular community
     * along with the save button
     * 
     * @param componentRelativePosition -
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     * @throws MyzenException -
     *             when building the components fails
     */
    private synchronized int addComponentsUploadSettingScreen( final int componentRelativePosition[][],
            Operation ops, boolean hasLoginScreenAppearedBefore
            )
        throws MyzenException
        {
        int x = componentRelativePosition[0][0];
        int y = componentRelativePosition[0][1];
        long comId =  ( ( Long )ops.getValue( "com_id" ) ).longValue();
        Community comObj =  CacheDBManager.getInstance().getCommunityFromId( comId, true );

        headerOfScreen = comObj.title;
        boolean isCommLoggedIn =  CacheDBManager.getInstance().isLoggedIn( comId );
        // Not logged in and not coming from the login: only a notice is shown, with no form.
        if( !isCommLoggedIn && !hasLoginScreenAppearedBefore)
            {
            componentVector
                    .addElement( new TextArea(
                            TextArea.TYPE_NORMAL,
                            "To change the upload settings, please login to the community.",
                            "To change the upload settings, please login to the community.",
                            ComponentDefinitionStyle.PLAIN_SMALL,
                            applicationScheme.focusedTextColor, canvasWidth - (2 * componentRelativePosition[0][0]), 60, x, y, false, false, null, null, null, null ) );
            return y;
            }
        else
            {
            // A login for this community is still running.
            if( CacheDBManager.getInstance().isGivenOperationInProgress( Operation.OPTYPE_DO_LOGIN,
                    comId ) )
                {
                componentVector
                        .addElement( new TextArea( TextArea.TYPE_NORMAL,
                                " Setting updations are in progress. ",
                                " Setting updations are in progress. ", ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.focusedTextColor,
                                canvasWidth - (2 * componentRelativePosition[0][0]), 60, x, y, false, false, null, null, null, null ) );
                return y;
                }
            else
                {
                String header = "Upload Settings";
                componentVector.addElement( new Label( header, header, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 ) );
                SetAbleComponentGroup radioGroup = new SetAbleComponentGroup();
                byte setting =  CacheDBManager.getInstance().getCommunityFromId( ( ( Long )ops.getValue( "com_id" ) ).longValue(), true ).settings;
                y += componentRelativePosition[0][1];
                // Bit value 2 of settings selects automatic upload. Settings 3 gives 3 & 2 = 2, so
                // automatic is checked; 1 gives 0, so manual is checked. The two radios share a
                // group, so exactly one is set.
                boolean settingFlag = ( setting & 2 ) <= 0 ? true : false;
                
                componentVector.addElement( new SetAbleComponent( "manual_upload", "Manual Upload",
                        ComponentDefinitionStyle.PLAIN_SMALL, settingFlag, radioGroup,
                                applicationScheme.textColor,imageArray[IMAGE_RADIO_ON], imageArray[IMAGE_RADIO_OFF], x, y, true,
                        applicationScheme.focusedTextColor, canvasWidth, canvasWidth - x - 5 ) );
                y += componentRelativePosition[0][1];
                settingFlag = !settingFlag;
                componentVector.addElement( new SetAbleComponent( "auto_upload", "Automatic Upload",
                        ComponentDefinitionStyle.PLAIN_SMALL, settingFlag, radioGroup,0xFFFFFF,imageArray[IMAGE_RADIO_ON], imageArray[IMAGE_RADIO_OFF], x, y, true,
                        applicationScheme.focusedTextColor, canvasWidth, canvasWidth - x - 5 ) );
                
                x += componentRelativePosition[1][0];
                y += componentRelativePosition[1][1];
                
                Hashtable params = new Hashtable();
                params.put( "com_id", ops.getValue( "com_id" ) );
                // After a community login, the credentials typed there, found in ops under the
                // token keys, are sent again with the settings.
                if(hasLoginScreenAppearedBefore == true)
                    {
                    Vector  v1 = comObj.token;
                    if(v1 != null)
                        {
                        for(int i = 0 ; i < v1.size();i++)
                            {
                            int index = ((String)v1.elementAt( i )).indexOf( ":" );
                            String key = ((String)v1.elementAt( i )).substring( 0, index );
                            Object value  = ops.getValue( key );
                            if(value != null)
                                {
                                params.put( key, value );
                                }
                            }
                        }
                    params.put( "is_upload_settings_after_login","true" );
                    }
                Operation op = new Operation( Operation.OPTYPE_DO_LOGIN, false,
                        params );
                componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[IMAGE_BUTTON],
                        ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor, op, imageArray[IMAGE_BUTTON].getWidth(),
                        imageArray[IMAGE_BUTTON].getHeight(), x, y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
                        applicationScheme.focusedTextColor ));
                params = null;
                }
            }
        return y;
        }

    /**
     * This function creates the components for the "Add a channel" screen
     * which lists the communities available for subscription along with the
     * save button
     * 
     * @param componentRelativePosition
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     */
    private synchronized int addComponentsGetAvailableCommunities( int[][] componentRelativePosition )
        {
        int x = 0;
        int y = 0;
        Hashtable hash;
        Object availableCommunities[] = null;
        availableCommunities =  CacheDBManager.getInstance().getAllAvailableCommunities( Constants.TYPE_ALL, true, true, false, false );
        headerOfScreen = "Add a channel";

        long[] availableComID = ( long[] )availableCommunities[1];
        String[] availableComLablel = ( String[] )availableCommunities[0];
        x = componentRelativePosition[0][0];
        y = componentRelativePosition[0][1];

        if( availableComID.length > 0 )
            {
            SetAbleComponentGroup radioGroup = new SetAbleComponentGroup();
            x = componentRelativePosition[0][0];
            y = componentRelativePosition[0][1];
            // Entries follow the order of the id array; doOperation pairs the n-th setable
            // component with the n-th id.
            for( int i = 0; i < availableComID.length; i++ )
                {
                componentVector.addElement( new SetAbleComponent( "Add a channel", availableComLablel[i],
                        ComponentDefinitionStyle.PLAIN_SMALL, false, radioGroup,
                                applicationScheme.textColor,imageArray[IMAGE_RADIO_ON], imageArray[IMAGE_RADIO_OFF], x, y,
                                true, applicationScheme.focusedTextColor, canvasWidth, canvasWidth - x - 5 ) );
                x += componentRelativePosition[1][0];
                y += componentRelativePosition[1][1];
                }
            hash = new Hashtable();
            hash.put( "com_ids", availableCommunities[1] );
            Operation op = new Operation( Operation.OPTYPE_SUBSCRIBE_COMMUNITY, false, hash );
            x += componentRelativePosition[4][0];
            y += componentRelativePosition[4][1];
            componentVector.addElement( new ImageComponent( ( byte )0, "submit", "Save", imageArray[IMAGE_BUTTON],
                    ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, op, imageArray[IMAGE_BUTTON].getWidth(),
                    imageArray[IMAGE_BUTTON].getHeight(), x, y, true, imageArray[IMAGE_PRESSED_STATE_BUTTON], imageArray[IMAGE_PRESSED_STATE_BUTTON],
                    applicationScheme.focusedTextColor ));
            }
        else
            {
            String text = "There are no communities available for subscription.";

            componentVector
                    .addElement( new TextArea( TextArea.COMPONENT_TYPE_TEXTAREA,
                            text, text,ComponentDefinitionStyle.PLAIN_SMALL,
                            applicationScheme.focusedTextColor, canvasWidth - (2 * x), 90, x,
                            ( 35 * canvasHeight ) / 100, false, null, ( byte )-1, -1 ) );
            }

        return y;
        }
   
    /**
     * Name form for saving the current search as a destination. Save runs ADD_TO_MY_DESTINATIONS
     * with the preview's parameters (key, criteria, time), and doOperation then goes back.
     */
    private synchronized int addComponentsBookmarkScreen(int[][] componentRelativePosition,Operation operation){
		
         int xCorr=0;//X co-ordinate for components to be rendered
         int yCorr=0;//Y co-ordinate for components to be rendered
        
        headerOfScreen="Bookmark";
        
		//Setting the initial x,y coordinates
		xCorr=componentRelativePosition[0][0];
		yCorr=componentRelativePosition[0][1];
		
		componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,"Add Destination","Add Destination",ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.headingColor,canvasWidth-2*componentRelativePosition[0][0],componentRelativePosition[0][1]-4,xCorr,yCorr,false,false,null,null,null,null));
		
		//Adding the label for Name
		yCorr+=componentRelativePosition[0][1];
		componentVector.addElement(new Label("Name","Name",ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.textColor,xCorr,yCorr,false,Label.LABEL_TYPE_SIMPLE,-1));
		
		//Adding the custom field for getting the name for bookmark
		xCorr+=componentRelativePosition[1][0];
		yCorr+=componentRelativePosition[1][1];
		// The search key is the default name.
		componentVector.addElement(new CustomTextField("bookmark_title",(byte)5,(String)operation.getValue("key"),limitCustomField,255,xCorr,yCorr,imageArray[IMAGE_TEXTBOX].getWidth(),imageArray[IMAGE_TEXTBOX].getHeight(),imageArray[IMAGE_TEXTBOX],true,true,imageArray[IMAGE_TEXTBOX_HIGHLIGHTED],-1,(byte)0));
		
		//Adding the save button link 
        Operation addToDestination=new Operation(Operation.OPTYPE_ADD_TO_MY_DESTINATIONS,false,processOperation.params);
		xCorr+=componentRelativePosition[2][0];
		yCorr+=componentRelativePosition[2][1];
		
		ImageComponent save=new ImageComponent((byte)0,"Save","Save",imageArray[IMAGE_BUTTON],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor,addToDestination,imageArray[IMAGE_BUTTON].getWidth(),imageArray[IMAGE_BUTTON].getHeight(),xCorr,yCorr,true,imageArray[IMAGE_PRESSED_STATE_BUTTON],imageArray[IMAGE_PRESSED_STATE_BUTTON],applicationScheme.focusedTextColor);
		componentVector.addElement(save);
		return yCorr;
	}
	
	/**
	 * Saved destination: its cached results as icons or text entries, a Refresh button that reruns
	 * the search, and the descriptions. With nothing cached it starts one background fetch,
	 * guarded by showAnimation so rebuilds do not repeat it.
	 */
	private synchronized int addComponentsViewBookmarkScreen(int[][] componentRelativePosition,Operation operation) throws MyzenException{
		
		int xCorr=0;//X co-ordinate for components to be rendered
		int yCorr=0;//Y co-ordinate for components to be rendered
		
		xCorr=3*canvasWidth/100;
		yCorr=12*canvasHeight/100;
		String []description=null;
		headerOfScreen="My Destinations";
			
		//Showing the destination title
		componentVector.addElement(new Label((String)operation.getValue("title"),(String)operation.getValue("title"),ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.headingColor,xCorr,yCorr,false,Label.LABEL_TYPE_SIMPLE,-1));
		
		// Reads with the time recorded by the previous build, then records the destination's
		// current cache time for the refresh check.
		Content [] content=CacheDBManager.getInstance().getBookMarkContent((Long)operation.getValue("dest_id"),(Long)operation.getValue("com_id"),time,6);
		time=CacheDBManager.getInstance().getBookMarkContentTime((Long)operation.getValue("dest_id"));
		currentDestID=((Long)operation.getValue("dest_id")).longValue();
		long comId=((Long)operation.getValue("com_id")).longValue();
		long optId=CacheDBManager.getInstance().getSearchOptionForACommunity(comId).id;
		byte typeOfCommunity=CacheDBManager.getInstance().getCommunityFromId(comId,true).communityType;
		if(content!=null){
		       
		      description=new String[content.length]; 
			if(content[0].contentType==Content.CONTENT_PREVIEW_TYPE_ICON){
				
				for(int i=0;i<content.length;i++){
					Hashtable hashtable=new Hashtable();
					// The details of the content are added into the hashtable of the view operation
					hashtable.put("com_id",new Long(content[i].comId));
					hashtable.put("opt_id",new Long(optId));
					if(content[i].subOptId!=-1){
					hashtable.put("subopt_id",new Long(content[i].subOptId));
					}
					if(content[i].data!=null){
					hashtable.put("url",content[i].data);
					}
					hashtable.put("content_id",new Long(content[i].id));
					hashtable.put("type_of_community",new Byte(typeOfCommunity));
					Operation viewBookmarkOperation=new Operation(Operation.OPTYPE_GET_CONTENT,true,hashtable);
					
					int variable=i%3;
				    xCorr+=componentRelativePosition[variable][0];
				    yCorr+=componentRelativePosition[variable][1];
				    
					Image icon=(Image)content[i].preview;
					componentVector.addElement(new ImageComponent((byte)2,content[i].title,"",icon,ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor,viewBookmarkOperation,icon.getWidth(),icon.getHeight(),xCorr,yCorr,true,null,null,applicationScheme.focusedTextColor));
					icon=null;
					if((i+1)%3==0){
					    xCorr+=componentRelativePosition[3][0];
					    yCorr+=componentRelativePosition[3][1];
					 }
					
					if(content[i].description!=null||content[i].title!=null){
						
						String label="";
						
						if(content[i].title!=null){
							label=label+"Title: "+content[i].title+'\n';
						}
						
						if(content[i].description!=null){
							label=label+content[i].description;
						}
						
						
						description[i]=label;
					  
					}
			 }
			
			}else if(content[0].contentType==Content.CONTENT_PREVIEW_TYPE_STR){				
				
				for(int i=0;i<content.length;i++){
					
					if(i==0){
						yCorr+=componentRelativePosition[0][1]/2;
					}else{
						yCorr+=componentRelativePosition[0][1];
					}
					
					String label="";
					
					if(content[i].author!=null){
						label="Author:"+content[i].author+'\n';
					}
					
					if(content[i].title!=null){
						label=label+"Title: "+content[i].title+'\n';
					}
					
					if(content[i].pubDate!=null){
						label=label+"Date :"+content[i].pubDate;
					}
					// the post's own view operation, as for the images above
					Hashtable hashtable=new Hashtable();
					hashtable.put("com_id",new Long(content[i].comId));
					hashtable.put("opt_id",new Long(optId));
					if(content[i].subOptId!=-1){
					hashtable.put("subopt_id",new Long(content[i].subOptId));
					}
					hashtable.put("content_id",new Long(content[i].id));
					hashtable.put("type_of_community",new Byte(typeOfCommunity));
					
					componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,label,label,ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor,canvasWidth-2*xCorr,77,xCorr,yCorr,true,new Operation(Operation.OPTYPE_GET_CONTENT,true,hashtable),(byte)-1,-1));
					xCorr+=componentRelativePosition[8][0];
				    yCorr+=componentRelativePosition[8][1];
				}
			}
			
		    //A refresh button is shown in order to check whether any kind of updates are available
		    //for the particular destination
		    xCorr=componentRelativePosition[4][0];
		    yCorr=componentRelativePosition[4][1];
		    Hashtable hash=new Hashtable();
		    hash.put("com_id",new Long(comId));
		    hash.put("opt_id",new Long(optId));
		    hash.put("type_of_community",new Byte(typeOfCommunity));
		    Vector criteria=(Vector)operation.getValue("searchCriteria");
		    if(criteria!=null){
		    // Each criterion is sent as a flag set to true.
		    for(int i=0;i<criteria.size();i++)
		       hash.put((String)criteria.elementAt(i),new Boolean(true));
		    }
		    hash.put("key",operation.getValue("key"));
		    Operation refreshOperation=new Operation(Operation.OPTYPE_DO_SEARCH,true,hash);
		    componentVector.addElement(new ImageComponent((byte)0,"Refresh","Refresh",imageArray[IMAGE_BUTTON],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor,refreshOperation,imageArray[IMAGE_BUTTON].getWidth(),imageArray[IMAGE_BUTTON].getHeight(),xCorr,yCorr,true,imageArray[IMAGE_PRESSED_STATE_BUTTON],imageArray[IMAGE_PRESSED_STATE_BUTTON],applicationScheme.focusedTextColor));
		    
		    if(description!=null){
		      xCorr+=componentRelativePosition[5][0];
		      yCorr+=componentRelativePosition[5][1];
		      
				//Text area to hold the descriptions of the items; it is not editable and holds multiple texts
		      if(description!=null&&description.length>0){
		       componentVector.addElement(new TextArea(TextArea.TYPE_MULTIPLE_TEXT,"",description,canvasWidth-10,57,xCorr,yCorr,false,false,applicationScheme.focusedTextColor));
		      }
		    }
		   showAnimation=false;
		}else if(!showAnimation){
			yCorr=0;
			showAnimation=true;
			Operation localOperation=operation;
			LocalOpHandler.getInstance().startLocalOpHandler(localOperation); 
		}
		
		return yCorr;
	}
	
	  // Copies the search key and criteria into the table; a criterion "name:value" becomes a name/value
	  // pair, any other criterion becomes a flag set to true
	  private void addSeachParams(Hashtable hashtable,long comId,long optId,long subOpId,int retrieveCount,boolean reverse,boolean retrieveHistory,boolean retrieveNew,long startTime){
	      Hashtable hash=CacheDBManager.getInstance().getMetaInformationForContent(comId,optId,subOpId,retrieveCount,reverse,retrieveHistory,retrieveNew,startTime);
	      String searchKey=(String)hash.get("key");
	      hashtable.put("key",searchKey);
	      Vector searchCriteria=(Vector)hash.get("searchCriteria");
	      for(int i=0;i<searchCriteria.size();i++){
	    	 String keyValue=(String)searchCriteria.elementAt(i);
	    	 int index=keyValue.indexOf(":");
	    	 // A colon at position 0, or no colon at all, makes the whole string a flag.
	    	 if(index>0)
	    	 hashtable.put(keyValue.substring(0,index),keyValue.substring(index+1,keyValue.length()));
	    	 else
	    	 hashtable.put(keyValue,new Boolean(true));
	      }
      }
  
    /**
     * Called when the canvas gets the focus again: restarts the UI thread
     * and the background workers and goes back in the screen history.
     */
    public synchronized void changeInFocus() {
    	isInFocused = true;
    	shutdown = false;
    	uiThreadManager.startUIThread();
    	
    	// processBackValue 1 takes the top history entry without removing anything, so the screen
    	// shown before the player is rebuilt.
    	processBack = true;
    	processBackValue =1;											
		PreFetcher.getInstance().startIfNecessary();	
		Uploader.getInstance().startIfNecessary();
	}
    
  
   	/**
   	 * Stops refresh tracking: with the ids at -1 and no saved operation, the refresh checks have
   	 * nothing to follow.
   	 */
   	private void nullCurrentValues() {
   		
   		currentComId= -1;
   		currentContentId = -1;
   		currentOptId = -1;
   		currentSubOptId = -1;
   		currentSavedOperation  = null;
   		currentDestID = -1;
   		time =-1;
   		
   	}
    
	  /**
	   * Called by the UI thread after each 100 ms pause. Each pass runs at most one branch of the
	   * chain below, in this order: a pending back, loading, each screen's pending action, a
	   * carousel move, then a refresh when a cache time changed. After the chain, a dismissed
	   * alert and a changed stored theme are handled on every pass.
	   */
	  private synchronized void checkScreenChanged() throws MyzenException,
	  Exception {
		
	  // With history below the current screen, a back key is shown and the carousel hidden. Back
	  // goes on the left for video previews, whose right key shows "details". Confirmations get
	  // "ok" on the left and back on the right. Every other screen gets back on the right.
	  if((backVector!=null && backVector.size() > 1) && !isAlertModeInProgress()) {
	      	if( (currentMode == PREVIEW_SCREEN_MODE) && (previousType == VIDEO_TYPE) )
				leftSoftKey = "back";
	      	else if(currentMode == CONFIRMATION_SCREEN_MODE) {
	      		leftSoftKey = "ok";
	      		rightSoftKey = "back";
	      		}
			else
				rightSoftKey = "back";
			carrouselValue = -1;
	      } else if(!isAlertModeInProgress() && rightSoftKey == "details")  {
			rightSoftKey = null;
		}
	
		if(processBack) {
			bodyOffset = 0;
			// -1 means an ordinary back to the entry below the top. Other values jump, as in
			// getValueFromBackVector(byte): 1 rebuilds the top entry and 3 goes back two screens.
			if(processBackValue == -1) {
				Object obj[] = getValueFromBackVector();
				if(obj != null) {
					carrouselValue = ((Byte)obj[positionOfCarrouselValueInBackVector]).byteValue();
					Operation operation=(Operation)obj[positionOfOperationInBackVector];
					processOperation=operation;
					
					// Read after the pop, so this is the focus of the screen being returned to.
					lastFocusedIndex = getValueFromFocusedIndexVector();
					// Going back drops any upload that was waiting for a login.
					savedUploadOperation = null;
					screenSetUp(((Byte)obj[positionOfModeInBackVector]).byteValue(), ((Byte)obj[positionOfTypeInBackVector]).byteValue());
					processBack = false;
					showAnimation = false;
				}
			} else {
				Object obj[] = getValueFromBackVector(processBackValue);
				if(obj != null) {
				carrouselValue = ((Byte)obj[positionOfCarrouselValueInBackVector]).byteValue();
				Operation operation=(Operation)obj[positionOfOperationInBackVector];
				processOperation=operation;
				
				savedUploadOperation = null;
				screenSetUp(((Byte)obj[positionOfModeInBackVector]).byteValue(), ((Byte)obj[positionOfTypeInBackVector]).byteValue());
				processBackValue = -1;
				processBack = false;
				showAnimation = false;
			}
		}
			
	} else if((currentMode == LOADING_SCREEN_MODE) && (currentType == APPLICATION_TYPE)) {
		// Waits for the MIDlet's loading to finish; then the application login decides between
		// spotlight and the sign screen.
		boolean isLoading= MyZenMIDlet.myZenMIDlet.isLoadingInProgress();
		if(!isLoading)
		{
			showAnimation = false;
			if(CacheDBManager.getInstance().isLoggedIn(-1L)) {
				// Start index 8 puts CARROUSEL_SPOTLIGHT in the centre slot ((8 + 3) - 9 = 2),
				// matching the spotlight screen opened below.
				carrouselStartIndex = 8;		
				processCarouselAction = false;
				loadCarrouselImages();
				removeTopElementOfBackVector(true);
				if(carrouselValue == -1) {
					carrouselValue = CARROUSEL_ACTIVE;
				}
				screenSetUp(SPOTLIGHT_MODE, APPLICATION_TYPE);
			} else {
				screenSetUp(SIGN_APPLICATION_MODE, APPLICATION_TYPE);
			}
		}
		rightSoftKey = null;
	} else if(currentMode == SIGN_APPLICATION_MODE) {
		if(processUserAction && processOperation !=null) {
			screenSetUp(LOGIN_SCREEN_MODE, APPLICATION_TYPE);
			processUserAction = false;
			previousMode = currentMode;
			previousType = currentType;
		}
	} else if(currentMode == LIST_SCREEN_MODE){
		if(processUserAction){
			screenSetUp(previousMode, previousType);
			processOperation = null;
			processUserAction =false;
		}else{
		long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,true);
		if(time != timeValue) {
			screenSetUp(LIST_SCREEN_MODE, APPLICATION_TYPE);
		}
	 }
  }else if(currentMode == LOGIN_SCREEN_MODE) {
		// A login was sent (uiOperationInProgress is set), so the loading screen is shown. For the
		// application login, this screen is remembered as the previous one.
		if(isLoadingInProgress()) {
			if(currentType==APPLICATION_TYPE){
				previousMode = currentMode;
				previousType = currentType;
			 }
			showAnimation = true;	
		screenSetUp(LOADING_SCREEN_MODE, OPERATION_TYPE);
		showAnimation = true;
		uiOperationInProgress = false;
		rightSoftKey = null;
		}else if(processUserAction && processOperation!=null && processOperation.opType == Operation.OPTYPE_UPLOAD_SETTING_AFTER_LOGIN) {		
		screenSetUp(UPLOAD_SETTING_MODE, TYPE_UPLOAD_SETTING_AFTER_LOGIN);
		processUserAction = false;
	}
  }else if((currentMode == LOADING_SCREEN_MODE) && (currentType == OPERATION_TYPE) && (processOperation.opType == Operation.OPTYPE_SIGN_IN || processOperation.opType == Operation.OPTYPE_SIGN_UP) ) {
	// After sign-in or sign-up, spotlight opens once the application account is logged in.
	if(CacheDBManager.getInstance().isLoggedIn(-1L)) {
		// Spotlight goes in the centre slot, as after application loading.
		carrouselStartIndex = 8;	
		processCarouselAction = false;
		loadCarrouselImages();
		screenSetUp(SPOTLIGHT_MODE, APPLICATION_TYPE);
		if(carrouselValue != -1) {
			carrouselValue = CARROUSEL_ACTIVE;
		}
		previousMode = currentMode;
		previousType = currentType;
		
		processOperation = null;
		showAnimation = false;
		rightSoftKey = null;
	}
	
} 
// an upload operation was saved while the user had to log in
else if(currentMode == LOADING_SCREEN_MODE && currentType == OPERATION_TYPE && savedUploadOperation != null) {
	if(CacheDBManager.getInstance().isLoggedIn(((Long)((Operation)savedUploadOperation.elementAt(0)).getValue("com_id")).longValue())) {
		// A blog post still needs a blog, so the list opens. Media go to the upload manager and
		// the previous screen returns.
		if(((Operation)savedUploadOperation.elementAt(0)).opType == Operation.OPTYPE_DO_POST) 
		{
			screenSetUp(LIST_SCREEN_MODE, APPLICATION_TYPE);
			processOperation = null;
		} else {
			UploadManager.getInstance().setWorkForUploading(savedUploadOperation);
			savedUploadOperation = null;
			processOperation = null;
			focusedComponentIndex = 0;
			showAnimation = false;
			screenSetUp(previousMode, previousType);
			if(carrouselValue != -1) {
				carrouselValue = CARROUSEL_ACTIVE;
			}
		}
	}
	
} 
// when its publishing type and we fetch the users access
else if(currentMode == LOADING_SCREEN_MODE && currentType == OPERATION_TYPE && savedOperation != null) {
	if(CacheDBManager.getInstance().isLoggedIn(( (Long)savedOperation.getValue("com_id") ).longValue()) && savedOperation.opType == Operation.OPTYPE_COMMUNITY_OPTION_OPERATION ){
		processOperation = savedOperation;
		Object isUploadSettingAppearedAfterLogin = processOperation.getValue("is_upload_settings_after_login");
		
		// Removes the preview entry pushed before the login, plus the upload settings entry when
		// that screen came in between. screenSetUp then pushes the preview again.
		if(isUploadSettingAppearedAfterLogin != null && ((Boolean)isUploadSettingAppearedAfterLogin).booleanValue()){
			removeTopElementOfBackVector(false);
			removeTopElementOfBackVector(false);
		} else
			removeTopElementOfBackVector(false);
		screenSetUp(PREVIEW_SCREEN_MODE, APPLICATION_TYPE);
	}
}

else if(currentMode == LOADING_SCREEN_MODE && currentType == OPERATION_TYPE && processOperation.opType == Operation.OPTYPE_POST_COMMENTS) {
	// Once the community is logged in, the comment is posted and the content screen reopens.
	if(CacheDBManager.getInstance().isLoggedIn(( (Long)processOperation.getValue("com_id") ).longValue()) ) {
		doOperation(processOperation, null);
		if( CacheDBManager.getInstance().getCommunityFromId(( (Long)processOperation.getValue("com_id") ).longValue(), true).communityType == Constants.TYPE_IMAGE) {
		showAnimation = false;
		screenSetUp(IMAGE_MAIN_CONTENT_MODE, APPLICATION_TYPE);
		} else {
			showAnimation = false;
			screenSetUp(BLOG_MAIN_CONTENT_MODE, APPLICATION_TYPE);
		}
	}
	
} else if(currentMode == SPOTLIGHT_MODE && processUserAction && processOperation!=null && processOperation.opType == Operation.OPTYPE_GET_AVAIL_COM) {
	screenSetUp(COMMUNITY_SUBSCRIBTION_SCREEN, APPLICATION_TYPE);
	screenContainsPrimaryContentHorizontanScrollingType =false;
	processOperation = null;
	processUserAction = false;
}
	else if(processCarouselAction) {
		// Clears the ids tracked for refresh, so the new screen does not poll the old screen's
		// cache time.
		nullCurrentValues();
		screenContainsPrimaryContentHorizontanScrollingType =false;
		// The screen opened is the one whose icon sits in the centre slot (counter 3 in
		// paintCarrousel), which is image (carrouselStartIndex + 3) mod 9. Start 8 shows image 2,
		// CARROUSEL_SPOTLIGHT. Start 0 shows image 3, CARROUSEL_IMAGE_PLACES. Start 6 shows image
		// 0, CARROUSEL_MY_DESTINATION. The GO_TO_* branches of doOperation set the start index by
		// the same rule.
		if(carrouselStartIndex == 8) {
			screenSetUp(SPOTLIGHT_MODE, APPLICATION_TYPE);
		} else if(carrouselStartIndex == 0) {
			screenSetUp(COMMUNITY_SCREEN_MODE, IMAGE_TYPE);
		} else if(carrouselStartIndex == 1) {
			screenSetUp(COMMUNITY_SCREEN_MODE, VIDEO_TYPE);
		}else if(carrouselStartIndex == 2) {
			screenSetUp(COMMUNITY_SCREEN_MODE, TEXT_TYPE);
		}else if(carrouselStartIndex == 3) {
			screenSetUp(COMMUNITY_SCREEN_MODE, AUDIO_TYPE);
		}else if(carrouselStartIndex == 4) {
			screenSetUp(HELP_MODE, APPLICATION_TYPE);
		}else if(carrouselStartIndex == 5) {
			screenSetUp(SETTING_MODE, APPLICATION_TYPE);		
		}else if(carrouselStartIndex == 6) {
			screenSetUp(MY_DESTINATION_MODE, APPLICATION_TYPE);		
		}else if(carrouselStartIndex == 7) {
			screenSetUp(SEARCH_SCREEN_MODE, APPLICATION_TYPE);		
		}
		previousMode = currentMode;
		previousType = currentType;
		processCarouselAction = false;
		// The destinations screen sets its own "delete" soft key while it is built; every other
		// carousel screen has no right soft key.
		if(carrouselStartIndex != 6){	
			rightSoftKey = null;
		}
		switchInCommunityScreen = false;
	} else if((currentMode == CONFIRMATION_SCREEN_MODE) && processUserAction) {
		if(processUserAction) {
			doOperation(processOperation, null);
		}
		
		// After a delete, go back past the deleted item's screen. Example: with history community,
		// preview, image, confirmation, pos 3 returns to the preview. A subscription made from the
		// add-a-channel screen (its operation carries type_of_community) also goes back past that
		// screen.
		if(processOperation.opType == Operation.OPTYPE_DELETE)
		{
			processBackValue = 3;
		}
		else if(processOperation.opType == Operation.OPTYPE_SUBSCRIBE_COMMUNITY)
		{
			if(processOperation.getValue("type_of_community")!=null)
			{
			processBackValue = 3;
			}
		}
		processBack = true;
		processOperation = null;
		focusedComponentIndex = 0;
		if(carrouselValue != -1){
			carrouselValue = CARROUSEL_ACTIVE;
		}
		rightSoftKey = null;
	} else if(currentMode == ACCOUNT_SETTING_MODE && isLoadingInProgress()){
		processBack = true;
		uiOperationInProgress = false;
	} else if(currentMode == UPLOAD_SETTING_MODE) {
		
		if(isLoadingInProgress()) {
			processBack = true;
			uiOperationInProgress = false;
		}else if(processUserAction && processOperation != null && processOperation.getValue("is_upload_settings_after_login") != null){
			screenSetUp(LOADING_SCREEN_MODE, OPERATION_TYPE);
			showAnimation = true;
			processUserAction = false;		
		}
		
	} else if((currentMode == COMMUNITY_SCREEN_MODE || currentMode == SPOTLIGHT_MODE) && (!(processUserAction)) && (currentSavedOperation!= null) && carrouselValue==CARROUSEL_ACTIVE){
		
		// Rebuilds when the tracked cache time changes, keeping the focus index.
		long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,true);
		if(time != timeValue) {
			switchInCommunityScreen = true;
			screenSetUp(currentMode, currentType);
			switchInCommunityScreen = false;
		}
		
	} else if(processUserAction && currentMode != PREVIEW_SCREEN_MODE && processOperation!=null) {
			nullCurrentValues();
			// After a community login that was shown in place of a preview, the preview opens.
			if(currentMode == LOADING_SCREEN_MODE && currentType == OPERATION_TYPE && processOperation.opType != Operation.OPTYPE_GET_COMMENTS){
				if(CacheDBManager.getInstance().isLoggedIn(((Long)processOperation.getValue("com_id")).longValue())) {
					showAnimation = false;
					screenSetUp(PREVIEW_SCREEN_MODE, APPLICATION_TYPE);
				}
			} else if((processOperation.opType == Operation.OPTYPE_COMMUNITY_OPTION_OPERATION || processOperation.opType == Operation.OPTYPE_GET_SUB_OPTION)) {
				carrouselValue = -1;
				screenSetUp(PREVIEW_SCREEN_MODE, APPLICATION_TYPE);
			} else if(processOperation.opType == Operation.OPTYPE_GET_SEARCH_CRITERIA){
			  carrouselValue = -1;
			  screenSetUp(SEARCH_SCREEN_MODE, APPLICATION_TYPE);
			  processUserAction = false;
			} else if(processOperation.opType == Operation.OPTYPE_DO_SEARCH) {
				screenSetUp(PREVIEW_SCREEN_MODE, APPLICATION_TYPE);
				processUserAction = false;
			} else if(processOperation.opType == Operation.OPTYPE_DO_UPLOAD_AUDIO) {							
				screenSetUp(CONTENT_UPLOAD_MODE, AUDIO_TYPE);
				processUserAction = false;
			} else if(processOperation.opType == Operation.OPTYPE_DO_UPLOAD_IMAGE) {	
				screenSetUp(CONTENT_UPLOAD_MODE, IMAGE_TYPE);
				processUserAction = false;
			} else if(processOperation.opType == Operation.OPTYPE_DO_UPLOAD_VIDEO) {
				screenSetUp(CONTENT_UPLOAD_MODE, VIDEO_TYPE);
				processUserAction = false;
			} else if(processOperation.opType == Operation.OPTYPE_DO_UPLOAD_TEXT) {
				screenSetUp(CONTENT_UPLOAD_MODE, TEXT_TYPE);
				processUserAction = false;
			}else if(processOperation.opType == Operation.OPTYPE_POST_COMMENTS){
				screenSetUp(LOGIN_SCREEN_MODE, OPERATION_TYPE);
				processUserAction = false;
			}
			else if(processOperation.opType == Operation.OPTYPE_SUBSCRIBE_COMMUNITY
					|| processOperation.opType == Operation.OPTYPE_REMOVE_DESTINATION
					|| processOperation.opType == Operation.OPTYPE_DELETE
					|| (processOperation.opType == Operation.OPTYPE_GET_THEME && currentMode != CONFIRMATION_SCREEN_MODE)){
				// A theme choice asks for confirmation, unless the confirmation screen is already
				// the one shown.
				screenSetUp(CONFIRMATION_SCREEN_MODE, APPLICATION_TYPE);
				processUserAction = false;	
			} else if(processOperation.opType == Operation.OPTYPE_ACCOUNT_SETTING) {
				screenSetUp(ACCOUNT_SETTING_MODE, APPLICATION_TYPE);
				processUserAction = false;
				processOperation = null;
			} else if(processOperation.opType == Operation.OPTYPE_GET_MYDESTINATION) {
				screenSetUp(VIEW_BOOKAMARK_MODE, APPLICATION_TYPE);
				processUserAction = false;
			} else if(processUserAction && (processOperation.opType == Operation.OPTYPE_GET_CONTENT) && (((Byte)processOperation.getValue("type_of_community")).byteValue() == Constants.TYPE_IMAGE)){
				nullCurrentValues();
				screenSetUp(IMAGE_MAIN_CONTENT_MODE, APPLICATION_TYPE);
				processUserAction = false;
			} else if(processUserAction && (processOperation.opType == Operation.OPTYPE_GET_CONTENT) && (((Byte)processOperation.getValue("type_of_community")).byteValue() == Constants.TYPE_TEXT)){
				nullCurrentValues();
				screenSetUp(BLOG_MAIN_CONTENT_MODE, APPLICATION_TYPE);
				processUserAction = false;
			} else if(processUserAction && (processOperation.opType == Operation.OPTYPE_UPLOAD_SETTING)){
				screenSetUp(UPLOAD_SETTING_MODE, APPLICATION_TYPE);
				processUserAction = false;
				processOperation = null;
			} else if(processUserAction && (processOperation.opType == Operation.OPTYPE_APPLICATION_SETTING)){
				screenSetUp(ACCOUNT_SETTING_MODE, APPLICATION_TYPE);
				processUserAction = false;
				processOperation = null;
			} else if(processUserAction && (processOperation.opType == Operation.OPTYPE_DELETE_CHANNEL)) {
				screenSetUp(CONFIRMATION_SCREEN_MODE, APPLICATION_TYPE);
				processUserAction = false;
			} else if(processOperation.opType == Operation.OPTYPE_EDIT_DESCRIPTORS){
				screenSetUp(UPLOAD_EDIT_DETAILS_SCREEN, APPLICATION_TYPE);	
				processUserAction = false;
			}
			
} else if (currentMode == PREVIEW_SCREEN_MODE){
	if(processUserAction && (processOperation.opType == Operation.OPTYPE_GET_CONTENT) && (((Byte)processOperation.getValue("type_of_community")).byteValue() == Constants.TYPE_IMAGE)){
		nullCurrentValues();
		screenSetUp(IMAGE_MAIN_CONTENT_MODE, APPLICATION_TYPE);
		processUserAction = false;
	} else if(processUserAction && (processOperation.opType == Operation.OPTYPE_GET_CONTENT) && (((Byte)processOperation.getValue("type_of_community")).byteValue() == Constants.TYPE_TEXT)){
		nullCurrentValues();
		screenSetUp(BLOG_MAIN_CONTENT_MODE, APPLICATION_TYPE);
		processUserAction = false;
	} else if(processUserAction && processOperation.opType == Operation.OPTYPE_GET_CONTENT_DETAILS) {
		nullCurrentValues();
		screenSetUp(CONTENT_DETAILS_MODE, APPLICATION_TYPE);
		processUserAction = false;
	} else if((processOperation.opType == Operation.OPTYPE_COMMUNITY_OPTION_OPERATION || processOperation.opType == Operation.OPTYPE_GET_SUB_OPTION) && processUserAction) {
		screenSetUp(PREVIEW_SCREEN_MODE, APPLICATION_TYPE);
		processUserAction = false;
	} else if(processOperation.opType == Operation.OPTYPE_SHOW_BOOKMARK_SCREEN) {
		nullCurrentValues();
		screenSetUp(BOOKMARK_CONTENT_MODE, APPLICATION_TYPE);
		processUserAction = false;
	} else {
		// No pending action: rebuild when the list's cache time changes, for instance after the
		// background fetch started by the builder.
		long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,((Boolean)currentSavedOperation.getValue("IsLatest")).booleanValue());
		if(time != timeValue) {
			screenSetUp(PREVIEW_SCREEN_MODE, APPLICATION_TYPE);
		}
	}
	}  
		else if(currentMode == MY_DESTINATION_MODE && currentType == APPLICATION_TYPE && time != CacheDBManager.getInstance().getDestinationTime()) {
			screenSetUp(MY_DESTINATION_MODE, APPLICATION_TYPE);
		}
		else if(currentMode == IMAGE_MAIN_CONTENT_MODE) {
			if(processOperation.opType == Operation.OPTYPE_EDIT_DESCRIPTORS) {
				screenSetUp(UPLOAD_EDIT_DETAILS_SCREEN, APPLICATION_TYPE);
				processUserAction = false;
			} else if(time != CacheDBManager.getInstance().getLastUpdatedTimeForMainContent(currentContentId)) {
				screenSetUp(IMAGE_MAIN_CONTENT_MODE, APPLICATION_TYPE);
			}
		}
		else if(currentMode == VIEW_BOOKAMARK_MODE) {
			long  timeValue = CacheDBManager.getInstance().getBookMarkContentTime(currentDestID);
			if(time != timeValue) {
				screenSetUp(VIEW_BOOKAMARK_MODE, APPLICATION_TYPE);
			}
		}
		else if(currentMode == BLOG_MAIN_CONTENT_MODE) {
			long  timeValue =  CacheDBManager.getInstance().getLastUpdatedTimeForMainContent(currentContentId);
			if(time != timeValue) {
				screenSetUp(BLOG_MAIN_CONTENT_MODE, APPLICATION_TYPE);
			}
		}
		else if(currentMode == CONTENT_DETAILS_MODE) {
			if(processOperation.opType == Operation.OPTYPE_EDIT_DESCRIPTORS) {
				screenSetUp(UPLOAD_EDIT_DETAILS_SCREEN, APPLICATION_TYPE);
				processUserAction = false;
			} else if(time != CacheDBManager.getInstance().getLastUpdatedTimeForMainContent(currentContentId)) {
				screenSetUp(CONTENT_DETAILS_MODE, APPLICATION_TYPE);
			}
		}
		else if(currentMode == LIST_SCREEN_MODE) {
			long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,((Boolean)currentSavedOperation.getValue("IsLatest")).booleanValue());
			if(time != timeValue) {
				screenSetUp(LIST_SCREEN_MODE, APPLICATION_TYPE);
			}
		}
		else if(currentMode == CONTENT_UPLOAD_MODE) {
			// A saved upload waits here for the community login or for a blog to be picked. A
			// media upload that was already handed off returns to the previous screen.
			if(processOperation != null) {
			if(savedUploadOperation != null){ 	
			if(!CacheDBManager.getInstance().isLoggedIn(((Long)((Operation)savedUploadOperation.elementAt(0)).getValue("com_id")).longValue()))
				screenSetUp(LOGIN_SCREEN_MODE, OPERATION_TYPE);
			else if(((Operation)savedUploadOperation.elementAt(0)).opType == Operation.OPTYPE_DO_POST) {
				nullCurrentValues();
				screenSetUp(LIST_SCREEN_MODE, APPLICATION_TYPE);
			}
		  } else if(processOperation.opType == Operation.OPTYPE_DO_UPLOAD_MEDIA) {
				processOperation = null;
				focusedComponentIndex = 0;
				screenSetUp(previousMode, previousType);
				if(carrouselValue != -1) {
					carrouselValue = CARROUSEL_ACTIVE;
				}
		  }
			}
			// Rebuilds once the file list of this type has loaded; the builder resets the loaded
			// type, so this happens once per load.
			if(currentType == IMAGE_TYPE) {
				if(FileIOController.typeOfContent == Constants.TYPE_IMAGE && FileIOController.getInstance().isFileListLoaded) {
					screenSetUp(CONTENT_UPLOAD_MODE, IMAGE_TYPE);
				}
			} else if(currentType == AUDIO_TYPE) {
				if(FileIOController.typeOfContent == Constants.TYPE_AUDIO && FileIOController.getInstance().isFileListLoaded) {
					screenSetUp(CONTENT_UPLOAD_MODE, AUDIO_TYPE);
				}
			} else if(currentType == VIDEO_TYPE && FileIOController.typeOfContent == Constants.TYPE_VIDEO && FileIOController.getInstance().isFileListLoaded) {
				screenSetUp(CONTENT_UPLOAD_MODE, VIDEO_TYPE);
			}
		}
	
	// After an alert is dismissed, the screen on top of the history is rebuilt; with no history at
	// all, the application closes.
	if(performAlert) {
			Object backTopObject[] = getTopValueFromBackVector();
			byte olderType = previousType;
			byte olderMode = previousMode;
			if(backTopObject != null) {
			carrouselValue = ((Byte)backTopObject[positionOfCarrouselValueInBackVector]).byteValue();
			Operation operation=(Operation)backTopObject[positionOfOperationInBackVector];
			processOperation=operation;
			olderMode = ((Byte)backTopObject[positionOfModeInBackVector]).byteValue();
			olderType = ((Byte)backTopObject[positionOfTypeInBackVector]).byteValue();
		}
		bodyOffset = 0;
			showAnimation = false;
			if(olderMode == NOT_DEFINED_VALUE) {
				try {
					MyZenMIDlet.myZenMIDlet.destroyApp(true);
				} catch (MIDletStateChangeException e) {
					
				}
			} else {
				if(olderMode != LOGIN_SCREEN_MODE && olderType != APPLICATION_TYPE) {
					carrouselValue = CARROUSEL_ACTIVE;
				}
				processUserAction=false;
				screenSetUp(olderMode, olderType);
				
			}
			
			performAlert = false;
		}
	
	// reload the theme if it has changed in the meantime
			if(themeUpdationIsInProgress){
				if(themeTime != CacheDBManager.getInstance().getThemeTime()){
					long setTheme = CacheDBManager.getInstance().getApplicationTheme();
					// Only a theme different from the one already loaded is applied; the screen is
					// rebuilt so its components take the new images and colours.
					if(currentTheme != setTheme){
						loadTheme(setTheme,false);
						screenSetUp(currentMode, currentType);
	
					}
	
				
				}	
			}
	 
	
	  }

	/**
	 * Shows the next critical message from the exception handler in an alert box centred on the
	 * canvas; no new alert appears while one is shown.
	 */
	private synchronized void checkAlert() {
			if(alertString == null) {
					if(MyZenExceptionHandler.isCriticalMessageToRenderAvailable()) {
						alertString = MyZenExceptionHandler.getCriticalExceptionMessageToRender();	
						// Centred horizontally: x is (240 - alert width) / 2.
						int x = ((canvasWidth - imageArray[IMAGE_ALERT].getWidth())/2);
						int y = ((((canvasHeight) - imageArray[IMAGE_ALERT].getHeight())/2));
						alertModeInProgress = true;
						alertTextBoxComponent = new CustomTextBox("ALERT", (byte)6,alertString,
								1024,
													128 ,x,  y,imageArray[IMAGE_ALERT].getWidth(),
													imageArray[IMAGE_ALERT].getHeight(),imageArray[IMAGE_ALERT],
													false, true,imageArray[IMAGE_ALERT],
													255, (byte)1, "Ok",
													null, imageArray[IMAGE_DROPDOWN_ARROW],true);
						alertTextBoxComponent.requestFocus();		
						leftSoftKey = null;
						leftSoftKey = "ok";
					}
			}
	}
		
	// Offsets of the screen's components, scaled to the canvas size; null for a mode without a layout
	private int[][] getComponentRelativePosition(byte mode, byte subscreen){
		// Each row is a {dx, dy} step that the builders add to a running position, in percent or
		// per mille of the canvas: 85 * 320 / 1000 = 27, 12 * 320 / 100 = 38, 3 * 240 / 100 = 7. A
		// negative dx returns to the left after a right-hand item. Builders use rows by index, so
		// the order of the rows is part of each layout.
		int[][] componentRelativePositions = null;
		if(mode == LOGIN_SCREEN_MODE){
			componentRelativePositions = new int[][]{
					{3*canvasWidth/100, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{0, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{0, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{48*canvasWidth/100, 17*canvasHeight/100},
					{0, (50*canvasHeight)/100},
					{0,(25*canvasHeight)/100},
					{-(48*canvasWidth)/100, (10*canvasHeight)/100},
					{3*canvasWidth/100,20*canvasHeight/100}
			};
		} 
		else if (mode == SEARCH_SCREEN_MODE){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{0, 185*canvasHeight/1000},
					{48*canvasWidth/100, 17*canvasHeight/100}
			};
		}
		else if(mode == COMMUNITY_SCREEN_MODE){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 12*canvasHeight/100},
					{0, 17*canvasHeight/100},
					{0, (10*canvasHeight)/100}
			};
		} 
		else if(mode == SPOTLIGHT_MODE){
			componentRelativePositions = new int[][]{
					{4*canvasWidth/100, 12*canvasHeight/100},
					{30*canvasWidth/100, 0},
					{30*canvasWidth/100, 0},
					{-(60*canvasWidth/100), 20*canvasHeight/100},
					{10*canvasWidth/100, 12*canvasHeight/100},
					{31*canvasWidth/100, 0},
					{31*canvasWidth/100, 0},
					{5*canvasWidth/100, 12*canvasHeight/100},
					{5*canvasWidth/100, 30*canvasHeight/100}
			};
		} 
		else if(mode == MY_DESTINATION_MODE || mode == COMMUNITY_SUBSCRIBTION_SCREEN){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 10*canvasHeight/100},
					{0, 10*canvasHeight/100},
					{0, 10*canvasHeight/100},
					{5*canvasWidth/100, 35*canvasHeight/100},
					{52*canvasWidth/100, 5*canvasHeight/100}
			};
		} 
		else if(mode == VIEW_BOOKAMARK_MODE){
			componentRelativePositions = new int[][]{
					{2*canvasWidth/100, 5*canvasHeight/100},
					{32*canvasWidth/100, 0},
					{32*canvasWidth/100, 0},
					{-(66*canvasWidth/100), 17*canvasHeight/100},
					{62*canvasWidth/100, 66*canvasHeight/100},
					{-(60*canvasWidth/100), 9*canvasHeight/100},
					{80*canvasWidth/1000, 97*canvasHeight/100},
					{62*canvasWidth/100, 97*canvasHeight/100},
					{0, 15*canvasHeight/100}
			};
		} 
		else if(mode == PREVIEW_SCREEN_MODE && subscreen == ICON_TYPE){
			componentRelativePositions = new int[][]{
					{2*canvasWidth/100, 5*canvasHeight/100},
					{32*canvasWidth/100, 0},
					{32*canvasWidth/100, 0},
					{3*canvasWidth/100, 17*canvasHeight/100},
					{80*canvasWidth/1000, 66*canvasHeight/100},
					{62*canvasWidth/100, 66*canvasHeight/100},
					{-(60*canvasWidth/100), 9*canvasHeight/100}
			};
		} 
		else if(mode == PREVIEW_SCREEN_MODE && subscreen == LIST_TYPE){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 15*canvasHeight/100},
					{80*canvasWidth/1000, 97*canvasHeight/100},
					{62*canvasWidth/100, 97*canvasHeight/100},
					{0, 12*canvasHeight/100},
					{-(60*canvasWidth/100), 9*canvasHeight/100}
			};
		} 
		else if(mode == IMAGE_MAIN_CONTENT_MODE || mode == CONTENT_DETAILS_MODE || mode == BLOG_MAIN_CONTENT_MODE || mode == BOOKMARK_CONTENT_MODE || mode == UPLOAD_EDIT_DETAILS_SCREEN){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 10*canvasHeight/100},
					{0, 5*canvasHeight/100},
					{59*canvasWidth/100, 25*canvasHeight/100},
					{-(59*canvasWidth/100), 15*canvasHeight/100}
			};
		} 
		else if(mode == CONTENT_UPLOAD_MODE || mode == LIST_SCREEN_MODE) {
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 10*canvasHeight/100},
					{0, 10*canvasHeight/100},
					{50*canvasWidth/100, 0},
					{50*canvasWidth/100, 33*canvasHeight/100}
			};
		} 
		else if(mode == CONFIRMATION_SCREEN_MODE || mode == HELP_MODE || mode == BLOG_MAIN_CONTENT_MODE){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 35*canvasHeight/100}
			};
		} 
		else if(mode == SETTING_MODE) {
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 14*canvasHeight/100},
					{0, 14*canvasHeight/100},
			};
		}
		else if(mode == SIGN_APPLICATION_MODE){
			componentRelativePositions = new int[][]{
					{10*canvasWidth/100, 10*canvasHeight/100},
					{50*canvasWidth/100, 15*canvasHeight/100},
					{-(50*canvasWidth)/100, 20*canvasHeight/100}
			};
		}
		else if(mode == ACCOUNT_SETTING_MODE){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 12*canvasHeight/100},
					{0, 5*canvasHeight/100},
					{59*canvasWidth/100, 18*canvasHeight/100},
			};
		}
		else if(mode == UPLOAD_SETTING_MODE){
			componentRelativePositions = new int[][]{
					{10*canvasWidth/100, 10*canvasHeight/100},
					{51*canvasWidth/100, 12*canvasHeight/100},
			};
		}
		return componentRelativePositions;

	}
	private boolean isAlertModeInProgress() {
		return alertModeInProgress;
	}

    /**
     * Dispatches a user operation: gathers form values into the operation,
     * applies login, upload, carousel and cache-setting rules, and starts the
     * matching work.
     */
    private synchronized void doOperation(Operation operation, Component component) throws Exception {
        // Usage is counted per community for the content operations that carry a com_id.
        if (operation.opType == Operation.OPTYPE_GET_CONTENT ||
                operation.opType == Operation.OPTYPE_GET_SUB_OPTION ||
                operation.opType == Operation.OPTYPE_GET_COMMENTS ||
                operation.opType == Operation.OPTYPE_EDIT_DESCRIPTORS ||
                operation.opType == Operation.OPTYPE_DO_SEARCH ||
                operation.opType == Operation.OPTYPE_PREVIOUS_IN_COMMUNITY_OPTION_OPERATION ||
                operation.opType == Operation.OPTYPE_NEXT_IN_COMMUNITY_OPTION_OPERATION ||
                operation.opType == Operation.OPTYPE_PREVIOUS_IN_GET_SUB_OPTION_CONTENT ||
                operation.opType == Operation.OPTYPE_NEXT_IN_GET_SUB_OPTION_CONTENT ||
                operation.opType == Operation.OPTYPE_REFRESH_BOOKMARK ||
                operation.opType == Operation.OPTYPE_REMOVE_DESTINATION ||
                operation.opType == Operation.OPTYPE_EDIT ||
                operation.opType == Operation.OPTYPE_DELETE ||
                operation.opType == Operation.OPTYPE_POST_COMMENTS ||
                operation.opType == Operation.OPTYPE_COMMUNITY_OPTION_OPERATION) {

            Long commID = (Long) operation.getValue("com_id");
            if (commID != null) {
                long comID = commID.longValue();
                CacheDBManager.getInstance().updateUsageTrackingVaribale(comID, 1, System.currentTimeMillis());
            }
        }

        // No component: the operation comes from the UI thread (a confirmation or a pending
        // action), not from a key.
        if (component == null) {
            if (operation.opType == Operation.OPTYPE_GET_THEME) {
                String themeValue = (String) operation.getValue("theme_id");
                // theme_id is the id part of the theme entry. A theme already in use, or a
                // download already running, is refused with a message.
                long themeId = Long.parseLong(themeValue);
                if (themeId == currentTheme) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_ALREADY_USING_THIS_THEME);
                } else if (CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_GET_THEME, -1L)) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.THEME_UPDATION_IS_IN_PROGRESS);
                } else {
                    themeUpdationIsInProgress = true;
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.THEME_WILL_UPDATE_SOON);
                    LocalOpHandler.getInstance().startLocalOpHandler(operation);
                }
            } else {
                // Media uploads go through the upload manager, not through the fetcher.
                if (operation.opType != Operation.OPTYPE_DO_UPLOAD_MEDIA) {
                    CacheDBManager.getInstance().setWorkForFetcher(operation);
                }
            }
        } else {
            if (operation.opType == Operation.OPTYPE_DO_LOGIN ||
                    operation.opType == Operation.OPTYPE_DO_SEARCH ||
                    operation.opType == Operation.OPTYPE_POST_COMMENTS ||
                    operation.opType == Operation.OPTYPE_ADD_TO_MY_DESTINATIONS ||
                    operation.opType == Operation.OPTYPE_UPLOAD_SETTING_AFTER_LOGIN ||
                    operation.opType == Operation.OPTYPE_EDIT) {
                // 0 means no checkbox or radio was seen; 1 means some were seen but none is set; 2
                // means at least one is set. DO_SEARCH is refused at 1.
                byte isAnySetableComponentSetTrue = 0;

                int cSize = componentVector.size();
                boolean doLogin = true;
                for (int index = 0; index < cSize; index++) {
                    Component currentComponent = (Component) componentVector.elementAt(index);
                    // Type 5 is CustomTextField. Each field's value is added to the operation
                    // under the field's title.
                    if (currentComponent.typeOfComponent == 5) {
                        CustomTextField object = (CustomTextField) currentComponent;
                        String key = null;
                        String value = null;
                        try {
                            key = object.title;
                        } catch (NullPointerException e) {
                            key = null;
                            if (operation.opType == Operation.OPTYPE_DO_LOGIN || operation.opType == Operation.OPTYPE_UPLOAD_SETTING_AFTER_LOGIN) {
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_TEXTAREA_NULL_POINTER);
                            } else if (operation.opType == Operation.OPTYPE_DO_SEARCH) {
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_SEARCH_NULL_POINTER);
                            } else if (operation.opType == Operation.OPTYPE_POST_COMMENTS) {
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_POST_COMMENT_NULL_POINTER);
                            }
                            if (operation.opType != Operation.OPTYPE_EDIT) {
                                doLogin = false;
                            }
                        }
                        try {
                            value = object.getText();
                            // An empty value is refused for every operation except EDIT. The throw
                            // reuses the handling for a missing value, which shows a message
                            // naming the field.
                            if (value == null || value.length() == 0) {
                                if (operation.opType != Operation.OPTYPE_EDIT) {
                                    throw new NullPointerException("Required field is empty");
                                }
                            }
                        } catch (NullPointerException e) {
                            value = null;
                            if (operation.opType == Operation.OPTYPE_DO_LOGIN || operation.opType == Operation.OPTYPE_UPLOAD_SETTING_AFTER_LOGIN) {
                                byte message;
                                if (key.equals("username")) {
                                    message = MyZenExceptionHandler.EX_TEXTAREA_USERNAME_EMPTY;
                                } else if (key.equals("password")) {
                                    message = MyZenExceptionHandler.EX_TEXTAREA_PASSWORD_EMPTY;
                                } else if (key.equals("phone_number")) {
                                    message = MyZenExceptionHandler.EX_TEXTAREA_PHONE_NUMBER_EMPTY;
                                } else {
                                    message = MyZenExceptionHandler.EX_TEXTAREA_NULL_POINTER;
                                }
                                MyZenExceptionHandler.exceptionSevere(e, message);
                            } else if (operation.opType == Operation.OPTYPE_DO_SEARCH) {
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_SEARCH_NULL_POINTER);
                            } else if (operation.opType == Operation.OPTYPE_POST_COMMENTS) {
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_POST_COMMENT_NULL_POINTER);
                            }
                            if (operation.opType != Operation.OPTYPE_EDIT) {
                                doLogin = false;
                            }
                        }
                        // Keys are compared by reference; the titles are the literals passed in by
                        // the builders.
                        if ((operation.opType == Operation.OPTYPE_DO_LOGIN) && (key == "password")) {
                            if (operation.getValue("password") == null) {
                                // First password field: the value is stored with register false. A
                                // second field with the same key (on sign-up) sets register true
                                // when it is equal; otherwise the login stops with an alert.
                                operation.addParams("register", new Boolean(false));
                                operation.addParams(key, value);
                            } else {
                                if (((String) operation.getValue("password")).equals(value)) {
                                    operation.addParams("register", new Boolean(true));
                                } else {
                                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_PASSWORD_MATCHING);
                                    doLogin = false;
                                    break;
                                }
                            }
                        } else if ((operation.opType == Operation.OPTYPE_DO_LOGIN) && (key == "new_password")) {
                            if (operation.getValue("new_password") == null) {
                                operation.addParams(key, value);
                            } else {
                                if (((String) operation.getValue("new_password")).equals(value)) {
                                } else {
                                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_PASSWORD_MATCHING);
                                    doLogin = false;
                                    break;
                                }
                            }
                        } else if ((operation.opType == Operation.OPTYPE_DO_LOGIN) && (key == "old_password")) {
                            // The current password is checked here, on the device, before anything
                            // is sent.
                            String pass = CacheDBManager.getInstance().getApplicationPassword();
                            if (pass.equals(value)) {
                            } else {
                                MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_INVALID_APPLICATION_PASSWORD);
                                doLogin = false;
                                break;
                            }
                        } else {
                            operation.addParams(key, value);
                        }
                    } else if (currentComponent.typeOfComponent == 6) {
                        CustomTextBox object = (CustomTextBox) currentComponent;
                        if (object.editable) {
                            String key = null;
                            String value = null;
                            try {
                                key = object.title;
                            } catch (NullPointerException e) {
                                key = null;
                                if (operation.opType == Operation.OPTYPE_POST_COMMENTS) {
                                    MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_POST_COMMENT_NULL_POINTER);
                                }
                                doLogin = false;
                            }
                            try {
                                value = object.getText();
                            } catch (NullPointerException e) {
                                value = null;
                                if (operation.opType == Operation.OPTYPE_POST_COMMENTS) {
                                    MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_POST_COMMENT_NULL_POINTER);
                                    doLogin = false;
                                }
                            }
                            operation.addParams(key, value);
                        }
                    } else if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                        SetAbleComponent object = (SetAbleComponent) currentComponent;
                        String key = null;
                        String value = null;
                        try {
                            key = object.title;
                        } catch (NullPointerException e) {
                            key = null;
                        }
                        try {
                            value = String.valueOf(object.getState());

                            if (value.equals("true")) {
                                isAnySetableComponentSetTrue = 2;
                            } else {
                                if (isAnySetableComponentSetTrue == 0) {
                                    isAnySetableComponentSetTrue = 1;
                                }
                            }
                        } catch (NullPointerException e) {
                            value = null;
                        }
                        operation.addParams(key, value);
                    }
                }
                if (isAnySetableComponentSetTrue == 1 && operation.opType == Operation.OPTYPE_DO_SEARCH) {
                    //If radio or check found but not set
                    MyZenExceptionHandler.exceptionSevere(
                            new MyzenException("Checkbox or Radiobutton not selected",
                            MyZenExceptionHandler.ALERT_SETABLE_NOT_SELECTED), (byte) -1);
                    doLogin = false;
                }
                if (doLogin) {
                    // The screen's community overrides any com_id coming from the form.
                    if (processOperation != null) {
                        operation.addParams("com_id", (Long) processOperation.getValue("com_id"));
                    }
                    // Posting a comment, or saving upload settings after login, needs the
                    // community login first; the UI thread then shows the login instead of
                    // sending.
                    if ((operation.opType == Operation.OPTYPE_POST_COMMENTS || operation.opType == Operation.OPTYPE_UPLOAD_SETTING_AFTER_LOGIN) && CacheDBManager.getInstance().isLoggedIn((Long) (operation.getValue("com_id"))) == false) {
                        processOperation = operation;
                        processUserAction = true;
                    } else {
                        if (operation.opType == Operation.OPTYPE_POST_COMMENTS) {
                            time = -1;
                            uiOperationInProgress = doLogin;
                        } else if (operation.opType == Operation.OPTYPE_DO_SEARCH) {
                            // First page of a new search: latest items from time 0, 6 at a time.
                            // The cached results are cleared so the preview shows these.
                            if (operation.getValue("IsLatest") == null) {
                                operation.addParams("IsLatest", new Boolean(true));
                                operation.addParams("IsNext", new Boolean(false));
                                operation.addParams("IsPrev", new Boolean(false));
                                processUserAction = true;
                                processOperation = operation;
                                operation.addParams("time", new Long(0));
                                operation.addParams("num", String.valueOf(6));
                                operation.addParams("dir", "newest");
                                CacheDBManager.getInstance().makeCachedContentNull();
                            }
                        } else if ((operation.opType == Operation.OPTYPE_ADD_TO_MY_DESTINATIONS) || (operation.opType == Operation.OPTYPE_EDIT)) {
                            // Saving a destination or an edit returns to the previous screen at
                            // once, while the work runs in the background.
                            processBack = true;
                        } else if (operation.opType == Operation.OPTYPE_DO_LOGIN) {
                            // A login followed by upload settings goes through the UI thread;
                            // other logins show the loading screen while they run.
                            if (operation.getValue("is_upload_settings_after_login") != null) {
                                processOperation = operation;
                                processUserAction = true;
                            } else {
                                uiOperationInProgress = doLogin;
                            }
                        } else {
                            uiOperationInProgress = doLogin;
                        }

                        // Every path that reaches here queues the operation for the fetcher.
                        CacheDBManager.getInstance().setWorkForFetcher(operation);
                    }
                }
            } else if (operation.opType == Operation.OPTYPE_GO_TO_AUDIO_COMMUNITY_SCREEN) {
                processCarouselAction = true;
                // Start index 3 puts CARROUSEL_AUDIO_PLACES (image 6) in the centre; the other
                // GO_TO_* branches follow the same rule.
                carrouselStartIndex = 3;
            } else if (operation.opType == Operation.OPTYPE_GO_TO_IMAGE_COMMUNITY_SCREEN) {
                processCarouselAction = true;
                carrouselStartIndex = 0;
            } else if (operation.opType == Operation.OPTYPE_GO_TO_VIDEO_COMMUNITY_SCREEN) {
                processCarouselAction = true;
                carrouselStartIndex = 1;
            } else if (operation.opType == Operation.OPTYPE_GO_TO_TEXT_COMMUNITY_SCREEN) {
                processCarouselAction = true;
                carrouselStartIndex = 2;
            } else if (operation.opType == Operation.OPTYPE_COMMUNITY_OPTION_OPERATION || operation.opType == Operation.OPTYPE_GET_SUB_OPTION) {
                // Refused while the community is being deleted.
                if (CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_DELETE_CHANNEL, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    // Without paging flags, the operation opens the latest items.
                    if (operation.getValue("IsLatest") == null) {
                        operation.addParams("IsLatest", new Boolean(true));
                        operation.addParams("IsNext", new Boolean(false));
                        operation.addParams("IsPrev", new Boolean(false));
                    }
                    processOperation = operation;
                }
            } else if (operation.opType == Operation.OPTYPE_GET_CONTENT_DETAILS ||
                    operation.opType == Operation.OPTYPE_SIGN_IN ||
                    operation.opType == Operation.OPTYPE_SIGN_UP ||
                    operation.opType == Operation.OPTYPE_SHOW_BOOKMARK_SCREEN ||
                    operation.opType == Operation.OPTYPE_REMOVE_DESTINATION ||
                    operation.opType == Operation.OPTYPE_EDIT_DESCRIPTORS ||
                    operation.opType == Operation.OPTYPE_DELETE ||
                    operation.opType == Operation.OPTYPE_GET_THEME ||
                    operation.opType == Operation.OPTYPE_GET_AVAIL_COM) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == Operation.OPTYPE_GET_SEARCH_CRITERIA) {
                if (CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_DELETE_CHANNEL, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }

            } else if (operation.opType == Operation.OPTYPE_GET_MYDESTINATION) {
                if (CacheDBManager.getInstance().isGivenOperationInProgress(Operation.OPTYPE_DELETE_CHANNEL, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }
            } else if (operation.opType == Operation.OPTYPE_DO_UPLOAD_AUDIO ||
                    operation.opType == Operation.OPTYPE_DO_UPLOAD_VIDEO ||
                    operation.opType == Operation.OPTYPE_DO_UPLOAD_IMAGE ||
                    operation.opType == Operation.OPTYPE_DO_UPLOAD_TEXT) {
                // Remember the media selected on this page so they can be uploaded later
                if (processOperation != null) {
                    if (operation.params != null) {
                        if (uploadMedia == null) {
                            uploadMedia = new Hashtable();
                        }
                        Vector timeOfFile = (Vector) operation.getValue("lastUpdatedTime");
                        Vector mimeTypeOfFile = (Vector) operation.getValue("mimetype");
                        // the files shown start at the 6 * POSITION-th, the page of the screen's operation
                        Integer page = (Integer) processOperation.getValue("POSITION");
                        int first = page == null ? 0 : 6 * page.intValue();
                        int cSize = componentVector.size();
                        for (int index = 0; index < cSize; index++) {
                            Component currentComponent = (Component) componentVector.elementAt(index);
                            if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                                Hashtable hashtable = new Hashtable();
                                SetAbleComponent object = (SetAbleComponent) currentComponent;
                                String key = null;
                                try {
                                    key = object.title;
                                } catch (NullPointerException e) {
                                    key = null;
                                }
                                boolean value = false;
                                try {
                                    value = object.getState();
                                } catch (NullPointerException e) {
                                    value = false;
                                }

                                // Unchecking a box forgets a file picked earlier.
                                if (value == false) {
                                    if (uploadMedia.containsKey(key)) {
                                        uploadMedia.remove(key);
                                    }
                                } else {
                                    // Relies on the checkboxes being the first components on the
                                    // screen, so index is the file's position on the page.
                                    hashtable.put("lastUpdatedTime", timeOfFile.elementAt(first + index));
                                    hashtable.put("mimetype", mimeTypeOfFile.elementAt(first + index));
                                    hashtable.put("filename", key);
                                    Operation op = new Operation(Operation.OPTYPE_DO_UPLOAD_MEDIA, false, hashtable);
                                    uploadMedia.put(key, op);
                                }
                            }
                        }
                    }
                }
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == Operation.OPTYPE_SUBSCRIBE_COMMUNITY) {
                Object valueOfIds = operation.getValue("com_ids");
                boolean isHavingValue = false;
                if (valueOfIds != null) {
                    long[] idArrays = (long[]) valueOfIds;
                    byte idIndex = 0;
                    Hashtable hash = new Hashtable();
                    // type_of_community marks this subscription as coming from the add-a-channel
                    // screen; after it is confirmed, checkScreenChanged goes back past that
                    // screen.
                    hash.put("type_of_community", new Byte(Constants.TYPE_ALL));
                    Operation op = new Operation(Operation.OPTYPE_SUBSCRIBE_COMMUNITY, false, hash);
                    for (int index = 0; index < componentVector.size(); index++) {
                        Component currentComponent = (Component) componentVector.elementAt(index);
                        if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                            SetAbleComponent object = (SetAbleComponent) currentComponent;
                            String value = null;
                            try {
                                value = String.valueOf(object.getState());
                                if (value.equals("true")) {
                                    op.addParams("com_id", new Long(idArrays[idIndex]));
                                    isHavingValue = true;
                                }
                            } catch (NullPointerException e) {
                                value = null;
                            }
                            idIndex++;
                        }
                    }
                    // Nothing is checked, so no operation follows, only a message.
                    operation = null;
                    if (isHavingValue) {
                        operation = op;
                    } else {
                        MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_SELECT_COMMUNITY_TO_SUBSCRIBE);
                    }
                }
                if (operation != null) {
                    processUserAction = true;
                    processOperation = operation;
                }
            } else if (operation.opType == Operation.OPTYPE_GET_CONTENT) {
                if (operation.opType == Operation.OPTYPE_GET_CONTENT && (((Byte) operation.getValue("type_of_community")).byteValue() == Constants.TYPE_VIDEO
                        || ((Byte) operation.getValue("type_of_community")).byteValue() == Constants.TYPE_AUDIO)) {
                    // Media communities are played in the player canvas
                    try {
                        // Audio and video play in the player canvas. The UI thread and the
                        // background workers stop, and the mode is cleared so nothing acts until
                        // changeInFocus brings the canvas back.
                        isInFocused = false;
                        shutdown = true;
                        PreFetcher.getInstance().stopIfNecessary();
                        Uploader.getInstance().stopIfNecessary();
                        uri = (String) operation.getValue("url");
                        showPlayerCanvas();
                        currentMode = NOT_DEFINED_VALUE;
                        currentType = NOT_DEFINED_VALUE;
                        processUserAction = false;
                    } catch (Exception e) {
                        MyZenExceptionHandler.exceptionSevere(e, (byte) -1);
                    }
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }
            } else if (operation.opType == Operation.OPTYPE_DO_UPLOAD_MEDIA) {
                if (savedUploadOperation == null) {
                    processOperation = operation;
                    Vector operations = new Vector();
                    Vector timeOfFile = (Vector) operation.getValue("lastUpdatedTime");
                    Vector mimeTypeOfFile = (Vector) operation.getValue("mimetype");
                    // the files shown start at the 6 * POSITION-th, the page the operation was made on
                    int first = 6 * ((Integer) operation.getValue("POSITION")).intValue();
                    Long comID = (Long) operation.getValue("com_id");
                    Community obj = CacheDBManager.getInstance().getCommunityFromId(comID, true);
                    byte typeOfCommunity = obj.communityType;
                    int cSize = componentVector.size();
                    int numOfMediaToUpload = 0;
                    boolean whetherToUpload = true;
                    for (int index = 0; index < cSize; index++) {
                        Component currentComponent = (Component) componentVector.elementAt(index);
                        if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                            Hashtable hashtable = new Hashtable();
                            SetAbleComponent object = (SetAbleComponent) currentComponent;
                            String key = null;
                            try {
                                key = object.title;
                                // Files on this page are dropped from the remembered ones, because
                                // they are read again from the checkboxes below.
                                if (uploadMedia != null) {
                                    if (uploadMedia.containsKey(key)) {
                                        uploadMedia.remove(key);
                                    }
                                }
                            } catch (NullPointerException e) {
                                key = null;
                            }
                            boolean value = false;
                            try {
                                value = object.getState();
                            } catch (NullPointerException e) {
                                value = false;
                            }

                            if (value == true) {
                                ++numOfMediaToUpload;
                                // Limit the number of media uploaded at one time by community type
                                if (typeOfCommunity == Constants.TYPE_IMAGE && numOfMediaToUpload > 10) {
                                    whetherToUpload = false;
                                    break;
                                }
                                if (typeOfCommunity == Constants.TYPE_VIDEO && numOfMediaToUpload > 2) {
                                    whetherToUpload = false;
                                    break;
                                }
                                hashtable.put("lastUpdatedTime", timeOfFile.elementAt(first + index));
                                hashtable.put("mimetype", mimeTypeOfFile.elementAt(first + index));
                                hashtable.put("filename", key);
                                hashtable.put("com_id", operation.getValue("com_id"));
                                Operation op = new Operation(Operation.OPTYPE_DO_UPLOAD_MEDIA, false, hashtable);
                                operations.addElement(op);
                            }
                        }
                    }
                    // Picks remembered from other pages count toward the same limit. Example: 8
                    // images checked here and 3 remembered stop at the eleventh.
                    if (uploadMedia != null && whetherToUpload) {
                        Enumeration e = uploadMedia.elements();

                        while (e.hasMoreElements()) {
                            Operation op = (Operation) e.nextElement();
                            op.addParams("com_id", comID);
                            operations.addElement(op);
                            ++numOfMediaToUpload;
                            if (typeOfCommunity == Constants.TYPE_IMAGE && numOfMediaToUpload > 10) {
                                whetherToUpload = false;
                                break;
                            }
                            if (typeOfCommunity == Constants.TYPE_VIDEO && numOfMediaToUpload > 2) {
                                whetherToUpload = false;
                                break;
                            }
                        }
                        uploadMedia = null;
                    }
                    if (whetherToUpload) {
                        // If the community is logged in, upload now. Otherwise the uploads wait in
                        // savedUploadOperation, and checkScreenChanged shows the community login.
                        if (operations.size() > 0 && CacheDBManager.getInstance().isLoggedIn((Long) operation.getValue("com_id"))) {
                            UploadManager.getInstance().setWorkForUploading(operations);
                            savedUploadOperation = null;
                        } else {
                            if (operations.size() > 0) {
                                savedUploadOperation = operations;
                            } else {
                                //If radio or check found but not set
                                MyZenExceptionHandler.exceptionSevere(
                                        new MyzenException("Checkbox or Radiobutton not selected",
                                        MyZenExceptionHandler.ALERT_SETABLE_NOT_SELECTED), (byte) -1);
                            }
                        }
                    } else {
                        if (typeOfCommunity == Constants.TYPE_IMAGE) {
                            MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_MAX_NUM_OF_IMAGES_UPLOADED_ONE_TIME);
                        } else if (typeOfCommunity == Constants.TYPE_VIDEO) {
                            MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_MAX_NUM_OF_VIDEOS_UPLOADED_ONE_TIME);
                        }
                    }
                } else {
                    // Second pass, after the login: the waiting uploads are sent.
                    UploadManager.getInstance().setWorkForUploading(savedUploadOperation);
                    savedUploadOperation = null;
                }
            } else if (operation.opType == Operation.OPTYPE_DO_POST) {
                // First pass (from the Post drop-down): collects the title and text and keeps the
                // post waiting for a login and a blog. Second pass (a blog picked in the list
                // screen): sends that entry's operation, which carries the post's parameters.
                if (savedUploadOperation == null) {
                    boolean isTextBoxEmpty = false;
                    int cSize = componentVector.size();
                    for (int index = 0; index < cSize; index++) {
                        Component currentComponent = (Component) componentVector.elementAt(index);
                        if (currentComponent.typeOfComponent == 6) {
                            CustomTextBox object = (CustomTextBox) currentComponent;
                            String key = null;
                            String value = null;
                            try {
                                key = object.title;
                            } catch (NullPointerException e) {
                                key = null;
                                isTextBoxEmpty = true;
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_TEXTAREA_NULL_POINTER);
                                break;
                            }
                            try {
                                value = object.getText();
                            } catch (NullPointerException e) {
                                value = null;
                                isTextBoxEmpty = true;
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_TEXTAREA_NULL_POINTER);
                                break;
                            }
                            operation.addParams(key, value);
                        }
                    }
                    if (isTextBoxEmpty == false) {
                        savedUploadOperation = new Vector();
                        savedUploadOperation.addElement(operation);
                    }
                } else {
                    Vector upload = new Vector();
                    upload.addElement(operation);
                    UploadManager.getInstance().setWorkForUploading(upload);
                    processUserAction = true;
                    savedUploadOperation = null;
                    upload = null;
                }
            } else if (operation.opType == Operation.OPEN_BROWSER) {
                try {
                    // The link component's title is the URL.
                    MyZenMIDlet.myZenMIDlet.platformRequest(component.title);
                } catch (ConnectionNotFoundException e) {
                    MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_OPENING_BROWSER);
                }
                // The application closes after the request in every case. Where platformRequest
                // needs the MIDlet to exit first, the browser opens at that point.
                MyZenMIDlet.myZenMIDlet.destroyApp(true);
            } else if (operation.opType == Operation.OPTYPE_ACCOUNT_SETTING) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == Operation.OPTYPE_UPLOAD_SETTING) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == Operation.OPTYPE_APPLICATION_SETTING) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == Operation.OPTYPE_DELETE_CHANNEL) {
                if (CacheDBManager.getInstance().isGivenOperationInProgress(operation.opType, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_ALREADY_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }

            } else if (operation.opType == Operation.OPTYPE_CACHE_SETTING) {
                //Updating cache setting.
                //Here we are not calling methods by opeartions
                //Getting data from componentList to set cache
                int cSize = componentVector.size();
                for (int index = 0; index < cSize; index++) {
                    Component currentComponent = (Component) componentVector.elementAt(index);
                    if (currentComponent.typeOfComponent == 5) {
                        CustomTextField object = (CustomTextField) currentComponent;
                        String key = null;
                        String value = null;
                        try {
                            key = object.title;
                        } catch (NullPointerException e) {
                            key = null;
                            MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_TEXTFIELD_NULL_POINTER);
                        }
                        if (key.equals("cache_setting")) {
                            try {
                                value = object.getText();
                            } catch (NullPointerException e) {
                                value = null;
                                MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_TEXTFIELD_NULL_POINTER);
                            }
                            int changedCachedValue = 0;
                            try {
                                changedCachedValue = Integer.parseInt(value);
                            } catch (NumberFormatException ex) {
                                MyZenExceptionHandler.exceptionSevere(ex, MyZenExceptionHandler.EX_TEXTFIELD_NULL_POINTER);
                                break;
                            }

                            int minCacheValue = CacheDBManager.getInstance().getApplicationMinCacheSize();
                            int maxCacheValue = CacheDBManager.getInstance().getApplicationMaxCacheSize();
                            // The value is typed in KB and stored in bytes: 200 becomes 204800. It
                            // is accepted when it lies between min / 1024 and max / 1024.
                            if (changedCachedValue >= (minCacheValue / 1024) && changedCachedValue <= (maxCacheValue / 1024)) {
                                try {
                                    CacheDBManager.getInstance().updateCacheSizeInRMS(changedCachedValue * 1024);
                                } catch (Exception ex) {
                                }
                                processBack = true;
                                break;
                            } else {
                                MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_INVALID_CACHE_SIZE);
                                break;
                            }
                        }
                    }
                }
                // Handled here in full; nothing is left for the UI thread.
                processUserAction = false;
                processOperation = null;
            }
        }
    }


        /**
         * True once a login or post has been sent (uiOperationInProgress); the login and settings
         * screens then move on.
         */
        private boolean isLoadingInProgress() {
                return this.uiOperationInProgress;
        }

        //This is the method where the Objects that are added will be set at the proper locations in Vector


        private void addValueInBackVector(byte mode, byte type, byte carrouselValue, Operation op) {
                if (backVector == null) {
                        backVector = new Vector(5, 3);
                }

        Object[] obj = new Object[4];
        int size=backVector.size();
        obj[positionOfModeInBackVector] = new Byte(mode);
        obj[positionOfTypeInBackVector] = new Byte(type);
        obj[positionOfCarrouselValueInBackVector] = new Byte(carrouselValue);
        obj[positionOfOperationInBackVector] = op;

        if(backVector.size()>0){
                int pos = size - 1;
                Object[] object =(Object[]) backVector.elementAt(pos);
                byte operationType=-1;
                byte argumentType =-1;
                if(object[positionOfOperationInBackVector]!=null){
                    operationType = ((Operation)(object[positionOfOperationInBackVector])).opType;
                }
                if(obj[positionOfOperationInBackVector]!=null){
                    argumentType = op.opType;
                }

                // Both operation types default to -1, so two entries that both lack an operation
                // also count as the same screen.
                if((mode == ((Byte) (object[positionOfModeInBackVector])).byteValue()) &&
                       ((type == ((Byte) (object[positionOfTypeInBackVector])).byteValue())) &&
                         (argumentType== operationType)){
                   backVector.removeElementAt(pos);
                       backVector.addElement(obj);
                }
                else{
                    backVector.addElement(obj);
                }
                object=null;

        }
        else{
                backVector.addElement(obj);
        }
        obj =null;
}



   /**
    * Stores the focus index of the screen being left in the slot for that screen's history entry
    * (depth backVector.size() - 1), shifting later slots up. It is recorded just before an
    * operation runs, so back can refocus the item that was chosen. backVector must exist, and
    * focusVector must already hold at least backVector.size() - 1 entries for insertElementAt to
    * accept the index.
    */
   private void addValueInFocusedIndexVector(int focusedIndex) {
           if (focusVector == null) {
                   focusVector = new Vector();
           }
           int posforCarrouselValue = backVector.size() -1;

           focusVector.insertElementAt(new Integer(focusedIndex), posforCarrouselValue);

   }

   /**
    * Reads the focus saved for the screen that is now on top of the history, so call it after the
    * history was popped. Returns 0, the first component, while there are fewer focus entries than
    * history entries.
    */
   private int getValueFromFocusedIndexVector() {
           int index = 0;
           int focusSize = 0;
           int backSize = 0;
           Integer indexInt = null;
           if (backVector != null) {
                   backSize = backVector.size();
           }
           if (focusVector != null) {
                   focusSize = focusVector.size();
           }
           if (focusSize >= backSize) {
                   int posforCarrouselValue = backVector.size() -1;
                   indexInt = (Integer) focusVector.elementAt(posforCarrouselValue);
                   if (null != indexInt) {
                           index = indexInt.intValue();
                           for (int count = backSize; count < focusSize; count++) {
                                   indexInt = (Integer) focusVector.elementAt(count);
                           }
                   }
           }
           return index;
   }

        private Object[] getTopValueFromBackVector() {
                Object[] object = null;
                if (backVector != null) {
                        if (backVector.size() > 0) {
                                int pos = backVector.size() - 1;
                                object = (Object[]) backVector.elementAt(pos);
                        }
                }
                return object;
        }

        /**
         * Plain back: returns the entry below the top and pops the top. The returned entry stays
         * in the vector. screenSetUp then pushes the same mode, type and operation type, which
         * replaces it rather than adding a second copy. Needs at least two entries and returns
         * null otherwise.
         */
        private Object[] getValueFromBackVector() {
                Object[] object = null;
                if (backVector != null) {
                        if (backVector.size() > 1) {
                                int pos = backVector.size() - 2;
                                object = (Object[]) backVector.elementAt(pos);
                                removeTopElementOfBackVector(false);
                        }
                }
                return object;
        }

         /**
          * Jumps back pos - 1 screens: pos 1 is the top entry and pos 2 the one below it. Returns
          * that entry and removes every entry above it. Example: with 4 entries and pos 3, entry 1
          * is returned and the vector is cut to 2 entries, so the returned entry becomes the top.
          * pos 1 removes nothing, so the current screen is rebuilt.
          */
         private Object[] getValueFromBackVector(byte pos) {
                Object[] object = null;
                if (backVector != null) {
                        if (backVector.size() >= pos) {
                                int size = backVector.size();
                                object = (Object[]) backVector.elementAt(size - pos);

                                while (backVector.size() > (size - (pos - 1))) {
                                        removeTopElementOfBackVector(false);
                                }
                        }
                }
                return object;
        }

        /**
         * With all set, clears the whole history; the carousel screens and the sign screen do this
         * to become its only entry. Otherwise only the top entry is dropped. An empty or absent
         * history is left as it is.
         */
        private void removeTopElementOfBackVector(boolean all) {
                if (backVector != null) {
                        if (backVector.size() > 0) {
                                int pos = backVector.size() - 1;
                                if(all)
                                backVector.removeAllElements();
                                else
                                backVector.removeElementAt(pos);
                        }
                }
        }



        /**
         * Theme 0 is the built-in one, loaded from the resources; any other id takes its images
         * and colours from the cache. The THEME_NOT_MANDATORY_ID slot is cleared first, while
         * other slots keep their image when the theme has none, so only that slot can end up
         * empty.
         */
        private void loadTheme(long toSetTheme, boolean applicationLoading) {
                imageArray[Constants.THEME_NOT_MANDATORY_ID] = null;
                if (toSetTheme == 0) {
                        loadImages(applicationLoading);
                        loadBasicThemeColor();
                } else {

                        Hashtable imagesHash = com.daltelor.mobile.dbcontroller.CacheDBManager.
                                getInstance().getThemeImage(toSetTheme);
                        Image object = null;
                        // Theme images are keyed by Byte slot, 0 to numOfImage - 1.
                        for (byte i = 0; i < numOfImage; i++) {
                                object = (Image) imagesHash.get(new Byte(i));
                                if (object != null) {
                                        imageArray[i] = object;
                                        object = null;
                                }
                        }
                        Hashtable colorScheme = CacheDBManager.getInstance().getScheme(toSetTheme);
                        setColorScheme(colorScheme);
                }
                this.themeUpdationIsInProgress = false;
                this.currentTheme = toSetTheme;
        }

    private void loadImages(boolean applicationLoading) {
            try {
                    // The first start loads every slot; switching back to the built-in theme
                    // reloads only the themed slots.
                    if (applicationLoading) {
                            // This portion is used to load the default images that are used by application.
                            imageArray[0] = Image.createImage("/images/0.png");
                            imageArray[1] = Image.createImage("/images/1.png");
                            imageArray[2] = Image.createImage("/images/2.png");

                            imageArray[3] = Image.createImage("/images/3.png");

                            imageArray[4] = Image.createImage("/images/4.png");

                            imageArray[5] = Image.createImage("/images/5.png");

                            imageArray[6] = Image.createImage("/images/6.png");

                            imageArray[7] = Image.createImage("/images/7.png");

                            imageArray[9] = Image.createImage("/images/9.png");

                            imageArray[10] = Image.createImage("/images/10.png");

                            imageArray[12] = Image.createImage("/images/12.png");

                            imageArray[11] = Image.createImage("/images/11.png");

                            imageArray[14] = Image.createImage("/images/14.png");

                            imageArray[15] = Image.createImage("/images/15.png");


                            imageArray[8] = Image.createImage("/images/8.png");

                            imageArray[18] = Image.createImage("/images/18.png");

                            imageArray[17] = Image.createImage("/images/17.png");

                            imageArray[19] = Image.createImage("/images/19.png");

                            imageArray[20] = Image.createImage("/images/20.png");

                            imageArray[21] = Image.createImage("/images/21.png");

                            imageArray[22] = Image.createImage("/images/22.png");


                            imageArray[13] = Image.createImage("/images/13.png");

                            imageArray[28] = Image.createImage("/images/28.png");
                            imageArray[29] = Image.createImage("/images/29.png");

                            // The five loading-animation frames, slots 23 to 27.
                            for (int i = 23; i < 28; i++) {
                                    imageArray[i] = Image.createImage("/images/" + i + ".png");
                            }
                    } else {
                            for (int i = 0; i < Constants.THEME_ID.length; i++) {
                                    imageArray[Constants.THEME_ID[i]] = Image.createImage("/images/" +
                                            Constants.THEME_ID[i] + ".png");
                            }
                    }
            } catch (IOException e) {
            }
    }

        private void loadBasicThemeColor() {
                this.applicationScheme.textColor = 0xffffff;
                this.applicationScheme.focusedTextColor = 0x0000ff;
                this.applicationScheme.hyperlinkColorNormal = 0xffffff;
                this.applicationScheme.hyperlinkColorHighlighted = 0xdb6c35;
                this.applicationScheme.primaryContentTextColorNormal = 0xdb6c35;
                this.applicationScheme.primaryContentTextColorHighlighted = 0xffffff;
                this.applicationScheme.headingColor = 0xffffff;
                this.applicationScheme.highlightColor = 0xfba836;
                this.applicationScheme.backgroundColor = 0x3187cd;
                this.applicationScheme.textboxHighlightedColor = 0xfba836;
                this.applicationScheme.dropDownItemColor = 0x000000;
        }

        private void setColorScheme(Hashtable colorScheme) {
                int[] value = new int[Constants.COLOR_SCHEME.length];
                for (int i = 0; i < value.length; i++) {
                        if (colorScheme.containsKey(Constants.COLOR_SCHEME[i])) {
                                String temp = (String) colorScheme.get(Constants.COLOR_SCHEME[i]);
                                // Colours are strings with a two-character prefix before the hex
                                // digits: "0xff8800" gives 0xff8800. An absent entry leaves 0,
                                // which is black. value[i] follows the order of
                                // Constants.COLOR_SCHEME, which the assignments below rely on.
                                value[i] = Integer.parseInt(temp.substring(2), 16);
                        }
                }
                this.applicationScheme.textColor = value[0];
                this.applicationScheme.focusedTextColor = value[1];
                this.applicationScheme.hyperlinkColorNormal = value[2];
                this.applicationScheme.hyperlinkColorHighlighted = value[3];
                this.applicationScheme.primaryContentTextColorNormal = value[4];
                this.applicationScheme.primaryContentTextColorHighlighted = value[5];
                this.applicationScheme.headingColor = value[6];
                this.applicationScheme.highlightColor = value[7];
                this.applicationScheme.backgroundColor = value[8];
                this.applicationScheme.textboxHighlightedColor = value[9];
                this.applicationScheme.dropDownItemColor = value[10];

        }

        /**
         * Loads each carousel image once; images already present are kept.
         */
        private void loadCarrouselImages() {
                try {
                        for (int i = 0; i < NUMBER_OF_CARROUSEL_IMAGES; i++) {
                                if (carrouselImages[i] == null) {
                                        carrouselImages[i] = Image.createImage("/carrousel/" + i + ".png");
                                }
                        }
                        for (int i = 0; i < NUMBER_OF_CARROUSEL_IMAGES; i++) {
                                if (carrouselSmallImages[i] == null) {
                                        carrouselSmallImages[i] = Image.createImage("/carrousel/small" + i + ".png");
                                }
                        }
                } catch (IOException ex) {
                }
        }


        /**
         * Shallow copy: a new table whose keys and values are shared with the input.
         */
        private Hashtable getHashCopy(Hashtable inputHash) {
                if (null == inputHash) {
                        return null;
                }
                Hashtable outputHash = new Hashtable();
                Enumeration enumerate = inputHash.keys();
                Object key = null;
                while (enumerate.hasMoreElements()) {
                        key = enumerate.nextElement();
                        outputHash.put(key, inputHash.get(key));
                }
                return outputHash;
        }
    /**
     * Opens the player for uri. A player that cannot be created is reported and the list comes
     * back. The player's back soft key returns to the list.
     */
    private void showPlayerCanvas() {

            try {
                    zen = new ZenPlayer(MyZenMIDlet.myZenMIDlet, this);
            } catch (ClassNotFoundException e) {
                    onZenPlayerError(0, "cannot find the ZenPlayerPage class", e);
                    return;
            } catch (InstantiationException e) {
                    onZenPlayerError(1, "cannot instantiate the ZenPlayerPage class", e);
                    return;
            } catch (IllegalAccessException e) {
                    onZenPlayerError(2, "cannot access the ZenPlayerPage class", e);
                    return;
            } catch (Exception e) {
                    onZenPlayerError(3, "fatal unexpected exception", e);
                    return;
            }

            zen.registerSoftKeyListener(this);
            zen.registerBackSoftKeyAction(new SoftKeyAction() {
                    public void perform() {
                            switchBackToList();
                    }
            });

            media.uri = uri;
            media.enableVideo = true;
            media.bestFit = true;
            zen.registerMedia(media);

            Display.getDisplay(MyZenMIDlet.myZenMIDlet).setCurrent(zen);
    }

        public void keyPressedRightSoft(SoftKeyEvent e) {
        }

        public void keyPressedLeftSoft(SoftKeyEvent e) {
        }

        /**
         * Returns from the player to this canvas.
         */
        private synchronized void switchBackToList() {
                zen = null;
                // The player was shown: restart the UI thread and workers, then show this canvas
                // again.
                if (Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent() != getInstance()) {
                        changeInFocus();
                        Display.getDisplay(MyZenMIDlet.myZenMIDlet).setCurrent(getInstance());
                } else if (!isInFocused) {
                        // the player failed before it was shown: the UI thread, stopping (it may wait for this
                        // lock), ends first, then all starts again as when the player is left
                        try {
                                while (uiThread.isAlive()) {
                                        // wait releases this canvas's lock, so a UI thread blocked
                                        // on it can finish.
                                        wait(100);
                                }
                        } catch (InterruptedException e) {
                        }
                        changeInFocus();
                }
        }

        /**
         * Builds one message from the code, the text and the exception. It returns to the list
         * first, then shows the message as a severe alert.
         */
        public void onZenPlayerError(int code, String msg, Exception e) {
                String error = "[error] ";
                error += "zen code = " + code;

                if (null != msg) {
                        error += "; msg = " + msg;
                }

                if (null != e) {
                        error += " (e = " + e.toString() + ")";
                }

                switchBackToList();
                try {
                        throw new MyzenException(error, error);
                } catch (MyzenException me) {
                        MyZenExceptionHandler.exceptionSevere(me, (byte) -1);
                }
                return;
        }

        public void onMediaPlayTerminate(long duration, long played,
                                         ZenMedia media) {
        }

        /**
         * destroyApp runs before notifyDestroyed; any failure is ignored.
         */
        public void closeApp() {
                try {
                        MyZenMIDlet.myZenMIDlet.destroyApp(true);
                        ((MIDlet)MyZenMIDlet.myZenMIDlet).notifyDestroyed();

                } catch (Exception ex) {
                }
        }



        /**
         * Runs the UI loop: while focused, sleep 100 ms, check for screen changes, check for
         * alerts, then repaint. Leaving for the player sets shutdown, which ends the loop.
         */
        class UIThreadManager implements Runnable {

                private UIThreadManager() {

                        // The thread starts in the constructor, as soon as the canvas creates this
                        // manager.
                        uiThread = new Thread(this);
                        shutdown = false;
                        uiThread.start();
                }

                 public void run() {
                        while (!shutdown) {
                                // check is the Canvas is Focused
                                if (isInFocused) {
                                        try {
                                                Thread.sleep(sleepTime);
                                        } catch (InterruptedException e) {
                                        }
                                        // This method is for checking whether screen needs to be changed
                                        try {
                                                checkScreenChanged();
                                        } catch (MyzenException ex2) {
                                                MyZenExceptionHandler.exceptionSevere(ex2, (byte) -1);
                                        } catch (Exception ex2) {
                                                ex2.printStackTrace();
                                                MyZenExceptionHandler.exceptionSevere(ex2, (byte) -1);
                                        }

                        if (isInFocused) {
                                    checkAlert();
                        repaint();
                        }
                                }
                        }
                 }

                private void stop() {
                        shutdown = true;
                }

                /**
                 * Spins until the previous thread has ended, then starts a new one. The old thread
                 * must already have left its loop, as switchBackToList makes sure before calling
                 * changeInFocus.
                 */
                private void startUIThread() {
                        while (uiThread.isAlive()) {
                                // just waiting for Thread to stop
                        }
                        uiThread = new Thread(this);
                        uiThread.start();
                }

        }
}

/*
 * Turns one server XML response into model objects and writes them into the cache, database, file
 * store and upload queues while the document streams by. A single pull loop handles each event in
 * turn. Start tags raise boolean context flags and build the current Community, Option, SubOption,
 * Content, Comment or BookMark from their attributes. Text events send trimmed text to a field
 * chosen by which flags are up, and end tags commit or drop the object and lower its flag. The
 * root op, the ack tag and each element's op decide which CacheDBManager or UploadManager call
 * runs, and binary parts must be registered through addBinary before parsing.
 */
package com.daltelor.mobile.parser;

import com.daltelor.mobile.Logger;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.AccountConfiguration;
import com.daltelor.mobile.objects.BookMark;
import com.daltelor.mobile.objects.Comment;
import com.daltelor.mobile.objects.Comments;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.objects.Scheme;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.objects.ThemeComponent;
import com.daltelor.mobile.objects.ThemeConfiguration;
import com.daltelor.mobile.threads.Fetcher;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.threads.PreFetcher;
import com.daltelor.mobile.threads.Uploader;
import com.daltelor.mobile.upload.UploadManager;
import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/*==============================================================
 * DESCRIPTION : Parses the XML responses of the server and stores
 * the parsed objects in the cache and the DB.
 *================================================================
 */
public class XMLParser 
{
	/**
	 * A flag,used for debugging purpose.
	 */
	public static boolean debug = false;
	
	/**
	 * A flag, which indicates if DELETE operation for content is on  or not.
	 */
	private boolean isContentDeleteoperation = false; 

		
	
	//***************************************************TAGS AND ATTRIBUTES ONLY***************************************************************//
		private static final String ROOT_TAG = "root";
				/**
				 * Tag and attribute names are matched by exact, case-sensitive String.equals
				 * against reader.getName() or passed to getAttributeValue; the indentation of this
				 * block mirrors how the elements nest in a response.
				 */
				private static final String CONFIG_TAG = "config";
						private static final String CONFIG_USERNAME = "username";
						private static final String CONFIG_PASSWORD = "password";
						private static final String MIN_CONFIG_CACHE_SIZE = "min_cache_size";
						private static final String MAX_CONFIG_CACHE_SIZE = "max_cache_size";
						private static final String CONFIG_POLL_INTERVAL = "poll_interval";
						private static final String CONFIG_DEVICE_ID = "device_id";
						private static final String CONFIG_TIME_TAG = "config_time";		
				private static final String THEMES_TAG = "themes";
						private static final String THEME_TAG = "theme";
							private static final String COMPONENT_TAG = "component";
						private static final String SCHEME_TAG = "schemes";
							private static final String COLOR_SCHEME_TAG = "scheme";
				private static final String ALERTS_TAG = "alerts";
						private static final String ALERT_TAG = "alert";
						private static final String ALERT_TIME_TAG = "alert_time";
				private static final String COM_TAG = "com";
						/**
						 * Used as the id attribute on nearly every element; where the loop checks
						 * for it, a missing id throws MyzenException with
						 * MENDATORY_PARAM_MISSING_FROM_RESPONSE, and a non-numeric id on a numeric
						 * field throws NumberFormatException from the parse call.
						 */
						private static final String IDENTIFIER = "id";
						private static final String TYPE = "type";
							private static final String TYPE_IMAGE = "image";
							private static final String TYPE_AUDIO = "audio";
							private static final String TYPE_TEXT = "text";
							private static final String TYPE_VIDEO = "video";
						private static final String SUBSCRIBE = "subscribe";
							private static final boolean COM_SUBSCRIBE_TRUE = true;
							private static final boolean COM_SUBSCRIBE_FALSE = false;
						private static final String ORDER = "order";
						private static final String SETTINGS = "settings";	
							private static final String AUTH_CREDENTIALS = "auth_credentials";
								/**
								 * The same name serves as a tag name (the link element) and is
								 * also checked inside auth_credentials; its text is joined to the
								 * link id with DELIMITER.
								 */
								private static final String LINK = "link";
								/**
								 * Serves both as the token element name and as the token attribute
								 * of the ack tag, which is read into acktoken for upload queue
								 * updates.
								 */
								private static final String TOKEN = "token";
							private static final String TITLE = "title";									
							private static final String DESCRIPTION = "desc";
							private static final String ICON = "icon";
							private static final String OP = "op";
							private static final String TAGS = "tags";
							private static final String OPTION = "opt";
								private static final String NEWERCOUNT = "newercount";
								private static final String OLDERCOUNT = "oldercount";
								private static final String SEARCH = "search";
									private static final String CRITERIA = "criteria";
								private static final String DISPLAYURL = "display_url";
								private static final String UPLOAD = "upload";
									private static final String DESCRIPTOR = "descriptor";
								private static final String PERM = "perm";
								
								private static final String CONTACT = "contact";
								/**
								 * Joins an id and its text into one string. For example, token id
								 * "5" with text "xyz" becomes "5:xyz", and theme id 12 with title
								 * "Blue" becomes "12:Blue".
								 */
								private static final String DELIMITER = ":";
								private static final String SUBOPTION = "subopt";
									private static final String AUTHOR = "author";
									private static final String PUBDATE = "pubdate";
									private static final String PREVIEW = "preview";
									private static final String IMAGE = "img";
										private static final String SOURCE = "src";	
							/**
							 * Content elements can sit under an option, a suboption or a dest;
							 * which parent is open decides which ids the content receives and
							 * where it is stored at its end tag.
							 */
							private static final String CONTENT = "content";
								private static final String DATA = "data";
								private static final String TIME = "time";								
									private static final String AUDIO = "audio";
									private static final String VIDEO = "video";
								private static final String COMMENTS = "comments";
									private static final String TOTALCOUNT = "totalCount";
									private static final String COMMENT = "comment";
								
								private static final String DESTINATIONS = "dests";
								private static final String DESTINATION = "dest";
							/**
							 * The ack element carries the outcome of a write request; its mode,
							 * reason, chunk count and token are copied into the ack fields and
							 * checked at later end tags.
							 */
							private static final String ACKNOWLEDGEMENT = "ack";
							private static final String MODE = "mode";
								private static final String REASON = "reason";
							private static final String RESPONSE_CODE = "res_code";	
								/**
								 * ackMode is set to this value when an ack tag has no mode
								 * attribute, so a bare ack counts as success.
								 */
								private static final String SUCCESS = "succ";
								/**
								 * Compared with the root mode, where a match aborts the parse, and
								 * with ackMode at the end of a comments element.
								 */
								private static final String FAIL = "fail";
								private static final String CHUNKRECEIVED = "chunk_recvd";
	
	
	//=================================TAGS ATTRIBUTE VALUE=================================//
	private static final String ROOT_OP_AUTH_INFO = "auth_info";
		/**
		 * Root-level op values are compared with root_optype, while the same strings under OPT_,
		 * SUBOPT_, CONTENT_ and DESTS_ names are compared with the op of their own element, so
		 * equal values do not clash.
		 */
		private static final String ROOT_OP_ADD = "add";
		private static final String ROOT_OP_EDIT_AUTH_INFO = "edit_auth_info";
		private static final String ROOT_OP_GET_AVAILABLE_COMMUNITIES = "get_avail_com";
		private static final String OPT_OP_VIEW = "view";										
		private static final String OPT_OP_ADD  = "add";											
		private static final String OPT_OP_EDIT = "edit";										
		private static final String OPT_OP_DEL = "delete";											
		private static final String OPT_OP_POST = "post";
		private static final String OPT_OP_POST_TEXT="post_text";
		private static final String SUBOPT_OP_VIEW = "view";										
		private static final String SUBOPT_OP_ADD  = "add";											
		private static final String SUBOPT_OP_EDIT = "edit";										
		private static final String SUBOPT_OP_DEL = "delete";
		private static final String COMMENTS_OP_VIEW="view_comments";
		private static final String COMMENTS_OP_POST="post_comments";
		private static final String ROOT_OP_DEL = "delete";
		private static final String DESTS_OP_ADD_DEST = "add_dest";
		private static final String DESTS_OP_VIEW = "view";
		private static final String DESTS_OP_DELETE = "delete";
		/**
		 * An option with this op is stored only when the root tag also had an op that matched none
		 * of the other root ops checked at the option end tag.
		 */
		private static final String OPT_OP_DEST_REFRESH = "dest_refresh";
		private static final String CONTENT_OP_VIEW = "view";
		private static final String CONTENT_OP_EDIT = "edit";
		private static final String CONTENT_OP_DELETE = "delete";
		
		/**
		 * Compared with config_optype, the op of the most recent config tag, so a themes element
		 * builds an available-themes list only when that config tag came first in the response.
		 */
		private static final String AVAILABLE_THEME = "get_avail_themes";
		/**
		 * With this config op, a themes element switches on getThemeFlag, and schemes and
		 * components are then stored as they close.
		 */
		private static final String GET_THEME = "get_theme";
		
		private String comtype;
		private String comsubscribe ;
		/**
		 * Id attribute of the last token read inside auth_credentials; it prefixes each token text
		 * added to the community's token vector.
		 */
		private String tokenid;
		private String linkid;
		private String iconimageId;
		/**
		 * Key into binaryHash taken from a suboption preview img src after its first three
		 * characters are dropped.
		 */
		private String suboptionimageId;
		private String suType;
		/**
		 * Id of the current criteria or descriptor element; criteria and descriptor share it, and
		 * both join it with their text into suAttribType.
		 */
		private String suAttrib;
		/**
		 * Built string such as "4:date", or the bare id inside a dest; it is not cleared after
		 * use, so it keeps its last value until the next criteria or descriptor overwrites it.
		 */
		private String suAttribType;
		private String permAttrib;
		private String permType;
		/**
		 * Permission entry "id:text" built from a perm element and appended to the option's
		 * permission vector at the perm end tag.
		 */
		private String permAttribType;
		/**
		 * Binary key of a content image; it is set to null for an http src so the img end tag
		 * writes no bytes.
		 */
		private String contentimageId;
		private String sourceVal;
		/**
		 * Bytes taken from binaryHash at an img start tag inside content data and written to the
		 * file store at that img end tag.
		 */
		private byte[] imageByte; 
		/**
		 * Last text seen inside a data element; it is stored as the content body at the data end
		 * tag and then reset to null.
		 */
		private String dataText = null;
		private long contactId;
		private String contactName;
		/**
		 * Collects "contactId:contactName" entries at each contact end tag; it is created lazily
		 * and is not emptied by this class.
		 */
		private Vector contact; 
		
		
		private String ackOp;
		/**
		 * Stays null until an ack tag is read. The end tags that compare it with SUCCESS depend on
		 * an ack appearing earlier in the same document.
		 */
		private String ackMode = null;
		private String ackreason;
		/**
		 * Chunk count from the ack's chunk_recvd attribute. It keeps its previous value when the
		 * attribute is absent and is passed to the upload queue on post.
		 */
		private int chunkRecv ;
		private String acktoken;
		
		/**
		 * Op of the root tag; it selects the commit path at the end tags of config, com, opt,
		 * upload and dest.
		 */
		private String root_optype;
		private String root_mode;
		private String root_reason;
		/**
		 * Stays -1 unless the root tag has a res_code attribute; it is only consulted when the
		 * root mode is fail.
		 */
		private int response_code = -1;
		/**
		 * Op of the most recent opt tag. It is not reset when the option closes, so later content
		 * and suboption end tags still see it.
		 */
		private String opt_opType;
		
		private String subopt_opType;
		private String content_opType;
		private String comments_opType;
		private String dests_optype;
		private String config_optype;
		
		//=============================tags flag===================================//
		private boolean configFlag;
		/**
		 * Each flag is raised at its tag's start and lowered at its end. Text events test them in
		 * a fixed else-if order, so when several are up the first one tested takes the text.
		 */
		private boolean usernameFlag;
		private boolean passwordFlag;
		private boolean minCachesizeFlag;
		private boolean maxCachesizeFlag;		
		private boolean pollintervalFlag;
		private boolean deviceidFlag;
		private boolean configTimeFlag;
		
		/**
		 * True only between a themes start and its end when the config op asked for available
		 * themes; themeConfiguration is non-null over the same span.
		 */
		private boolean themesConfigFlag;
		/**
		 * True between a themes start and its end under the get_theme config op; components and
		 * schemes are stored only while it holds.
		 */
		private boolean getThemeFlag;
		private boolean themeFlag;
		
		private boolean alertsFlag;
		private boolean alertFlag;
		private boolean alertTimeFlag;
		
		private boolean comFlag;
		private boolean titleFlag;
		private boolean descFlag;
		private boolean iconFlag;
		private boolean optFlag;
		private boolean authcredentialsFlag;
		private boolean tokenFlag;
		private boolean linkFlag;
		private boolean tagsFlag;
		private boolean uploadFlag;
		private boolean descriptorFlag;
		private boolean searchFlag;
		private boolean criteriaFlag;
		private boolean permFlag;
		private boolean displayurlFlag;
		private boolean contactFlag;
		
		
		/**
		 * Parsed from the current theme's id and copied into schemes and components opened after
		 * it; it is reset to -1 when a get_theme themes element closes.
		 */
		private long themeId;
		private String themeTitle;
		private boolean schemeFlag;
		/**
		 * Id of the open color scheme; text inside it is stored as "schemeId:text" and the field
		 * is cleared at its end tag.
		 */
		private String colorSchemeId;
		private boolean colorSchemeFlag;
		
		private boolean suboptionFlag;
		private boolean authorFlag;
		
		private boolean pubdateFlag;
		private boolean previewFlag;
		
		private boolean imageFlag;
		private boolean contentFlag;
		private boolean dataFlag;
		private boolean timeFlag;
		
		private boolean audioFlag;
		private boolean videoFlag;
		private boolean commentsFlag;
		private boolean totalcountFlag;
		private boolean newercountFlag;
		private boolean oldercountFlag;
		private boolean destsFlag;
		private boolean destFlag;
		private boolean commentFlag;
		
		private boolean commentTextFlag;
		
		//=============added for theme================//
		private boolean componentFlag;
		
		
		
		private boolean ackFlag;
		
		/**
		 * Set at every content start and not lowered anywhere in this class, so once any content
		 * has been read it stays true for every later option view on this instance.
		 */
		private boolean isContentPresentUnderOption = false;
		/**
		 * Keeps the new shared content alert to at most one per parser instance, however many
		 * options qualify.
		 */
		private boolean hasUGCNotificationHasAlreadyShown = false;
		
		//Binary parts of the response, keyed by content id
		private Hashtable binaryHash = new Hashtable();
		
		//=============Parsed Objects================//
		private Community comObj;
		private Option optObj;
		private SubOption suboptionObj;
		private AccountConfiguration acObj;
		private Content contentObj;
		private BookMark bookmarkObj;
		private Comments commentsObj;
		private Comment commentObj;
		/**
		 * Holds no parsed value in the code shown; the audio and video end tags only set it to
		 * null.
		 */
		private Object data;
		
		private Scheme schemeObj;
		/**
		 * Built only when the config op is get_avail_themes; it is stored and released at the
		 * themes end tag.
		 */
		private ThemeConfiguration themeConfiguration;
		//=========Added For THemes===============//
		private ThemeComponent themeComponent;
		
/**
 * 
 * @param data
 * @param encodingType
 * @throws Exception
 */
public void xmlParserfordata(byte[] data,String encodingType) throws Exception
	{
		// Wraps the byte array and decodes it as UTF-8 before running the shared parse loop.
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		xmlParserOnStream(new InputStreamReader(bis,"UTF-8"));
	}

public void xmlParserforstream(InputStream inputStream) throws Exception
{
	// An InputStreamReader made without a charset decodes with the platform default encoding.
	xmlParserOnStream(new InputStreamReader(inputStream));
}


/**
 * Registers one binary part under its content id so img and icon elements can find it by their
 * src. A second part with the same id replaces the first, and Hashtable.put throws
 * NullPointerException on a null id or array.
 */
public void addBinary(byte[] binary,String content_id)
{
	binaryHash.put(content_id, binary);
}


/**
 * Drives the whole parse, one event per iteration, and keeps all context in instance fields. Any
 * exception it throws leaves the flags and objects as they were at that point, because nothing
 * here resets them.
 */
private void xmlParserOnStream(Reader stream) throws Exception
{
	// XmlReader is a pull reader; relaxed is set on it before the first event is pulled.
	XmlReader reader = new XmlReader(stream);
	reader.relaxed=true;
	// Each next() advances to one event, and getType decides whether it is a start tag, a text run
	// or an end tag; other event types fall through the switch unchanged.
	while(reader.next() != XmlReader.END_DOCUMENT)
	{
		String tagname = null;
		switch(reader.getType())
		{
			case XmlReader.START_TAG :
				tagname = reader.getName();
				// Handled with its own if rather than as part of the else-if chain below, so the
				// root tag is also tested against that chain, where nothing matches it.
				if(tagname.equals(ROOT_TAG))
				{
					root_optype = reader.getAttributeValue(OP);
					root_mode = reader.getAttributeValue(MODE);
					root_reason = reader.getAttributeValue(REASON);
					String root_response_code = reader.getAttributeValue(RESPONSE_CODE);
					// The code is parsed only when present; a non-numeric value throws
					// NumberFormatException before the mode is checked.
					if(root_response_code!=null)
					{
						response_code = Integer.parseInt(root_response_code);
					}
					if(root_mode!=null && root_mode.equals(FAIL))
					{
						// For response code 101 the code stops the prefetcher, fetcher, local op
						// handler and uploader first, then closes and deletes both the cache and
						// upload databases. It marks the application invalid and throws a plain
						// Exception carrying the root reason.
						if(response_code== 101)
						{//Need to delete all threads and all data
							PreFetcher.getInstance().stopIfNecessary();
							Fetcher.getInstance().stopIfNecessary();
							LocalOpHandler.getInstance().stopLocalOpHandler();
							Uploader.getInstance().stopIfNecessary();
							CacheDBManager.getInstance().closeAllDB();
							CacheDBManager.getInstance().deleteAllDB();
							UploadManager.getInstance().closeAllDB();
							UploadManager.getInstance().deleteAllDB();
							MyZenExceptionHandler.setAsApplicationInvalid();
							throw new Exception(root_reason);
						}
						else
						{
							// Any other code with mode fail, including the default -1, ends the
							// parse with MyzenException and the root reason before any child
							// element is processed.
							throw new MyzenException("Mode=fail in root tag.",root_reason);
						}
						 
					}
				}
				if(tagname.equals(CONFIG_TAG))
				{
					dump("config : start");
					configFlag = true;             
					config_optype = reader.getAttributeValue(OP);
					// A fresh AccountConfiguration receives the text of the config children and is
					// committed or dropped at the config end tag.
					acObj = new AccountConfiguration();
				}
				else if(tagname.equals(ALERTS_TAG))
				{
					dump("Alerts : start");
					alertsFlag=true;
					// Alerts get their own AccountConfiguration, separate from the one built for a
					// config element, and it is stored at the alerts end tag.
					acObj = new AccountConfiguration();
				}
				else if(tagname.equals(THEMES_TAG))
				{
					dump("themes : start");
					if(config_optype!=null && config_optype.equals(AVAILABLE_THEME))
					{
						themeConfiguration= new ThemeConfiguration();
						themesConfigFlag = true;
					}
					else if(config_optype!=null && config_optype.equals(GET_THEME))
					{
						getThemeFlag = true;
					}
				}
				else if(tagname.equals(THEME_TAG))
				{
					dump("theme : start");
					themeFlag= true;
					// The available-themes vector is created lazily on the first theme, and only
					// when the themes element was opened under get_avail_themes.
					if(themesConfigFlag && themeConfiguration.themeAvailable==null)
					{
						themeConfiguration.themeAvailable = new Vector();
					}
					String themeidCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(themeidCheck==null)
						throw new MyzenException("THEME ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					themeId = Long.parseLong(reader.getAttributeValue(IDENTIFIER));
				}
				else if(tagname.equals(COMPONENT_TAG))
				{
					dump("component : start");
					componentFlag = true;  
					themeComponent = new ThemeComponent();
					
					// The component id is required, and only the text after its first dot is
					// parsed as a byte. For example "comp.7" gives 7; with no dot, indexOf returns
					// -1, so substring(0) keeps the whole string, and values outside -128..127
					// throw NumberFormatException.
					String themeComponentIdCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(themeComponentIdCheck==null)
						throw new MyzenException("THEME Component ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					
					int index = themeComponentIdCheck.indexOf(".");
					String value = themeComponentIdCheck.substring(index+1);
					themeComponent.id = Byte.parseByte(value);
				}
				else if(tagname.equals(SCHEME_TAG))
				{
					dump("scheme : start");
					schemeFlag =true;
					schemeObj = new Scheme();
					// The scheme takes whichever themeId was read last, so its theme tag must come
					// before the schemes element.
					schemeObj.themeId = themeId;
				}
				else if(tagname.equals(COLOR_SCHEME_TAG))
				{
					dump("colorscheme : start");
					String colorSchemeIdCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(colorSchemeIdCheck==null)
						throw new MyzenException("THEME Component ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					colorSchemeId = colorSchemeIdCheck ;
					colorSchemeFlag = true;
				}
				else if(tagname.equals(ACKNOWLEDGEMENT))
				{
					
					ackOp = reader.getAttributeValue(OP);
					ackMode = reader.getAttributeValue(MODE);
					// A missing mode means success, so ack tags that only report success need no
					// mode attribute.
					if(ackMode==null)
						ackMode = SUCCESS;
					ackreason = reader.getAttributeValue(REASON);
					String ackchunk = reader.getAttributeValue(CHUNKRECEIVED);
					// chunk_recvd is optional; without it chunkRecv keeps the value from an
					// earlier ack on this instance.
					if(ackchunk!=null)
						chunkRecv = Integer.parseInt(ackchunk);
					acktoken = reader.getAttributeValue(TOKEN);
					ackFlag=true;
				}
				else if(tagname.equals(CONFIG_USERNAME))
				{
					usernameFlag = true;
					dump("config : username : start");
				}
				else if(tagname.equals(CONFIG_PASSWORD))
				{
					passwordFlag = true;
					dump("config : password");
				}
				else if(tagname.equals(MIN_CONFIG_CACHE_SIZE))
				{
					minCachesizeFlag = true;
					dump("config : minCache size");
				}
				else if(tagname.equals(MAX_CONFIG_CACHE_SIZE))
				{
					maxCachesizeFlag = true;
					dump("config : maxCache size");
				}
				else if(tagname.equals(CONFIG_POLL_INTERVAL))
				{
					pollintervalFlag  = true;
					dump("config : poll interval");
				}
				else if(tagname.equals(CONFIG_DEVICE_ID))
				{
					deviceidFlag = true;
				}
				else if(tagname.equals(CONFIG_TIME_TAG))
				{
					configTimeFlag = true;
				}
				else if(tagname.equals(ALERT_TAG))
				{
					alertFlag = true;
				}
				else if(tagname.equals(ALERT_TIME_TAG))
				{
					alertTimeFlag = true;
				}
				else if(tagname.equals(COM_TAG))
				{
					// A new Community is built for each com tag. Its id is required, and options,
					// contents, comments and dests opened inside it take that id.
					comObj = new Community();
					dump("COM TAG : --------------STAERT----------");
					String comidCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(comidCheck==null)
						throw new MyzenException("COM ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					comObj.id = Long.parseLong(reader.getAttributeValue(IDENTIFIER));
					// A missing or unknown type leaves communityType at the value Community starts
					// with.
					comtype = reader.getAttributeValue(TYPE);
					// community types: 0 text, 1 image, 2 video, 3 audio
					if(comtype!=null)
					{
						if(comtype.equals(TYPE_TEXT))
						{
							comObj.communityType  = Constants.TYPE_TEXT;
						}
						else if(comtype.equals(TYPE_AUDIO))
						{
							comObj.communityType = Constants.TYPE_AUDIO;
						}
						else if(comtype.equals(TYPE_VIDEO))
						{
							comObj.communityType = Constants.TYPE_VIDEO;
						}
						else if(comtype.equals(TYPE_IMAGE))
						{
							comObj.communityType = Constants.TYPE_IMAGE;
						}
					}
					// Only the exact strings "true" and "false" change subscribe; any other value
					// keeps the default.
					comsubscribe = reader.getAttributeValue(SUBSCRIBE);
					if(comsubscribe!=null)
					{
					 if(comsubscribe.equals("true"))
					 {
						comObj.subscribe = true;
					 }
					 else if(comsubscribe.equals("false"))
					 {
						 comObj.subscribe = false;
					 }
					}
					String com_settingsCheck = reader.getAttributeValue(SETTINGS);
				
						if(com_settingsCheck!=null)
					    {
							// Settings must fit in a byte, so a value such as 300 throws
							// NumberFormatException; the upload end tag later ORs a bit into this
							// same byte.
							comObj.settings = Byte.parseByte(reader.getAttributeValue(SETTINGS));
					    }
						String com_orderCheck = reader.getAttributeValue(ORDER);
						if(com_orderCheck!=null)
					    {
							comObj.order = Integer.parseInt(reader.getAttributeValue(ORDER));
					    }
					
					dump("COM TAG : --------------ENDS IN START TAG----------");
					comFlag = true;
				}
				else if(tagname.equals(AUTH_CREDENTIALS))
				{
					dump("AUTH_CREDENTIALS :--------------START----------");
					authcredentialsFlag = true;
				}
				else if(tagname.equals(TOKEN))
				{
					dump("TOKEN : --------------START----------");
					// The token id is required only inside auth_credentials. Elsewhere tokenid
					// keeps its earlier value, but tokenFlag is still raised, so the token text is
					// stored with that old prefix.
					if(authcredentialsFlag)
					{
						String tokenidCheck = reader.getAttributeValue(IDENTIFIER);
						/*For Erroe Handling*/
						if(tokenidCheck==null)
							throw new MyzenException("TOKEN TYPE EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
						/*For Erroe Handling Ends*/
						tokenid =  reader.getAttributeValue(IDENTIFIER);
					}
					tokenFlag = true;
				}
				else if(tagname.equals(LINK))
				{
					dump("LINK :--------------START----------");
					
					// The link id is required only inside auth_credentials; linkFlag is raised
					// either way.
					if(authcredentialsFlag)
					{
						String linkidCheck = reader.getAttributeValue(IDENTIFIER);
						/*For Erroe Handling*/
						if(linkidCheck==null)
							throw new MyzenException("LINK TYPE EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
						/*For Erroe Handling Ends*/
						linkid =  reader.getAttributeValue(IDENTIFIER);
					}
					linkFlag = true;
				}
				else if(tagname.equals(TITLE))
				{
					titleFlag = true;
				}
				else if(tagname.equals(TAGS))
				{
					tagsFlag = true;
				}
				else if(tagname.equals(DESCRIPTION))
				{
					descFlag  = true;
				}
				else if(tagname.equals(ICON))
				{
					dump("ICON : --------------START----------");
					// The icon src drops its first three characters to form the binary key, so a
					// src of "abc42" looks up "42". comObj must be open, because the image is
					// stored on the community.
					sourceVal =  reader.getAttributeValue(SOURCE);
					dump("---------iconimageId------"+iconimageId);
					if(sourceVal!=null)
					{
						iconimageId = sourceVal.substring(3);
						
						// getImage returns null when no part was registered under that key, which
						// leaves the community without icon bytes.
						comObj.icon  = getImage(iconimageId);
						
					}
				}
				else if(tagname.equals(OPTION))
				{
					optObj = new Option();
					// The op is read before the id check; if the id is missing the exception
					// leaves opt_opType updated but optObj holding a new, empty Option.
					opt_opType = reader.getAttributeValue(OP);
					String opt_idCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(opt_idCheck==null)
						throw new MyzenException("OPT ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					optObj.id = Long.parseLong(reader.getAttributeValue(IDENTIFIER));
					// The option's community id comes from the open community, so an opt outside a
					// com dereferences a null comObj.
					optObj.comId = comObj.id;
					String opt_settingsCheck = reader.getAttributeValue(SETTINGS);
					if(opt_settingsCheck!=null)
				    {
						optObj.settings = Integer.parseInt(reader.getAttributeValue(SETTINGS));
				    }
					String opt_newercountCheck = reader.getAttributeValue(NEWERCOUNT);
					if(opt_newercountCheck!=null)
				    {
						optObj.newerCount = Integer.parseInt(reader.getAttributeValue(NEWERCOUNT));
				    }
					String opt_oldercountCheck = reader.getAttributeValue(OLDERCOUNT);
					if(opt_oldercountCheck!=null)
				    {
						optObj.olderCount = Integer.parseInt(reader.getAttributeValue(OLDERCOUNT));
				    }
					String opt_orderCheck = reader.getAttributeValue(ORDER);
					if(opt_orderCheck!=null)
				    {
						optObj.order = Integer.parseInt(reader.getAttributeValue(ORDER));
				    }
					optFlag = true;
					dump("end of opt start------");
				}
				
				else if(tagname.equals(SEARCH))
				{
					dump("start of search------");
					// Inside a dest, search marks the bookmark path, and the option's isSearch
					// flag is left as it is.
					if(!destFlag)
					{
						optObj.isSearch = true;
					}
					searchFlag = true;
				}
				else if(tagname.equals(CRITERIA))
				{
					dump("start of criteria------");
					// Criteria outside a search element are ignored: no id is read and
					// criteriaFlag stays down, so their text goes to whatever flag is tested next.
					if(searchFlag)
					{
						String criteriaidCheck = reader.getAttributeValue(IDENTIFIER);
						/*For Erroe Handling*/
						if(criteriaidCheck==null)
							throw new MyzenException("CRITERIA ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
						/*For Erroe Handling Ends*/
						suAttrib = reader.getAttributeValue(IDENTIFIER);
						criteriaFlag = true;
					}
				}
				else if(tagname.equals(DISPLAYURL))
				{
					displayurlFlag = true;
				}
				else if(tagname.equals(UPLOAD))
				{
					uploadFlag = true;
					// Marks the open option as an upload option; an upload tag outside an opt
					// dereferences a null optObj.
					optObj.isUpload = true;
				}
				else if(tagname.equals(DESCRIPTOR))
				{
					dump("DESCRIPTOR :--------------START----------");
					// Descriptors count only inside upload and reuse suAttrib, the same field that
					// criteria write.
					if(uploadFlag)
					{
						String descidcheck = reader.getAttributeValue(IDENTIFIER);
						/*For Erroe Handling*/
						if(descidcheck==null)
							throw new MyzenException("DESCRIPTOR ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
						/*For Erroe Handling Ends*/
						suAttrib = reader.getAttributeValue(IDENTIFIER);
						descriptorFlag = true;
					}
				}
				else if(tagname.equals(PERM))
				{
					dump("PERM :--------------START----------");
					// Every perm element needs an id, which is later joined with the perm text
					// into permAttribType.
					String permidCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(permidCheck==null)
						throw new MyzenException("PERM ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					permAttrib = reader.getAttributeValue(IDENTIFIER);
					permFlag = true;
				}
				else if(tagname.equals(CONTACT))
				{
					// The contact id is kept until the contact end tag, where it is paired with
					// the contact text.
					String contactidCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(contactidCheck==null)
						throw new MyzenException("CONTACT ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					contactId = Long.parseLong(reader.getAttributeValue(IDENTIFIER));
					contactFlag = true;
				}
				else if(tagname.equals(SUBOPTION))
				{
					dump("SUBOPTION :--------------START----------");
					// A new SubOption takes its community and option ids from the open com and
					// opt; its op is kept in subopt_opType, which is not reset at the suboption
					// end.
					suboptionObj = new SubOption();
					subopt_opType =  reader.getAttributeValue(OP);
					String subopt_idCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(subopt_idCheck==null)
						throw new MyzenException("SUBOPT ID EXPECTED,NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					suboptionObj.id = Long.parseLong(subopt_idCheck);
					suboptionObj.comId = comObj.id;
					/*For Erroe Handling*/
					if(optObj==null)
						throw new MyzenException("OPT OBJECT EXPECTED",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					suboptionObj.optId = optObj.id;
					// Newer and older counts later decide whether content is written to the cache
					// only or to the cache and DB.
					String subopt_newercountCheck = reader.getAttributeValue(NEWERCOUNT);
					if(subopt_newercountCheck!=null)
				    {
						suboptionObj.newerCount = Integer.parseInt(subopt_newercountCheck);
				    }
					String subopt_oldercountCheck = reader.getAttributeValue(OLDERCOUNT);
					if(subopt_oldercountCheck!=null)
				    {
						suboptionObj.olderCount = Integer.parseInt(subopt_oldercountCheck);
				    }
					dump("SUBOPTION : --------------ENDS INSTART TAG----------");
					suboptionFlag = true;
				    	
				}
				else if(tagname.equals(AUTHOR))
				{
					authorFlag = true;
				}
				else if(tagname.equals(PUBDATE))
				{
					pubdateFlag = true;
				}
				else if(tagname.equals(PREVIEW))
				{
					previewFlag = true;
				}
				else if(tagname.equals(IMAGE))
				{
					dump("IMAGE :--------------START----------");
					// An img is read in the first matching context: content data, then suboption
					// preview, then content preview, then theme component. An img inside none of
					// these only raises imageFlag.
					if(contentFlag && dataFlag)
					{
					 sourceVal =  reader.getAttributeValue(SOURCE);     
					 if(sourceVal!=null)
					 {
					    // A src containing "http" is kept as the content's data string, and
					    // contentimageId is cleared so the img end tag writes no bytes; any other
					    // src is treated as a binary key.
					    if(sourceVal.indexOf("http")>=0)
					    {
					    	contentObj.data = sourceVal;
					    	contentimageId = null;
					    }
					    else
					    {
						// Drops the first three characters of src to form the binary key; the
						// bytes are held in imageByte until the img end tag writes them.
						contentimageId = sourceVal.substring(3);
						imageByte  = getImage(contentimageId);
					    }
					 }
					}
					else if(suboptionFlag && previewFlag)
					{
						dump("IMAGE :--------------START----------"+1);
						sourceVal =  reader.getAttributeValue(SOURCE);
						// 1 = image preview
						this.suboptionObj.subOptionType = SubOption.SUBOPTION_PREVIEW_TYPE_ICON;
						if(sourceVal!=null)
						{
						dump("IMAGE :--------------START----------"+2);
						suboptionimageId = sourceVal.substring(3);
						dump("IMAGE :--------------START----------"+3);
						suboptionObj.preview  = getImage(suboptionimageId);
						}
					}
					else if(contentFlag && previewFlag)
					{
						
						sourceVal =  reader.getAttributeValue(SOURCE);
						// 1 = image preview
						contentObj.contentType = Content.CONTENT_PREVIEW_TYPE_ICON;
						if(sourceVal!=null)
						{
						contentimageId = sourceVal.substring(3);
						contentObj.preview  = getImage(contentimageId);
						}
					}
					else if(componentFlag)
					{
						// Component images use the whole src as the binary key, with no characters
						// dropped.
						sourceVal =  reader.getAttributeValue(SOURCE);
						if(sourceVal!=null)
						{
							byte[] imageArray;
							try
							{
								imageArray = getImage(sourceVal);
							}
							catch(Exception e)
							{
								// Any failure while fetching the image becomes a theme update
								// alert exception, so one bad component stops the whole parse.
								throw new MyzenException("THEME UPDATION FAILED ",MyZenExceptionHandler.ALERT_THEMES_UPDATION);
							}
							themeComponent.themeId = themeId;
							themeComponent.image = imageArray ;
						}
					}
					dump("IMAGE :--------------end----------");
					imageFlag = true;
				}
				else if(tagname.equals(CONTENT))
				{
					dump("CONTENT :--------------START----------");
					// Raised for any content element, whatever its parent, and read at the option
					// view end tag.
					this.isContentPresentUnderOption = true;
					contentObj = new Content();
					content_opType = reader.getAttributeValue(OP);
					String content_idCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(content_idCheck==null)
						throw new MyzenException("CONTENT ID EXPECTED, NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					contentObj.id = Long.parseLong(reader.getAttributeValue(IDENTIFIER));
					/*For Erroe Handling*/
					if(comObj==null)
						throw new MyzenException("COM OBJECT EXPECTED",MyZenExceptionHandler.INAPPROPRIATE_RESPONSE_HIERARCHY);
					/*For Erroe Handling Ends*/
					contentObj.comId = comObj.id;
					// Content under a dest takes only the community id; under an option it also
					// takes the option id and, if a suboption is open, the suboption id.
					if(!destFlag)
					{
						/*For Erroe Handling*/
						if(optObj==null)
							throw new MyzenException("OPTION OBJECT EXPECTED",MyZenExceptionHandler.INAPPROPRIATE_RESPONSE_HIERARCHY);
						/*For Erroe Handling Ends*/
						contentObj.optId = optObj.id;
						// suboptionObj is cleared at each suboption end, so content placed after a
						// closed suboption gets no subOptId.
						if(suboptionObj!=null)
						{
							contentObj.subOptId = suboptionObj.id;
						}
					}
					dump("CONTENT : --------------ENDS IN STARTTAG----------");
					contentFlag=true;
				}
				else if(tagname.equals(DATA))
				{
					dataFlag=true;
				}
				else if(tagname.equals(TIME))
				{
					timeFlag=true;
				}
				else if(tagname.equals(AUDIO))
				{
					
					if(contentFlag && dataFlag)
					{
						contentObj.data = reader.getAttributeValue(SOURCE);
					}
					audioFlag=true;
				}
				else if(tagname.equals(VIDEO))
				{
					
					if(contentFlag && dataFlag)
					{
						contentObj.data = reader.getAttributeValue(SOURCE);
					}
					videoFlag = true;
				}
				else if(tagname.equals(COMMENTS))
				{
					dump("CONTENT : --------------COMMENTS START TAG : START----------");
					// The comments element needs an open community, option and content; it copies
					// their ids, plus the suboption id when one is open.
					commentsObj = new Comments();
					this.comments_opType = reader.getAttributeValue(OP);
					/*For Erroe Handling*/
					if(comObj==null)
						throw new MyzenException("COM OBJECT EXPECTED",MyZenExceptionHandler.INAPPROPRIATE_RESPONSE_HIERARCHY);
					/*For Erroe Handling Ends*/
					commentsObj.comID = comObj.id;
					/*For Erroe Handling*/
					if(optObj==null)
						throw new MyzenException("OPT OBJECT EXPECTED",MyZenExceptionHandler.INAPPROPRIATE_RESPONSE_HIERARCHY);
					/*For Erroe Handling Ends*/
					commentsObj.optID= optObj.id;
					if(suboptionObj!=null)
					{
						commentsObj.subOptId = suboptionObj.id;
					}
					/*For Erroe Handling*/
					if(contentObj==null)
						throw new MyzenException("CONTENT OBJECT EXPECTED",MyZenExceptionHandler.INAPPROPRIATE_RESPONSE_HIERARCHY);
					/*For Erroe Handling Ends*/
					commentsObj.contentId  = contentObj.id;
					String comments_totalcountCheck = reader.getAttributeValue(TOTALCOUNT);
					if(comments_totalcountCheck!=null)
				    {
						commentsObj.totalcount = Integer.parseInt(reader.getAttributeValue(TOTALCOUNT));
				    }
					String comments_newercountCheck = reader.getAttributeValue(NEWERCOUNT);
					if(comments_newercountCheck!=null)
				    {
						commentsObj.newerCount = Integer.parseInt(reader.getAttributeValue(NEWERCOUNT));
				    }
					String comments_oldercountCheck = reader.getAttributeValue(OLDERCOUNT);
					if(comments_oldercountCheck!=null)
				    {
						commentsObj.olderCount = Integer.parseInt(reader.getAttributeValue(OLDERCOUNT));
				    }
					commentsFlag = true;
					// Cached comments for this content are removed before any comment child is
					// parsed, so the cache then holds only the comments in this response.
					CacheDBManager.getInstance().removeOlderCommentsFromCache(contentObj.id);
					dump("CONTENT : --------------COMMENTS START TAG : END----------");
				}
				else if(tagname.equals(COMMENT))
				{
					dump("CONTENT : --------------COMMENT TAG : START----------");
					commentObj = new Comment();
					String comment_idCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(comment_idCheck==null)
						throw new MyzenException("COMMENT ID EXPECTED, NOT IN RESPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					commentObj.id = Long.parseLong(reader.getAttributeValue(IDENTIFIER));
					// commentFlag puts time, author and pubdate text on the comment rather than on
					// the enclosing content.
					commentFlag = true;
					dump("CONTENT : --------------COMMENTS TAG : END----------");
				}
				else if(tagname.equals(DESTINATIONS))
				{
					dump("DESTINATIONS :--------------START----------");
					// The dests op decides at each dest end whether the bookmark is added, removed
					// or, under auth_info, added without an ack check.
					dests_optype = reader.getAttributeValue(OP);
					/*For Erroe Handling*/
					if(comObj==null)
						throw new MyzenException("COM OBJECT EXPECTED",MyZenExceptionHandler.INAPPROPRIATE_RESPONSE_HIERARCHY);
					/*For Erroe Handling Ends*/
					destsFlag = true;
				}
				else if(tagname.equals(DESTINATION))
				{
					dump("DESTINATION :--------------START----------");
					// Each dest becomes a BookMark that takes the community id and community type
					// from the open com.
					bookmarkObj = new BookMark();
					bookmarkObj.comId  = comObj.id;
					bookmarkObj.type = comObj.communityType;
					
					String bookmark_idCheck = reader.getAttributeValue(IDENTIFIER);
					/*For Erroe Handling*/
					if(bookmark_idCheck==null)
						throw new MyzenException("BOOKMRK ID EXPECTED, NOT IN REPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					/*For Erroe Handling Ends*/
					bookmarkObj.id = Long.parseLong(reader.getAttributeValue(IDENTIFIER));
					
					destFlag = true;
				}
				break;
			case XmlReader.TEXT :
				{
					// Text is trimmed, and whitespace-only runs between tags are skipped before
					// any flag is tested.
					String text = reader.getText().trim();
					if(text.length()==0)
						break;
				
					// Flags are tested from top to bottom and only the first raised one receives
					// the text; for example, a title inside a content has both titleFlag and
					// contentFlag up, and the title branch takes it.
					if(usernameFlag)
					{
						this.acObj.username = text;
						dump("username="+text);
					}
					else if(passwordFlag)
					{
						this.acObj.password = text;
						dump("password received");
					}
					else if(minCachesizeFlag)
					{
						if(text!=null)
						{
							// Cache sizes and intervals must be plain decimal numbers; anything
							// else throws NumberFormatException and ends the parse.
							this.acObj.minCacheSize = Integer.parseInt(text);
							dump("cachesize="+text);
						}
					}
					else if(maxCachesizeFlag)
					{
						if(text!=null)
						{
							this.acObj.maxCacheSize = Integer.parseInt(text);
							dump("cachesize="+text);
						}
					}
					else if(pollintervalFlag)
					{
						if(text!=null)
						{
							this.acObj.pollInterval = Long.parseLong(text);
							dump("poll interval="+text);
						}
					}
					else if(deviceidFlag)
					{
						if(text!=null)
							this.acObj.deviceid = text;
						else
							throw new MyzenException("DEVICE_ID EXPECTED, NOT IN REPONSE",MyZenExceptionHandler.MENDATORY_PARAM_MISSING_FROM_RESPONSE);
					}
					else if(configTimeFlag)
					{
						dump("ConfigTimeFlag : --------------TEXT START----------"+text);
						if(text!=null)
						{
							this.acObj.config_time = Long.parseLong(text);
						}
					}
					
					else if(alertFlag )
					{
						// Each alert text is shown to the user as soon as it is read, without
						// waiting for the alerts element to close.
						if(text!=null)
							com.daltelor.mobile.exception.MyZenExceptionHandler.informUser(text);
							
						dump(" alert  ="+text);
					}	
					else if(alertTimeFlag)
					{
						dump("AlertTimeFlag : --------------TEXT START----------"+text);
						if(text!=null)
						{
							this.acObj.alert_time = Long.parseLong(text);
						}	
					}
					else if(tokenFlag)
					{
						if(text!=null)
						{
							// Tokens accumulate in a vector created on first use; with tokenid "5"
							// and text "xyz" the entry is "5:xyz".
							if(this.comObj.token==null)
							{
								this.comObj.token = new Vector();
							}
							this.comObj.token.addElement(""+tokenid+DELIMITER+text);
						}
					}
					else if(linkFlag)
					{
						// The link is one string, so a second link in the same community replaces
						// the first.
						if(text!=null)
						this.comObj.link = ""+linkid+DELIMITER+text;
					}
					else if(titleFlag)
					{
						dump("TITLE : --------------TEXT START----------");
						// Titles go to the innermost open object in order content, suboption,
						// option, then dest (title or, inside search, key), then community, then
						// theme. A title inside a theme is kept only under get_avail_themes.
						if(contentFlag)
						{
							contentObj.title = text;
						}
						else if(suboptionFlag)
						{
							suboptionObj.title = text;
						}
						else if(optFlag)
						{
							optObj.title = text;
						}
						else if(destFlag && !searchFlag)
						{
							bookmarkObj.title = text;
						}
						else if(destFlag && searchFlag)
						{
							bookmarkObj.key = text;
						}
						else if(comFlag)
						{
							comObj.title = text;
						}
					
						else if(themeFlag)
						{
							if(themesConfigFlag)
							{
								// Each available theme is stored as "themeId:title", for example
								// "12:Blue".
								String value = ""+themeId+DELIMITER+text;
								themeConfiguration.themeAvailable.addElement(value);
							}
						}
					}
					else if(tagsFlag)
					{
						// Tags are kept only for content; a tags element elsewhere consumes the
						// text and stores nothing.
						if(contentFlag )
							contentObj.tags = text;
					}
					else if (schemeFlag && colorSchemeFlag)
					{
						// Color scheme text becomes "schemeId:text" in the scheme's vector, which
						// is created on the first entry.
						String value = ""+colorSchemeId+DELIMITER+text;
						if(schemeObj.schemeVector==null)
						{
							schemeObj.schemeVector = new Vector();
						}
						schemeObj.schemeVector.addElement(value);
					}
					else if(getThemeFlag)
					{
						// Under get_theme any remaining text not taken by an earlier branch lands
						// in themeTitle, which is tested before description and later branches.
						themeTitle = text;
					}else if(descFlag)
					{
						dump("DESCRIPTION : --------------TEXT START----------");
						if(contentFlag)
						{
							contentObj.description = text;
						}
						else if(suboptionFlag)
						{
							suboptionObj.description = text;
						}
						
						else if(comFlag)
						{
							comObj.description = text;
						}
					}
					else if(criteriaFlag)
					{
						// Outside a dest the entry joins id and text, for example id "4" and text
						// "date" gives "4:date"; inside a dest the entry is the bare id and the
						// text is dropped.
						if(!destFlag)
						{
							suType = text;
							this.suAttribType = suAttrib + DELIMITER  + suType ;
						}
						else
						{
							this.suAttribType = suAttrib;
						}
					}
					else if(displayurlFlag)
					{
						// The display URL goes to the open option; the element must sit inside an
						// opt.
						optObj.displayURL = text;
					}
					else if(descriptorFlag)
					{
						this.suType = text;
						this.suAttribType = suAttrib + DELIMITER  +suType;
					}
					else if(permFlag)
					{
						// With perm id "2" and text "read", permAttribType becomes "2:read".
						permType = text;
						permAttribType = permAttrib + DELIMITER + permType ;
					}
					else if(contactFlag)
					{
						this.contactName = text;
					}
					else if(timeFlag)
					{
						dump("TIME : --------------TEXT START----------");
						// Times go to the bookmark first, then the comment, content, suboption and
						// community, each parsed as a long.
						if(destFlag )
						{
							if(text!=null)
							{
								bookmarkObj.time = Long.parseLong(text);
							}
						}
						else if(commentFlag)
						{
							if(text!=null)
							{
								commentObj. time= Long.parseLong(text);
							}
						}
						else if(contentFlag)
						{
							if(text!=null)
							{
								contentObj.time = Long.parseLong(text);
							}
							
						}
						
						else if(suboptionFlag)
						{
							if(text!=null)
							{
								suboptionObj.time = (Long.parseLong(text));
							}
						}
						else if(commentFlag)
						{
							
						}
						else if(comFlag)
						{
							if(text!=null)
							{
								comObj.time = (Long.parseLong(text));
							}
						}
					}
					else if(authorFlag)
					{
						// Author text goes to the comment first, then the content, then the
						// suboption, so an author inside comments never reaches the content.
						if(commentFlag )
						{
							commentObj. author= text;
						}
						else if(contentFlag)
						{
							contentObj.author = text;
						}
						else if(suboptionFlag)
						{
							suboptionObj.author = text;
						}
					}
					else if(pubdateFlag)
					{
						dump("PUDATE : --------------TEXT START----------");
						// Publication dates are kept as raw strings, with the same comment,
						// content, suboption precedence as author.
						if(commentFlag)
						{
							if(text!=null)
							{
								commentObj.pubDate = text;
							}
						}
						else if(contentFlag)
						{
							if(text!=null)
							{
								contentObj.pubDate = text;
							}
						}
						else if(suboptionFlag)
						{
							if(text!=null)
							suboptionObj.pubDate = text;
						}
					}
					else if(previewFlag)
					{
						dump("PREVIEW : --------------TEXT START----------");
						// 2 = text preview
						if(contentFlag)
						{
							contentObj.preview = text;
							contentObj.contentType = Content.CONTENT_PREVIEW_TYPE_STR;
						}
						else if(suboptionFlag)
						{
							suboptionObj.preview = text;
							suboptionObj.subOptionType = SubOption.SUBOPTION_PREVIEW_TYPE_STR;
						}
					}
					else if(dataFlag)
					{
						dump("DATA : --------------TEXT START----------");
						// Data text is only held here; it reaches the store at the data end tag,
						// and a second text run inside the same data replaces the first.
						dataText = text;
					}
					else if(commentFlag)
					{
						// Comment text runs are appended with no separator, because each run was
						// trimmed; "Hello" and "world" become "Helloworld".
						if(commentObj.commentText!=null)
						{
							commentObj.commentText  = commentObj.commentText+text;
						}
						else
							commentObj.commentText  = text;
					}
				}
				break;
				case XmlReader.END_TAG :
					tagname = reader.getName();
					// At the config end, auth_info and edit_auth_info require a successful ack
					// read earlier, and failure throws with the ack reason. Under any other root
					// op except get_avail_com, the parsed configuration is dropped.
					if(tagname.equals(CONFIG_TAG))
					{
							if(root_optype!=null && root_optype.equals(ROOT_OP_AUTH_INFO))
							{
								if(!this.ackMode.equals(SUCCESS))
									throw new MyzenException("config ack mode= fail",ackreason);
								dump("inside config_end---------;");
								// The working cache size starts at the minimum size from the
								// response before the record is saved.
								this.acObj.cacheSize = this.acObj.minCacheSize ;
								CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(acObj);
							}
							else if(root_optype!=null && root_optype.equals(ROOT_OP_EDIT_AUTH_INFO))
							{
								if(!this.ackMode.equals(SUCCESS))
									throw new MyzenException("config ack mode= fail",ackreason);
								CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(acObj);
								// After saving edited settings, the user is told that the
								// application settings were updated.
								com.daltelor.mobile.exception.MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_APPLICATION_SETTINGS_UPDATE);
							}
							 else if(root_optype!=null && root_optype.equals(ROOT_OP_GET_AVAILABLE_COMMUNITIES))
							{
								CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(acObj);
							}
							// Releasing acObj here means config children appearing after this end
							// tag would dereference null.
							this.acObj = null;
							this.configFlag = false;
					}
					else if(tagname.equals(CONFIG_USERNAME))
					{
						this.usernameFlag = false;
					}
					else if(tagname.equals(CONFIG_PASSWORD))
					{
						this.passwordFlag = false;
					}
					else if(tagname.equals(MIN_CONFIG_CACHE_SIZE))
					{
						this.minCachesizeFlag = false;
					}
					else if(tagname.equals(MAX_CONFIG_CACHE_SIZE))
					{
						this.maxCachesizeFlag = false;
					}
					else if(tagname.equals(CONFIG_POLL_INTERVAL))
					{
						this.pollintervalFlag = false;
					}
					else if(tagname.equals(CONFIG_DEVICE_ID))
					{
					   this.deviceidFlag =false;
					}
					else if(tagname.equals(CONFIG_TIME_TAG))
					{
						configTimeFlag = false;
					}
					else if(tagname.equals(THEMES_TAG))
					{
						dump("themes : end");
						// The available-themes list is stored once, when the themes element
						// closes, and then released.
						if(themeConfiguration!=null)
						{
							dump("themes : end1");
							CacheDBManager.getInstance().addThemesConfigurationInCacheAndDB(themeConfiguration);
							themeConfiguration = null;
							dump("themes : end2");
						}
						if(getThemeFlag)
						{
							dump("themes : end3");
							// themeId goes back to -1 so a later scheme is not tied to this theme.
							themeId = -1;
							getThemeFlag = false;
						}
						dump("themes : end4");
					}	
					else if(tagname.equals(THEME_TAG))
					{
						if(themeFlag)
							themeFlag= false;
					}
					else if(tagname.equals(ALERTS_TAG))
					{
						// The alerts configuration is stored whatever the root op is, then
						// released.
						CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(this.acObj);
						alertsFlag = false;
						this.acObj = null;
					}
					else if(tagname.equals(ALERT_TAG))
					{
						alertFlag = false;
					}
					else if(tagname.equals(ALERT_TIME_TAG))
					{
						alertTimeFlag = false;
					}else if(tagname.equals(COMPONENT_TAG))
					{
						
						dump("component : end");
						// Components are stored only under get_theme; otherwise the built
						// component is kept until the next component start replaces it.
						if(getThemeFlag && themeComponent!=null)
						{
							CacheDBManager.getInstance().addComponentObjInCacheAndDB(themeComponent);
							this.themeComponent = null;
						}
					}else if(tagname.equals(SCHEME_TAG))
					{
						dump("scheme : end");
						// Schemes are stored only under get_theme but are cleared in every case.
						if(getThemeFlag && schemeObj!=null)
						{
							
							CacheDBManager.getInstance().addSchemeObjInCacheAndDB(this.schemeObj);
							
						}
						this.schemeObj = null;
						this.schemeFlag =false;
					}
					else if(tagname.equals(COLOR_SCHEME_TAG))
					{
						dump("colorScheme : end");
						colorSchemeFlag =false;
						colorSchemeId =null;
					}
					else if(tagname.equals(COM_TAG))
					{
						dump("-----------START OF COM END TAG---------");
						// The community end chooses its commit by root op; with no root op the
						// community is only released.
						if(root_optype!=null)
						{
							
								
							if(root_optype.equals(ROOT_OP_AUTH_INFO))
							{
							
								if(comObj!=null)
									CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(comObj);
							
							}
							else if(root_optype.equals(ROOT_OP_ADD))
							{
								// Adding a community needs both subscribe true and a successful
								// ack, and either one failing throws with the ack reason.
								if(this.comObj.subscribe && this.ackMode.equals(SUCCESS))
								{
									CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(comObj);
								}
								else
								{			
									throw new MyzenException("ack mode= fail",ackreason);
								}
							}
						
							else if(root_optype.equals(ROOT_OP_DEL))
							{
								// Deleting removes the community from cache and DB by id after a
								// successful ack.
								if(this.ackMode.equals(SUCCESS))
								{
									CacheDBManager.getInstance().deleteCommInCacheAndDB(this.comObj.id);
								}
								else 
								{			
										throw new MyzenException("ack mode= fail",ackreason);
								}
							}
							else if(root_optype!=null && root_optype.equals(ROOT_OP_GET_AVAILABLE_COMMUNITIES))
							{
								if(comObj!=null)
								{
								CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(comObj);
								}
							}
							else if(root_optype.equals(ROOT_OP_EDIT_AUTH_INFO))
							{
								// For edit_auth_info, the stored community is read before the new
								// one is saved, so the old and new upload and login states can be
								// compared.
								if(this.ackMode.equals(SUCCESS))
								{
									if(comObj!=null)
									{
										String alertMessage = MyZenExceptionHandler.ALERT_COMMUNITY_SETTING_UPDATE;
										//Get the old community from DB
										Community olderComObj = CacheDBManager.getInstance().getCommunityFromId(comObj.id,true);
										//Save the new community
										CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(comObj);
										//Check if uploads could be started!!!
										if(!olderComObj.isAutomaticUpload() && comObj.isAutomaticUpload())
										{
											Community latestComObj = CacheDBManager.getInstance().getCommunityFromId(comObj.id,true);
											UploadManager.getInstance().addFilesToUploadQueue(latestComObj);
											Uploader.getInstance().startIfNecessary();
										}
										//Check if automatic upload setting is changed from automatic to manual!!!
										else if (olderComObj.isAutomaticUpload() && !comObj.isAutomaticUpload())
										{
											// Switching from automatic to manual appends an extra
											// notice to the settings alert.
											alertMessage = alertMessage.concat(MyZenExceptionHandler.ALERT_SETTINGS_CHANGE_FROM_AUTOMATIC_TO_MANUAL);
										}
										//Automatic or manual is not changed. Just check if the community is logged in!
										else if(!olderComObj.isLoggedIn() && comObj.isLoggedIn())
										{
											// A new login replaces the alert text and, when
											// uploads are automatic, queues the community's files
											// the same way as above.
											alertMessage = MyZenExceptionHandler.ALERT_COMMUNITY_LOGGED_IN;
											//Check if uploads could be started!!!
											if(comObj.isAutomaticUpload())
											{
												Community latestComObj = CacheDBManager.getInstance().getCommunityFromId(comObj.id,true);
												UploadManager.getInstance().addFilesToUploadQueue(latestComObj);
												Uploader.getInstance().startIfNecessary();
											}
										}
										else if (olderComObj.isLoggedIn() && comObj.isLoggedIn())
										{
											// When the community was and still is logged in, its
											// private option data is reset through CacheDBManager.
											CacheDBManager.getInstance().resetClientPrivateOptionInformation(comObj.id);
										}
										//Inform the user about the changes
										if(alertMessage!=null)
										{
											com.daltelor.mobile.exception.MyZenExceptionHandler.informUser(alertMessage);
										}
										
									}
									
								}
								else
								{			
									throw new MyzenException("ack mode= fail",ackreason);
								}
							}
						}
						// The community context is closed here; a tag that needs comObj and
						// appears after this point fails.
						this.comFlag = false;
						this.comObj = null;
					}
					else if(tagname.equals(LINK))
					{
						this.linkFlag = false;
					}
					else if(tagname.equals(TOKEN))
					{
						this.tokenFlag = false;
					}
					else if(tagname.equals(AUTH_CREDENTIALS))
					{
						this.authcredentialsFlag = false;
					}
					else if(tagname.equals(TITLE))
					{
						this.titleFlag = false;
					}
					else if(tagname.equals(TAGS))
					{
						tagsFlag = false;
					}
					else if(tagname.equals(DESCRIPTION))
					{
						descFlag = false;
					}
					else if(tagname.equals(ICON))
					{
						iconFlag = false;
					}
					else if(tagname.equals(OPTION))
					{
						// Options are stored under auth_info, add or get_avail_com, or under any
						// other root op when the option's op is dest_refresh. The opt op is
						// checked only when the root tag had no op.
						if(root_optype!=null)
						{
							if(root_optype.equals(ROOT_OP_AUTH_INFO))
							{
								if(optObj!=null)
								{
									CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(this.optObj);
								}
							}
							else if(root_optype.equals(ROOT_OP_ADD))
							{
								if(optObj!=null)
								{
									CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(this.optObj);
								}
							}
							else if(root_optype.equals(ROOT_OP_GET_AVAILABLE_COMMUNITIES))
							{
								if(optObj!=null)
								{
									CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(this.optObj);
								}
							}
							else if(opt_opType!=null && opt_opType.equals(OPT_OP_DEST_REFRESH) && optObj!=null)
							{
								CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(this.optObj);
							}
						} 
						else if(opt_opType!=null)
						{
							dump("opt_optype not null");
							if(opt_opType.equals(OPT_OP_VIEW))
							{
								// Counts are updated only when newerCount is 0 and olderCount is
								// not -1; for example newer 0 and older 20 updates, and older -1
								// skips.
								if(optObj.newerCount == 0 && optObj.olderCount != -1 && optObj.newerCount != -1)
									CacheDBManager.getInstance().updateOptionCounts(optObj.id, optObj.newerCount, optObj.olderCount);
								if(optObj.title!=null || (optObj.criteriaDescriptor!=null && optObj.criteriaDescriptor.size()>0))
								{
									CacheDBManager.getInstance().addSearchMetaInfoInCache(optObj.title,optObj.criteriaDescriptor);
								}
								// The stored option, not the parsed one, decides whether an update
								// notice is wanted and supplies its title.
								Option opObj = CacheDBManager.getInstance().getOption(optObj.comId, optObj.id);
								if(isContentPresentUnderOption && opObj!=null && opObj.isThisOptionRequiredNotificationOnUpdate() && !hasUGCNotificationHasAlreadyShown)
								{
									hasUGCNotificationHasAlreadyShown = true;
									com.daltelor.mobile.exception.MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_NEW_SHARED_UGC_AVAILABLE+opObj.title);
								}
							}
							else if(opt_opType.equals(OPT_OP_POST))
							{
								// A successful post advances the upload queue with the ack token,
								// community id and received chunk count; this needs the enclosing
								// community still open.
								if(this.ackMode.equals(SUCCESS))
								{
									UploadManager.getInstance().updateInToUploadQueue(this.acktoken,this.comObj.id,this.chunkRecv);
								}
								else
								{			
									throw new MyzenException("ack mode = fail",ackreason);
								}
							}
							else if(opt_opType.equals(OPT_OP_POST_TEXT))
							{
								if(this.ackMode.equals(SUCCESS))
								{
									UploadManager.getInstance().updateInToPostQueue(this.comObj.id);
								}
								else
								{			
									throw new MyzenException("ack mode = fail",ackreason);
								}
							}
							
							
						}
						else if(content_opType!=null && (content_opType.equals(this.CONTENT_OP_EDIT) || content_opType.equals(this.CONTENT_OP_VIEW)) && this.suboptionObj==null )
						{
							if(optObj.newerCount == 0 && optObj.olderCount != -1 && optObj.newerCount != -1)
								CacheDBManager.getInstance().updateOptionCounts(optObj.id, optObj.newerCount, optObj.olderCount);
							if(optObj.title!=null || (optObj.criteriaDescriptor!=null && optObj.criteriaDescriptor.size()>0))
							{
								CacheDBManager.getInstance().addSearchMetaInfoInCache(optObj.title,optObj.criteriaDescriptor);
							}
						}
						this.optFlag = false;
						// opt_opType survives this reset and still steers the content and
						// suboption end tags that follow.
						this.optObj = null;
					}
					else if(tagname.equals(ACKNOWLEDGEMENT))
					{
						ackFlag=false;
					}
					else if(tagname.equals(CRITERIA))
					{
						dump("end of criteria------");
						// Completed criteria are added to the option, or to the bookmark when
						// inside a dest. Both vectors are created on first use.
						if(this.suAttribType!=null && !destFlag)
						{
							if(optObj.criteriaDescriptor==null)
							{
								optObj.criteriaDescriptor = new Vector();
							}
							optObj.criteriaDescriptor.addElement(this.suAttribType);
						}
						else if(this.suAttribType!=null && destFlag)    
						{
							if(bookmarkObj.criteriaDescriptor==null)
							{
								bookmarkObj.criteriaDescriptor = new Vector();
							}
							bookmarkObj.criteriaDescriptor.addElement(this.suAttribType);
						}
						
						this.criteriaFlag = false; 
					}
					else if(tagname.equals(SEARCH))
					{
						dump("end of search------");
						this.searchFlag = false;
					}
					else if(tagname.equals(DESCRIPTOR))
					{
						dump("-----------START OF DESCRIPTOR END TAG---------");
						// suAttribType is not cleared here, so it holds the last built value until
						// the next criteria or descriptor rebuilds it.
						if(this.suAttribType!=null)
						{
							if(optObj.criteriaDescriptor==null)
							{
								optObj.criteriaDescriptor = new Vector();
							}
							optObj.criteriaDescriptor.addElement(this.suAttribType);
						}
						this.descriptorFlag = false;
					}
					else if(tagname.equals(DISPLAYURL))
					{
						this.displayurlFlag = false;
					}
					else if(tagname.equals(UPLOAD))
					{
						//Set the settings to this community
						if(root_optype!=null && (root_optype.equals(ROOT_OP_ADD) || root_optype.equals(ROOT_OP_AUTH_INFO)))
						{
							// Under add or auth_info, the end of an upload element ORs bit 4 into
							// the community settings, so settings 1 become 5 and settings 5 stay
							// 5.
							comObj.settings = setSettingsAsUploadSupported(comObj.settings);
						}
						this.uploadFlag = false;
					}
					else if(tagname.equals(PERM))
					{
						dump("-----------START OF PERM END TAG---------");
						if(this.permAttribType!=null)
						{
							if(optObj.permission==null)
							{
								optObj.permission = new Vector();
							}
							optObj.permission.addElement(this.permAttribType);
						}
						this.permFlag = false;
					}
					else if(tagname.equals(this.CONTACT))
					{
						if(this.contact==null)
						{
							this.contact = new Vector();
						}
						// With contact id 9 and name "Ann", the entry is "9:Ann"; the name is
						// whatever text the last contact left if this one had none.
						this.contact.addElement(contactId+DELIMITER+contactName);
						this.contactFlag = false;
					}
					else if(tagname.equals(IMAGE))
					{
						// Image bytes are written only for a content data img with a binary key;
						// http images were already stored as data text.
						if(contentFlag && dataFlag && contentimageId!=null)
						{
							 CacheDBManager.getInstance().addMainContentInCacheAndFS(contentObj.id, contentObj.comId,imageByte);
						}
						imageFlag = false;
					}
					else if(tagname.equals(PREVIEW))
					{
						previewFlag = false;
					}
					else if(tagname.equals(PUBDATE))
					{
						pubdateFlag =false;
					}
					else if(tagname.equals(AUTHOR))
					{
						authorFlag = false;
					}
					else if(tagname.equals(SUBOPTION))
					{
						dump("-----------START OF SUBOPTION END TAG---------");
						if(opt_opType!=null)
						{
							if(opt_opType.equals(OPT_OP_VIEW))
							{
								// For an option view, suboptions go only to the cache when the
								// option's newerCount is not 0, and to cache and DB when it is 0;
								// add always writes cache and DB.
								if(optObj.newerCount !=0)
								{
									if(this.suboptionObj!=null)
									{
										CacheDBManager.getInstance().addSuboptionInCache(suboptionObj,optObj.newerCount,optObj.olderCount);
									}
								}
								else
								{
									if(this.suboptionObj!=null)
									{
										CacheDBManager.getInstance().addRecordInCacheAndDB(suboptionObj,optObj.newerCount,optObj.olderCount);
									}
								}
							}
							else if(opt_opType.equals(OPT_OP_ADD))
							{
								if(this.suboptionObj!=null)
								{
									CacheDBManager.getInstance().addRecordInCacheAndDB(suboptionObj,optObj.newerCount,optObj.olderCount);
								}
							}
						}
						// The suboption reference is cleared, but subopt_opType stays set for
						// later content end tags.
						suboptionObj = null;
						suboptionFlag = false;
						dump("-----------END OF SUBOPTION END TAG---------");
					}
					else if(tagname.equals(TIME))
					{
						timeFlag=false;
					}
					else if(tagname.equals(AUDIO))
					{
						if(contentFlag)
						{
							if(dataFlag)
							{
								this.data = null;
							}
						}
						audioFlag= false;
					}
					else if(tagname.equals(VIDEO))
					{
						if(contentFlag)
						{
							if(dataFlag)
							{
								this.data = null;
							}
						}
						videoFlag = false;
					}
					else if(tagname.equals(DATA))
					{
						// Text data is saved as the content body in cache and file store under the
						// content and community ids, then cleared for the next data element.
						if(this.dataText!=null)
						{
							CacheDBManager.getInstance().addMainContentInCacheAndFS(contentObj.id, contentObj.comId,this.dataText);
							this.dataText = null;
						}
						dataFlag = false;
					}
					else if(tagname.equals(COMMENT))
					{
						// Comments are cached under the content id saved on the comments element,
						// not the current contentObj id.
						if(commentObj!= null && contentObj!=null)
						{
							CacheDBManager.getInstance().addCommentInCache(commentsObj.contentId,commentObj);
						}
						commentFlag = false;
					}
					else if(tagname.equals(COMMENTS))
					{
						// A comments view or post with an ack of mode fail throws with the ack
						// reason; comments_opType must have been set by the comments tag.
						if((comments_opType.equals(this.COMMENTS_OP_POST) || comments_opType.equals(this.COMMENTS_OP_VIEW)) && ackMode !=null )
						{
							if(ackMode.equals(this.FAIL))
							{
								throw new MyzenException("ack in comments fail",this.ackreason);
							}
						}
						commentsFlag = false;
					}
					else if(tagname.equals(CONTENT))
					{
						dump("-----------Start OF CONTENT END TAG---------");
						// Content inside a dest is cached under the bookmark id and goes through
						// none of the option or suboption paths.
						if(destFlag)
						{
							CacheDBManager.getInstance().addDestinationContentInCache(contentObj.comId, bookmarkObj.id, contentObj);
						}
						else if(suboptionObj!=null && suboptionObj.id!=-1 || opt_opType==null)
						{
							// This branch runs when a suboption with an id other than -1 is open,
							// or when no opt op has been read, because && binds tighter than ||.
							// The suboption op is checked first, then the content op.
							if(subopt_opType!=null)
							{
								if(subopt_opType.equals(SUBOPT_OP_VIEW))
								{
									// Both branches make the same cache-only call; the counts
									// passed in tell CacheDBManager where the content belongs.
									if(suboptionObj.newerCount!=0)
									{
										if(contentObj!=null)
										{
											CacheDBManager.getInstance().addContentInCache(contentObj,suboptionObj.newerCount,suboptionObj.olderCount,isContentDeleteoperation);
										}
									}
									else
									{
										if(contentObj!=null)
										{
											CacheDBManager.getInstance().addContentInCache(contentObj,suboptionObj.newerCount,suboptionObj.olderCount,isContentDeleteoperation);
										}
									}
									
								}
								else if(subopt_opType.equals(SUBOPT_OP_ADD))
								{
									// Suboption add and edit write content to cache and DB only
									// after a successful ack; any other mode throws.
									if(this.ackMode.equals(SUCCESS))
									{
									if(contentObj!=null)
									{
										CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(contentObj,suboptionObj.newerCount,suboptionObj.olderCount,isContentDeleteoperation);
									}
									}
									else
									{
										throw new MyzenException("ack mode= fail",ackreason);
									}
								}
								else if(subopt_opType.equals(SUBOPT_OP_EDIT))
								{
									if(this.ackMode.equals(SUCCESS))
									{
									if(contentObj!=null)
									{
										CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(contentObj,suboptionObj.newerCount,suboptionObj.olderCount,isContentDeleteoperation);
									}
									}
									else
									{
										throw new MyzenException("ack mode= fail",ackreason);
									}
								}
								else if(subopt_opType.equals(SUBOPT_OP_DEL))
								{
									if(!this.ackMode.equals(SUCCESS))
									{
										throw new MyzenException("ack mode= fail",ackreason);
									}
								}
							}
							else if(content_opType!=null)
							{
								if(content_opType.equals(this.CONTENT_OP_DELETE) )
								{
									// The delete flag is set here and never cleared in this class,
									// so every later content stored by this instance is passed
									// true.
									this.isContentDeleteoperation = true;
									if(suboptionObj!=null)
									{
											// The second argument tells whether the content sat
											// under a suboption, and the third is true when the
											// relevant newerCount is 0.
											if(this.suboptionObj.newerCount !=0)
												CacheDBManager.getInstance().removeContentFromCacheAndDB(contentObj,true,false);
											else
												CacheDBManager.getInstance().removeContentFromCacheAndDB(contentObj,true,true);
									}
									else
									{
										if(this.optObj.newerCount !=0)
											CacheDBManager.getInstance().removeContentFromCacheAndDB(contentObj,false,false);
										else
											CacheDBManager.getInstance().removeContentFromCacheAndDB(contentObj,false,true);
									}
								}
								else if(content_opType.equals(this.CONTENT_OP_EDIT) || content_opType.equals(this.CONTENT_OP_VIEW))
								{
									// isLatest is true when newerCount is 0; for edits it is
									// passed with the content to update its time.
									boolean isLatest;
									if(suboptionObj!=null)
									{
										if(suboptionObj.newerCount !=0)
										{
											isLatest = false;
											if(contentObj!=null)
											{
												CacheDBManager.getInstance().addContentInCache(contentObj,suboptionObj.newerCount,suboptionObj.olderCount,isContentDeleteoperation);
											}
										}
										else
										{
											isLatest = true;
											if(contentObj!=null)
											{
												CacheDBManager.getInstance().addContentInCache(contentObj,suboptionObj.newerCount,suboptionObj.olderCount,isContentDeleteoperation);
											}
										}
									}
									else
									{
										if(this.optObj.newerCount !=0)
										{
											isLatest = false;
											if(contentObj!=null)
											{
												CacheDBManager.getInstance().addContentInCache(contentObj,optObj.newerCount,optObj.olderCount,isContentDeleteoperation);
											}
										}
										else
										{
											isLatest = true;
											// With no suboption and newerCount 0, the content goes
											// to cache and DB rather than the cache only.
											CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(contentObj,optObj.newerCount,optObj.olderCount,isContentDeleteoperation);
										}
									}					
									if(content_opType.equals(CONTENT_OP_EDIT))
										CacheDBManager.getInstance().updateTimeInCaseOfEditingOfContent(contentObj,isLatest);
								}
							}
						}
						else if(opt_opType.equals(OPT_OP_VIEW))
						{
							// For an option view, newerCount other than 0 stores the content in
							// the cache only; 0 stores it in cache and DB.
							if(optObj.newerCount !=0)
							{
								
								if(contentObj!=null)
								{
									CacheDBManager.getInstance().addContentInCache(contentObj,optObj.newerCount,optObj.olderCount,isContentDeleteoperation);
								}
							}
							else
							{
									CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(contentObj,optObj.newerCount,optObj.olderCount,isContentDeleteoperation);
							}
							
						}
						else if(opt_opType.equals(OPT_OP_POST))
						{
							// A content posted under an option advances the upload queue with the
							// ack token, community id and chunk count.
							if(this.ackMode.equals(SUCCESS))
							{
								if(contentObj!=null)
									UploadManager.getInstance().updateInToUploadQueue(this.acktoken,this.comObj.id,this.chunkRecv);
							}
							else
							{
								throw new MyzenException("ack mode = fail",ackreason);
							}
						}
						else if(opt_opType.equals(OPT_OP_EDIT))
						{
							if(this.ackMode.equals(SUCCESS))
							{
								if(contentObj!=null)
								{
									CacheDBManager.getInstance().addOrSetRecordInCacheAndDB(contentObj,optObj.newerCount,optObj.olderCount,isContentDeleteoperation);
								}
							}
							else
							{			
								throw new MyzenException("ack mode= fail",ackreason);
							}
						}
						else if(opt_opType.equals(OPT_OP_DEL))
						{
							// Option deletes only check the ack; nothing is removed here.
							if(!this.ackMode.equals(SUCCESS))
							{
								throw new MyzenException("ack mode= fail",ackreason);
							}
						}
						
						
						
						// Clearing contentObj makes a comments tag after this point fail its
						// content check.
						this.contentObj = null;
						this.contentFlag = false;
						dump("-----------END OF CONTENT END TAG---------");
					}
					else if(tagname.equals(DESTINATION))
					{
						dump("-----------START OF DESTINATION END TAG---------");
						// Dests with add_dest add the bookmark and dests with delete remove it,
						// each only after a successful ack; under auth_info the bookmark is added
						// with no ack check.
						if(dests_optype!= null && dests_optype.equals(DESTS_OP_ADD_DEST))
						{
							dump("-----------After checking the op inside op add dest---------");
							if(this.ackMode.equals(SUCCESS))
							{
								if(bookmarkObj!=null)
								{
									CacheDBManager.getInstance().addBookmarkInCacheAndDB(bookmarkObj);
								}
							}
							else
							{			
									throw new MyzenException("ack mode= fail",ackreason);
							}
						}
						else if(dests_optype!= null && dests_optype.equals(DESTS_OP_DELETE))
						{
							if(this.ackMode.equals(SUCCESS))
							{
							
								if(bookmarkObj!=null)
									CacheDBManager.getInstance().removeBookmarkInCacheAndDB(bookmarkObj);
							}
							else
							{			
									throw new MyzenException("ack mode= fail",ackreason);
							}
						}
						else if(root_optype!=null && root_optype.equals(ROOT_OP_AUTH_INFO))
						{
							if(bookmarkObj!=null)
							{
								CacheDBManager.getInstance().addBookmarkInCacheAndDB(bookmarkObj);
							}
						}
						// Clearing destFlag returns search, title, time and content handling to
						// the option context.
						destFlag = false;
						this.bookmarkObj = null;						
						dump("-----------END OF DESTINATION END TAG---------");
					}
					else if(tagname.equals(DESTINATIONS))
					{
						destsFlag = false;
					}
						
					break;
			}
		}
	}
	


	/**
	 * Marks the community settings as upload supported.
	 * 
	 * @param comSettings Existing settings
	 * @return New settings
	 */
	private byte setSettingsAsUploadSupported(byte comSettings)
	{
		// 4 = uploads enabled
		return (byte)(comSettings|4);
	}
	
	
	/**
	 * Returns the part registered under id and removes it from binaryHash, so each part can be
	 * used once; a second lookup, or an id never added, returns null.
	 */
	private byte[] getImage(String id)
	{
		dump("--------------Get Image--"+id);
		byte[] data = null;
		if(binaryHash.containsKey(id))
		{
			data = (byte[])binaryHash.get(id);
			binaryHash.remove(id);
		}
		return data;
	}
	
	/**
	 * Provides generic output for debug logs
	 * 
	 * @param message The message to be printed
	 */
	public void dump(String message)
	{
		// Prints only when the static debug flag is set, which affects every parser instance.
		if(debug)
		{
			System.out.println(message);
		}
	}
	
	/**
	 * Provides generic output for debug logs
	 * 
	 * @param message The message to be printed
	 */
	public void loggerDump(String message)
	{
		// Logs through the shared Logger, under the same debug flag as dump.
		if(debug)
		{
			Logger.getInstance().info(message);
		}
	}
	
}

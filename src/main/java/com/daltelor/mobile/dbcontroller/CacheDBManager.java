package com.daltelor.mobile.dbcontroller;

import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.filesystem.FileIOController;
import com.daltelor.mobile.objects.AccountConfiguration;
import com.daltelor.mobile.objects.BookMark;
import com.daltelor.mobile.objects.Comment;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.MyzenObject;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.objects.Scheme;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.objects.ThemeComponent;
import com.daltelor.mobile.objects.ThemeConfiguration;
import com.daltelor.mobile.threads.Fetcher;
import com.daltelor.mobile.util.Constants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The application's cache. Holds in memory what the record stores (through
 * DBHandler) hold, stores what the server sends, answers the UI, and keeps the
 * work of the Fetcher and the PreFetcher.
 * 
 * Lists of contents are kept by key: "o:"<OptionId> for the contents of an
 * option, "s:"<SubOptionId> for the contents of a sub option, "so:"<OptionId>
 * for the sub options of an option; each list is newest first. The latest
 * list of a key is kept in the record store, the page asked last (older or
 * newer) only in memory. The UI learns of every change through the time
 * stamps it polls.
 */
public class CacheDBManager {

	private static CacheDBManager cacheDBManagerObj = null;

	private static final Object singletonLock = new Object();

	// This lock is used across every cached object below.
	private static final Object cacheLock = new Object();

	// This lock is used across the fetch queue and the pre fetch state.
	private static final Object queueLock = new Object();

	// number of items of a list kept in memory
	private static final int NUM_OF_ITEMS_IN_MEMORY = 6;

	// wait before the next pre fetch after a failed one
	private static final long PRE_FETCH_RETRY_TIME = 60000;

	// poll interval of the subscribed channels when the account gives none
	private static final long DEFAULT_POLL_INTERVAL = 300000;

	// number of images made from previews kept at a time
	private static final int NUM_OF_IMAGES_IN_MEMORY = 100;

	// account, communities and options
	private AccountConfiguration accountConfiguration;
	private Vector subscribedComVector;
	private Vector availableComVector;
	// Long comId -> Vector of Long optId ordered by option order
	private Hashtable comOpHashtable;
	// Long optId -> Option
	private Hashtable optionHashtable;
	private ThemeConfiguration themeConfiguration;

	// key -> Vector of Integer recordId not yet read from the record store
	private Hashtable recordIndexHashtable;
	// key -> latest Vector of Content/SubOption (previews as byte[] or String)
	private Hashtable latestHashtable;
	// key -> the page asked last
	private Hashtable pageHashtable;
	// "o:"/"s:" key (or "p" + it for the page) -> int[]{newerCount, olderCount}
	private Hashtable countHashtable;
	// "o:"/"s:" key -> Long time stamp
	private Hashtable stampHashtable;
	private String searchKey;
	private Vector searchCriteria;

	// Long contentId -> Image or String
	private Hashtable mainContentHashtable;
	// Long contentId -> Vector of Comment
	private Hashtable commentsHashtable;
	// Long contentId -> Long time stamp of main content and comments
	private Hashtable mainContentTimeHashtable;

	// BookMark vectors by community type
	private Vector[] myDestinationVector;
	// Long destId -> Vector of Content
	private Hashtable bookmarkContentHashtable;
	// Long destId -> Long time stamp
	private Hashtable bookmarkContentTimeHashtable;
	private long destinationTime;

	// "themeId:componentId" -> Integer recordId
	private Hashtable themeComponentHashtable;
	// "themeId:schemeKey" -> value
	private Hashtable schemeHashtable;
	private long themeTime;

	// byte[] -> Image made from it
	private Hashtable imageHashtable;
	private Image defaultIcon;
	private long lastStamp;

	// operations waiting for the fetcher, and the ones being fetched
	private Vector fetcherQueue;
	private Vector fetcherOperationsInProgress;

	// pre fetch
	private Operation preFetcherOperationInProgress;
	private boolean isAvailableComFetched;
	private boolean isAvailableThemeFetched;
	/**
	 * 0 until a pre fetch fails.
	 */
	private long nextPreFetchTime;
	// Long optId -> Long time of the last poll
	private Hashtable lastPolledTimeHashtable;
	// Long comId -> long[]{count, accessTime}
	private Hashtable usageTrackingHashtable;
	/**
	 * Views of the report being sent; null otherwise.
	 */
	private Hashtable usageTrackingInProgress;
	private long lastUsageTrackingTime;

	/**
	 * This is the only way to create&access the CacheDBManager.
	 */
	public static CacheDBManager getInstance() {
		// The first check runs without the lock. The second, under the lock, keeps two threads
		// from both making the instance.
		if (cacheDBManagerObj != null)
			return cacheDBManagerObj;
		synchronized (singletonLock) {
			if (cacheDBManagerObj != null)
				return cacheDBManagerObj;
			cacheDBManagerObj = new CacheDBManager();
		}
		return cacheDBManagerObj;
	}

	/**
	 * Opens the record stores and loads what they hold.
	 */
	private CacheDBManager() {
		initCache();
		try {
			// All stores are read before any field is set. A failing read leaves the empty cache
			// made by initCache, except for the bookmarks when only the theme read fails.
			DBHandler db = DBHandler.getInstance();
			db.openAllDB();
			// contents and sub options first: the community/option store
			// reads the latest times they collect
			Hashtable contentIndex = db.getContentDBAtLaunchTime();
			Hashtable subOptIndex = db.getSubOptDBAtLaunchTime();
			Object[] comOp = db.getComOpDBAtLaunchTime();
			myDestinationVector = db.getMyDestDBAtLaunchTime();
			Object[] themes = db.getThemesDBAtLaunchTime();

			// The content index's keys are used as they are, while the sub option index's keys get
			// the "so:" prefix that getLatestList looks for.
			addInRecordIndex(contentIndex, "");
			addInRecordIndex(subOptIndex, "so:");
			accountConfiguration = (AccountConfiguration) comOp[0];
			subscribedComVector = (Vector) comOp[1];
			availableComVector = (Vector) comOp[2];
			comOpHashtable = (Hashtable) comOp[3];
			optionHashtable = (Hashtable) comOp[4];
			themeConfiguration = (ThemeConfiguration) comOp[5];
			themeComponentHashtable = (Hashtable) themes[0];
			schemeHashtable = (Hashtable) themes[1];

			Vector[] comVectors = { subscribedComVector, availableComVector };
			for (int i = 0; i < comVectors.length; i++) {
				for (int j = 0; j < comVectors[i].size(); j++) {
					Community com = (Community) comVectors[i].elementAt(j);
					// Links are kept non null, as addOrSetRecordInCacheAndDB does for stored
					// communities.
					if (com.link == null)
						com.link = "";
				}
			}
			Enumeration options = optionHashtable.elements();
			while (options.hasMoreElements()) {
				Option opt = (Option) options.nextElement();
				// Counts stored with the options answer the UI before any fetch.
				setCounts("o:" + opt.id, true, opt.newerCount, opt.olderCount);
			}
		} catch (Exception ex) {
			MyZenExceptionHandler.exceptionSevere(ex, MyZenExceptionHandler.EX_MESS_CONSTRUCTOR_FAILED);
		}
	}

	/**
	 * Makes every cached object empty.
	 */
	private void initCache() {
		accountConfiguration = new AccountConfiguration();
		subscribedComVector = new Vector();
		availableComVector = new Vector();
		comOpHashtable = new Hashtable();
		optionHashtable = new Hashtable();
		themeConfiguration = null;
		recordIndexHashtable = new Hashtable();
		latestHashtable = new Hashtable();
		pageHashtable = new Hashtable();
		countHashtable = new Hashtable();
		stampHashtable = new Hashtable();
		searchKey = null;
		searchCriteria = null;
		mainContentHashtable = new Hashtable();
		commentsHashtable = new Hashtable();
		mainContentTimeHashtable = new Hashtable();
		myDestinationVector = new Vector[Constants.TOTAL_NUM_TYPE];
		for (int i = 0; i < Constants.TOTAL_NUM_TYPE; i++)
			myDestinationVector[i] = new Vector();
		bookmarkContentHashtable = new Hashtable();
		bookmarkContentTimeHashtable = new Hashtable();
		destinationTime = newStamp();
		themeComponentHashtable = new Hashtable();
		schemeHashtable = new Hashtable();
		themeTime = newStamp();
		imageHashtable = new Hashtable();
		fetcherQueue = new Vector();
		fetcherOperationsInProgress = new Vector();
		lastPolledTimeHashtable = new Hashtable();
		usageTrackingHashtable = new Hashtable();
		usageTrackingInProgress = null;
		lastUsageTrackingTime = System.currentTimeMillis();
	}

	public void closeAllDB() {
		try {
			// Failures while closing the stores are ignored.
			DBHandler.getInstance().closeAllDB();
		} catch (Exception ex) {
		}
	}

	public void deleteAllDB() {
		DBHandler.getInstance().deleteAllRecordStores();
		// queueLock is taken before cacheLock; any other place that needs both must keep this
		// order. initCache also empties the fetch queue and the work in progress.
		synchronized (queueLock) {
			synchronized (cacheLock) {
				initCache();
			}
		}
	}

	/*************************** Fetch queue and pre fetch ***************************/

	/**
	 * Queues the operation for the fetcher and wakes it; the same request
	 * already waiting or being fetched is not queued twice.
	 * 
	 * @param op
	 */
	public void setWorkForFetcher(Operation op) {
		synchronized (queueLock) {
			// Both waiting and running work are checked, and a duplicate returns without waking
			// the fetcher.
			for (int i = 0; i < fetcherQueue.size(); i++) {
				if (isSameWork(op, (Operation) fetcherQueue.elementAt(i)))
					return;
			}
			for (int i = 0; i < fetcherOperationsInProgress.size(); i++) {
				if (isSameWork(op, (Operation) fetcherOperationsInProgress.elementAt(i)))
					return;
			}
			fetcherQueue.addElement(op);
		}
		Fetcher.getInstance().startIfNecessary();
	}

	/**
	 * @return the next operation to fetch, with the default params; null when
	 *         there is none.
	 */
	public Operation getNextWorkForFetching() {
		Operation op = null;
		synchronized (queueLock) {
			if (fetcherQueue.size() == 0)
				return null;
			op = (Operation) fetcherQueue.firstElement();
			fetcherQueue.removeElementAt(0);
			// upload settings after a community login are sent as a login
			if (op.opType == Operation.OPTYPE_UPLOAD_SETTING_AFTER_LOGIN)
				op = new Operation(Operation.OPTYPE_DO_LOGIN, op.isDeleteAble, op.params);
			fetcherOperationsInProgress.addElement(op);
		}
		// Added after queueLock is released, since it takes cacheLock. isSameWork compares only
		// the new operation's keys, so these extra keys on running work do not stop a match.
		adddefaultParams(op);
		return op;
	}

	/**
	 * Called after every fetch, a failed one too.
	 * 
	 * @param op
	 * @throws Exception
	 *             when a theme asked did not arrive whole
	 */
	public void doWorkInCacheAfterSuccessfullyFetching(Operation op) throws Exception {
		synchronized (queueLock) {
			// Runs on failure too, so the same request can be queued again.
			fetcherOperationsInProgress.removeElement(op);
		}
		if (op.opType == Operation.OPTYPE_GET_THEME) {
			synchronized (cacheLock) {
				long themeId = Long.parseLong((String) op.getValue(Constants.KEY_THEME_ID));
				// A theme counts as whole only with THEME_MIN_NUM_OF_IMAGES components stored.
				// Otherwise the account keeps its theme and the caller gets the exception.
				if (getNumOfThemeImages(themeId) < Constants.THEME_MIN_NUM_OF_IMAGES)
					throw new Exception("CacheDBManager : theme " + themeId + " is not complete");
				setApplicationTheme(themeId);
			}
		}
	}

	/**
	 * @return the next background operation: the available communities and
	 *         themes once, the usage tracking report, the refresh of the
	 *         subscribed channels; null when there is none now.
	 */
	public Operation getNextWorkForPreFetching() {
		Operation op = null;
		try {
			long now = System.currentTimeMillis();
			synchronized (cacheLock) {
				// Nothing goes out before sign in, or during the wait after a failure.
				if (accountConfiguration.username == null || now < nextPreFetchTime)
					return null;
				if (!isAvailableComFetched) {
					// The flag is set when the request is made, not when it succeeds, so the
					// request is not made twice; a failure clears it again.
					isAvailableComFetched = true;
					op = new Operation(Operation.OPTYPE_GET_AVAILABLE_COM, true, null);
					op.addParams(Constants.KEY_UI_VERSION, Constants.UI_VERSION);
				} else if (!isAvailableThemeFetched) {
					isAvailableThemeFetched = true;
					op = new Operation(Operation.OPTYPE_GET_AVAILABLE_THEME, true, null);
					op.addParams(Constants.KEY_UI_VERSION, Constants.UI_VERSION);
				} else if (usageTrackingHashtable.size() > 0
						&& now - lastUsageTrackingTime >= Constants.TIME_INTERVAL_FOR_USAGE_TRACKING_REQ) {
					op = getUsageTrackingOperation(now);
				} else {
					op = getPollOperation(now);
				}
			}
			if (op != null)
				adddefaultParams(op);
			synchronized (queueLock) {
				// Set even to null, so setValuesAfterSuccessfullyPrefetched does nothing after an
				// empty round.
				preFetcherOperationInProgress = op;
			}
		} catch (Exception ex) {
			MyZenExceptionHandler.exception(ex, "CacheDBManager : getNextWorkForPreFetching");
			return null;
		}
		return op;
	}

	/**
	 * Called after every pre fetch.
	 * 
	 * @param success
	 *            false when the request could not be made
	 */
	public void setValuesAfterSuccessfullyPrefetched(boolean success) {
		Operation op;
		synchronized (queueLock) {
			op = preFetcherOperationInProgress;
			preFetcherOperationInProgress = null;
		}
		if (op == null)
			return;
		synchronized (cacheLock) {
			long now = System.currentTimeMillis();
			if (op.opType == Operation.OPTYPE_USAGE_TRACKING) {
				// Set on failure too, so a failed report is retried only after a full interval.
				lastUsageTrackingTime = now;
				if (!success)
					addUsageTracking(usageTrackingInProgress);
				usageTrackingInProgress = null;
			}
			if (!success) {
				// After any failure nothing is pre fetched for PRE_FETCH_RETRY_TIME (60000 ms).
				nextPreFetchTime = now + PRE_FETCH_RETRY_TIME;
				if (op.opType == Operation.OPTYPE_GET_AVAILABLE_COM)
					isAvailableComFetched = false;
				else if (op.opType == Operation.OPTYPE_GET_AVAILABLE_THEME)
					isAvailableThemeFetched = false;
			}
		}
	}

	/**
	 * @param opType
	 * @param comId
	 *            -1 for any community
	 * @return true if an operation of the type is waiting or being fetched
	 */
	public boolean isGivenOperationInProgress(byte opType, long comId) {
		synchronized (queueLock) {
			return findWork(opType, comId) != null;
		}
	}

	/**
	 * @param opType
	 * @return dest_id of the operation of the type waiting or being fetched, -1
	 *         if there is none
	 */
	public long getProccessingDestId(byte opType) {
		synchronized (queueLock) {
			Operation op = findWork(opType, -1);
			if (op == null)
				return -1;
			// -1 is also returned when the destination id is not a Long.
			return getLongValue(op, Constants.KEY_DESTINATION_ID);
		}
	}

	/**
	 * Adds the signed in account's identity to the request; keys the request
	 * has are kept.
	 * 
	 * @param op
	 */
	public void adddefaultParams(Operation op) {
		synchronized (cacheLock) {
			// Before sign in no identity is added, and keys already set by the caller win.
			if (accountConfiguration.username == null)
				return;
			addParamIfAbsent(op, Constants.USERNAME_KEY, accountConfiguration.username);
			addParamIfAbsent(op, Constants.PASSWORD_KEY, accountConfiguration.password);
			addParamIfAbsent(op, Constants.DEVICE_ID, accountConfiguration.deviceid);
		}
	}

	/*************************** Loaders of the LocalOpHandler ***************************/

	public void loadContentListFromDB(Operation op) {
		loadList(op, true);
	}

	public void loadSuboptionListFromDB(Operation op) {
		loadList(op, false);
	}

	/**
	 * Loads the latest contents or sub options of the community's primary
	 * option.
	 * 
	 * @param comId
	 */
	public void loadComPrimaryObjectFromDB(long comId) {
		Option opt;
		synchronized (cacheLock) {
			opt = getPrimaryOption(comId);
		}
		if (opt == null)
			return;
		// No sub option id is given, so the list key is the option's "o:" one.
		Operation op = new Operation(Operation.OPTYPE_COMMUNITY_OPTION_OPERATION, false, null);
		op.addParams(Constants.KEY_COM_ID, new Long(comId));
		op.addParams(Constants.KEY_OPT_ID, new Long(opt.id));
		op.addParams(Constants.KEY_IS_LATEST, new Boolean(true));
		op.addParams(Constants.KEY_IS_CONTENT, new Boolean(opt.isNextLevelContent()));
		loadList(op, opt.isNextLevelContent());
	}

	/**
	 * Main content from the file system; else, and for comments, from the
	 * network.
	 * 
	 * @param op
	 */
	public void loadMainContentAndComment(Operation op) {
		try {
			if (op.opType == Operation.OPTYPE_GET_CONTENT) {
				long contentId = getLongValue(op, Constants.KEY_CONTENT_ID);
				long comId = getLongValue(op, Constants.KEY_COM_ID);
				Object data = null;
				// The image file is tried first, then the text file. Comments, and a content with
				// neither file, go to the fetcher.
				byte[] image = (byte[]) FileIOController.getInstance().getFileFromFileSystem(
						getMainContentUrl(comId, contentId, Constants.IMAGE_EXTENSION), Constants.TYPE_IMAGE);
				if (image != null)
					data = Image.createImage(image, 0, image.length);
				else
					data = FileIOController.getInstance().getFileFromFileSystem(
							getMainContentUrl(comId, contentId, Constants.TEXT_EXTENSION), Constants.TYPE_TEXT);
				if (data != null) {
					synchronized (cacheLock) {
						mainContentHashtable.put(new Long(contentId), data);
						bumpMainContentTime(contentId);
					}
					return;
				}
			}
			setWorkForFetcher(op);
		} catch (Exception ex) {
			MyZenExceptionHandler.exception(ex, "CacheDBManager : loadMainContentAndComment");
		}
	}

	/**
	 * Contents of a destination are not kept: they are fetched.
	 * 
	 * @param op
	 */
	public void loadDestinationInCache(Operation op) {
		setWorkForFetcher(op);
	}

	/**
	 * Sets the theme if it is here (the base theme or a whole downloaded one),
	 * else fetches it.
	 * 
	 * @param op
	 */
	public void loadThemeInCache(Operation op) {
		try {
			long themeId = Long.parseLong((String) op.getValue(Constants.KEY_THEME_ID));
			synchronized (cacheLock) {
				// The base theme needs no stored components.
				if (themeId == Constants.BASE_THEME
						|| getNumOfThemeImages(themeId) >= Constants.THEME_MIN_NUM_OF_IMAGES) {
					setApplicationTheme(themeId);
					return;
				}
			}
			setWorkForFetcher(op);
		} catch (Exception ex) {
			MyZenExceptionHandler.exception(ex, "CacheDBManager : loadThemeInCache");
		}
	}

	/*************************** Writers of the XMLParser ***************************/

	public void addOrSetRecordInCacheAndDB(AccountConfiguration acc) throws Exception {
		synchronized (cacheLock) {
			// The theme and the record id always come from the account held. An incoming account
			// never changes the theme, and the same record is rewritten.
			acc.takeUnsetValuesFrom(accountConfiguration);
			acc.themeId = accountConfiguration.themeId;
			acc.recordId = accountConfiguration.recordId;
			accountConfiguration = acc;
			storeAccount();
		}
	}

	public void addOrSetRecordInCacheAndDB(Community com) throws Exception {
		synchronized (cacheLock) {
			Community oldCom = findCommunity(subscribedComVector, com.id);
			if (oldCom == null)
				oldCom = findCommunity(availableComVector, com.id);
			if (oldCom != null) {
				// The old entry leaves both lists, and the subscribe flag decides where the new
				// one goes.
				com.takeUnsetValuesFrom(oldCom);
				subscribedComVector.removeElement(oldCom);
				availableComVector.removeElement(oldCom);
			}
			if (com.link == null)
				com.link = "";
			if (com.token == null)
				com.token = new Vector();
			com.recordId = storeRecord(com, com.recordId);
			addComInOrderedList(com);
		}
	}

	public void addOrSetRecordInCacheAndDB(Option opt) throws Exception {
		synchronized (cacheLock) {
			Long optId = new Long(opt.id);
			Option oldOpt = (Option) optionHashtable.get(optId);
			if (oldOpt != null)
				opt.takeUnsetValuesFrom(oldOpt);
			if (opt.title == null)
				opt.title = "";
			opt.recordId = storeRecord(opt, opt.recordId);
			optionHashtable.put(optId, opt);

			Vector optIds = (Vector) comOpHashtable.get(new Long(opt.comId));
			if (optIds == null) {
				optIds = new Vector();
				comOpHashtable.put(new Long(opt.comId), optIds);
			}
			optIds.removeElement(optId);
			int pos = 0;
			// Option ids stay in option order, and an equal order goes after those already there.
			while (pos < optIds.size()
					&& ((Option) optionHashtable.get(optIds.elementAt(pos))).order <= opt.order)
				pos++;
			optIds.insertElementAt(optId, pos);
		}
	}

	/**
	 * Latest content of an option or sub option: memory and record store.
	 */
	public void addOrSetRecordInCacheAndDB(Content content, int newerCount, int olderCount,
			boolean isDeleteOperation) throws Exception {
		synchronized (cacheLock) {
			String key = getListKey(content.optId, content.subOptId);
			// Search option contents stay in memory only.
			putItem(key, content, true, !isSearchOption(content.optId),
					Constants.DEFAULT_NUM_OF_CONTENT_TO_STORE);
			// The counts change only when the answer reaches the newest end (newerCount 0).
			if (newerCount == 0)
				setCounts(key, true, newerCount, olderCount);
			bumpTime(key);
		}
	}

	/**
	 * Content of a page, of a search or of a sub option: memory only.
	 */
	public void addContentInCache(Content content, int newerCount, int olderCount,
			boolean isDeleteOperation) throws Exception {
		synchronized (cacheLock) {
			String key = getListKey(content.optId, content.subOptId);
			// A newest page (newerCount 0) is also the latest list, kept in memory only.
			putItem(key, content, newerCount == 0, false, Constants.DEFAULT_NUM_OF_CONTENT_TO_STORE);
			setCounts(key, newerCount == 0, newerCount, olderCount);
			bumpTime(key);
		}
	}

	public void removeContentFromCacheAndDB(Content content, boolean isUnderSubOption,
			boolean isLatest) throws Exception {
		synchronized (cacheLock) {
			String key = getListKey(content.optId, content.subOptId);
			removeItem(getLatestList(key), content.id);
			removeItem((Vector) pageHashtable.get(key), content.id);
			mainContentHashtable.remove(new Long(content.id));
			commentsHashtable.remove(new Long(content.id));
			bumpTime(key);
			bumpMainContentTime(content.id);
		}
	}

	public void updateTimeInCaseOfEditingOfContent(Content content, boolean isLatest) {
		synchronized (cacheLock) {
			// the edited fields also in its copies in the other lists
			Hashtable[] tables = { latestHashtable, pageHashtable, bookmarkContentHashtable };
			for (int i = 0; i < tables.length; i++) {
				Enumeration lists = tables[i].elements();
				while (lists.hasMoreElements()) {
					MyzenObject copy = findItem((Vector) lists.nextElement(), content.id);
					if (copy instanceof Content) {
						((Content) copy).title = content.title;
						((Content) copy).description = content.description;
						((Content) copy).tags = content.tags;
					}
				}
			}
			bumpTime(getListKey(content.optId, content.subOptId));
			bumpMainContentTime(content.id);
		}
	}

	/**
	 * Sub option of a page: memory only.
	 */
	public void addSuboptionInCache(SubOption subOpt, int newerCount, int olderCount)
			throws Exception {
		synchronized (cacheLock) {
			putItem("so:" + subOpt.optId, subOpt, newerCount == 0, false,
					Constants.DEFUALT_NUM_OF_SUBOPTION_TO_STORE);
			// Sub option counts and stamps live under the option's "o:" key.
			setCounts("o:" + subOpt.optId, newerCount == 0, newerCount, olderCount);
			bumpTime("o:" + subOpt.optId);
		}
	}

	/**
	 * Latest sub option: memory and record store.
	 */
	public void addRecordInCacheAndDB(SubOption subOpt, int newerCount, int olderCount)
			throws Exception {
		synchronized (cacheLock) {
			putItem("so:" + subOpt.optId, subOpt, true, true,
					Constants.DEFUALT_NUM_OF_SUBOPTION_TO_STORE);
			if (newerCount == 0)
				setCounts("o:" + subOpt.optId, true, newerCount, olderCount);
			bumpTime("o:" + subOpt.optId);
		}
	}

	public void updateOptionCounts(long optId, int newerCount, int olderCount) throws Exception {
		synchronized (cacheLock) {
			Option opt = (Option) optionHashtable.get(new Long(optId));
			if (opt != null) {
				opt.newerCount = newerCount;
				opt.olderCount = olderCount;
				opt.recordId = storeRecord(opt, opt.recordId);
			}
			setCounts("o:" + optId, true, newerCount, olderCount);
		}
	}

	public void addSearchMetaInfoInCache(String key, Vector criteria) {
		synchronized (cacheLock) {
			searchKey = key;
			searchCriteria = criteria;
		}
	}

	public void addMainContentInCacheAndFS(long contentId, long comId, byte[] image) {
		synchronized (cacheLock) {
			mainContentHashtable.put(new Long(contentId), Image.createImage(image, 0, image.length));
			bumpMainContentTime(contentId);
		}
		writeMainContent(getMainContentUrl(comId, contentId, Constants.IMAGE_EXTENSION), image);
	}

	public void addMainContentInCacheAndFS(long contentId, long comId, String text) {
		synchronized (cacheLock) {
			mainContentHashtable.put(new Long(contentId), text);
			bumpMainContentTime(contentId);
		}
		writeMainContent(getMainContentUrl(comId, contentId, Constants.TEXT_EXTENSION), text.getBytes());
	}

	/**
	 * Comments are kept in memory only.
	 */
	public void addCommentInCache(long contentId, Comment comment) {
		synchronized (cacheLock) {
			Vector comments = (Vector) commentsHashtable.get(new Long(contentId));
			if (comments == null) {
				comments = new Vector();
				commentsHashtable.put(new Long(contentId), comments);
			}
			if (comment.author == null)
				comment.author = "";
			// Comments past DEFAULT_NUM_OF_COMMENTS_TO_STORE are dropped, yet the stamp still
			// moves.
			if (comments.size() < Constants.DEFAULT_NUM_OF_COMMENTS_TO_STORE)
				comments.addElement(comment);
			bumpMainContentTime(contentId);
		}
	}

	public void removeOlderCommentsFromCache(long contentId) {
		synchronized (cacheLock) {
			// An empty list rather than none, so getCommentsFromCache returns an empty Vector
			// instead of null.
			commentsHashtable.put(new Long(contentId), new Vector());
			bumpMainContentTime(contentId);
		}
	}

	public void addBookmarkInCacheAndDB(BookMark bm) throws Exception {
		synchronized (cacheLock) {
			BookMark oldBm = findBookmark(bm.id);
			// A bookmark with the same id keeps its record, and moves to the new list when its
			// type changed.
			if (oldBm != null) {
				bm.recordId = oldBm.recordId;
				myDestinationVector[oldBm.type].removeElement(oldBm);
			}
			if (bm.title == null)
				bm.title = "";
			if (bm.key == null)
				bm.key = "";
			if (bm.criteriaDescriptor == null)
				bm.criteriaDescriptor = new Vector();
			bm.recordId = storeRecord(bm, bm.recordId);
			Vector dests = myDestinationVector[bm.type];
			int pos = 0;
			// Newest first by time, and equal times go after those already there.
			while (pos < dests.size() && ((BookMark) dests.elementAt(pos)).time >= bm.time)
				pos++;
			dests.insertElementAt(bm, pos);
			destinationTime = newStamp();
		}
	}

	public void removeBookmarkInCacheAndDB(BookMark bm) throws Exception {
		synchronized (cacheLock) {
			BookMark oldBm = findBookmark(bm.id);
			if (oldBm != null)
				removeBookmark(oldBm);
		}
	}

	/**
	 * Contents of a destination: memory only.
	 */
	public void addDestinationContentInCache(long comId, long destId, Content content) throws Exception {
		synchronized (cacheLock) {
			Long key = new Long(destId);
			Vector contents = (Vector) bookmarkContentHashtable.get(key);
			if (contents == null) {
				contents = new Vector();
				bookmarkContentHashtable.put(key, contents);
			}
			// -1 means no community, so the destination's community is taken.
			if (content.comId == -1)
				content.comId = comId;
			// With numToStore 0, destination contents never reach the record store.
			putInList(contents, content, 0, false);
			bookmarkContentTimeHashtable.put(key, new Long(newStamp()));
		}
	}

	/**
	 * The community is no longer subscribed: its contents, sub options and
	 * bookmarks go, it becomes available again.
	 * 
	 * @param comId
	 */
	public void deleteCommInCacheAndDB(long comId) throws Exception {
		synchronized (cacheLock) {
			removeLists(comId, -1);
			for (int i = 0; i < Constants.TOTAL_NUM_TYPE; i++) {
				// The loop walks backwards, since removeBookmark drops items from this vector.
				for (int j = myDestinationVector[i].size() - 1; j >= 0; j--) {
					BookMark bm = (BookMark) myDestinationVector[i].elementAt(j);
					if (bm.comId == comId)
						removeBookmark(bm);
				}
			}
			Community com = findCommunity(subscribedComVector, comId);
			if (com != null) {
				subscribedComVector.removeElement(com);
				// The community is stored as available and placed by order in the available list.
				com.subscribe = false;
				com.recordId = storeRecord(com, com.recordId);
				addComInOrderedList(com);
			}
		}
	}

	/**
	 * The contents of the community's private options belonged to the former
	 * login: they go.
	 * 
	 * @param comId
	 */
	public void resetClientPrivateOptionInformation(long comId) throws Exception {
		synchronized (cacheLock) {
			Vector optIds = (Vector) comOpHashtable.get(new Long(comId));
			for (int i = 0; optIds != null && i < optIds.size(); i++) {
				Option opt = (Option) optionHashtable.get(optIds.elementAt(i));
				if (opt.isPrivate())
					removeLists(comId, opt.id);
			}
		}
	}

	public void addThemesConfigurationInCacheAndDB(ThemeConfiguration tc) throws Exception {
		synchronized (cacheLock) {
			if (themeConfiguration != null)
				tc.recordId = themeConfiguration.recordId;
			tc.recordId = storeRecord(tc, tc.recordId);
			themeConfiguration = tc;
		}
	}

	public void addComponentObjInCacheAndDB(ThemeComponent tc) throws Exception {
		// A component without an image is not kept, so it does not count toward a whole theme.
		if (tc.image == null)
			return;
		synchronized (cacheLock) {
			String key = tc.themeId + ":" + tc.id;
			Integer oldRecordId = (Integer) themeComponentHashtable.get(key);
			// The record of an earlier copy is deleted first, so each component has one record.
			if (oldRecordId != null)
				DBHandler.getInstance().deleteRecordFromDB(tc.objectType, oldRecordId.intValue());
			int recordId = DBHandler.getInstance().addRecord(tc);
			tc.recordId = recordId;
			themeComponentHashtable.put(key, new Integer(recordId));
		}
	}

	public void addSchemeObjInCacheAndDB(Scheme scheme) throws Exception {
		synchronized (cacheLock) {
			scheme.recordId = DBHandler.getInstance().addRecord(scheme);
			for (int i = 0; scheme.schemeVector != null && i < scheme.schemeVector.size(); i++) {
				// Each entry is "key:value", split at its first colon; every entry must hold one.
				// Example: "bg:0x000000" of theme 4 is kept as "4:bg" mapped to "0x000000".
				String entry = (String) scheme.schemeVector.elementAt(i);
				int index = entry.indexOf(":");
				schemeHashtable.put(scheme.themeId + ":" + entry.substring(0, index),
						entry.substring(index + 1));
			}
		}
	}

	/*************************** Readers of the UI ***************************/

	/**
	 * @param comId
	 * @param isSubscribed
	 *            subscribed or available
	 */
	public Community getCommunityFromId(long comId, boolean isSubscribed) {
		synchronized (cacheLock) {
			return findCommunity(isSubscribed ? subscribedComVector : availableComVector, comId);
		}
	}

	public Community[] getSubscribedCommunities() {
		synchronized (cacheLock) {
			Community[] comArray = new Community[subscribedComVector.size()];
			subscribedComVector.copyInto(comArray);
			return comArray;
		}
	}

	public Object[] getAllSubscribedCommunities(byte type, boolean titles, boolean ids,
			boolean icons, boolean types) {
		return getCommunityArrays(subscribedComVector, type, false, titles, ids, icons, types);
	}

	public Object[] getAllAvailableCommunities(byte type, boolean titles, boolean ids,
			boolean icons, boolean types) {
		return getCommunityArrays(availableComVector, type, false, titles, ids, icons, types);
	}

	public Object[] getSearchSupportedSubscribedComList(boolean titles, boolean ids,
			boolean icons, boolean types) {
		return getCommunityArrays(subscribedComVector, Constants.TYPE_ALL, true, titles, ids,
				icons, types);
	}

	/**
	 * @return [0] String[] titles, [1] long[] ids of the community's options
	 *         (search options apart), in option order
	 */
	public Object[] getCommunityOptions(long comId, boolean titles, boolean ids) {
		synchronized (cacheLock) {
			Vector options = new Vector();
			Vector optIds = (Vector) comOpHashtable.get(new Long(comId));
			for (int i = 0; optIds != null && i < optIds.size(); i++) {
				Option opt = (Option) optionHashtable.get(optIds.elementAt(i));
				if (!opt.isSearchOption())
					options.addElement(opt);
			}
			String[] titleArray = new String[options.size()];
			long[] idArray = new long[options.size()];
			for (int i = 0; i < options.size(); i++) {
				titleArray[i] = ((Option) options.elementAt(i)).title;
				idArray[i] = ((Option) options.elementAt(i)).id;
			}
			return new Object[] { titles ? titleArray : null, ids ? idArray : null };
		}
	}

	/**
	 * @param comId
	 *            -1 for the application account: signed in once the sign in
	 *            answer is stored whole
	 */
	public boolean isLoggedIn(long comId) {
		if (comId == -1) {
			synchronized (queueLock) {
				// While a login is being fetched, the account counts as signed out, so a sign in
				// answer still being stored is not taken as done.
				for (int i = 0; i < fetcherOperationsInProgress.size(); i++) {
					Operation op = (Operation) fetcherOperationsInProgress.elementAt(i);
					if (Operation.OP_LOGIN.equals(op.getOpFromOpType()))
						return false;
				}
			}
		}
		synchronized (cacheLock) {
			if (comId == -1)
				return accountConfiguration.username != null;
			Community com = findCommunity(subscribedComVector, comId);
			return com != null && com.isLoggedIn();
		}
	}

	public Option getOption(long comId, long optId) {
		synchronized (cacheLock) {
			return (Option) optionHashtable.get(new Long(optId));
		}
	}

	/**
	 * @return the primary option, else the first one
	 */
	public Option getPrimaryOption(long comId) {
		synchronized (cacheLock) {
			Vector optIds = (Vector) comOpHashtable.get(new Long(comId));
			if (optIds == null || optIds.size() == 0)
				return null;
			for (int i = 0; i < optIds.size(); i++) {
				Option opt = (Option) optionHashtable.get(optIds.elementAt(i));
				if (opt.isPrimary())
					return opt;
			}
			return (Option) optionHashtable.get(optIds.firstElement());
		}
	}

	public Option getSearchOptionForACommunity(long comId) {
		return findOption(comId, 0);
	}

	public Option getUploadOptionForACommunity(long comId) {
		return findOption(comId, 1);
	}

	public Option getPostSupportedOption(long comId) {
		return findOption(comId, 2);
	}

	/**
	 * @return the latest contents or sub options of the primary option, null
	 *         when none is in memory
	 */
	public Vector getComPrimaryObjectFromCache(long comId, int num) {
		synchronized (cacheLock) {
			Option opt = getPrimaryOption(comId);
			if (opt == null)
				return null;
			// This reads memory only, so a list not yet read from the store gives null.
			Vector list = (Vector) latestHashtable.get(opt.isNextLevelContent() ? "o:" + opt.id
					: "so:" + opt.id);
			if (list == null || list.size() == 0)
				return null;
			Vector uiList = new Vector();
			for (int i = 0; i < list.size() && i < num; i++)
				uiList.addElement(getObjectForUI((MyzenObject) list.elementAt(i)));
			return uiList;
		}
	}

	/**
	 * @return the latest contents or the page asked last, newest first; null
	 *         when there is none in memory
	 */
	public Content[] getContentList(long comId, long optId, long subOptId, int num,
			boolean isLatest, boolean isNext, boolean isPrev, long time) {
		synchronized (cacheLock) {
			Vector list = getListForUI(getListKey(optId, subOptId), isLatest, num, isNext, isPrev, time);
			if (list == null)
				return null;
			Content[] contents = new Content[list.size()];
			list.copyInto(contents);
			return contents;
		}
	}

	public SubOption[] getSuboptionList(long comId, long optId, int num, boolean isLatest,
			boolean isNext, boolean isPrev, long time) {
		synchronized (cacheLock) {
			Vector list = getListForUI("so:" + optId, isLatest, num, isNext, isPrev, time);
			if (list == null)
				return null;
			SubOption[] subOptions = new SubOption[list.size()];
			list.copyInto(subOptions);
			return subOptions;
		}
	}

	public Hashtable getMetaInformationForContent(long comId, long optId, long subOptId,
			int num, boolean isLatest, boolean isNext, boolean isPrev, long time) {
		synchronized (cacheLock) {
			Hashtable metaInfo = getCounts(getListKey(optId, subOptId), isLatest);
			// Search key and criteria are shared by every option: they are those of the last
			// search.
			metaInfo.put(Constants.KEY_SEARCH_KEY_STRING, searchKey == null ? "" : searchKey);
			metaInfo.put(Constants.KEY_SEARCH_CRITERIA_VECTOR, searchCriteria == null
					? new Vector() : searchCriteria);
			return metaInfo;
		}
	}

	public Hashtable getMetaInformationForSubOption(long comId, long optId, int num,
			boolean isLatest, boolean isNext, boolean isPrev, long time) {
		synchronized (cacheLock) {
			return getCounts("o:" + optId, isLatest);
		}
	}

	/**
	 * Forgets the pages and the search results asked before a new search.
	 */
	public void makeCachedContentNull() {
		synchronized (cacheLock) {
			// Search result lists are dropped from memory and their stamps moved, so the UI asks
			// again.
			pageHashtable.clear();
			Enumeration options = optionHashtable.elements();
			while (options.hasMoreElements()) {
				Option opt = (Option) options.nextElement();
				if (opt.isSearchOption()) {
					latestHashtable.remove("o:" + opt.id);
					bumpTime("o:" + opt.id);
				}
			}
		}
	}

	/**
	 * @return the time stamp of the list of the option or sub option (of the
	 *         main content when contentId is given); made if there is none
	 */
	public long getOrSetLastUpdatedTime(long comId, long optId, long subOptId, long contentId,
			boolean isLatest) {
		synchronized (cacheLock) {
			if (contentId != -1)
				return getLastUpdatedTimeForMainContent(contentId);
			String key = getListKey(optId, subOptId);
			Long time = (Long) stampHashtable.get(key);
			if (time == null) {
				// The stamp is made on first ask, so the UI has a value to compare later ones
				// with.
				time = new Long(newStamp());
				stampHashtable.put(key, time);
			}
			return time.longValue();
		}
	}

	public Content getContentForUI(long contentId) {
		synchronized (cacheLock) {
			Content content = findContent(contentId);
			return content == null ? null : (Content) getObjectForUI(content);
		}
	}

	public Object getContentMainDataFromCache(long contentId) {
		synchronized (cacheLock) {
			return mainContentHashtable.get(new Long(contentId));
		}
	}

	/**
	 * @return title, description and tags of the content; null if it is not
	 *         cached
	 */
	public Hashtable getMetaInfForMainContent(long contentId) {
		synchronized (cacheLock) {
			Content content = findContent(contentId);
			if (content == null)
				return null;
			Hashtable metaInfo = new Hashtable();
			if (content.title != null)
				metaInfo.put(Constants.KEY_TITLE, content.title);
			if (content.description != null)
				metaInfo.put(Constants.KEY_DESCRIPTION, content.description);
			if (content.tags != null)
				metaInfo.put(Constants.KEY_TAGS, content.tags);
			return metaInfo;
		}
	}

	public long getLastUpdatedTimeForMainContent(long contentId) {
		synchronized (cacheLock) {
			Long time = (Long) mainContentTimeHashtable.get(new Long(contentId));
			// 0 when nothing was ever stamped for the content.
			return time == null ? 0 : time.longValue();
		}
	}

	/**
	 * @return the comments, null when they were not fetched
	 */
	public Vector getCommentsFromCache(long contentId) {
		synchronized (cacheLock) {
			Vector comments = (Vector) commentsHashtable.get(new Long(contentId));
			if (comments == null)
				return null;
			// A copy, so the UI can walk it while comments are being added.
			Vector copy = new Vector();
			for (int i = 0; i < comments.size(); i++)
				copy.addElement(comments.elementAt(i));
			return copy;
		}
	}

	/**
	 * @return [0] long[] ids, [1] String[] titles, [2] long[] times, [3] long[]
	 *         community ids, [4] String[] search keys, [5] Vector[] criteria of
	 *         the bookmarks of the type, newest first
	 */
	public Object[] getMyDestinations(byte type, boolean ids, boolean titles, boolean times,
			boolean comIds, boolean keys, boolean criteria) {
		synchronized (cacheLock) {
			Vector dests = myDestinationVector[type];
			int size = dests.size();
			long[] idArray = new long[size];
			String[] titleArray = new String[size];
			long[] timeArray = new long[size];
			long[] comIdArray = new long[size];
			String[] keyArray = new String[size];
			Vector[] criteriaArray = new Vector[size];
			for (int i = 0; i < size; i++) {
				BookMark bm = (BookMark) dests.elementAt(i);
				idArray[i] = bm.id;
				titleArray[i] = bm.title;
				timeArray[i] = bm.time;
				comIdArray[i] = bm.comId;
				keyArray[i] = bm.key;
				criteriaArray[i] = bm.criteriaDescriptor;
			}
			return new Object[] { ids ? idArray : null, titles ? titleArray : null,
					times ? timeArray : null, comIds ? comIdArray : null, keys ? keyArray : null,
					criteria ? criteriaArray : null };
		}
	}

	public long getDestinationTime() {
		synchronized (cacheLock) {
			return destinationTime;
		}
	}

	/**
	 * @return the contents of the destination, null when none is in memory
	 */
	public Content[] getBookMarkContent(long destId, long comId, long time, int num) {
		synchronized (cacheLock) {
			Vector list = (Vector) bookmarkContentHashtable.get(new Long(destId));
			if (list == null || list.size() == 0)
				return null;
			// num caps the count and must not be negative.
			Content[] contents = new Content[Math.min(list.size(), num)];
			for (int i = 0; i < contents.length; i++)
				contents[i] = (Content) getObjectForUI((Content) list.elementAt(i));
			return contents;
		}
	}

	public long getBookMarkContentTime(long destId) {
		synchronized (cacheLock) {
			Long time = (Long) bookmarkContentTimeHashtable.get(new Long(destId));
			return time == null ? 0 : time.longValue();
		}
	}

	/**
	 * @return "themeId:title" of the themes the server offers, null if unknown
	 */
	public Vector getAvailableTheme() {
		synchronized (cacheLock) {
			return themeConfiguration == null ? null : themeConfiguration.themeAvailable;
		}
	}

	public long getApplicationTheme() {
		synchronized (cacheLock) {
			return accountConfiguration.themeId;
		}
	}

	public long getThemeTime() {
		synchronized (cacheLock) {
			return themeTime;
		}
	}

	/**
	 * @return Byte componentId -> Image of the theme
	 */
	public Hashtable getThemeImage(long themeId) {
		Hashtable images = new Hashtable();
		synchronized (cacheLock) {
			// The colon keeps theme 12 from taking theme 123's components.
			String prefix = themeId + ":";
			Enumeration keys = themeComponentHashtable.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (!key.startsWith(prefix))
					continue;
				// Every call reads the images from the store, and an unreadable one is left out.
				try {
					ThemeComponent tc = (ThemeComponent) DBHandler.getInstance().getRecord(
							Constants.OBJECT_TYPE_THEME_IMAGE,
							((Integer) themeComponentHashtable.get(key)).intValue());
					images.put(new Byte(tc.id), Image.createImage(tc.image, 0, tc.image.length));
				} catch (Exception ex) {
					MyZenExceptionHandler.exception(ex, "CacheDBManager : getThemeImage");
				}
			}
		}
		return images;
	}

	/**
	 * @return scheme key -> "0xRRGGBB" of the theme
	 */
	public Hashtable getScheme(long themeId) {
		Hashtable scheme = new Hashtable();
		synchronized (cacheLock) {
			String prefix = themeId + ":";
			Enumeration keys = schemeHashtable.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (key.startsWith(prefix))
					scheme.put(key.substring(prefix.length()), schemeHashtable.get(key));
			}
		}
		return scheme;
	}

	public int getApplicationMinCacheSize() {
		synchronized (cacheLock) {
			return accountConfiguration.minCacheSize;
		}
	}

	public int getApplicationMaxCacheSize() {
		synchronized (cacheLock) {
			return accountConfiguration.maxCacheSize;
		}
	}

	public int getApplicationCurrentCacheSize() {
		synchronized (cacheLock) {
			return accountConfiguration.cacheSize;
		}
	}

	public String getApplicationPassword() {
		synchronized (cacheLock) {
			return accountConfiguration.password;
		}
	}

	public void updateCacheSizeInRMS(int cacheSizeInBytes) throws Exception {
		synchronized (cacheLock) {
			accountConfiguration.cacheSize = cacheSizeInBytes;
			storeAccount();
		}
	}

	/**
	 * Counts the community's views for the usage tracking report.
	 */
	public void updateUsageTrackingVaribale(long comId, int count, long accessTime) {
		synchronized (cacheLock) {
			Hashtable usage = new Hashtable();
			usage.put(new Long(comId), new long[] { count, accessTime });
			addUsageTracking(usage);
		}
	}

	/*************************** Private functions ***************************/

	/**
	 * Loads the latest list from the record store, or asks the network for it
	 * or for the page asked.
	 */
	private void loadList(Operation op, boolean isContent) {
		try {
			long optId = getLongValue(op, Constants.KEY_OPT_ID);
			long subOptId = getLongValue(op, Constants.KEY_SUB_OPT_ID);
			String key = isContent ? getListKey(optId, subOptId) : "so:" + optId;
			Boolean isLatest = (Boolean) op.getValue(Constants.KEY_IS_LATEST);
			synchronized (cacheLock) {
				// A missing KEY_IS_LATEST counts as latest. A search option's list is always
				// fetched anew.
				if (isLatest == null || isLatest.booleanValue()) {
					if (getLatestList(key).size() > 0 && !isSearchOption(optId)) {
						// Nothing is fetched; the new stamp tells the UI the list in memory is
						// ready.
						bumpTime(isContent ? key : "o:" + optId);
						return;
					}
				} else {
					// The older or newer page is emptied before the fetch, so the UI gets null
					// rather than the page shown before until the answer comes.
					pageHashtable.put(key, new Vector());
				}
			}
			// Defaults are the newest end, time 0 and NUM_OF_ITEMS_IN_MEMORY (6) items.
			addParamIfAbsent(op, Constants.KEY_DIR, Constants.KEY_DIR_VALUE_NEWEST);
			addParamIfAbsent(op, Constants.KEY_TIME, new Long(0));
			addParamIfAbsent(op, Constants.KEY_NUM, String.valueOf(NUM_OF_ITEMS_IN_MEMORY));
			setWorkForFetcher(op);
		} catch (Exception ex) {
			MyZenExceptionHandler.exception(ex, "CacheDBManager : loadList");
		}
	}

	/**
	 * @return the latest list of the key, read from the record store the first
	 *         time
	 */
	private Vector getLatestList(String key) throws Exception {
		Vector list = (Vector) latestHashtable.get(key);
		if (list == null) {
			list = new Vector();
			// The index entry is removed, so records are read once. A key without an entry still
			// gets an empty list, and later calls never go to the store.
			Vector recordIds = (Vector) recordIndexHashtable.remove(key);
			// Keys that start with "so:" hold sub options; every other key holds contents.
			byte type = key.startsWith("so:") ? Constants.OBJECT_TYPE_SUB_OPTION
					: Constants.OBJECT_TYPE_CONTENT;
			for (int i = 0; recordIds != null && i < recordIds.size(); i++) {
				int recordId = ((Integer) recordIds.elementAt(i)).intValue();
				MyzenObject obj = DBHandler.getInstance().getRecord(type, recordId);
				setRecordId(obj, recordId);
				list.addElement(obj);
			}
			latestHashtable.put(key, list);
		}
		return list;
	}

	/**
	 * Puts the content or sub option in the latest list or the page of the
	 * key. A latest one also goes in the page asked, if any; one of a page
	 * also updates its copy in the latest list.
	 */
	private void putItem(String key, MyzenObject obj, boolean isLatest, boolean toStore,
			int numToStore) throws Exception {
		// The latest list is read first even for a page item. It pulls the key's records from the
		// store, and the check below needs them to find a stored copy.
		Vector latest = getLatestList(key);
		Vector page = (Vector) pageHashtable.get(key);
		if (!isLatest && page == null) {
			page = new Vector();
			pageHashtable.put(key, page);
		}
		if (page != null) {
			// The page holds a copy with record id -1, so trimming or removing page items never
			// deletes a record that belongs to the latest list.
			MyzenObject copy = copyOf(obj);
			setRecordId(copy, -1);
			putInList(page, copy, 0, false);
		}
		// A page item reaches the latest list only when an item with its id is already there. It
		// then takes that place and keeps the fields it lacks from the old one.
		if (isLatest || findItem(latest, getId(obj)) != null)
			putInList(latest, obj, numToStore, toStore);
	}

	/**
	 * Puts the object in the list, newest first, in place of the one with its
	 * id; keeps NUM_OF_ITEMS_IN_MEMORY objects and the first numToStore of them
	 * in the record store (new records only when toStore).
	 */
	private void putInList(Vector list, MyzenObject obj, int numToStore, boolean toStore)
			throws Exception {
		MyzenObject oldObj = findItem(list, getId(obj));
		if (oldObj != null) {
			takeUnsetValues(obj, oldObj);
			list.removeElement(oldObj);
		}
		int pos = 0;
		// Newest first by time, and an object goes after others with the same time. Example: times
		// 50, 40, 40 and a new 40 give 50, 40, 40, 40.
		while (pos < list.size() && getTime((MyzenObject) list.elementAt(pos)) >= getTime(obj))
			pos++;
		list.insertElementAt(obj, pos);
		// Trimming drops from the oldest end, record too, so at most NUM_OF_ITEMS_IN_MEMORY (6)
		// stay.
		while (list.size() > NUM_OF_ITEMS_IN_MEMORY) {
			deleteRecord((MyzenObject) list.lastElement());
			list.removeElementAt(list.size() - 1);
		}
		// Items at position numToStore or beyond lose their record, so with numToStore 0 nothing
		// stays in the store. Only the object just put is written: its record is rewritten when it
		// has one, and a new record is added only when toStore.
		for (int i = 0; i < list.size(); i++) {
			MyzenObject item = (MyzenObject) list.elementAt(i);
			if (i >= numToStore)
				deleteRecord(item);
			else if (item == obj && (getRecordId(obj) != -1 || toStore))
				setRecordId(obj, storeRecord(obj, getRecordId(obj)));
		}
	}

	private void removeItem(Vector list, long id) throws Exception {
		MyzenObject obj = list == null ? null : findItem(list, id);
		if (obj != null) {
			deleteRecord(obj);
			list.removeElement(obj);
		}
	}

	/**
	 * Removes the lists (memory and record store) of the community, or of one
	 * of its options.
	 */
	private void removeLists(long comId, long optId) throws Exception {
		// Keys are copied first because getLatestList changes both tables while they are walked.
		Vector keys = new Vector();
		Enumeration e = recordIndexHashtable.keys();
		while (e.hasMoreElements())
			keys.addElement(e.nextElement());
		e = latestHashtable.keys();
		while (e.hasMoreElements())
			keys.addElement(e.nextElement());
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			Vector list = getLatestList(key);
			if (list.size() == 0)
				continue;
			// The community and option are read from the first item, so an empty list is skipped.
			MyzenObject obj = (MyzenObject) list.firstElement();
			long itemComId = obj instanceof Content ? ((Content) obj).comId : ((SubOption) obj).comId;
			long itemOptId = obj instanceof Content ? ((Content) obj).optId : ((SubOption) obj).optId;
			if (itemComId != comId || (optId != -1 && itemOptId != optId))
				continue;
			for (int j = 0; j < list.size(); j++)
				deleteRecord((MyzenObject) list.elementAt(j));
			latestHashtable.remove(key);
			pageHashtable.remove(key);
			// The stamp of a sub option list lives under the option's "o:" key, where the other
			// writers bump it.
			bumpTime(key.startsWith("so:") ? "o:" + itemOptId : key);
		}
	}

	private void removeBookmark(BookMark bm) throws Exception {
		DBHandler.getInstance().deleteRecordFromDB(bm.objectType, bm.recordId);
		myDestinationVector[bm.type].removeElement(bm);
		bookmarkContentHashtable.remove(new Long(bm.id));
		destinationTime = newStamp();
	}

	private MyzenObject findItem(Vector list, long id) {
		for (int i = 0; i < list.size(); i++) {
			if (getId((MyzenObject) list.elementAt(i)) == id)
				return (MyzenObject) list.elementAt(i);
		}
		return null;
	}

	/**
	 * @return the cached content with the id, wherever it is
	 */
	private Content findContent(long contentId) {
		Hashtable[] tables = { latestHashtable, pageHashtable, bookmarkContentHashtable };
		for (int i = 0; i < tables.length; i++) {
			Enumeration lists = tables[i].elements();
			while (lists.hasMoreElements()) {
				MyzenObject obj = findItem((Vector) lists.nextElement(), contentId);
				if (obj instanceof Content)
					return (Content) obj;
			}
		}
		return null;
	}

	private Vector getListForUI(String key, boolean isLatest, int num, boolean isNext,
			boolean isPrev, long time) {
		Vector list = (Vector) (isLatest ? latestHashtable.get(key) : pageHashtable.get(key));
		if (list == null || list.size() == 0)
			return null;
		// the page kept is not the one asked: older than time (next) or newer (previous)
		if (!isLatest && (isNext && getTime((MyzenObject) list.firstElement()) >= time
				|| isPrev && getTime((MyzenObject) list.lastElement()) <= time))
			return null;
		Vector uiList = new Vector();
		// A num of 0 or less returns the whole list.
		for (int i = 0; i < list.size() && (num <= 0 || i < num); i++)
			uiList.addElement(getObjectForUI((MyzenObject) list.elementAt(i)));
		return uiList;
	}

	/**
	 * @return a copy of the content or sub option with an Image for preview
	 */
	private MyzenObject getObjectForUI(MyzenObject obj) {
		if (obj instanceof Content) {
			Content content = (Content) obj;
			Content uiContent = (Content) copyOf(content);
			// The UI gets a copy, so it never changes the cached object, and it sees an Image in
			// place of the stored bytes.
			uiContent.preview = getImage(content.preview);
			if (uiContent.title == null)
				uiContent.title = "";
			return uiContent;
		}
		SubOption subOpt = (SubOption) obj;
		SubOption uiSubOpt = (SubOption) copyOf(subOpt);
		uiSubOpt.preview = getImage(subOpt.preview);
		return uiSubOpt;
	}

	/**
	 * @return a copy sharing the preview
	 */
	private MyzenObject copyOf(MyzenObject obj) {
		if (obj instanceof Content) {
			Content content = (Content) obj;
			Object preview = content.preview;
			// The preview is detached while copy() runs, so both objects share the one preview.
			// The original is changed meanwhile, so this runs under cacheLock.
			content.preview = null;
			Content copy = content.copy();
			content.preview = preview;
			copy.preview = preview;
			return copy;
		}
		SubOption subOpt = (SubOption) obj;
		Object preview = subOpt.preview;
		subOpt.preview = null;
		SubOption copy = subOpt.copy();
		subOpt.preview = preview;
		copy.preview = preview;
		return copy;
	}

	/**
	 * @return the Image of a byte[] preview or icon; others as they are
	 */
	private Object getImage(Object data) {
		if (!(data instanceof byte[]))
			return data;
		// Hashtable matches byte arrays by identity, so only the same array object finds its
		// Image.
		Image image = (Image) imageHashtable.get(data);
		if (image == null) {
			byte[] bytes = (byte[]) data;
			// An undecodable preview gives null and is not cached.
			try {
				image = Image.createImage(bytes, 0, bytes.length);
			} catch (Exception ex) {
				return null;
			}
			// At NUM_OF_IMAGES_IN_MEMORY (100) the whole table is dropped, not just the oldest
			// entry.
			if (imageHashtable.size() >= NUM_OF_IMAGES_IN_MEMORY)
				imageHashtable.clear();
			imageHashtable.put(data, image);
		}
		return image;
	}

	private void takeUnsetValues(MyzenObject obj, MyzenObject oldObj) {
		if (obj instanceof Content) {
			Content content = (Content) obj;
			Content oldContent = (Content) oldObj;
			content.takeUnsetValuesFrom(oldContent);
			content.title = content.title == null ? oldContent.title : content.title;
			content.description = content.description == null ? oldContent.description
					: content.description;
			content.tags = content.tags == null ? oldContent.tags : content.tags;
		} else {
			SubOption subOpt = (SubOption) obj;
			SubOption oldSubOpt = (SubOption) oldObj;
			subOpt.preview = subOpt.preview == null ? oldSubOpt.preview : subOpt.preview;
			// -1 stands for unset in sub options.
			subOpt.subOptionType = subOpt.subOptionType == -1 ? oldSubOpt.subOptionType
					: subOpt.subOptionType;
			subOpt.title = subOpt.title == null ? oldSubOpt.title : subOpt.title;
			subOpt.time = subOpt.time == -1 ? oldSubOpt.time : subOpt.time;
			// The stored record id is carried over, so putInList rewrites that record.
			subOpt.recordId = subOpt.recordId == -1 ? oldSubOpt.recordId : subOpt.recordId;
		}
	}

	private long getId(MyzenObject obj) {
		return obj instanceof Content ? ((Content) obj).id : ((SubOption) obj).id;
	}

	private long getTime(MyzenObject obj) {
		return obj instanceof Content ? ((Content) obj).time : ((SubOption) obj).time;
	}

	private int getRecordId(MyzenObject obj) {
		return obj instanceof Content ? ((Content) obj).recordId : ((SubOption) obj).recordId;
	}

	private void setRecordId(MyzenObject obj, int recordId) {
		if (obj instanceof Content)
			((Content) obj).recordId = recordId;
		else
			((SubOption) obj).recordId = recordId;
	}

	private void deleteRecord(MyzenObject obj) throws Exception {
		// -1 means no record, and afterwards the object holds none.
		if (getRecordId(obj) != -1) {
			DBHandler.getInstance().deleteRecordFromDB(obj.objectType, getRecordId(obj));
			setRecordId(obj, -1);
		}
	}

	/**
	 * @return the record id of the object, added to its store if it has none
	 */
	private int storeRecord(MyzenObject obj, int recordId) throws Exception {
		// -1 adds a new record; any other id is rewritten in place.
		if (recordId == -1)
			return DBHandler.getInstance().addRecord(obj);
		DBHandler.getInstance().setRecordInDB(obj, recordId);
		return recordId;
	}

	/**
	 * Stores the account once it has a user.
	 */
	private void storeAccount() throws Exception {
		// The account is not stored until there is a user, and a null password or device id is
		// stored as "".
		if (accountConfiguration.username == null)
			return;
		if (accountConfiguration.password == null)
			accountConfiguration.password = "";
		if (accountConfiguration.deviceid == null)
			accountConfiguration.deviceid = "";
		accountConfiguration.recordId = storeRecord(accountConfiguration,
				accountConfiguration.recordId);
	}

	private void setApplicationTheme(long themeId) throws Exception {
		accountConfiguration.themeId = themeId;
		storeAccount();
		themeTime = newStamp();
	}

	private int getNumOfThemeImages(long themeId) {
		int num = 0;
		Enumeration keys = themeComponentHashtable.keys();
		while (keys.hasMoreElements()) {
			if (((String) keys.nextElement()).startsWith(themeId + ":"))
				num++;
		}
		return num;
	}

	private Community findCommunity(Vector comVector, long comId) {
		for (int i = 0; i < comVector.size(); i++) {
			Community com = (Community) comVector.elementAt(i);
			if (com.id == comId)
				return com;
		}
		return null;
	}

	private void addComInOrderedList(Community com) {
		Vector comVector = com.subscribe ? subscribedComVector : availableComVector;
		int pos = 0;
		// Communities stay in order, and an equal order goes after those already there.
		while (pos < comVector.size() && ((Community) comVector.elementAt(pos)).order <= com.order)
			pos++;
		comVector.insertElementAt(com, pos);
	}

	/**
	 * @return [0] String[] titles, [1] long[] ids, [2] Image[] icons, [3]
	 *         byte[] types of the communities of the type (-1 all), each if
	 *         asked
	 */
	private Object[] getCommunityArrays(Vector comVector, byte type, boolean searchOnly,
			boolean titles, boolean ids, boolean icons, boolean types) {
		synchronized (cacheLock) {
			Vector coms = new Vector();
			for (int i = 0; i < comVector.size(); i++) {
				Community com = (Community) comVector.elementAt(i);
				if ((type == Constants.TYPE_ALL || com.communityType == type)
						&& (!searchOnly || findOption(com.id, 0) != null))
					coms.addElement(com);
			}
			int size = coms.size();
			String[] titleArray = new String[size];
			long[] idArray = new long[size];
			Image[] iconArray = new Image[size];
			byte[] typeArray = new byte[size];
			for (int i = 0; i < size; i++) {
				Community com = (Community) coms.elementAt(i);
				titleArray[i] = com.title == null ? "" : com.title;
				idArray[i] = com.id;
				typeArray[i] = com.communityType;
				if (icons) {
					iconArray[i] = (Image) getImage(com.icon);
					if (iconArray[i] == null) {
						// One blank 16x16 icon is made once and shared by every community without
						// a decodable icon.
						if (defaultIcon == null)
							defaultIcon = Image.createImage(16, 16);
						iconArray[i] = defaultIcon;
					}
				}
			}
			return new Object[] { titles ? titleArray : null, ids ? idArray : null,
					icons ? iconArray : null, types ? typeArray : null };
		}
	}

	/**
	 * @param kind
	 *            0 search, 1 upload, 2 blog post
	 * @return the first option of the kind of the community
	 */
	private Option findOption(long comId, int kind) {
		synchronized (cacheLock) {
			Vector optIds = (Vector) comOpHashtable.get(new Long(comId));
			for (int i = 0; optIds != null && i < optIds.size(); i++) {
				Option opt = (Option) optionHashtable.get(optIds.elementAt(i));
				if ((kind == 0 && opt.isSearchOption()) || (kind == 1 && opt.isUploadOption())
						|| (kind == 2 && opt.isBlogPostSupported()))
					return opt;
			}
			return null;
		}
	}

	private boolean isSearchOption(long optId) {
		Option opt = (Option) optionHashtable.get(new Long(optId));
		return opt != null && opt.isSearchOption();
	}

	private BookMark findBookmark(long destId) {
		for (int i = 0; i < Constants.TOTAL_NUM_TYPE; i++) {
			for (int j = 0; j < myDestinationVector[i].size(); j++) {
				BookMark bm = (BookMark) myDestinationVector[i].elementAt(j);
				if (bm.id == destId)
					return bm;
			}
		}
		return null;
	}

	private static String getListKey(long optId, long subOptId) {
		// A sub option id other than -1 wins. Example: (5, 9) gives "s:9", and (5, -1) gives
		// "o:5".
		return subOptId != -1 ? "s:" + subOptId : "o:" + optId;
	}

	private void setCounts(String key, boolean isLatest, int newerCount, int olderCount) {
		if (olderCount < 0)
			return;
		// A negative olderCount leaves the counts as they are, and a negative newerCount is stored
		// as 0. Example: (-3, 10) stores {0, 10}.
		int[] counts = new int[] { Math.max(newerCount, 0), olderCount };
		countHashtable.put(isLatest ? key : "p" + key, counts);
		// the newest page (previous up to it) is the latest list
		if (isLatest)
			countHashtable.put("p" + key, counts);
	}

	private Hashtable getCounts(String key, boolean isLatest) {
		int[] counts = (int[]) countHashtable.get(isLatest ? key : "p" + key);
		Hashtable metaInfo = new Hashtable();
		// A key without counts reads as 0 and 0.
		metaInfo.put(Constants.KEY_NEWER_COUNT, new Integer(counts == null ? 0 : counts[0]));
		metaInfo.put(Constants.KEY_OLDER_COUNT, new Integer(counts == null ? 0 : counts[1]));
		return metaInfo;
	}

	/**
	 * @return a time stamp later than every one given before
	 */
	private long newStamp() {
		// Callers often hold cacheLock already; Java monitors are reentrant.
		synchronized (cacheLock) {
			// Stamps rise strictly even within one millisecond. Two calls at 1000 give 1000 and
			// 1001, so a poller comparing stamps always sees a change.
			long time = System.currentTimeMillis();
			if (time <= lastStamp)
				time = lastStamp + 1;
			lastStamp = time;
			return time;
		}
	}

	private void bumpTime(String key) {
		stampHashtable.put(key, new Long(newStamp()));
	}

	private void bumpMainContentTime(long contentId) {
		mainContentTimeHashtable.put(new Long(contentId), new Long(newStamp()));
	}

	/**
	 * Keeps the record ids of DBHandler's launch time index under the cache's
	 * keys.
	 */
	private void addInRecordIndex(Hashtable index, String prefix) {
		Enumeration keys = index.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Vector idAndRecordIds = (Vector) index.get(key);
			Vector recordIds = new Vector();
			for (int i = 0; i < idAndRecordIds.size(); i++)
				recordIds.addElement(((Object[]) idAndRecordIds.elementAt(i))[DBHandler.POS_RECORD]);
			recordIndexHashtable.put(prefix + key, recordIds);
		}
	}

	/**
	 * The work with the type (and community) waiting or being fetched.
	 */
	private Operation findWork(byte opType, long comId) {
		Vector[] queues = { fetcherOperationsInProgress, fetcherQueue };
		// Running work is checked before waiting work.
		for (int i = 0; i < queues.length; i++) {
			for (int j = 0; j < queues[i].size(); j++) {
				Operation op = (Operation) queues[i].elementAt(j);
				// -1 matches any community. An operation whose community id is missing or not a
				// Long matches only -1.
				if (op.opType == opType
						&& (comId == -1 || getLongValue(op, Constants.KEY_COM_ID) == comId))
					return op;
			}
		}
		return null;
	}

	/**
	 * @return true if the other operation has the type and every param of op
	 */
	private static boolean isSameWork(Operation op, Operation other) {
		// an upload setting sent as a login shares the params of the one queued
		if (op.opType != other.opType && other.params != op.params)
			return false;
		Enumeration keys = op.params.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (!op.params.get(key).equals(other.params.get(key)))
				return false;
		}
		return true;
	}

	/**
	 * The view of the primary option of a subscribed community not polled
	 * within the poll interval; a private one only once the community is
	 * logged in.
	 */
	private Operation getPollOperation(long now) {
		// A poll interval of 0 or less means DEFAULT_POLL_INTERVAL (300000 ms, five minutes).
		long pollInterval = accountConfiguration.pollInterval > 0
				? accountConfiguration.pollInterval : DEFAULT_POLL_INTERVAL;
		for (int i = 0; i < subscribedComVector.size(); i++) {
			Community com = (Community) subscribedComVector.elementAt(i);
			Option opt = getPrimaryOption(com.id);
			// A private primary option is polled only once the community is logged in.
			if (opt == null || opt.isPrivate() && !com.isLoggedIn())
				continue;
			Long optId = new Long(opt.id);
			Long lastPolledTime = (Long) lastPolledTimeHashtable.get(optId);
			// The first sight of an option only notes the time, so its first poll comes a full
			// interval later.
			if (lastPolledTime == null) {
				lastPolledTimeHashtable.put(optId, new Long(now));
			} else if (now - lastPolledTime.longValue() >= pollInterval) {
				lastPolledTimeHashtable.put(optId, new Long(now));
				Operation op = new Operation(Operation.OPTYPE_COMMUNITY_OPTION_OPERATION, true, null);
				op.addParams(Constants.KEY_COM_ID, new Long(com.id));
				op.addParams(Constants.KEY_OPT_ID, optId);
				op.addParams(Constants.KEY_DIR, Constants.KEY_DIR_VALUE_NEWEST);
				op.addParams(Constants.KEY_TIME, new Long(0));
				op.addParams(Constants.KEY_NUM, String.valueOf(NUM_OF_ITEMS_IN_MEMORY));
				op.addParams(Constants.KEY_IS_LATEST, new Boolean(true));
				op.addParams(Constants.KEY_IS_CONTENT, new Boolean(opt.isNextLevelContent()));
				op.addParams("type_of_community", new Byte(com.communityType));
				// Each call returns at most one poll: the first due community in subscribed order.
				return op;
			}
		}
		return null;
	}

	/**
	 * The usage tracking report of the views counted till now.
	 */
	private Operation getUsageTrackingOperation(long now) {
		StringBuffer comIds = new StringBuffer();
		StringBuffer counts = new StringBuffer();
		StringBuffer accessTimes = new StringBuffer();
		Enumeration keys = usageTrackingHashtable.keys();
		while (keys.hasMoreElements()) {
			Long comId = (Long) keys.nextElement();
			long[] usage = (long[]) usageTrackingHashtable.get(comId);
			// All three lists are built in the same walk, so the n-th entries belong together.
			// Example: {7: [3, 1000], 9: [1, 2000]} gives "7,9", "3,1" and "1000,2000"; the walk's
			// order may differ, but the lists stay aligned.
			if (comIds.length() > 0) {
				comIds.append(',');
				counts.append(',');
				accessTimes.append(',');
			}
			comIds.append(comId.longValue());
			counts.append(usage[0]);
			accessTimes.append(usage[1]);
		}
		// The counts move to in progress, and new views collect in a fresh table until the
		// report's result is known.
		usageTrackingInProgress = usageTrackingHashtable;
		usageTrackingHashtable = new Hashtable();
		Operation op = new Operation(Operation.OPTYPE_USAGE_TRACKING, true, null);
		op.addParams(Constants.KEY_COM_IDS, comIds.toString());
		op.addParams(Constants.KEY_VIEW_COUNTS, counts.toString());
		op.addParams(Constants.KEY_ACCESS_TIMES, accessTimes.toString());
		op.addParams(Constants.KEY_CURR_TIME, new Long(now));
		return op;
	}

	private void addUsageTracking(Hashtable usage) {
		Enumeration keys = usage.keys();
		while (keys.hasMoreElements()) {
			Object comId = keys.nextElement();
			long[] toAdd = (long[]) usage.get(comId);
			long[] counted = (long[]) usageTrackingHashtable.get(comId);
			if (counted == null)
				usageTrackingHashtable.put(comId, new long[] { toAdd[0], toAdd[1] });
			else {
				counted[0] += toAdd[0];
				// Counts add up, and the later access time is kept.
				counted[1] = Math.max(counted[1], toAdd[1]);
			}
		}
	}

	private String getMainContentUrl(long comId, long contentId, String extension) {
		// Example: comId 12 and contentId 345 give the myzen folder, then "12/345", then the
		// extension.
		return getMyzenDir() + comId + "/" + contentId + extension;
	}

	private String getMyzenDir() {
		synchronized (cacheLock) {
			return accountConfiguration.isExtOrIntMemInUse ? Constants.MYZEN_DIR_EXT_MEM_PATH
					: Constants.MYZEN_DIR_INT_MEM_PATH;
		}
	}

	/**
	 * Writes the file; the oldest files of the myzen folder go first when it
	 * would pass the cache size.
	 */
	private void writeMainContent(String url, byte[] data) {
		try {
			FileIOController fileIO = FileIOController.getInstance();
			String dir = getMyzenDir();
			// With a cache size of 0 the folder is cleared before every write.
			if (fileIO.getDirectorySize(dir) + data.length > getApplicationCurrentCacheSize())
				fileIO.deleteFilesFromMyzenDir(dir);
			fileIO.writeFile(url, data);
		} catch (Exception ex) {
			MyZenExceptionHandler.exception(ex, "CacheDBManager : writeMainContent");
		}
	}

	private static long getLongValue(Operation op, String key) {
		Object value = op.getValue(key);
		// -1 is also returned when the value is there but is not a Long.
		return value instanceof Long ? ((Long) value).longValue() : -1;
	}

	private static void addParamIfAbsent(Operation op, String key, Object value) {
		if (op.getValue(key) == null)
			op.addParams(key, value);
	}
}

package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.Label;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.player.ZenPlayerListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

/**
 * Canvas that lays out and shows the UI components of a screen.
 */
public class MyZenCanvas extends Canvas implements CommandListener,
		ZenPlayerListener, SoftKeyListener {

	private Image[] imageArray;
	private Vector componentVector;

	/**
	 * Width of Display
	 */
	private int canvasWidth;
	/**
	 * Height of Display
	 */
	private int canvasHeight;

	private Operation processOperation;

	private int numOfItemsOnPreviewScreen;
	private long currentComId;
	private long currentOptId;
	private long currentContentId;
	private long currentSubOptId;
	private Operation currentSavedOperation;

	private long time;
	private boolean showAnimation;
	private String headerOfScreen;
	private ApplicationScheme applicationScheme;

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

		Operation operation = new Operation((byte) 30, true, null);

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
				(byte) 0, "Sign In", "Sign In", imageArray[2],
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, operation, imageArray[2]
						.getWidth(), imageArray[2].getHeight(), x, y, true,
				imageArray[3], imageArray[3],
				applicationScheme.focusedTextColor));
		x += compArray[2][0];
		y += compArray[2][1];
		operation = new Operation((byte) 31, true, null);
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
				(byte) 0, "Sign Up", "Sign Up", imageArray[2],
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, operation, imageArray[2]
						.getWidth(), imageArray[2].getHeight(), x, y, true,
				imageArray[3], imageArray[3],
				applicationScheme.focusedTextColor));

		operation = null;

		return y;
	}

	private synchronized int addComponentsPreviewScreen(byte state,
			byte compId, long comId, long optionId, boolean isLatest,
			boolean isNext, boolean isPrev, long time, long subOptionId,
			Operation operation, byte typeOfCommunity) throws MyzenException {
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
		if (typeOfCommunity == 3 || typeOfCommunity == 0) {
			numOfItemsOnPreviewScreen = 3;
		} else {
			numOfItemsOnPreviewScreen = 6;
		}
		long local_timeNewer = -1;
		long local_timeOlder = -1;

		w = (3 * canvasWidth / 100);
		h = (7 * canvasHeight / 100);

		boolean isContent;
		if (operation.opType == 2) {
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

		if (CacheDBManager.getInstance().isGivenOperationInProgress(
				(byte) 43, -1)
				|| CacheDBManager.getInstance().isGivenOperationInProgress(
						(byte) 44, -1)) {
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
				local_timeNewer = contentArray[contentArray.length - 1].time;
				local_timeOlder = contentArray[0].time;
				Hashtable metaInfo = CacheDBManager.getInstance()
						.getMetaInformationForContent(comId, optionId,
								subOptionId, numOfItemsOnPreviewScreen,
								isLatest, isNext, isPrev, time);
				numOfOlder = ((Integer) metaInfo.get("oldercount")).intValue();
				numOfNewer = ((Integer) metaInfo.get("newercount")).intValue();
				if (contentArray[0].contentType == 1) {
					compArray = getComponentRelativePosition(state, (byte) 8);
					descriptions = new String[contentArray.length];
					compSubId = 8;
				} else if (contentArray[0].contentType == 2) {
					compArray = getComponentRelativePosition(state, (byte) 7);
					compSubId = 7;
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

					params.put("oldercount", new Integer(numOfOlder));
					params.put("newercount", new Integer(numOfNewer));
					params.put("local_time", new Long(
							contentArray[contentArray.length - 1].time));

					operation2 = new Operation((byte) 1, true, params);

					if (compSubId == 8) {

						// preview images are laid out three per row
						cursor = (int) (i % 3);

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

							descriptions[i] = description;
						}
					} else if (compSubId == 7) {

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
				if (subOptionArray[0].subOptionType == 1) {
					compArray = getComponentRelativePosition(state, (byte) 8);
					descriptions = new String[subOptionArray.length];
					compSubId = 8;
				} else if (subOptionArray[0].subOptionType == 2) {
					compArray = getComponentRelativePosition(state, (byte) 7);
					compSubId = 7;
				} else {
					compArray = getComponentRelativePosition(state, (byte) 8);
					compSubId = 8;
				}
				for (int i = 0; i < subOptionArray.length; i++) {
					Hashtable params = new Hashtable();
					params.put("com_id", new Long(subOptionArray[i].comId));
					params.put("opt_id", new Long(subOptionArray[i].optId));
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

					operation2 = new Operation((byte) 2, true, params);
					if (subOptionArray[i].subOptionType == 1) {
						cursor = (int) (i % 3);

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
					} else if (subOptionArray[i].subOptionType == 2) {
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
		if (compSubId == 8) {

			x = compArray[4][0];
			y = compArray[4][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}

		} else if (compSubId == 7) {

			x = compArray[2][0];
			y = compArray[2][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}
		}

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
			if (operation.opType == 7
					|| operation.getValue("key") != null) {
				addSeachParams(params, comId, optionId, subOptionId,
						numOfItemsOnPreviewScreen, isLatest, isNext, isPrev,
						time);

				operation2 = new Operation((byte) 17, true, params);
			} else {
				operation2 = new Operation(operation.opType, true, params);
			}
			componentVector
					.addElement(new ImageComponent((byte) 0,
							"Previous", "Previous", imageArray[2],
							ComponentDefinitionStyle.BOLD_SMALL,
							applicationScheme.textColor, operation2, imageArray[2]
									.getWidth(), imageArray[2].getHeight(), x,
							y, true, imageArray[3], imageArray[3],
							applicationScheme.focusedTextColor));
		}

		if (compSubId == 8) {
			x = compArray[5][0];
			y = compArray[5][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}
		} else if (compSubId == 7) {
			x = compArray[3][0];
			y = compArray[3][1];
			if (operationInProgress) {
				y = y + h + progressGap;
			}
		}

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

			if (operation.opType == 7
					|| operation.getValue("key") != null) {
				addSeachParams(params, comId, optionId, subOptionId,
						numOfItemsOnPreviewScreen, isLatest, isNext, isPrev,
						time);
				operation2 = new Operation((byte) 17, true, params);
			} else
				operation2 = new Operation(operation.opType, true, params);
			componentVector
					.addElement(new ImageComponent((byte) 0,
							"Next", "Next", imageArray[2],
							ComponentDefinitionStyle.BOLD_SMALL,
							applicationScheme.textColor, operation2, imageArray[2]
									.getWidth(), imageArray[2].getHeight(), x,
							y, true, imageArray[3], imageArray[3],
							applicationScheme.focusedTextColor));

		}

		if (createAddToMyDestinationsLink) {
			if (operation.opType == 7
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

				if (compSubId == 8) {
					y += compArray[6][1];
				}

				Operation operation3 = new Operation((byte) 35, false, table);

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

		if (compSubId == 8) {
			x += compArray[6][0];
			y += compArray[6][1];
		} else if (compSubId == 7) {

			x += compArray[5][0];
			y += compArray[5][1];
		}

		if (descriptions != null && descriptions != null && descriptions.length > 0) {

			componentVector.addElement(new TextArea(
					TextArea.TYPE_MULTIPLE_TEXT, "", descriptions, canvasWidth - 10,
					57,
					x, y, false, false, applicationScheme.focusedTextColor));
		}

		return y;
	}
}

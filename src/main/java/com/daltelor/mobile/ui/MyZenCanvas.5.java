package com.daltelor.mobile.ui;
import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.CustomTextField;
import com.daltelor.mobile.ui.core.DropDown;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.Label;
import com.daltelor.mobile.ui.core.PrimaryContentComponent;
import com.daltelor.mobile.ui.core.SetAbleComponent;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.player.ZenPlayerListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class MyZenCanvas extends Canvas implements CommandListener, ZenPlayerListener, SoftKeyListener {

	private Image[] imageArray = null;// Big image
	private Image[] carrouselSmallImages;//small Image

	private Vector componentVector;
	private int canvasWidth;
	private int canvasHeight;
	private int focusedComponentIndex;

	private int limitCustomField;

	private Operation processOperation;
	private boolean processBack = false;

	// Ids of the currently shown community, option, sub option and content.
	private long currentComId;
	private long currentOptId;
	private long currentContentId;
	private long currentSubOptId;

	private Operation currentSavedOperation;

	private long time;
	private boolean isPrimarySelected = false;
	private String headerOfScreen;

	private int primaryContentWidth;
	private int primaryContentHeight;

	private ApplicationScheme applicationScheme;
	private int lastFocusedIndex;

	private synchronized int addComponentsLoginScreen(int[][] xyCorrdinate,
			Operation operation) throws MyzenException {

		int xCorr = xyCorrdinate[0][0];
		int yCorr = xyCorrdinate[0][1];

		/*
		 * Add the labels and contents depending on the type of operation.
		 */
		if (processOperation.opType == 31) {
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

		} else if (processOperation.opType == 30) {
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
				imageArray[1].getWidth(), imageArray[1].getHeight(),
				imageArray[1], true, true, imageArray[14], -1,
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
				imageArray[1].getWidth(), imageArray[1].getHeight(),
				imageArray[1], true, true, imageArray[14], -1,
				(byte) 1));

		if (operation.opType == 31) {
			xCorr += xyCorrdinate[2][0];
			yCorr += xyCorrdinate[2][1];

			componentVector.addElement(new Label("Re-enter password",
					"Re-enter Password", ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.focusedTextColor, xCorr, yCorr, false,
					Label.LABEL_TYPE_SIMPLE, -1));
			xCorr += xyCorrdinate[3][0];
			yCorr += xyCorrdinate[3][1];

			componentVector.addElement(new CustomTextField("password",
					(byte) 5,
					null, limitCustomField, 255, xCorr, yCorr,
					imageArray[1].getWidth(), imageArray[1].getHeight(),
					imageArray[1], true, true, imageArray[14], -1,
					(byte) 1));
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

		componentVector.addElement(new CustomTextField("phone_number",
				(byte) 5, null,
				limitCustomField, 1, xCorr, yCorr, imageArray[1]
						.getWidth(), imageArray[1].getHeight(), imageArray[1],
				true, true, imageArray[14], -1, (byte) 0));

		xCorr += xyCorrdinate[6][0];
		yCorr += xyCorrdinate[6][1];

		Operation doLogin = new Operation((byte) 0,
				false, null);

		ImageComponent save = new ImageComponent(
				(byte) 0, "save", "Save", imageArray[2],
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.textColor, doLogin, imageArray[2].getWidth(),
				imageArray[2].getHeight(), xCorr, yCorr, true, imageArray[3],
				imageArray[3], applicationScheme.focusedTextColor);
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
					imageArray[1].getWidth(), imageArray[1].getHeight(),
					imageArray[1], true, true, imageArray[14], -1,
					(byte) 0));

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
						applicationScheme.textColor, imageArray[18],
						imageArray[17], xCorr, yCorr, true,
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

			Operation operation[] = new Operation[labels.length];
			for (int index = 0; index < idArray.length; index++) {
				Hashtable params = new Hashtable();

				Long variable = new Long(idArray[index]);
				params.put("com_id", variable);

				operation[index] = new Operation(
						(byte) 16, false, params);

				params = null;
			}

			xCorr += xyCorrdinate[2][0];
			yCorr += xyCorrdinate[2][1];

			DropDown searchDropDown = new DropDown("dropdown", "Select Channel",
					ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.textColor, labels, operation, imageArray[5]
							.getWidth(), imageArray[5].getHeight(), xCorr, yCorr,
					true, imageArray[5], imageArray[6], imageArray[7],
					imageArray[15], applicationScheme.focusedTextColor, applicationScheme.backgroundColor,applicationScheme.dropDownItemColor);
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
			hash.put("opt_id", new Long(optionObj.id));
			hash.put("type_of_community",
					new Byte(CacheDBManager.getInstance().getCommunityFromId(
							((Long) processOperation.getValue("com_id"))
									.longValue(), true).communityType));

			Operation doSearch = new Operation((byte) 7,
					false, hash);

			componentVector.addElement(new ImageComponent(
					(byte) 0, "Search", "Search",
					imageArray[2], ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.textColor, doSearch,
					imageArray[2].getWidth(), imageArray[2].getHeight(), xCorr,
					yCorr, true, imageArray[3], imageArray[3],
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

		if (typeOfCommunity == 2) {
			nameofUploadLabel = "Upload my phone videos";
			nameofAvailableCommunityDropDown = "Add a video channel";
			upload = new Operation((byte) 11, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[4];
		} else if (typeOfCommunity == 1) {
			nameofUploadLabel = "Upload my phone images";
			nameofAvailableCommunityDropDown = "Add an image channel";
			upload = new Operation((byte) 9, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[3];
		} else if (typeOfCommunity == 0) {
			nameofUploadLabel = "Post to My Blogs";
			nameofAvailableCommunityDropDown = "Add a blog channel";
			upload = new Operation((byte) 12, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[5];
		} else if (typeOfCommunity == 3) {
			nameofAvailableCommunityDropDown = "Add an audio channel";
			upload = new Operation((byte) 10, false,
					null);
			carrImagesForPreview[0] = carrouselSmallImages[6];
		}

		xCorr = xyCorrdinate[0][0];

		/*
		 * We dont have to print "PostToMyBlog"/"Upload" when
		 * typeofcommmunity is different from blog/image/video respective.
		 */
		int counterForUploadButton = 0;
		if (nameofUploadLabel != null) {
			yCorr = xyCorrdinate[0][1];
			ImageComponent uploadImageComponent = new ImageComponent(
					(byte) 4, "Upload",
					nameofUploadLabel, imageArray[5],
					ComponentDefinitionStyle.PLAIN_SMALL,
					applicationScheme.textColor, upload, imageArray[5].getWidth(),
					imageArray[5].getHeight(), xCorr, yCorr, true,
					imageArray[5], imageArray[15],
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
								(byte) 17, false,
								params);
						params = null;

					}

					xCorr += xyCorrdinate[1][0];
					yCorr += xyCorrdinate[1][1];

					int componentHeight = 0;
					if (optIDLablel.length > 5) {
						componentHeight = imageArray[5].getHeight() * 7;
					} else {
						componentHeight = imageArray[5].getHeight()
								* (optIDLablel.length + 1);
					}

					DropDown dropDownObject = new DropDown("dropdown", label[index], ComponentDefinitionStyle.PLAIN_SMALL,
							applicationScheme.textColor, optIDLablel, op, imageArray[5].getWidth(),
							componentHeight, xCorr, yCorr, true, imageArray[5],
							imageArray[6], imageArray[7], imageArray[15], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor);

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

						primaryContentAdded = true;

						/*
						 * Vector is used for storing the addresses of Various
						 * subtypes because all have vector as return value.
						 */
						Vector primaryContent = null;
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
								(byte) 17,
								false, params);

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
						 * downloaded in background Thread..
						 */
						else {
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
		Operation[] op = new Operation[availableComID.length];
		if (availableComID != null) {
			for (int j = 0; j < availableComID.length; j++) {
				Hashtable params = new Hashtable();
				Long variable = new Long(availableComID[j]);
				params.put("com_id", variable);

				op[j] = new Operation(
						(byte) 22,
						false, params);
				params = null;
			}
		}

		int componentHeight = 0;
		if (availableComLablel.length > 5) {
			componentHeight = imageArray[5].getHeight() * 7;
		} else {
			componentHeight = imageArray[5].getHeight()
					* (availableComLablel.length + 1);
		}

		DropDown availableComDropDown = new DropDown("availableComDropDown",
				nameofAvailableCommunityDropDown, ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, availableComLablel, op, imageArray[5]
						.getWidth(), componentHeight, xCorr, yCorr, true,
				imageArray[5], imageArray[6], imageArray[7], imageArray[15], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor);
		op = null;
		componentVector.addElement(availableComDropDown);
		availableComDropDown = null;

		return yCorr;
	}

}

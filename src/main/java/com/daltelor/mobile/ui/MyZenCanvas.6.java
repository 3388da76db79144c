package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.ui.core.CommunitiesLogoComponent;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.DropDown;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.PrimaryContentComponent;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.player.ZenPlayerListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class MyZenCanvas extends Canvas implements CommandListener, ZenPlayerListener, SoftKeyListener {
	
	private Image imageArray[], carrouselSmallImages[];
	private Vector componentVector;
	private int canvasWidth, canvasHeight;
	private int focusedComponentIndex = 0;
	private String rightSoftKey;
	private long currentComId;
	private long currentOptId;
	private long currentContentId;
	private long currentSubOptId;
	private Operation currentSavedOperation;
	private long time;
	private int primaryContentWidth, primaryContentHeight;
	private ApplicationScheme applicationScheme;
	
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
		obj = CacheDBManager.getInstance().getAllSubscribedCommunities((byte) -1, true, true, true, true);
		comIDArray = (long[]) obj[1];
		comTitleArray = (String[]) obj[0];
		comIconArray = (Image[]) obj[2];
		comType = (byte[]) obj[3];		
		if (comIDArray != null && comIDArray.length > 0) {
			operation = new Operation[comIDArray.length];
			carrImagesForPreview = new Image[comIDArray.length];
			for(int index=0; index<comIDArray.length; index++) {
				if(comType[index] == 3) {
					operation[index] = new Operation((byte) 18
							,true,null);
					carrImagesForPreview[index] = carrouselSmallImages[6];
				}
				else if(comType[index] == 1) {
					operation[index] = new Operation((byte) 20,true,null);
					carrImagesForPreview[index] = carrouselSmallImages[3];
				}
				else if(comType[index] == 2) {
					operation[index] = new Operation((byte) 19,true,null);
					carrImagesForPreview[index] = carrouselSmallImages[4];
				}
				else if(comType[index] == 0) {
					operation[index] = new Operation((byte) 21, true, null);
					carrImagesForPreview[index] = carrouselSmallImages[5];
				}
			}
			
			componentXPos += componentRelativePosition[0][0];
			componentYPos += componentRelativePosition[0][1] ;
			
			int lengthOfArray = comIDArray.length;
			
			String[] titleArray = new String[lengthOfArray+1];
			Operation[] op1 = new Operation[lengthOfArray+1];
			Image[] imagesArray = new Image[lengthOfArray+1];
			
			System.arraycopy(comTitleArray, 0, titleArray, 0, lengthOfArray);
			titleArray[lengthOfArray] = "Add a channel";
			
			System.arraycopy(operation, 0, op1, 0, lengthOfArray);
			op1[lengthOfArray] = new Operation((byte) 49, true, null);
			
			System.arraycopy(comIconArray, 0, imagesArray, 0, lengthOfArray);
			imagesArray[lengthOfArray] = imageArray[29];
			int reference = -1;
			int selectedItemIndex = -1;

			if (hashObject != null) {
				reference = ((Integer) hashObject.get("reference")).intValue();
				selectedItemIndex = ((Integer) hashObject.get("selecteditemindex")).intValue();
			}
			componentVector.addElement(new CommunitiesLogoComponent("Add a channel",
				titleArray, ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor, 
				op1, canvasWidth - (2 * componentXPos), 
				imageArray[22].getHeight(), componentXPos, componentYPos, true, imagesArray, imageArray[7], 
				applicationScheme.focusedTextColor,
				lengthOfArray + 1, 3, 
				imageArray[8], imageArray[22], reference, selectedItemIndex));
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
					if(object.communityType == 1  || 
						object.communityType == 2) {
						checkValue = 6;
					} else {
						checkValue = 3;
					}
					
					if(primaryContentOfCommunity.size() < checkValue) {
						currentComId = comIDArray[i];
						currentOptId = primaryOption.id;
						currentContentId = -1;
						currentSubOptId = -1;
						Hashtable params = new Hashtable();
						params.put("IsLatest", new Boolean(true));
						Operation primaryOperation = new Operation((byte) 17, false, params);
						currentSavedOperation = primaryOperation;
						time = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, 
								currentOptId, currentSubOptId, currentContentId, 
								(Boolean) currentSavedOperation.getValue("IsLatest"));
						nullValues = false;
					}
					
				} else {
					primaryContent.addElement(null);
					if(!setWorkForLocalOpHandler) {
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
						primaryOperation = new Operation((byte) 17, false, params);
						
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
			if(!setWorkForLocalOpHandler && nullValues) {
				nullCurrentValues();
			}
			int value;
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
	
	private int[][] getPreviewScreenXAndScreenY(int numOfComm, int componentXPos, int componentYPos) {
		int[][] dimensions = new int[numOfComm][2];
		for(int i=0; i<numOfComm; i++) {
			dimensions[i][0] = componentXPos;
			dimensions[i][1] = componentYPos;
		}
		return dimensions;
	}
	
	private synchronized int addComponentsMyDestinationScreen(
			int componentRelativePosition[][], long processingDestId) throws MyzenException {
		int componentYPos = 0, componentXPos = 0;
		boolean anyValue = false;
		byte[] array = new byte[]{1, 
				3, 
				2, 0};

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
					op = new Operation((byte) 8, false, hash);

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

		String[] labels = new String[numOfCommunities + 1];
		Operation[] op = new Operation[numOfCommunities + 1];
		labels[0] = "Application";
		op[0] = new Operation((byte) 34, false, null);
		int j=0;
		for (int index = 0; index < comm.length; index++) {
			if (comm[index].token != null && comm[index].token.size() > 0) {
				labels[j + 1] = comm[index].title;
				Hashtable params = new Hashtable();
				Long variable = new Long(comm[index].id);
				params.put("com_id", variable);
				op[j+1] = new Operation((byte) 34, false, params);
				params = null;
				j++;
			}
		}
		componentVector.addElement(new DropDown(
				"Account Settings", "Account Settings",
				ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, labels, op, imageArray[5].getWidth(), imageArray[5].getHeight(),
				componentXPos, componentYPos, true, imageArray[5], 
				imageArray[6], imageArray[7], imageArray[15],
				applicationScheme.focusedTextColor,applicationScheme.backgroundColor,
				applicationScheme.dropDownItemColor));
		op = null;
		labels = null;
		componentYPos += componentRelativePosition[1][1];
		
		int numOfUploadSupportedSubscribedCommunitites = 0;
		for (int index = 0; index < comm.length; index++) {
			if(comm[index].isUploadSupported() && 
					comm[index].communityType != 0) {
				numOfUploadSupportedSubscribedCommunitites++;
			}
		}
		labels = new String[numOfUploadSupportedSubscribedCommunitites];
		op = new Operation[numOfUploadSupportedSubscribedCommunitites];
		j=0;
		for (int index = 0; index < comm.length; index++) {
			if(comm[index].isUploadSupported() && 
					comm[index].communityType != 0) {
				labels[j] = comm[index].title;
				Hashtable params = new Hashtable();
				Long variable = new Long(comm[index].id);
				params.put("com_id", variable);
				op[j] = new Operation((byte) 39, false, params);
				params = null;
				j++;
			}
		}
		componentVector.addElement(new DropDown(
				"Upload Settings", "Upload Settings",
				ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, labels, op, imageArray[5].getWidth(), imageArray[5].getHeight(),
				componentXPos, componentYPos, true, imageArray[5], 
				imageArray[6], imageArray[7], imageArray[15],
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
				int cIndex = themeValue.indexOf(":");
				label[index] = themeValue.substring(cIndex + 1, themeValue.length());
				String themeId = themeValue.substring(0, cIndex);
				
				Hashtable themeHash = new Hashtable();
				themeHash.put("ui_version", "1.0");
				themeHash.put("theme_id", themeId);
				operationThemes[index] = new Operation((byte) 46, true, themeHash);
				
			}
			componentVector.addElement(new DropDown("Themes"
					, "Themes", ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor
					, label, operationThemes, imageArray[5].getWidth()
					, imageArray[5].getHeight()
					, componentXPos, componentYPos, true, imageArray[5]
					, imageArray[6], imageArray[7], imageArray[15], applicationScheme.focusedTextColor, 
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
}

package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.filesystem.FileIOController;
import com.daltelor.mobile.objects.Comment;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.objects.SubOption;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.CustomTextBox;
import com.daltelor.mobile.ui.core.DropDown;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.Label;
import com.daltelor.mobile.ui.core.SetAbleComponent;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.player.ZenPlayerListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class MyZenCanvas extends Canvas implements CommandListener,ZenPlayerListener,SoftKeyListener{
	
	private Image []imageArray;
	private Vector componentVector;
	
	private int canvasWidth;
	private int canvasHeight;
	
	private int limitCustomField;
	
	
	private Operation processOperation;
	
	private  long currentComId;				// Current Community ID
	private  long currentOptId;				// Current Option ID
	private  long currentContentId;			// Current Content ID
	private  long currentSubOptId;			// Current Suboption ID
	private  Operation currentSavedOperation;
	
	

	private long time;							// Stores the time at which the top-most operation has been performed

	private Vector savedUploadOperation;	    	// Stores the operation in progress of uploading of a blog

	private boolean showAnimation;
	private String headerOfScreen;
	private ApplicationScheme applicationScheme;

	private Hashtable uploadMedia;//stores the data for upload whether it is audio ,image,video or blogs or even is in add mode or remove for an operation
	
	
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
				
				componentVector.addElement(new CustomTextBox("textToPost",(byte) 6, content,content.length(),0, xCorr, yCorr,imageArray[1].getWidth(),(canvasHeight/2), null,false, true,null, applicationScheme.focusedTextColor,(byte)0,imageArray[7],true,applicationScheme.textboxHighlightedColor));

				yCorr = yCorr + (canvasHeight/2) + 10;

				// Add description of the blog
				Hashtable hashtable = CacheDBManager.getInstance().getMetaInfForMainContent(currentContentId);
				if (hashtable != null && hashtable.containsKey("description")) {

					Object value = (Object) (hashtable.get("description"));
					String description = (String) value;
				
					componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL, "Description", description,ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor, canvasWidth - 2 * componentRelativePosition[0][0],(ComponentDefinitionStyle.PLAIN_SMALL.getHeight()) * 2 + 10, xCorr, yCorr, false, false,null, null, null, null));
					yCorr = yCorr + (ComponentDefinitionStyle.PLAIN_SMALL.getHeight()) * 2 + 15;
				}
				Option optionObject = CacheDBManager.getInstance().getOption((Long) operation.getValue("com_id"),((Long) operation.getValue("opt_id")).longValue());
				if (optionObject.isEditable()) {

				if (!CacheDBManager.getInstance().isGivenOperationInProgress((byte) 43,-1) && !CacheDBManager.getInstance().isGivenOperationInProgress((byte) 44, -1)) {

					Hashtable hash = new Hashtable();
					hash.put("com_id", (Long) operation.getValue("com_id"));
					hash.put("subopt_id", (Long) operation.getValue("subopt_id"));
					hash.put("content_id", new Long(currentContentId));
					hash.put("opt_id", (Long) operation.getValue("opt_id"));
					hash.put("newercount", (Integer) operation.getValue("newercount"));
					hash.put("oldercount", (Integer) operation.getValue("oldercount"));

					Operation editOperation = new Operation((byte) 6,true, hash);
				
					yCorr += componentRelativePosition[1][1];
					componentVector.addElement(new ImageComponent((byte) 0,"Edit", "Edit", imageArray[2],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, editOperation,imageArray[2].getWidth(), imageArray[2].getHeight(), xCorr, yCorr,true, imageArray[3], imageArray[3], applicationScheme.focusedTextColor));

					hash.put("time", (Long) operation.getValue("local_time"));
					hash.put("dir", "older");
					hash.put("num", new Long(1));
					int value = ((Integer)operation.getValue("oldercount")).intValue() - 1;
					if (value < 0) {
						value = 0;
					}
					hash.put("oldercount", new Integer(value));

					Operation deleteOp = new Operation((byte) 44, true, hash);
				
					componentVector.addElement(new ImageComponent((byte) 0,"Delete", "Delete", imageArray[2],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, deleteOp,imageArray[2].getWidth(), imageArray[2].getHeight(),(canvasWidth - xCorr - imageArray[2].getWidth()), yCorr,true, imageArray[3], imageArray[3], applicationScheme.focusedTextColor));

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
				
				if (!CacheDBManager.getInstance().isGivenOperationInProgress((byte) 4, -1)) {

					if (comObj.isPostCommentSuported()) {
					
						componentVector.addElement(new CustomTextBox("comment_text", (byte) 6,null,1024,0, xCorr, yCorr,imageArray[1].getWidth(), (componentRelativePosition[1][1]+50), null,true, true,null, applicationScheme.focusedTextColor,(byte)0,imageArray[7],true,applicationScheme.textboxHighlightedColor));
						xCorr += componentRelativePosition[2][0];
						yCorr += componentRelativePosition[2][1];
						
						Operation postOperation = new Operation((byte) 4,true, operation.params);
					
						componentVector.addElement(new ImageComponent((byte) 0,"Post", "Post",imageArray[2],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor, postOperation,imageArray[2].getWidth(), imageArray[2].getHeight(), xCorr, yCorr,true, imageArray[3], imageArray[3], applicationScheme.focusedTextColor));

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
					
						componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,comment.Author.toUpperCase() + " : " + comment.commentText,comment.commentText, ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor,canvasWidth - 2 * componentRelativePosition[0][0], ((componentRelativePosition[3][1]) - 4),xCorr, yCorr, true, false,null, null, null, null));
		
					}
				} else {
					if (comObj.isViewCommentSupported()) {
						Operation getContentOp = new Operation((byte) 5, true, operation.params);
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

				SubOption[] subOptions = CacheDBManager.getInstance().getSuboptionList((Long) ((Operation)savedUploadOperation.elementAt(0)).getValue("com_id"),optionObj.id, 6,true, false, false,-1);
				if (subOptions != null) {
					for (int i = 0; i < subOptions.length; i++) {
						xCorr += componentRelativePosition[1][0];
						yCorr += componentRelativePosition[1][1];
						

						Hashtable hash = ((Operation) savedUploadOperation.elementAt(0)).params;
			
						hash = getHashCopy(hash);
						long comId = ((Long) hash.get("com_id")).longValue();
						Option op = CacheDBManager.getInstance().getUploadOptionForACommunity(comId);
						hash.put("opt_id", new Long(op.id));
						hash.put("subopt_id", new Long(subOptions[i].id));
						
						Operation  operation = new Operation((byte) 33,true, hash);
					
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
					
					Operation getSubOp = new Operation((byte) 2,true, hash);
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
			
			if (setType == 1) {
				headerOfScreen = "My Images";
			} else if (setType == 3) {
				headerOfScreen = "My Audios";
			} else if (setType == 2) {
				headerOfScreen = "My Videos";
			} else if (setType == 0) {
				headerOfScreen = "My Blogs";
			}
			
			// Add blog form
			if (setType == 0) {

				xCorr += componentRelativePosition[0][0];
				yCorr += componentRelativePosition[0][1];

				Label labelUserName = new Label("Title", "Title", ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.focusedTextColor, xCorr, yCorr,false, Label.LABEL_TYPE_SIMPLE, -1);
				
				componentVector.addElement(labelUserName);

				yCorr += (componentRelativePosition[1][1] )/2 ;

				componentVector.addElement(new CustomTextBox("title", (byte) 6, null, limitCustomField, 0, xCorr, yCorr,imageArray[1].getWidth(), (componentRelativePosition[1][1]) + 10,null, true, true,null, applicationScheme.focusedTextColor,(byte) 0, imageArray[7], true,applicationScheme.textboxHighlightedColor));

				yCorr = yCorr + (componentRelativePosition[1][1]) + 15;

				componentVector.addElement(new Label("Post your blog", "Post your blog",ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor, xCorr,yCorr, false,Label.LABEL_TYPE_SIMPLE, -1));
				
				
				yCorr += (componentRelativePosition[1][1] )/2 ;

				componentVector.addElement(new CustomTextBox("textToPost",(byte) 6, null,1000,0, xCorr, yCorr,imageArray[1].getWidth(),(canvasHeight/3), null,true, true,null, applicationScheme.focusedTextColor,(byte)0,imageArray[7],true,applicationScheme.textboxHighlightedColor));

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
						
						op[j] = new Operation((byte) 33, true,hashtable);
						j++;
					}
				}
				int dropdownHeight = 0;
				
				if(label.length > 5){
					dropdownHeight = imageArray[2].getHeight()*7;
				}
				
				else{					
					dropdownHeight = imageArray[2].getHeight()*(label.length + 1);
				}
				
				
				
				componentVector.addElement(new DropDown("Post", "Post",ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.textColor, label, op, imageArray[2].getWidth(),dropdownHeight, xCorr, yCorr, true,imageArray[2], imageArray[6], imageArray[7], imageArray[3], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor));

			} else if (FileIOController.getInstance().checkFlag && FileIOController.typeOfContent == setType) {

				Object[] fileData = FileIOController.getInstance().getFileList(setType,-1);
      			Vector nameOfFile=(Vector)fileData[0];
				Vector timeOfFile=(Vector)fileData[1];
				FileIOController.getInstance().resetTypeOfContent();

				int number;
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
					
					if(uploadMedia != null && uploadMedia.containsKey((String) nameOfFile.elementAt(i))){
						state = true;
					}

					componentVector.addElement(new SetAbleComponent((String) nameOfFile.elementAt(i), fileInfo, ComponentDefinitionStyle.PLAIN_SMALL, state, null,applicationScheme.textColor, imageArray[18], imageArray[17], xCorr, yCorr, true,applicationScheme.focusedTextColor,canvasWidth,(canvasWidth-xCorr-5)));

				}
				// Add navigation buttons.
				xCorr += componentRelativePosition[1][0];
				yCorr += componentRelativePosition[1][1];
				

				if(((Vector)fileData[0]).size() >  (6*(counter+1))){
					
					Hashtable hash = new Hashtable();
					hash.put("lastUpdatedTime",fileData[1]);
					hash.put("mimetype",fileData[2]);
					Operation next = new Operation(operation.opType, true,hash);
					next.addParams("POSITION",new Integer((counter + 1)));
					componentVector.addElement(new ImageComponent((byte) 0,"Next", "Next", imageArray[2],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, next,imageArray[2].getWidth(), imageArray[2].getHeight(), xCorr, yCorr,true, imageArray[3], imageArray[3], applicationScheme.focusedTextColor));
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
					componentVector.addElement(new ImageComponent((byte) 0,"Previous", "Previous", imageArray[2],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor, previous,imageArray[2].getWidth(), imageArray[2].getHeight(), xCorr, yCorr,true, imageArray[3], imageArray[3], applicationScheme.focusedTextColor));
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
					
					op[j] = new Operation((byte) 28,true, hashtable);
		
					j++;
					}
				}
				
				if(((Vector) fileData[0]).size() > 0){
					int dropdownHeight = 0;
					
					if(label.length > 5){
						dropdownHeight = imageArray[2].getHeight()*7;
					}
					
					else{					
						dropdownHeight = imageArray[2].getHeight()*(label.length+1);
					}
					componentVector.addElement(new DropDown("Upload", "Upload",ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.textColor, label, op, imageArray[2].getWidth(),dropdownHeight, xCorr, yCorr, true,imageArray[2], imageArray[6], imageArray[7], imageArray[3], applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor));
				}
				else{
					String labelOfNoFilesFound = null;

					if(setType == 1){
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

				showAnimation = true;
				LocalOpHandler.getInstance().startLocalOpHandler(operation);
			}
			
		return yCorr;
	}	

}

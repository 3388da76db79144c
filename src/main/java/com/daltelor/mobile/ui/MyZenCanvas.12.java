package com.daltelor.mobile.ui;
import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.filesystem.FileIOController;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.threads.PreFetcher;
import com.daltelor.mobile.threads.Uploader;
import com.daltelor.mobile.ui.core.CustomTextBox;
import com.daltelor.player.ZenPlayerListener;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Implements the MyZen main Canvas hosting the respective components.
 */
public class MyZenCanvas extends Canvas implements CommandListener,ZenPlayerListener, SoftKeyListener  {
	
    private Image[] imageArray;
    
    private byte currentMode;
	private byte currentType;
	private byte previousMode;
	private byte previousType;
	
	private int canvasWidth;
	private int canvasHeight;
	
	private int focusedComponentIndex;
	private boolean uiOperationInProgress;
	
	private boolean alertModeInProgress;
	private CustomTextBox alertTextBoxComponent;
	private String alertString;

	private String leftSoftKey;
	private String rightSoftKey;
	
	private byte carrouselValue;
	
	private int carrouselStartIndex;
	private boolean processCarouselAction;
	private boolean processUserAction;
	private Operation processOperation;
	
	// True while the current community screen is reloaded in place
	private boolean switchInCommunityScreen;
	// True if Alert should be performed
	private boolean performAlert;
	private int bodyOffset;
	
	private Vector backVector;
	private boolean processBack;
	private Operation savedOperation;

	private long currentComId;
	private long currentOptId;
	private long currentContentId;
	private long currentSubOptId;
	private Operation currentSavedOperation;
	private long currentDestID;
	private long time;
	
	private boolean isInFocused;
	
	private Vector savedUploadOperation;
	private boolean shutdown;
	private UIThreadManager uiThreadManager;
	private boolean showAnimation;
	
	private byte positionOfModeInBackVector; 
	private byte positionOfTypeInBackVector;
	private byte positionOfCarrouselValueInBackVector;
	private byte positionOfOperationInBackVector; 
	
	private boolean screenContainsPrimaryContentHorizontanScrollingType;
	private byte processBackValue;
	private boolean themeUpdationIsInProgress;
	private long themeTime;
	private long currentTheme;
	private int lastFocusedIndex;
  
    /**
     * Called when the canvas gets the focus again: restarts the UI thread
     * and the background workers and goes back in the screen history.
     */
    public synchronized void changeInFocus() {
    	isInFocused = true;
    	shutdown = false;
    	uiThreadManager.startUIThread();
    	
    	processBack = true;
    	processBackValue =1;											
		PreFetcher.getInstance().startIfNecessary();	
		Uploader.getInstance().startIfNecessary();
	}
    
  
   	private void nullCurrentValues() {
   		
   		currentComId= -1;
   		currentContentId = -1;
   		currentOptId = -1;
   		currentSubOptId = -1;
   		currentSavedOperation  = null;
   		currentDestID = -1;
   		time =-1;
   		
   	}
    
	  private synchronized void checkScreenChanged() throws MyzenException,
	  Exception {
		
	  if((backVector!=null && backVector.size() > 1) && !isAlertModeInProgress()) {
	      	if( (currentMode == 12) && (previousType == 2) )
				leftSoftKey = "back";
	      	else if(currentMode == 13) {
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
			if(processBackValue == -1) {
				Object obj[] = getValueFromBackVector();
				if(obj != null) {
					carrouselValue = ((Byte)obj[positionOfCarrouselValueInBackVector]).byteValue();
					Operation operation=(Operation)obj[positionOfOperationInBackVector];
					processOperation=operation;
					
					lastFocusedIndex = getValueFromFocusedIndexVector();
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
			
	} else if((currentMode == 9) && (currentType == 5)) {
		boolean isLoading= MyZenMIDlet.myZenMIDlet.isLoadingInProgress();
		if(!isLoading)
		{
			showAnimation = false;
			if(CacheDBManager.getInstance().isLoggedIn(-1L)) {
				carrouselStartIndex = 8;		
				processCarouselAction = false;
				loadCarrouselImages();
				removeTopElementOfBackVector(true);
				if(carrouselValue == -1) {
					carrouselValue = 1;
				}
				screenSetUp((byte)1, (byte)5);
			} else {
				screenSetUp((byte)14, (byte)5);
			}
		}
		rightSoftKey = null;
	} else if(currentMode == 14) {
		if(processUserAction && processOperation !=null) {
			screenSetUp((byte)0, (byte)5);
			processUserAction = false;
			previousMode = currentMode;
			previousType = currentType;
		}
	} else if(currentMode == 3){
		if(processUserAction){
			screenSetUp(previousMode, previousType);
			processOperation = null;
			processUserAction =false;
		}else{
		long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,true);
		if(time != timeValue) {
			screenSetUp((byte)3, (byte)5);
		}
	 }
  }else if(currentMode == 0) {
		if(isLoadingInProgress()) {
			if(currentType==5){
				previousMode = currentMode;
				previousType = currentType;
			 }
			showAnimation = true;	
		screenSetUp((byte)9, (byte)6);
		showAnimation = true;
		uiOperationInProgress = false;
		rightSoftKey = null;
		}else if(processUserAction && processOperation!=null && processOperation.opType == 47) {		
		screenSetUp((byte)17, (byte)9);
		processUserAction = false;
	}
  }else if((currentMode == 9) && (currentType == 6) && (processOperation.opType == 30 || processOperation.opType == 31) ) {
	if(CacheDBManager.getInstance().isLoggedIn(-1L)) {
		carrouselStartIndex = 8;	
		processCarouselAction = false;
		loadCarrouselImages();
		screenSetUp((byte)1, (byte)5);
		if(carrouselValue != -1) {
			carrouselValue = 1;
		}
		previousMode = currentMode;
		previousType = currentType;
		
		processOperation = null;
		showAnimation = false;
		rightSoftKey = null;
	}
	
} 
// an upload operation was saved while the user had to log in
else if(currentMode == 9 && currentType == 6 && savedUploadOperation != null) {
	if(CacheDBManager.getInstance().isLoggedIn(((Long)((Operation)savedUploadOperation.elementAt(0)).getValue("com_id")).longValue())) {
		if(((Operation)savedUploadOperation.elementAt(0)).opType == 33) 
		{
			screenSetUp((byte)3, (byte)5);
			processOperation = null;
		} else {
			Operation operation = new Operation((byte)28,false, null );
			doOperation(operation, null);
			processOperation = null;
			focusedComponentIndex = 0;
			showAnimation = false;
			screenSetUp(previousMode, previousType);
			if(carrouselValue != -1) {
				carrouselValue = 1;
			}
		}
	}
	
} 
// when its publishing type and we fetch the users access
else if(currentMode == 9 && currentType == 6 && savedOperation != null) {
	if(CacheDBManager.getInstance().isLoggedIn(( (Long)savedOperation.getValue("com_id") ).longValue()) && savedOperation.opType == 17 ){
		processOperation = savedOperation;
		Object isUploadSettingAppearedAfterLogin = processOperation.getValue("is_upload_settings_after_login");
		
		if(isUploadSettingAppearedAfterLogin != null && ((Boolean)isUploadSettingAppearedAfterLogin).booleanValue()){
			removeTopElementOfBackVector(false);
			removeTopElementOfBackVector(false);
		} else
			removeTopElementOfBackVector(false);
		screenSetUp((byte)12,  (byte)5);
	}
}

else if(currentMode == 9 && currentType == 6 && processOperation.opType == 4) {
	if(CacheDBManager.getInstance().isLoggedIn(( (Long)processOperation.getValue("com_id") ).longValue()) ) {
		doOperation(processOperation, null);
		if( CacheDBManager.getInstance().getCommunityFromId(( (Long)processOperation.getValue("com_id") ).longValue(), true).communityType == 1) {
		showAnimation = false;
		screenSetUp((byte)6, (byte)5);
		} else {
			showAnimation = false;
			screenSetUp((byte)15, (byte)5);
		}
	}
	
} else if(currentMode == 1 && processUserAction && processOperation!=null && processOperation.opType == 49) {
	screenSetUp((byte)21, (byte)5);
	screenContainsPrimaryContentHorizontanScrollingType =false;
	processOperation = null;
	processUserAction = false;
}
	else if(processCarouselAction) {
		nullCurrentValues();
		screenContainsPrimaryContentHorizontanScrollingType =false;
		if(carrouselStartIndex == 8) {
			screenSetUp((byte)1, (byte)5);
		} else if(carrouselStartIndex == 0) {
			screenSetUp((byte)2, (byte)3);
		} else if(carrouselStartIndex == 1) {
			screenSetUp((byte)2, (byte)2);
		}else if(carrouselStartIndex == 2) {
			screenSetUp((byte)2, (byte)4);
		}else if(carrouselStartIndex == 3) {
			screenSetUp((byte)2, (byte)1);
		}else if(carrouselStartIndex == 4) {
			screenSetUp((byte)10, (byte)5);
		}else if(carrouselStartIndex == 5) {
			screenSetUp((byte)11, (byte)5);		
		}else if(carrouselStartIndex == 6) {
			screenSetUp((byte)4, (byte)5);		
		}else if(carrouselStartIndex == 7) {
			screenSetUp((byte)5, (byte)5);		
		}
		previousMode = currentMode;
		previousType = currentType;
		processCarouselAction = false;
		if(carrouselStartIndex != 6){	
			rightSoftKey = null;
		}
		switchInCommunityScreen = false;
	} else if((currentMode == 13) && processUserAction) {
		if(processUserAction) {
			doOperation(processOperation, null);
		}
		
		if(processOperation.opType == 44)
		{
			processBackValue = 3;
		}
		else if(processOperation.opType == 22)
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
			carrouselValue = 1;
		}
		rightSoftKey = null;
	} else if(currentMode == 16 && isLoadingInProgress()){
		processBack = true;
		uiOperationInProgress = false;
	} else if(currentMode == 17) {
		
		if(isLoadingInProgress()) {
			processBack = true;
			uiOperationInProgress = false;
		}else if(processUserAction && processOperation != null && processOperation.getValue("is_upload_settings_after_login") != null){
			screenSetUp((byte)9, (byte)6);
			showAnimation = true;
			processUserAction = false;		
		}
		
	} else if((currentMode == 2 || currentMode == 1) && (!(processUserAction)) && (currentSavedOperation!= null) && carrouselValue==1){
		
		long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,true);
		if(time != timeValue) {
			switchInCommunityScreen = true;
			screenSetUp(currentMode, currentType);
			switchInCommunityScreen = false;
		}
		
	} else if(processUserAction && currentMode != 12 && processOperation!=null) {
			nullCurrentValues();
			if(currentMode == 9 && currentType == 6 && processOperation.opType != 5){
				if(CacheDBManager.getInstance().isLoggedIn(((Long)processOperation.getValue("com_id")).longValue())) {
					showAnimation = false;
					screenSetUp((byte)12, (byte)5);
				}
			} else if((processOperation.opType == 17 || processOperation.opType == 2)) {
				carrouselValue = -1;
				screenSetUp((byte)12, (byte)5);
			} else if(processOperation.opType == 16){
			  carrouselValue = -1;
			  screenSetUp((byte)5, (byte)5);
			  processUserAction = false;
			} else if(processOperation.opType == 7) {
				screenSetUp((byte)12, (byte)5);
				processUserAction = false;
			} else if(processOperation.opType == 10) {							
				screenSetUp((byte)7, (byte)1);
				processUserAction = false;
			} else if(processOperation.opType == 9) {	
				screenSetUp((byte)7, (byte)3);
				processUserAction = false;
			} else if(processOperation.opType == 11) {
				screenSetUp((byte)7, (byte)2);
				processUserAction = false;
			} else if(processOperation.opType == 12) {
				screenSetUp((byte)7, (byte)4);
				processUserAction = false;
			}else if(processOperation.opType == 4){
				screenSetUp((byte)0, (byte)6);
				processUserAction = false;
			}
			else if(processOperation.opType == 22
					|| processOperation.opType == 38
					|| processOperation.opType == 44
					|| (processOperation.opType == 46 && currentMode != 13)){
				screenSetUp((byte)13, (byte)5);
				processUserAction = false;	
			} else if(processOperation.opType == 34) {
				screenSetUp((byte)16, (byte)5);
				processUserAction = false;
				processOperation = null;
			} else if(processOperation.opType == 8) {
				screenSetUp((byte)19, (byte)5);
				processUserAction = false;
			} else if(processUserAction && (processOperation.opType == 1) && (((Byte)processOperation.getValue("type_of_community")).byteValue() == 1)){
				nullCurrentValues();
				screenSetUp((byte)6, (byte)5);
				processUserAction = false;
			} else if(processUserAction && (processOperation.opType == 39)){
				screenSetUp((byte)17, (byte)5);
				processUserAction = false;
				processOperation = null;
			} else if(processUserAction && (processOperation.opType == 40)){
				screenSetUp((byte)16, (byte)5);
				processUserAction = false;
				processOperation = null;
			} else if(processUserAction && (processOperation.opType == 41)) {
				screenSetUp((byte)13, (byte)5);
				processUserAction = false;
			} else if(processOperation.opType == 6){
				screenSetUp((byte)20, (byte)5);	
				processUserAction = false;
			}
			
} else if (currentMode == 12){
	if(processUserAction && (processOperation.opType == 1) && (((Byte)processOperation.getValue("type_of_community")).byteValue() == 1)){
		nullCurrentValues();
		screenSetUp((byte)6, (byte)5);
		processUserAction = false;
	} else if(processUserAction && (processOperation.opType == 1) && (((Byte)processOperation.getValue("type_of_community")).byteValue() == 0)){
		nullCurrentValues();
		screenSetUp((byte)15, (byte)5);
		processUserAction = false;
	} else if(processUserAction && processOperation.opType == 3) {
		nullCurrentValues();
		screenSetUp((byte)8, (byte)5);
		processUserAction = false;
	} else if((processOperation.opType == 17 || processOperation.opType == 2) && processUserAction) {
		screenSetUp((byte)12, (byte)5);
		processUserAction = false;
	} else if(processOperation.opType == 35) {
		nullCurrentValues();
		screenSetUp((byte)18, (byte)5);
		processUserAction = false;
	} else {
		long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,((Boolean)currentSavedOperation.getValue("IsLatest")).booleanValue());
		if(time != timeValue) {
			screenSetUp((byte)12, (byte)5);
		}
	}
	}  
		else if(currentMode == 4 && currentType == 5 && time != CacheDBManager.getInstance().getDestinationTime()) {
			screenSetUp((byte)4, (byte)5);
		}
		else if(currentMode == 6) {
			if(processOperation.opType == 6) {
				screenSetUp((byte)20, (byte)5);
				processUserAction = false;
			} else if(time != CacheDBManager.getInstance().getLastUpdatedTimeForMainContent(currentContentId)) {
				screenSetUp((byte)6, (byte)5);
			}
		}
		else if(currentMode == 19) {
			long  timeValue = CacheDBManager.getInstance().getBookMarkContentTime(currentDestID);
			if(time != timeValue) {
				screenSetUp((byte)19, (byte)5);
			}
		}
		else if(currentMode == 15) {
			long  timeValue =  CacheDBManager.getInstance().getLastUpdatedTimeForMainContent(currentContentId);
			if(time != timeValue) {
				screenSetUp((byte)15, (byte)5);
			}
		}
		else if(currentMode == 8) {
			if(processOperation.opType == 6) {
				screenSetUp((byte)20, (byte)5);
				processUserAction = false;
			} else if(time != CacheDBManager.getInstance().getLastUpdatedTimeForMainContent(currentContentId)) {
				screenSetUp((byte)8, (byte)5);
			}
		}
		else if(currentMode == 3) {
			long  timeValue = CacheDBManager.getInstance().getOrSetLastUpdatedTime(currentComId, currentOptId, currentSubOptId, currentContentId,((Boolean)currentSavedOperation.getValue("IsLatest")).booleanValue());
			if(time != timeValue) {
				screenSetUp((byte)3, (byte)5);
			}
		}
		else if(currentMode == 7) {
			if(processOperation != null) {
			if(savedUploadOperation != null){ 	
			if(!CacheDBManager.getInstance().isLoggedIn(((Long)((Operation)savedUploadOperation.elementAt(0)).getValue("com_id")).longValue()))
				screenSetUp((byte)0, (byte)6);
			else if(((Operation)savedUploadOperation.elementAt(0)).opType == 33) {
				nullCurrentValues();
				screenSetUp((byte)3, (byte)5);
			}
		  } else if(processOperation.opType == 28) {
				processOperation = null;
				focusedComponentIndex = 0;
				screenSetUp(previousMode, previousType);
				if(carrouselValue != -1) {
					carrouselValue = 1;
				}
		  }
			}
			if(currentType == 3) {
				if(FileIOController.typeOfContent == 1 && FileIOController.getInstance().checkFlag) {
					screenSetUp((byte)7, (byte)3);
				}
			} else if(currentType == 1) {
				if(FileIOController.typeOfContent == 3 && FileIOController.getInstance().checkFlag) {
					screenSetUp((byte)7, (byte)1);
				}
			} else if(currentType == 2 && FileIOController.typeOfContent == 2 && FileIOController.getInstance().checkFlag) {
				screenSetUp((byte)7, (byte)2);
			}
		}
	
	if(performAlert) {
			Object backTopObject[] = getTopValueFromBackVector();
			byte olderType = previousMode;
			byte olderMode = previousType;
			if(backTopObject != null) {
			carrouselValue = ((Byte)backTopObject[positionOfCarrouselValueInBackVector]).byteValue();
			Operation operation=(Operation)backTopObject[positionOfOperationInBackVector];
			processOperation=operation;
			olderMode = ((Byte)backTopObject[positionOfModeInBackVector]).byteValue();
			olderType = ((Byte)backTopObject[positionOfTypeInBackVector]).byteValue();
		}
		bodyOffset = 0;
			showAnimation = false;
			if(olderMode == -1) {
				try {
					MyZenMIDlet.myZenMIDlet.destroyApp(true);
				} catch (MIDletStateChangeException e) {
					
				}
			} else {
				if(olderMode != 0 && olderType != 5) {
					carrouselValue = 1;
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
					if(currentTheme != setTheme){
						loadTheme(setTheme,false);
						screenSetUp(currentMode, currentType);
	
					}
	
				
				}	
			}
	 
	
	  }

	private synchronized void checkAlert() {
			if(alertString == null) {
					if(MyZenExceptionHandler.isCriticalMessageToRenderAvailable()) {
						alertString = MyZenExceptionHandler.getCriticalExceptionMessageToRender();	
						int x = ((canvasWidth - imageArray[4].getWidth())/2);
						int y = ((((canvasHeight) - imageArray[4].getHeight())/2));
						alertModeInProgress = true;
						alertTextBoxComponent = new CustomTextBox("ALERT", (byte)6,alertString,
								1024,
													128 ,x,  y,imageArray[4].getWidth(),
													imageArray[4].getHeight(),imageArray[4],
													false, true,imageArray[4],
													255, (byte)1, "Ok",
													null, imageArray[7],true);
						alertTextBoxComponent.requestFocus();		
						leftSoftKey = null;
						leftSoftKey = "ok";
					}
			}
	}
	
}

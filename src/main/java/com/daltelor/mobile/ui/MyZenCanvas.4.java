package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.ui.core.CommunitiesLogoComponent;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.CustomTextField;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.Label;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.player.ZenPlayerListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class MyZenCanvas
extends Canvas
implements CommandListener, ZenPlayerListener, SoftKeyListener
{
    private Image[] imageArray;

    private byte currentMode;
    private byte currentType;

    private Vector componentVector;



    //dimensions of canvas screen
    private int canvasWidth;
    private int canvasHeight;

    //index of focused component in component vector
    private int focusedComponentIndex;
    private int limitCustomField;


    private String leftSoftKey,rightSoftKey;

    private byte carrouselValue;
    private boolean processUserAction;
    private Operation processOperation;
    private boolean switchInCommunityScreen;

    //Relative value with which components is shift down
    private int bodyOffset;

    //Total height of the content of screen
    private int totalHeight;

    private boolean processBack;

    private Operation savedOperation;
    private long time;
    private Vector savedUploadOperation;
    private boolean screenContainsPrimaryContentHorizontanScrollingType;
    private boolean renderThemeUpdationIsInProgress;
    private ApplicationScheme applicationScheme;

    private int scrollXCorr;
    private int scrollYCorr;

    //contains last focused item in smart primary screen get cleared after its use.
    private int lastFocusedIndex;

    private synchronized void screenSetUp(byte mode,byte type)
        throws MyzenException
    {
        try
        {
            Hashtable previousStateHash = getPreviousState(mode,currentMode,type, currentType);
            currentMode = mode;
            currentType = type;

            int[][] componentRelativePosition = null;

            int y=0;

            //Removes all element from vector.
            componentVector.removeAllElements();

            //clear the left soft key.
            leftSoftKey = null;

            Runtime.getRuntime().gc();

            //selecting the particular design to make the screen
            //according to current state
            if(mode!=12)
            componentRelativePosition = getComponentRelativePosition(mode,type);

            if(mode == 12)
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

                if(isPrivate)
                {
                    if(CacheDBManager.getInstance().isLoggedIn(comId))
                    {
                        if(isSearch && processOperation.getValue("key") == null){
                            componentRelativePosition = getComponentRelativePosition((byte)5,(byte)6);
                            currentMode = (byte)5;
                            currentType = (byte)6;

                            y = addComponentsSearchScreen(componentRelativePosition);
                        }
                        else{

                            if(typeOfCommunity == (byte)2)
                                rightSoftKey ="details";

                            y = addComponentsPreviewScreen(mode,type, comId, optId, isLatest,isNext,isPrevious,time,subOptId,processOperation,typeOfCommunity);
                        }

                        processUserAction = false;
                    }
                    else
                    {
                        componentRelativePosition = getComponentRelativePosition((byte)0,(byte)6);
                        currentMode =(byte) 0;
                        currentType =(byte) 6;

                        Community comObj = (Community)CacheDBManager.getInstance().getCommunityFromId(comId,true);
                        boolean doesUploadSettingRequiredAfterLogin = true;
                        if(typeOfCommunity != (byte)0 && comObj.isUploadSupported()){
                            processOperation.addParams("is_upload_settings_after_login",new Boolean(true));
                        }
                        else{
                            doesUploadSettingRequiredAfterLogin = false;
                            processOperation.addParams("is_upload_settings_after_login",new Boolean(false));
                        }
                        y = addComponentsComLoginScreen(componentRelativePosition,comId,doesUploadSettingRequiredAfterLogin);

                        savedOperation = processOperation;
                    }
                }
                else
                {
                    if(isSearch&&processOperation.opType!=7){
                        if(processOperation.getValue("key") == null){
                            componentRelativePosition = getComponentRelativePosition((byte)5,(byte)6);
                            currentMode = (byte)5;
                            currentType = (byte)6;
                            y = addComponentsSearchScreen(componentRelativePosition);
                        }else{
                            //display preview screen.
                            y = addComponentsPreviewScreen(mode,type, comId, optId, isLatest,isNext,isPrevious,time,subOptId,processOperation,typeOfCommunity);
                            if(typeOfCommunity == (byte)2)
                                rightSoftKey ="details";
                        }
                    }else{
                        y = addComponentsPreviewScreen(mode,type, comId, optId, isLatest,isNext,isPrevious,time,subOptId,processOperation,typeOfCommunity);

                        if(typeOfCommunity == (byte)2)
                            rightSoftKey ="details";
                    }


                    processUserAction = false;
                }
            }

            else if(mode == 0 && type ==5)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsLoginScreen(componentRelativePosition,processOperation);
            }

            else if(mode == 5 && type ==5)
            {
                if(processOperation == null){

                    if(carrouselValue==-1)
                        carrouselValue = 1;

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

            else if(mode == 2 && type == 2)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = 1;
                addValueInBackVector(currentMode,currentType,(byte)1,null);

                y = addComponentsCommunityScreen((byte)2,componentRelativePosition);
                rightSoftKey=null;
            }

            else if(mode == 2 && type == 4)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = 1;
                addValueInBackVector(currentMode,currentType,(byte)1,null);

                y = addComponentsCommunityScreen((byte)0,componentRelativePosition);
                rightSoftKey=null;
            }
            else if(mode == 2 && type == 1)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = 1;
                addValueInBackVector(currentMode,currentType,(byte)1,null);

                y = addComponentsCommunityScreen((byte)3,componentRelativePosition);
                rightSoftKey=null;
            }

            else if(mode == 2 && type == 3)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = 1;
                addValueInBackVector(currentMode,currentType,(byte)1,null);

                y = addComponentsCommunityScreen((byte)1,componentRelativePosition);
                rightSoftKey=null;
            }

            else if(mode == 1)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = 1;
                addValueInBackVector(currentMode,currentType,(byte)1,null);
                screenContainsPrimaryContentHorizontanScrollingType = true;
                y = addComponentsSpotlightScreen(componentRelativePosition,previousStateHash);
                rightSoftKey=null;
                leftSoftKey = "exit";
            }
            else if(mode == 4)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = 1;
                addValueInBackVector(currentMode,currentType,(byte)1,null);
                long destId = CacheDBManager.getInstance().getProccessingDestId((byte)38);

                if(destId>0)
                rightSoftKey = null;
                else
                rightSoftKey = "delete";

                y = addComponentsMyDestinationScreen(componentRelativePosition, destId);
            }
            else if(mode == 11 && type == 5)
            {
                removeTopElementOfBackVector(true);

                carrouselValue = 1;
                addValueInBackVector(currentMode,currentType,(byte)1,null);
                y = addComponentsSettingsScreen(componentRelativePosition);
                rightSoftKey = null;
            }
            else if(mode == 10 && type == 5)
            {
                removeTopElementOfBackVector(true);

                addValueInBackVector(currentMode,currentType,(byte)1,null);

                y = addComponentsHelpScreen(componentRelativePosition);
                rightSoftKey = null;
            }

            else if(mode == 6 && type == 5)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsImageScreen(componentRelativePosition,processOperation);
            }
            else if(mode == 15 && type == 5)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsBlogScreen(componentRelativePosition,processOperation);
            }
            else if(mode == 7)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                int counter = 0;
                Integer value = (Integer)processOperation.getValue("POSITION");
                byte type_of_community = -1;

                if(type==3){
                    type_of_community = (byte)1;
                }else if (type==1){
                    type_of_community = (byte)3;
                }else if (type==2){
                    type_of_community = (byte)2;
                }else if (type==4){
                    type_of_community = (byte)0;
                }

                if(value==null)
                y = addComponentsUploadScreen(componentRelativePosition,type_of_community,processOperation,counter);
                else
                y = addComponentsUploadScreen(componentRelativePosition,type_of_community,processOperation,value.intValue());
            }

            else if(mode == 0 && type == 6)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                if(savedUploadOperation != null){
                    long comId = ((Long)((Operation)savedUploadOperation.elementAt(0)).getValue("com_id")).longValue();
                    y = addComponentsComLoginScreen(componentRelativePosition,comId,false);
                }
                else if(processOperation != null){
                    long comId = ((Long)processOperation.getValue("com_id")).longValue();
                    y = addComponentsComLoginScreen(componentRelativePosition,comId,false);
                }
            }

            else if(mode == 8 && type == 5)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                y = addComponentsContentDetailsScreen(componentRelativePosition,processOperation);
            }

            else if(mode == 13)
            {
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                String msg = null;
                if(processOperation.opType == 22)
                {
                    long comId = ((Long)processOperation.getValue("com_id")).longValue();
                    Community community = (Community)CacheDBManager.getInstance().getCommunityFromId(comId,false);
                    msg = "Do you want to subscribe to the "+community.title+" community.";
                }
                else if(processOperation.opType == 38)
                {
                    msg = "Are you sure you want to delete this destination entry? ";
                }
                else if(processOperation.opType == 44)
                {
                    msg = "Do you want to delete this content?";
                }
                else if(processOperation.opType == 41)
                {
                    long comId = ((Long)processOperation.getValue("com_id")).longValue();
                    Community community = (Community)CacheDBManager.getInstance().getCommunityFromId(comId,true);
                    msg = " Do you want to delete "+community.title+" community.";
                    msg = msg.concat("\n\n");
                    msg = msg.concat("You have destinations saved for this community. Deleting this community from your channel view will delete these destinations. Continue?");
                }
                else if(processOperation.opType == 46)
                {
                    msg = "Are you sure you want to change the theme of the mobile client?";
                }
                y = addComponentsConfirmationScreen(componentRelativePosition,msg);
                leftSoftKey = "ok";
            }

            else if(mode == 14)
            {
                removeTopElementOfBackVector(true);

                addValueInBackVector(currentMode,currentType,(byte)-1,null);
                y = addComponentsSignScreen(componentRelativePosition);
                leftSoftKey = "exit";
                rightSoftKey=null;
            }
            else if(mode == 3){
                addValueInBackVector(currentMode,currentType,(byte)-1,null);

                if(savedUploadOperation != null){

                    y = addComponentsListScreen(componentRelativePosition,((Operation)savedUploadOperation.elementAt(0)).opType);
                }
            }
            else if(mode == 16 && type == 5){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition((byte)16,(byte)5);
                y = addComponentsAccountSettingScreen(componentRelativePosition,processOperation);
            }
            else if(mode == 17){

                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);

                componentRelativePosition = getComponentRelativePosition(mode,type);
                if(type==5)
                y = addComponentsUploadSettingScreen(componentRelativePosition,processOperation,false);
                else if(type==9)
                y = addComponentsUploadSettingScreen(componentRelativePosition,processOperation,true);
            }
            else if(mode == 18){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsBookmarkScreen(componentRelativePosition,processOperation);
            }
            else if(mode == 19){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsViewBookmarkScreen(componentRelativePosition,processOperation);
            }
            else if(mode == 20){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsUploadDetailsScreen(componentRelativePosition,processOperation);
            }
            else if(mode == 21){
                addValueInBackVector(currentMode,currentType,(byte)-1,processOperation);
                componentRelativePosition = getComponentRelativePosition(this.currentMode,this.currentType);
                y = addComponentsGetAvailableCommunities(componentRelativePosition);
            }
            if(CacheDBManager.getInstance().isGivenOperationInProgress((byte)46,-1))
                renderThemeUpdationIsInProgress = true;
            else
                renderThemeUpdationIsInProgress = false;

            totalHeight = 0;

            //process if any component is added in component vector after operation
            if(y>0)
            {
                totalHeight = ((Component)componentVector.elementAt(componentVector.size()-1)).getHeight() +((Component)componentVector.elementAt(componentVector.size()-1)).getScreenY();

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
                Component fistComponent = (Component)componentVector.elementAt(newFocusIndex);
                while(!fistComponent.isFocusable())
                {
                    if(newFocusIndex<(componentVector.size()-1))
                    {
                        newFocusIndex++;
                        fistComponent = (Component)componentVector.elementAt(newFocusIndex);
                    }
                    else
                       break;
                }

                if(fistComponent.isFocusable())
                {
                    fistComponent.requestFocus();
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



            if(carrouselValue==-1)
            {
                scrollXCorr = (canvasWidth-imageArray[7].getWidth())/2;
                scrollYCorr = (canvasHeight-(imageArray[7].getHeight()*2));
            }
            else
            {
                scrollXCorr = (canvasWidth-imageArray[7].getWidth())-2;
                scrollYCorr = (canvasHeight-(imageArray[13].getHeight())-(imageArray[7].getHeight()*2))-5;
            }

        }
        catch(MyzenException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            MyZenExceptionHandler.exception(ex);
        }
    }

    private Hashtable getPreviousState(byte mode,byte currentMode,byte type, byte currentType)
    {
        Hashtable hash = new Hashtable();
        if(mode == 1 && currentMode == 1)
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
                int index = ((String)tokenVector.elementAt(i)).indexOf(":");
                String label = ((String)tokenVector.elementAt(i)).substring(index+1);

                String key = "";
                key = ((String)tokenVector.elementAt(i)).substring(0,index);

                yCorr += componentRelativePosition[10][1];

                Label labelUserName = new Label(label, label, ComponentDefinitionStyle.BOLD_SMALL, this.applicationScheme.focusedTextColor, xCorr, yCorr,false, Label.LABEL_TYPE_SIMPLE, -1);
                componentVector.addElement(labelUserName);

                xCorr += componentRelativePosition[1][0];
                yCorr += componentRelativePosition[1][1];

                CustomTextField comPassword = new CustomTextField(key, (byte)5, null, this.limitCustomField,255, xCorr, yCorr, this.imageArray[1].getWidth(), this.imageArray[1].getHeight(), this.imageArray[1],true, true, this.imageArray[14], -1, (byte)0);
                componentVector.addElement(comPassword);
            }

            Hashtable hash = new Hashtable();
            hash.put("com_id",new Long(id));

            Operation saveLogin=null;

            if(doesUploadSettingsRequiredAfterLogin)
            {
                saveLogin = new Operation((byte)47,false,hash);
                hash.put("is_upload_settings_after_login","true");
            }
            else
            {
                saveLogin = new Operation((byte)0,false,hash);
            }

            xCorr += componentRelativePosition[6][0];
            yCorr += componentRelativePosition[6][1];

            componentVector.addElement(new ImageComponent((byte)0, "Save","Save",this.imageArray[2], ComponentDefinitionStyle.BOLD_SMALL, this.applicationScheme.textColor,saveLogin, this.imageArray[2].getWidth(), this.imageArray[2].getHeight(), xCorr,yCorr,true,this.imageArray[3],this.imageArray[3],this.applicationScheme.focusedTextColor));

            xCorr += componentRelativePosition[9][0];
            yCorr += componentRelativePosition[9][1];

            componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,"Please read:\nBy entering your username and password, you allow us, on your behalf, to upload content and retrieve your personal content from this site . If you do not wish to allow access, please cancel out of this screen","Please read:\nBy entering your username and password, you allow us, on your behalf, to upload content and retrieve your personal content from this site . If you do not wish to allow access, please cancel out of this screen", ComponentDefinitionStyle.PLAIN_SMALL, this.applicationScheme.focusedTextColor, canvasWidth - 2 * componentRelativePosition[0][0], (canvasHeight *48)/100, xCorr, yCorr,true,false,null,null,null,null));

      if ((urlBrowser).length( ) > 0) {
            int index = urlBrowser.indexOf(":");

            yCorr += (canvasHeight *49)/100;

            Operation op = new Operation((byte)32, true,null);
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

}

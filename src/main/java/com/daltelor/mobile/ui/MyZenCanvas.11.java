package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.threads.LocalOpHandler;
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

public class MyZenCanvas extends Canvas implements CommandListener,ZenPlayerListener,SoftKeyListener {
   
    private Image [] imageArray;// array containing all the images and icons required in the UI
   
    private Vector componentVector; //vector to store all the UI components to be rendered on the screen
    private int canvasWidth;//Width of the canvas
    private int canvasHeight;//Height of the canvas
   
	//Limit for the custom field
	private int limitCustomField;
    private Operation processOperation;
	// This variable is used for storing the destinationID when the user views the destinations in the
	// bookmarks page
	private long currentDestID;
  
    // This variable is used for storing the time at which the bookmark content was last updated
    private long time;
   
	// true while the bookmark content is being retrieved by the local operation handler
	private boolean showAnimation;
	
	 // String storing the heading of the current screen 
    private String headerOfScreen;
     // Object storing the theme details and others 
    private ApplicationScheme applicationScheme;
   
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
		componentVector.addElement(new CustomTextField("bookmark_title",(byte)5,(String)operation.getValue("key"),limitCustomField,255,xCorr,yCorr,imageArray[1].getWidth(),imageArray[1].getHeight(),imageArray[1],true,true,imageArray[14],-1,(byte)0));
		
		//Adding the save button link 
        Operation addToDestination=new Operation((byte)36,false,processOperation.params);
		xCorr+=componentRelativePosition[2][0];
		yCorr+=componentRelativePosition[2][1];
		
		ImageComponent save=new ImageComponent((byte)0,"Save","Save",imageArray[2],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.focusedTextColor,addToDestination,imageArray[2].getWidth(),imageArray[2].getHeight(),xCorr,yCorr,true,imageArray[3],imageArray[3],applicationScheme.focusedTextColor);
		componentVector.addElement(save);
		return yCorr;
	}
	
	private synchronized int addComponentsViewBookmarkScreen(int[][] componentRelativePosition,Operation operation) throws MyzenException{
		
		int xCorr=0;//X co-ordinate for components to be rendered
		int yCorr=0;//Y co-ordinate for components to be rendered
		
		xCorr=3*canvasWidth/100;
		yCorr=12*canvasHeight/100;
		String []description=null;
		headerOfScreen="My Destinations";
			
		//Showing the destination title
		componentVector.addElement(new Label((String)operation.getValue("title"),(String)operation.getValue("title"),ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.headingColor,xCorr,yCorr,false,Label.LABEL_TYPE_SIMPLE,-1));
		
		Content [] content=CacheDBManager.getInstance().getBookMarkContent((Long)operation.getValue("dest_id"),(Long)operation.getValue("com_id"),time,6);
		time=CacheDBManager.getInstance().getBookMarkContentTime((Long)operation.getValue("dest_id"));
		currentDestID=((Long)operation.getValue("dest_id")).longValue();
		long comId=((Long)operation.getValue("com_id")).longValue();
		long optId=CacheDBManager.getInstance().getSearchOptionForACommunity(comId).id;
		byte typeOfCommunity=CacheDBManager.getInstance().getCommunityFromId(comId,true).communityType;
		if(content!=null){
		       
		      description=new String[content.length]; 
			if(content[0].contentType==1){
				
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
					Operation viewBookmarkOperation=new Operation((byte)1,true,hashtable);
					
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
			
			}else if(content[0].contentType==2){				
				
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
					
					componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,label,label,ComponentDefinitionStyle.PLAIN_SMALL,applicationScheme.focusedTextColor,canvasWidth-2*xCorr,77,xCorr,yCorr,true,operation,(byte)-1,-1));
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
		    for(int i=0;i<criteria.size();i++)
		       hash.put((String)criteria.elementAt(i),new Boolean(true));
		    }
		    hash.put("key",operation.getValue("key"));
		    Operation refreshOperation=new Operation((byte)7,true,hash);
		    componentVector.addElement(new ImageComponent((byte)0,"Refresh","Refresh",imageArray[2],ComponentDefinitionStyle.BOLD_SMALL,applicationScheme.textColor,refreshOperation,imageArray[2].getWidth(),imageArray[2].getHeight(),xCorr,yCorr,true,imageArray[3],imageArray[3],applicationScheme.focusedTextColor));
		    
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
	    	 if(index>0)
	    	 hashtable.put(keyValue.substring(0,index),keyValue.substring(index+1,keyValue.length()));
	    	 else
	    	 hashtable.put(keyValue,new Boolean(true));
	      }
      }

}

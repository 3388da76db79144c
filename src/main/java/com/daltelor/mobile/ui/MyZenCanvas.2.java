package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.ui.core.CommunitiesLogoComponent;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.CustomTextBox;
import com.daltelor.mobile.ui.core.DropDown;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.PrimaryContentComponent;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.mobile.upload.UploadManager;
import com.daltelor.player.ZenPlayerListener;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDletStateChangeException;

public class MyZenCanvas extends Canvas implements CommandListener,ZenPlayerListener, SoftKeyListener {
	
	private Image imageArray[]; 
	
	/** Carrousel fields */
	private Image carrouselImages[];
	private Image carrouselSmallImages[];
	
	/** Types of screen */
	private byte currentMode;
	private byte currentType;
	
	private Vector componentVector;
	private int canvasWidth,canvasHeight;
	private int focusedComponentIndex;
	private boolean alertModeInProgress;
	private CustomTextBox alertTextBoxComponent;
	private String alertString;
	private String leftSoftKey,rightSoftKey;
	private byte carrouselValue;
	private int carrouselStartIndex;
	private boolean processCarouselAction;
	private boolean processUserAction;
	private boolean performAlert;
	private int carrouselMovement;
	
	private int bodyOffset;
	private int totalHeight;
	private boolean processBack;
	private boolean showAnimation;
	private byte animationIndex,animationVariable;
	private String headerOfScreen;
	private boolean screenContainsPrimaryContentHorizontanScrollingType;
	private boolean renderThemeUpdationIsInProgress;
	private ApplicationScheme applicationScheme;
	private int scrollXCorr;
	private int scrollYCorr;
	private boolean needToShowDownArrow;
	
	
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
					currentComponent.bodyOffset = bodyOffset;
					if(currentComponent.typeOfComponent == TextArea.COMPONENT_TYPE_TEXTAREA) {
						TextArea textComponent=(TextArea)currentComponent;
					if(textComponent.typeOfTextArea  == TextArea.TYPE_MULTIPLE_TEXT) {
							if(focusedComponentIndex >=1) {
								textComponent.setIndex(focusedComponentIndex-1);
							}
						}
					}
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
				if(currentComponent.typeOfComponent != 4) {
					currentComponent.paint(graphics);
				} else {
					storedComponentVector.addElement(currentComponent);
				}
			}
			currentComponent=null;
			int openedDropDownIndex=-1;
			
			for(int index=0;index<storedComponentVector.size();index++) {
				DropDown component = (DropDown)storedComponentVector.elementAt(index);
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
				
				if(openedDropDownIndex!=-1) {
					component=(DropDown)storedComponentVector.elementAt(openedDropDownIndex);
					component.paint(graphics);
				}
			}
			storedComponentVector = null;
		}
		graphics.setColor(applicationScheme.headingColor);
		graphics.drawImage(imageArray[11], 0, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
		if(carrouselValue!=-1)
			paintCarrousel(graphics);
		String test;
		graphics.drawImage(imageArray[12],0,0,Graphics.TOP | Graphics.LEFT);
		if(currentMode == 9) {
			if(currentType == 5) {
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, canvasWidth, canvasHeight);
				graphics.setColor(0x00000000);
			}
			test="LOADING";
			stringWidth=graphics.getFont().stringWidth(test);
			graphics.drawString("LOADING", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
		} else if(currentMode!=0 && currentMode!=14) {
			if(currentMode==1) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Spotlight";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Spotlight", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				graphics.drawString("Spotlight".toLowerCase(), canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else if(currentMode==5 && currentType==5)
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
			} else if(currentMode==10 && currentType==5)
			{
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Help";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Help", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				graphics.drawString("Help".toLowerCase(), canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}  else if(currentMode==2 &&
					currentType==1) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Audios";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="audios";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			} else if(currentMode==2 &&
					currentType==2) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Videos";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="videos";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			}else if(currentMode==2 &&
					currentType==4) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Blogs";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="blogs";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			} else if(currentMode==2 &&
					currentType==3) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Images";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="images";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
				
			}else if(currentMode == 4 
					&& currentType == 5 ){
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="My Destinations";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString(test, headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				test="destinations";
				graphics.drawString(test, canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}else if(currentMode==11 && currentType==5)
			{
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Settings";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Settings", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(ComponentDefinitionStyle.PLAIN_MEDIUM);
				graphics.setColor(0xf8c309);
				graphics.drawString("Settings".toLowerCase(), canvasWidth/2,  canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else if(currentMode==13) {
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
				test="Confirmation";
				stringWidth=graphics.getFont().stringWidth(test);
				graphics.drawString("Confirmation", headerXCooordinate-stringWidth/2,  headerYCooordinate, Graphics.TOP | Graphics.LEFT);
			} else{
				graphics.setFont(ComponentDefinitionStyle.BOLD_MEDIUM);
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
			 graphics.drawImage(imageArray[21], canvasWidth, headerYCooordinate, Graphics.TOP | Graphics.RIGHT);
		}
				if(showAnimation) {
					renderAnimation(graphics);
				}
				if(renderThemeUpdationIsInProgress) {
					graphics.drawImage(imageArray[28], 0,0,Graphics.TOP | Graphics.LEFT);
				}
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
				if(carrouselValue!=-1) {
					if(totalHeight > (canvasHeight - imageArray[13].getHeight())) { 
						paintScroller(graphics);
					}
				} else {
					if(totalHeight > (canvasHeight - imageArray[11].getHeight())) { 
						paintScroller(graphics);
					}
				}
	}
	private void paintScroller(Graphics graphics) {
		int xCor=scrollXCorr;
		int yCor=scrollYCorr;
		if(bodyOffset>0) {
			// up arrow is the down arrow image flipped
			Image upImg = Image.createImage(imageArray[7], 0, 0, imageArray[7].getWidth(), imageArray[7].getHeight(), Sprite.TRANS_MIRROR_ROT180);
			
			graphics.drawImage(upImg, xCor, yCor, Graphics.TOP| Graphics.LEFT);
		}

		xCor=xCor+imageArray[7].getWidth();
		yCor=yCor+imageArray[7].getHeight()+2;
	
		if(focusedComponentIndex != componentVector.size()-1)
		{
			 if(needToShowDownArrow){
				graphics.drawImage(imageArray[7], xCor, yCor, Graphics.TOP | Graphics.RIGHT);
			 }
	  } 
	}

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
			graphics.drawImage(imageArray[23+animationIndex], canvasWidth/2, canvasHeight/2,Graphics.VCENTER | Graphics.HCENTER);
	}
	
	protected void paintBackground(Graphics graphics) {
		if(imageArray[0] != null) {
			graphics.drawImage(imageArray[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.setColor(applicationScheme.backgroundColor);
			graphics.fillRect(0, 0, canvasWidth, canvasHeight);
		}
	}
	
	private synchronized void paintCarrousel(Graphics graphics) {
		int startY=canvasHeight-(10*canvasHeight/100);
		int startX=0;
		int increment=10;
		int index=0;
		carrouselMovement+=increment;
		graphics.drawImage(imageArray[13], 0, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
		
		
		for(int counter=0;counter<=7;counter++) {
			
			startX=counter*canvasWidth/6;
			if(carrouselValue ==2) {
				if(carrouselMovement<canvasWidth/6)
					startX+=carrouselMovement;
			} else if(carrouselValue ==3 ) {
				if(carrouselMovement<canvasWidth/6)
					startX-=carrouselMovement;
			}
			
			if(carrouselMovement>=canvasWidth/6) {
					if(carrouselValue ==3) {
						if(carrouselStartIndex<(carrouselImages.length-1))
							carrouselStartIndex++;
						else
							carrouselStartIndex=0;
					} else if(carrouselValue ==2) {
						if(carrouselStartIndex>0)
							carrouselStartIndex--;
						else
							carrouselStartIndex=(carrouselImages.length-1);
					}
					
					if(carrouselValue !=1) {
						processCarouselAction=true;
						focusedComponentIndex=0;
						carrouselValue=1;
						
					}
			}
			
			
			index=counter+carrouselStartIndex;
			if(index>carrouselImages.length-1) {
				index=index-carrouselImages.length;
			}
		
			if(counter < 3) {
				graphics.drawImage(carrouselSmallImages[index],startX, startY, Graphics.VCENTER | Graphics.RIGHT);
			} else if(counter == 3) {
				if(carrouselValue==1) {
					graphics.drawImage(carrouselImages[index],startX, startY , Graphics.VCENTER | Graphics.HCENTER);
				} else {
					graphics.drawImage(carrouselSmallImages[index],startX, startY , Graphics.VCENTER | Graphics.HCENTER);
				}
			} else if(counter>3) {
				graphics.drawImage(carrouselSmallImages[index],startX, startY, Graphics.VCENTER | Graphics.LEFT);
			}
		}
	}
	
	protected synchronized void keyPressed(int keyCode) {
		try {
			if(keyCode==-11) {
				// map this key to whichever soft key currently shows "back"
				if(rightSoftKey=="back" || leftSoftKey=="back"){
					if(rightSoftKey=="back")
						keyCode=-7;
					else if(leftSoftKey=="back") 
						keyCode=-6;
					
				}  
			}
			if(isAlertModeInProgress()) {
				if(keyCode==-6) {
					if(leftSoftKey=="ok") {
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
				} else if(keyCode == -7) {
					// the right soft key is ignored while an alert is shown
				} else if(keyCode == -2) {
					
					alertTextBoxComponent.keyPressed(keyCode);
				} else if(keyCode == -1) {
					alertTextBoxComponent.keyPressed(keyCode);
				}
			} else {
				
				if(keyCode == -2) {
					
					int length = componentVector.size();
					if(length >0 && focusedComponentIndex>=0)
					{
						Component component = (Component)componentVector.elementAt(focusedComponentIndex);

						if(component.isScrollable() && component.canBeScrolledMoreDown()) {
							component.keyPressed(-2);
						} else {
							if(!((focusedComponentIndex<length - 1) && (component.typeOfComponent != 4))) {
								if(focusedComponentIndex<length && (component.typeOfComponent == 4) ) {
									DropDown componentDropDown = (DropDown)component;
									if(focusedComponentIndex<length - 1 && componentDropDown.getState()) {
										incrementOrDecrement(keyCode,component);
									} else {
										// either close or open the dropdown 
										componentDropDown.keyPressed(keyCode);
									}
								}
							} else {
								if(component.typeOfComponent==CommunitiesLogoComponent.COMPONENT_TYPE_COMMUNITIES_LOGO_COMPONENT){
									CommunitiesLogoComponent componentCommunitiesLogoComponent = (CommunitiesLogoComponent)component;
									if(componentCommunitiesLogoComponent.canMoveDownInComponent()) {
										component.keyPressed(keyCode);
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
								if(currentMode == 12) {
									Component componentObj;
									componentObj = (Component)componentVector.elementAt(focusedComponentIndex);
									if(componentObj.typeOfComponent == ImageComponent.COMPONENT_TYPE_IMAGECOMPONENT) {
										
										ImageComponent currComponent = (ImageComponent)componentVector.elementAt(focusedComponentIndex);
										byte typeOfCommunity  = ((Byte)currComponent.getOperation().getValue("type_of_community")).byteValue();
										if(typeOfCommunity == 2)  {
											if(currComponent.typeOfImageComponent == 0) {
												rightSoftKey=null;
											}
										}
									}
								}
							}
						} 
					}
					
				} else if(keyCode == -1) {
					
					int length = componentVector.size();
					if(length >0 && focusedComponentIndex>=0)
					{
						Component component = (Component)componentVector.elementAt(focusedComponentIndex);
						
						if(component.isScrollable() && component.canBeScrolledMoreUp()) {
							component.keyPressed(-1);
						} else {
							if(focusedComponentIndex>=0 && (component.typeOfComponent != 4)) {
								if(component.typeOfComponent==(CommunitiesLogoComponent.COMPONENT_TYPE_COMMUNITIES_LOGO_COMPONENT)){
									CommunitiesLogoComponent componentCommunitiesLogoComponent = (CommunitiesLogoComponent)component;
									if(componentCommunitiesLogoComponent.canMoveUpInComponent()) {
										component.keyPressed(-1);
										if(screenContainsPrimaryContentHorizontanScrollingType) {
											int value=componentCommunitiesLogoComponent.getSelectedItemIndex();
											PrimaryContentComponent.setRenderIndex(value);
										}
									} else {
										if(focusedComponentIndex>0) {
											incrementOrDecrement(keyCode,component);
										}
									}
								} else {
									if(focusedComponentIndex>0) {
										incrementOrDecrement(keyCode, component);
									}
								}
								if(currentMode == 12) {
									Component currComp;
									currComp = (Component)componentVector.elementAt(focusedComponentIndex);
									if(currComp.typeOfComponent == ImageComponent.COMPONENT_TYPE_IMAGECOMPONENT) {
										
										ImageComponent currComponent = (ImageComponent)componentVector.elementAt(focusedComponentIndex);
										byte typeOfCommunity  = ((Byte)currComponent.getOperation().getValue("type_of_community")).byteValue();
										if(typeOfCommunity == 2)  {
											if(currComponent.typeOfImageComponent != 0) {
												rightSoftKey="details";
											}
										}
									}
								}
							} else {
								if(focusedComponentIndex>=0  && (component.typeOfComponent == 4)) {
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
				} else if(keyCode == -5) {
					getAndProcessFocusedComponentOperation(keyCode,null);
				} 	else if(keyCode == -6) {
					if(leftSoftKey=="exit") {
						
						try {
							MyZenMIDlet.myZenMIDlet.destroyApp(true);
						}
						catch(MIDletStateChangeException e) {}
					} else if(leftSoftKey=="back") {
						processBack=true;
					} else if(leftSoftKey=="ok") {
						processUserAction=true;
					}
				}  else if(keyCode == -7) {
					if(rightSoftKey=="cancel") {
						if(componentVector.size()>0) {
							Component component = (Component)componentVector.elementAt(focusedComponentIndex);
							component.keyPressed(-7);
						}
					} else if(rightSoftKey=="back") {
						processBack=true;
					}  else if(rightSoftKey=="details") {
						getAndProcessFocusedComponentOperation(keyCode,"details");
					} else if(rightSoftKey=="delete") {
						getAndProcessFocusedComponentOperation(keyCode,"delete");
					}
			
				} else if(keyCode == -4) {
					if(carrouselValue==1) {
						carrouselValue=3;
						bodyOffset = 0;
						carrouselMovement=0;
					} else {
						if(componentVector.size()>0 && focusedComponentIndex!=-1 && focusedComponentIndex<componentVector.size()) {
							
							//horizontal navigation of Community components 
							Component component = (Component)componentVector.elementAt(focusedComponentIndex);
							component.keyPressed(-4);
						}
					}
				} else if(keyCode == -3) {
					if(carrouselValue==1) {
						
						carrouselValue=2;
						bodyOffset = 0;
						carrouselMovement=0;
					} else {
						if(componentVector.size()>0 && focusedComponentIndex!=-1 && focusedComponentIndex<componentVector.size()) {
							Component component = (Component)componentVector.elementAt(focusedComponentIndex);
							component.keyPressed(-3);
						}
					}
				} else {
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
}

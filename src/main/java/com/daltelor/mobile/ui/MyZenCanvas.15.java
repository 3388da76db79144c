package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyAction;
import com.solbevik.ui.SoftKeyEvent;
import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.util.Constants;
import com.daltelor.player.ZenMedia;
import com.daltelor.player.ZenPlayer;
import com.daltelor.player.ZenPlayerListener;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MyZenCanvas extends Canvas implements CommandListener, ZenPlayerListener, SoftKeyListener
{
        private Image[] imageArray; // array to hold the various themes images
        private Image[] carrouselImages;
        private Image[] carrouselSmallImages;

        private int numOfImage;


        private boolean uiOperationInProgress;


        private boolean isLoadingInProgress() {
                return this.uiOperationInProgress;
        }




        private Vector backVector; // used to implement the navigation

        private Vector focusVector;
        // This variable is used to know whether currently application is being
        // used or not
        private boolean isInFocused;
        private Thread uiThread;

        private String uri = null;

        private ZenPlayer zen;

        private ZenMedia media;

        private boolean shutdown; //thread variable

        private byte positionOfModeInBackVector;

        private byte positionOfTypeInBackVector;

        private byte positionOfCarrouselValueInBackVector;

        private byte positionOfOperationInBackVector;

        private boolean themeUpdationIsInProgress;

        private long currentTheme;

        private ApplicationScheme applicationScheme;

        //This is the method where the Objects that are added will be set at the proper locations in Vector


        private void addValueInBackVector(byte mode, byte type, byte carrouselValue, Operation op) {
                if (backVector == null) {
                        backVector = new Vector(5, 3);
                }

        Object[] obj = new Object[4];
        int size=backVector.size();
        obj[positionOfModeInBackVector] = new Byte(mode);
        obj[positionOfTypeInBackVector] = new Byte(type);
        obj[positionOfCarrouselValueInBackVector] = new Byte(carrouselValue);
        obj[positionOfOperationInBackVector] = op;

        if(backVector.size()>0){
                int pos = size - 1;
                Object[] object =(Object[]) backVector.elementAt(pos);
                byte operationType=-1;
                byte argumentType =-1;
                if(object[positionOfOperationInBackVector]!=null){
                    operationType = ((Operation)(object[positionOfOperationInBackVector])).opType;
                }
                if(obj[positionOfOperationInBackVector]!=null){
                    argumentType = ((Operation)(op)).opType;
                }

                if((mode == ((Byte) (object[positionOfModeInBackVector])).byteValue()) &&
                       ((type == ((Byte) (object[positionOfTypeInBackVector])).byteValue())) &&
                         (argumentType== operationType)){
                   backVector.removeElementAt(pos);
                       backVector.addElement(obj);
                }
                else{
                    backVector.addElement(obj);
                }
                object=null;

        }
        else{
                backVector.addElement(obj);
        }
        obj =null;
}



   private void addValueInFocusedIndexVector(int focusedIndex) {
           if (focusVector == null) {
                   focusVector = new Vector();
           }
           int posforCarrouselValue = backVector.size() -1;

           focusVector.insertElementAt(new Integer(focusedIndex), posforCarrouselValue);

   }

   private int getValueFromFocusedIndexVector() {
           int index = 0;
           int focusSize = 0;
           int backSize = 0;
           Integer indexInt = null;
           if (backVector != null) {
                   backSize = backVector.size();
           }
           if (focusVector != null) {
                   focusSize = focusVector.size();
           }
           if (focusSize >= backSize) {
                   int posforCarrouselValue = backVector.size() -1;
                   indexInt = (Integer) focusVector.elementAt(posforCarrouselValue);
                   if (null != indexInt) {
                           index = indexInt.intValue();
                           for (int count = backSize; count < focusSize; count++) {
                                   indexInt = (Integer) focusVector.elementAt(count);
                           }
                   }
           }
           return index;
   }

        private Object[] getTopValueFromBackVector() {
                Object[] object = null;
                if (backVector != null) {
                        if (backVector.size() > 0) {
                                int pos = backVector.size() - 1;
                                object = (Object[]) backVector.elementAt(pos);
                        }
                }
                return object;
        }

        private Object[] getValueFromBackVector() {
                Object[] object = null;
                if (backVector != null) {
                        if (backVector.size() > 1) {
                                int pos = backVector.size() - 2;
                                object = (Object[]) backVector.elementAt(pos);
                                removeTopElementOfBackVector(false);
                        }
                }
                return object;
        }

         private Object[] getValueFromBackVector(byte pos) {
                Object[] object = null;
                if (backVector != null) {
                        if (backVector.size() >= pos) {
                                int size = backVector.size();
                                object = (Object[]) backVector.elementAt(size - pos);

                                while (backVector.size() > (size - (pos - 1))) {
                                        removeTopElementOfBackVector(false);
                                }
                        }
                }
                return object;
        }

        private void removeTopElementOfBackVector(boolean all) {
                if (backVector != null) {
                        if (backVector.size() > 0) {
                                int pos = backVector.size() - 1;
                                if(all)
                                backVector.removeAllElements();
                                else
                                backVector.removeElementAt(pos);
                        }
                }
        }



        private void loadTheme(long toSetTheme, boolean applicationLoading) {
                imageArray[Constants.THEME_NOT_MANDATORY_ID] = null;
                if (toSetTheme == 0) {
                        loadImages(applicationLoading);
                        loadBasicThemeColor();
                } else {

                        Hashtable imagesHash = com.daltelor.mobile.dbcontroller.CacheDBManager.
                                getInstance().getThemeImage(toSetTheme);
                        Image object = null;
                        for (byte i = 0; i < numOfImage; i++) {
                                object = (Image) imagesHash.get(new Byte(i));
                                if (object != null) {
                                        imageArray[i] = object;
                                        object = null;
                                }
                        }
                        Hashtable colorScheme = CacheDBManager.getInstance().getScheme(toSetTheme);
                        setColorScheme(colorScheme);
                }
                this.themeUpdationIsInProgress = false;
                this.currentTheme = toSetTheme;
        }

    private void loadImages(boolean applicationLoading) {
            try {
                    if (applicationLoading) {
                            // This portion is used to load the default images that are used by application.
                            imageArray[0] = Image.createImage("/images/0.png");
                            imageArray[1] = Image.createImage("/images/1.png");
                            imageArray[2] = Image.createImage("/images/2.png");

                            imageArray[3] = Image.createImage("/images/3.png");

                            imageArray[4] = Image.createImage("/images/4.png");

                            imageArray[5] = Image.createImage("/images/5.png");

                            imageArray[6] = Image.createImage("/images/6.png");

                            imageArray[7] = Image.createImage("/images/7.png");

                            imageArray[9] = Image.createImage("/images/9.png");

                            imageArray[10] = Image.createImage("/images/10.png");

                            imageArray[12] = Image.createImage("/images/12.png");

                            imageArray[11] = Image.createImage("/images/11.png");

                            imageArray[14] = Image.createImage("/images/14.png");

                            imageArray[15] = Image.createImage("/images/15.png");


                            imageArray[8] = Image.createImage("/images/8.png");

                            imageArray[18] = Image.createImage("/images/18.png");

                            imageArray[17] = Image.createImage("/images/17.png");

                            imageArray[19] = Image.createImage("/images/19.png");

                            imageArray[20] = Image.createImage("/images/20.png");

                            imageArray[21] = Image.createImage("/images/21.png");

                            imageArray[22] = Image.createImage("/images/22.png");


                            imageArray[13] = Image.createImage("/images/13.png");

                            imageArray[28] = Image.createImage("/images/28.png");
                            imageArray[29] = Image.createImage("/images/29.png");

                            for (int i = 23; i < 28; i++) {
                                    imageArray[i] = Image.createImage("/images/" + i + ".png");
                            }
                    } else {
                            for (int i = 0; i < Constants.THEME_ID.length; i++) {
                                    imageArray[Constants.THEME_ID[i]] = Image.createImage("/images/" +
                                            Constants.THEME_ID[i] + ".png");
                            }
                    }
            } catch (IOException e) {
            }
    }

        private void loadBasicThemeColor() {
                this.applicationScheme.textColor = 0xffffff;
                this.applicationScheme.focusedTextColor = 0x0000ff;
                this.applicationScheme.hyperlinkColorNormal = 0xffffff;
                this.applicationScheme.hyperlinkColorHighlighted = 0xdb6c35;
                this.applicationScheme.primaryContentTextColorNormal = 0xdb6c35;
                this.applicationScheme.primaryContentTextColorHighlighted = 0xffffff;
                this.applicationScheme.headingColor = 0xffffff;
                this.applicationScheme.highlightColor = 0xfba836;
                this.applicationScheme.backgroundColor = 0x3187cd;
                this.applicationScheme.textboxHighlightedColor = 0xfba836;
                this.applicationScheme.dropDownItemColor = 0x000000;
        }

        private void setColorScheme(Hashtable colorScheme) {
                int[] value = new int[Constants.COLOR_SCHEME.length];
                for (int i = 0; i < value.length; i++) {
                        if (colorScheme.containsKey(Constants.COLOR_SCHEME[i])) {
                                String temp = (String) colorScheme.get(Constants.COLOR_SCHEME[i]);
                                value[i] = Integer.parseInt(temp.substring(2), 16);
                        }
                }
                this.applicationScheme.textColor = value[0];
                this.applicationScheme.focusedTextColor = value[1];
                this.applicationScheme.hyperlinkColorNormal = value[2];
                this.applicationScheme.hyperlinkColorHighlighted = value[3];
                this.applicationScheme.primaryContentTextColorNormal = value[4];
                this.applicationScheme.primaryContentTextColorHighlighted = value[5];
                this.applicationScheme.headingColor = value[6];
                this.applicationScheme.highlightColor = value[7];
                this.applicationScheme.backgroundColor = value[8];
                this.applicationScheme.textboxHighlightedColor = value[9];
                this.applicationScheme.dropDownItemColor = value[10];

        }

        private void loadCarrouselImages() {
                try {
                        for (int i = 0; i < 9; i++) {
                                if (carrouselImages[i] == null) {
                                        carrouselImages[i] = Image.createImage("/carrousel/" + i + ".png");
                                }
                        }
                        for (int i = 0; i < 9; i++) {
                                if (carrouselSmallImages[i] == null) {
                                        carrouselSmallImages[i] = Image.createImage("/carrousel/small" + i + ".png");
                                }
                        }
                } catch (IOException ex) {
                }
        }


        private Hashtable getHashCopy(Hashtable inputHash) {
                if (null == inputHash) {
                        return null;
                }
                Hashtable outputHash = new Hashtable();
                Enumeration enumerate = inputHash.keys();
                Object key = null;
                while (enumerate.hasMoreElements()) {
                        key = enumerate.nextElement();
                        outputHash.put(key, inputHash.get(key));
                }
                return outputHash;
        }
    private void showPlayerCanvas() {

            try {
                    zen = new ZenPlayer(MyZenMIDlet.myZenMIDlet, this);
            } catch (ClassNotFoundException e) {
                    onZenPlayerError(0, "cannot find the ZenPlayerPage class", e);
                    return;
            } catch (InstantiationException e) {
                    onZenPlayerError(1, "cannot instantiate the ZenPlayerPage class", e);
                    return;
            } catch (IllegalAccessException e) {
                    onZenPlayerError(2, "cannot access the ZenPlayerPage class", e);
                    return;
            } catch (Exception e) {
                    onZenPlayerError(3, "fatal unexpected exception", e);
                    return;
            }

            zen.registerSoftKeyListener(this);
            zen.registerBackSoftKeyAction(new SoftKeyAction() {
                    public void perform() {
                            switchBackToList();
                    }
            });

            media.uri = uri;
            media.enableVideo = true;
            media.bestFit = true;
            zen.registerMedia(media);

            Display.getDisplay(MyZenMIDlet.myZenMIDlet).setCurrent(zen);
    }

        public void keyPressedRightSoft(SoftKeyEvent e) {
        }

        public void keyPressedLeftSoft(SoftKeyEvent e) {
        }

        private synchronized void switchBackToList() {
                zen = null;
                if (Display.getDisplay(MyZenMIDlet.myZenMIDlet).getCurrent() != getInstance()) {
                        changeInFocus();
                        Display.getDisplay(MyZenMIDlet.myZenMIDlet).setCurrent(getInstance());
                }
        }

        public void onZenPlayerError(int code, String msg, Exception e) {
                String error = "[error] ";
                error += "zen code = " + code;

                if (null != msg) {
                        error += "; msg = " + msg;
                }

                if (null != e) {
                        error += " (e = " + e.toString() + ")";
                }

                switchBackToList();
                try {
                        throw new MyzenException(error, error);
                } catch (MyzenException me) {
                        MyZenExceptionHandler.exceptionSevere(me, (byte) -1);
                }
                return;
        }

        public void onMediaPlayTerminate(long duration, long played,
                                         ZenMedia media) {
        }

        public void closeApp() {
                try {
                        MyZenMIDlet.myZenMIDlet.destroyApp(true);
                        ((MIDlet)MyZenMIDlet.myZenMIDlet).notifyDestroyed();

                } catch (Exception ex) {
                }
        }



        class UIThreadManager implements Runnable {

                private UIThreadManager() {

                        uiThread = new Thread(this);
                        shutdown = false;
                        uiThread.start();
                }

                 public void run() {
                        while (!shutdown) {
                                // check is the Canvas is Focused
                                if (isInFocused) {
                                        try {
                                                Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                        }
                                        // This method is for checking whether screen needs to be changed
                                        try {
                                                checkScreenChanged();
                                        } catch (MyzenException ex2) {
                                                MyZenExceptionHandler.exceptionSevere(ex2, (byte) -1);
                                        } catch (Exception ex2) {
                                                ex2.printStackTrace();
                                                MyZenExceptionHandler.exceptionSevere(ex2, (byte) -1);
                                        }

                        if (isInFocused) {
                                    checkAlert();
                        repaint();
                        }
                                }
                        }
                 }

                private void stop() {
                        shutdown = true;
                }

                private void startUIThread() {
                        while (uiThread.isAlive()) {
                                // just waiting for Thread to stop
                        }
                        uiThread = new Thread(this);
                        uiThread.start();
                }

        }

}

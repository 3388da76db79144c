package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.threads.PreFetcher;
import com.daltelor.mobile.threads.Uploader;
import com.daltelor.mobile.ui.core.Component;
import com.daltelor.mobile.ui.core.CustomTextBox;
import com.daltelor.mobile.ui.core.CustomTextField;
import com.daltelor.mobile.ui.core.SetAbleComponent;
import com.daltelor.mobile.upload.UploadManager;
import com.daltelor.player.ZenPlayerListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;

public class MyZenCanvas extends Canvas implements CommandListener, ZenPlayerListener, SoftKeyListener {

    private byte currentMode;
    private byte currentType;

    private Vector componentVector;
    private boolean uiOperationInProgress;
    private int carrouselStartIndex;
    private boolean processCarouselAction;
    private boolean processUserAction;//Above two members are used to process differnet user actions.
    private Operation processOperation;
    private boolean processBack;
    private long time;
    private boolean isInFocused;
    private Vector savedUploadOperation;
    private String uri;
    private boolean shutdown;
    private boolean themeUpdationIsInProgress;
    private long currentTheme;

    private Hashtable uploadMedia;

    /**
     * Dispatches a user operation: gathers form values into the operation,
     * applies login, upload, carousel and cache-setting rules, and starts the
     * matching work.
     */
    private synchronized void doOperation(Operation operation, Component component) throws Exception {
        if (operation.opType == 1 ||
                operation.opType == 2 ||
                operation.opType == 5 ||
                operation.opType == 6 ||
                operation.opType == 7 ||
                operation.opType == 23 ||
                operation.opType == 24 ||
                operation.opType == 25 ||
                operation.opType == 26 ||
                operation.opType == 37 ||
                operation.opType == 38 ||
                operation.opType == 43 ||
                operation.opType == 44 ||
                operation.opType == 4 ||
                operation.opType == 17) {

            Long commID = (Long) operation.getValue("com_id");
            if (commID != null) {
                long comID = commID.longValue();
                CacheDBManager.getInstance().updateUsageTrackingVaribale(comID, 1, System.currentTimeMillis());
            }
        }

        if (component == null) {
            if (operation.opType == 46) {
                String themeValue = (String) operation.getValue("theme_id");
                long themeId = Long.parseLong(themeValue);
                if (themeId == currentTheme) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_ALREADY_USING_THIS_THEME);
                } else if (CacheDBManager.getInstance().isGivenOperationInProgress((byte) 46, -1L)) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.THEME_UPDATION_IS_IN_PROGRESS);
                } else {
                    themeUpdationIsInProgress = true;
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.THEME_WILL_UPDATE_SOON);
                    LocalOpHandler.getInstance().startLocalOpHandler(operation);
                }
            } else {
                if (operation.opType != 28) {
                    CacheDBManager.getInstance().setWorkForFetcher(operation);
                }
            }
        } else {
            if (operation.opType == 0 ||
                    operation.opType == 7 ||
                    operation.opType == 4 ||
                    operation.opType == 36 ||
                    operation.opType == 47 ||
                    operation.opType == 43) {
                byte isAnySetableComponentSetTrue = 0;

                int cSize = componentVector.size();
                boolean doLogin = true;
                for (int index = 0; index < cSize; index++) {
                    Component currentComponent = (Component) componentVector.elementAt(index);
                    if (currentComponent.typeOfComponent == 5) {
                        CustomTextField object = (CustomTextField) currentComponent;
                        String key = null;
                        String value = null;
                        try {
                            key = object.title;
                        } catch (NullPointerException e) {
                            key = null;
                            if (operation.opType == 0 || operation.opType == 47) {
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 3);
                            } else if (operation.opType == 7) {
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 6);
                            } else if (operation.opType == 4) {
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 10);
                            }
                            if (operation.opType != 43) {
                                doLogin = false;
                            }
                        }
                        try {
                            value = object.getText();
                            if (value == null || value.length() == 0) {
                                if (operation.opType != 43) {
                                    throw new NullPointerException("Required field is empty");
                                }
                            }
                        } catch (NullPointerException e) {
                            value = null;
                            if (operation.opType == 0 || operation.opType == 47) {
                                byte message;
                                if (key.equals("username")) {
                                    message = 13;
                                } else if (key.equals("password")) {
                                    message = 14;
                                } else if (key.equals("phone_number")) {
                                    message = 15;
                                } else {
                                    message = 3;
                                }
                                MyZenExceptionHandler.exceptionSevere(e, message);
                            } else if (operation.opType == 7) {
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 6);
                            } else if (operation.opType == 4) {
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 10);
                            }
                            if (operation.opType != 43) {
                                doLogin = false;
                            }
                        }
                        if ((operation.opType == 0) && (key == "password")) {
                            if (operation.getValue("password") == null) {
                                operation.addParams("register", new Boolean(false));
                                operation.addParams(key, value);
                            } else {
                                if (((String) operation.getValue("password")).equals(value)) {
                                    operation.addParams("register", new Boolean(true));
                                } else {
                                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_PASSWORD_MATCHING);
                                    doLogin = false;
                                    break;
                                }
                            }
                        } else if ((operation.opType == 0) && (key == "new_password")) {
                            if (operation.getValue("new_password") == null) {
                                operation.addParams(key, value);
                            } else {
                                if (((String) operation.getValue("new_password")).equals(value)) {
                                } else {
                                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_PASSWORD_MATCHING);
                                    doLogin = false;
                                    break;
                                }
                            }
                        } else if ((operation.opType == 0) && (key == "old_password")) {
                            String pass = CacheDBManager.getInstance().getApplicationPassword();
                            if (pass.equals(value)) {
                            } else {
                                MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_INVALID_APPLICATION_PASSWORD);
                                doLogin = false;
                                break;
                            }
                        } else {
                            operation.addParams(key, value);
                        }
                    } else if (currentComponent.typeOfComponent == 6) {
                        CustomTextBox object = (CustomTextBox) currentComponent;
                        if (object.editable) {
                            String key = null;
                            String value = null;
                            try {
                                key = object.title;
                            } catch (NullPointerException e) {
                                key = null;
                                if (operation.opType == 4) {
                                    MyZenExceptionHandler.exceptionSevere(e, (byte) 10);
                                }
                                doLogin = false;
                            }
                            try {
                                value = object.getText();
                            } catch (NullPointerException e) {
                                value = null;
                                if (operation.opType == 4) {
                                    MyZenExceptionHandler.exceptionSevere(e, (byte) 10);
                                }
                            }
                            operation.addParams(key, value);
                        }
                    } else if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                        SetAbleComponent object = (SetAbleComponent) currentComponent;
                        String key = null;
                        String value = null;
                        try {
                            key = object.title;
                        } catch (NullPointerException e) {
                            key = null;
                        }
                        try {
                            value = String.valueOf(object.getState());

                            if (value.equals("true")) {
                                isAnySetableComponentSetTrue = 2;
                            } else {
                                if (isAnySetableComponentSetTrue == 0) {
                                    isAnySetableComponentSetTrue = 1;
                                }
                            }
                        } catch (NullPointerException e) {
                            value = null;
                        }
                        operation.addParams(key, value);
                    }
                }
                if (isAnySetableComponentSetTrue == 1 && operation.opType == 7) {
                    //If radio or check found but not set
                    MyZenExceptionHandler.exceptionSevere(
                            new MyzenException("Checkbox or Radiobutton not selected",
                            MyZenExceptionHandler.ALERT_SETABLE_NOT_SELECTED), (byte) -1);
                    doLogin = false;
                }
                if (doLogin) {
                    if (processOperation != null) {
                        operation.addParams("com_id", (Long) processOperation.getValue("com_id"));
                    }
                    if ((operation.opType == 4 || operation.opType == 47) && CacheDBManager.getInstance().isLoggedIn((Long) (operation.getValue("com_id"))) == false) {
                        processOperation = operation;
                        processUserAction = true;
                    } else {
                        if (operation.opType == 4) {
                            time = -1;
                            uiOperationInProgress = doLogin;
                        } else if (operation.opType == 7) {
                            if (operation.getValue("IsLatest") == null) {
                                operation.addParams("IsLatest", new Boolean(true));
                                operation.addParams("IsNext", new Boolean(false));
                                operation.addParams("IsPrev", new Boolean(false));
                                processUserAction = true;
                                processOperation = operation;
                                operation.addParams("time", new Long(0));
                                operation.addParams("num", String.valueOf(6));
                                operation.addParams("dir", "newest");
                                CacheDBManager.getInstance().makeCachedContentNull();
                            }
                        } else if ((operation.opType == 36) || (operation.opType == 43)) {
                            processBack = true;
                        } else if (operation.opType == 0) {
                            if (operation.getValue("is_upload_settings_after_login") != null) {
                                processOperation = operation;
                                processUserAction = true;
                            } else {
                                uiOperationInProgress = doLogin;
                            }
                        } else {
                            uiOperationInProgress = doLogin;
                        }

                        CacheDBManager.getInstance().setWorkForFetcher(operation);
                    }
                }
            } else if (operation.opType == 18) {
                processCarouselAction = true;
                carrouselStartIndex = 3;
            } else if (operation.opType == 20) {
                processCarouselAction = true;
                carrouselStartIndex = 0;
            } else if (operation.opType == 19) {
                processCarouselAction = true;
                carrouselStartIndex = 1;
            } else if (operation.opType == 21) {
                processCarouselAction = true;
                carrouselStartIndex = 2;
            } else if (operation.opType == 17 || operation.opType == 2) {
                if (CacheDBManager.getInstance().isGivenOperationInProgress((byte) 41, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    if (operation.getValue("IsLatest") == null) {
                        operation.addParams("IsLatest", new Boolean(true));
                        operation.addParams("IsNext", new Boolean(false));
                        operation.addParams("IsPrev", new Boolean(false));
                    }
                    processOperation = operation;
                }
            } else if (operation.opType == 3 ||
                    operation.opType == 30 ||
                    operation.opType == 31 ||
                    operation.opType == 35 ||
                    operation.opType == 38 ||
                    operation.opType == 6 ||
                    operation.opType == 44 ||
                    operation.opType == 46 ||
                    operation.opType == 49) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == 16) {
                if (CacheDBManager.getInstance().isGivenOperationInProgress((byte) 41, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }

            } else if (operation.opType == 8) {
                if (CacheDBManager.getInstance().isGivenOperationInProgress((byte) 41, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }
            } else if (operation.opType == 10 ||
                    operation.opType == 11 ||
                    operation.opType == 9 ||
                    operation.opType == 12) {
                // Remember the media selected on this page so they can be uploaded later
                if (processOperation != null) {
                    if (operation.params != null) {
                        if (uploadMedia == null) {
                            uploadMedia = new Hashtable();
                        }
                        Vector timeOfFile = (Vector) operation.getValue("lastUpdatedTime");
                        Vector mimeTypeOfFile = (Vector) operation.getValue("mimetype");
                        int cSize = componentVector.size();
                        for (int index = 0; index < cSize; index++) {
                            Component currentComponent = (Component) componentVector.elementAt(index);
                            if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                                Hashtable hashtable = new Hashtable();
                                SetAbleComponent object = (SetAbleComponent) currentComponent;
                                String key = null;
                                try {
                                    key = object.title;
                                } catch (NullPointerException e) {
                                    key = null;
                                }
                                boolean value = false;
                                try {
                                    value = object.getState();
                                } catch (NullPointerException e) {
                                    value = false;
                                }

                                if (value == false) {
                                    if (uploadMedia.containsKey(key)) {
                                        uploadMedia.remove(key);
                                    }
                                } else {
                                    hashtable.put("lastUpdatedTime", timeOfFile.elementAt(index));
                                    hashtable.put("mimetype", mimeTypeOfFile.elementAt(index));
                                    hashtable.put("filename", key);
                                    Operation op = new Operation((byte) 28, false, hashtable);
                                    uploadMedia.put(key, op);
                                }
                            }
                        }
                    }
                }
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == 22) {
                Object valueOfIds = operation.getValue("com_ids");
                boolean isHavingValue = false;
                if (valueOfIds != null) {
                    long[] idArrays = (long[]) valueOfIds;
                    byte idIndex = 0;
                    Hashtable hash = new Hashtable();
                    hash.put("type_of_community", new Byte((byte) -1));
                    Operation op = new Operation((byte) 22, false, hash);
                    for (int index = 0; index < componentVector.size(); index++) {
                        Component currentComponent = (Component) componentVector.elementAt(index);
                        if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                            SetAbleComponent object = (SetAbleComponent) currentComponent;
                            String value = null;
                            try {
                                value = String.valueOf(object.getState());
                                if (value.equals("true")) {
                                    op.addParams("com_id", new Long(idArrays[idIndex]));
                                    isHavingValue = true;
                                }
                            } catch (NullPointerException e) {
                                value = null;
                            }
                            idIndex++;
                        }
                    }
                    operation = null;
                    if (isHavingValue) {
                        operation = op;
                    } else {
                        MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_SELECT_COMMUNITY_TO_SUBSCRIBE);
                    }
                }
                if (operation != null) {
                    processUserAction = true;
                    processOperation = operation;
                }
            } else if (operation.opType == 1) {
                if (operation.opType == 1 && (((Byte) operation.getValue("type_of_community")).byteValue() == 2
                        || ((Byte) operation.getValue("type_of_community")).byteValue() == 3)) {
                    // Media communities are played in the player canvas
                    try {
                        isInFocused = false;
                        shutdown = true;
                        PreFetcher.getInstance().stopIfNecessary();
                        Uploader.getInstance().stopIfNecessary();
                        uri = (String) operation.getValue("url");
                        showPlayerCanvas();
                        currentMode = -1;
                        currentType = -1;
                        processUserAction = false;
                    } catch (Exception e) {
                        MyZenExceptionHandler.exceptionSevere(e, (byte) -1);
                    }
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }
            } else if (operation.opType == 28) {
                if (savedUploadOperation == null) {
                    processOperation = operation;
                    Vector operations = new Vector();
                    Vector timeOfFile = (Vector) operation.getValue("lastUpdatedTime");
                    Vector mimeTypeOfFile = (Vector) operation.getValue("mimetype");
                    Long comID = (Long) operation.getValue("com_id");
                    Community obj = CacheDBManager.getInstance().getCommunityFromId(comID, true);
                    byte typeOfCommunity = obj.communityType;
                    int cSize = componentVector.size();
                    int numOfMediaToUpload = 0;
                    boolean whetherToUpload = true;
                    for (int index = 0; index < cSize; index++) {
                        Component currentComponent = (Component) componentVector.elementAt(index);
                        if (currentComponent.typeOfComponent == SetAbleComponent.COMPONENT_TYPE_SETABLECOMPONENT) {
                            Hashtable hashtable = new Hashtable();
                            SetAbleComponent object = (SetAbleComponent) currentComponent;
                            String key = null;
                            try {
                                key = object.title;
                                if (uploadMedia != null) {
                                    if (uploadMedia.containsKey(key)) {
                                        uploadMedia.remove(key);
                                    }
                                }
                            } catch (NullPointerException e) {
                                key = null;
                            }
                            boolean value = false;
                            try {
                                value = object.getState();
                            } catch (NullPointerException e) {
                                value = false;
                            }

                            if (value == true) {
                                ++numOfMediaToUpload;
                                // Limit the number of media uploaded at one time by community type
                                if (typeOfCommunity == 1 && numOfMediaToUpload > 10) {
                                    whetherToUpload = false;
                                    break;
                                }
                                if (typeOfCommunity == 2 && numOfMediaToUpload > 2) {
                                    whetherToUpload = false;
                                    break;
                                }
                                hashtable.put("lastUpdatedTime", timeOfFile.elementAt(index));
                                hashtable.put("mimetype", mimeTypeOfFile.elementAt(index));
                                hashtable.put("filename", key);
                                hashtable.put("com_id", operation.getValue("com_id"));
                                Operation op = new Operation((byte) 28, false, hashtable);
                                operations.addElement(op);
                            }
                        }
                    }
                    if (uploadMedia != null && whetherToUpload) {
                        Enumeration e = uploadMedia.elements();

                        while (e.hasMoreElements()) {
                            Operation op = (Operation) e.nextElement();
                            op.addParams("com_id", comID);
                            operations.addElement(op);
                            ++numOfMediaToUpload;
                            if (typeOfCommunity == 1 && numOfMediaToUpload > 10) {
                                whetherToUpload = false;
                                break;
                            }
                            if (typeOfCommunity == 2 && numOfMediaToUpload > 2) {
                                whetherToUpload = false;
                                break;
                            }
                        }
                        uploadMedia = null;
                    }
                    if (whetherToUpload) {
                        if (operations.size() > 0 && CacheDBManager.getInstance().isLoggedIn((Long) operation.getValue("com_id"))) {
                            UploadManager.getInstance().setWorkForUploading(operations);
                            savedUploadOperation = null;
                        } else {
                            if (operations.size() > 0) {
                                savedUploadOperation = operations;
                            } else {
                                //If radio or check found but not set
                                MyZenExceptionHandler.exceptionSevere(
                                        new MyzenException("Checkbox or Radiobutton not selected",
                                        MyZenExceptionHandler.ALERT_SETABLE_NOT_SELECTED), (byte) -1);
                            }
                        }
                    } else {
                        if (typeOfCommunity == 1) {
                            MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_MAX_NUM_OF_IMAGES_UPLOADED_ONE_TIME);
                        } else if (typeOfCommunity == 2) {
                            MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_MAX_NUM_OF_VIDEOS_UPLOADED_ONE_TIME);
                        }
                    }
                } else {
                    UploadManager.getInstance().setWorkForUploading(savedUploadOperation);
                    savedUploadOperation = null;
                }
            } else if (operation.opType == 33) {
                if (savedUploadOperation == null) {
                    boolean isTextBoxEmpty = false;
                    int cSize = componentVector.size();
                    for (int index = 0; index < cSize; index++) {
                        Component currentComponent = (Component) componentVector.elementAt(index);
                        if (currentComponent.typeOfComponent == 6) {
                            CustomTextBox object = (CustomTextBox) currentComponent;
                            String key = null;
                            String value = null;
                            try {
                                key = object.title;
                            } catch (NullPointerException e) {
                                key = null;
                                isTextBoxEmpty = true;
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 3);
                                break;
                            }
                            try {
                                value = object.getText();
                            } catch (NullPointerException e) {
                                value = null;
                                isTextBoxEmpty = true;
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 3);
                                break;
                            }
                            operation.addParams(key, value);
                        }
                    }
                    if (isTextBoxEmpty == false) {
                        savedUploadOperation = new Vector();
                        savedUploadOperation.addElement(operation);
                    }
                } else {
                    Vector upload = new Vector();
                    upload.addElement(operation);
                    UploadManager.getInstance().setWorkForUploading(upload);
                    processUserAction = true;
                    savedUploadOperation = null;
                    upload = null;
                }
            } else if (operation.opType == 32) {
                try {
                    MyZenMIDlet.myZenMIDlet.platformRequest(component.title);
                } catch (ConnectionNotFoundException e) {
                    MyZenExceptionHandler.exceptionSevere(e, (byte) 11);
                }
                MyZenMIDlet.myZenMIDlet.destroyApp(true);
            } else if (operation.opType == 34) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == 39) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == 40) {
                processUserAction = true;
                processOperation = operation;
            } else if (operation.opType == 41) {
                if (CacheDBManager.getInstance().isGivenOperationInProgress(operation.opType, (Long) operation.getValue("com_id"))) {
                    MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_COM_DELETION_ALREADY_IN_PROGRESS);
                } else {
                    processUserAction = true;
                    processOperation = operation;
                }

            } else if (operation.opType == 42) {
                //Updating cache setting.
                //Here we are not calling methods by opeartions
                //Getting data from componentList to set cache
                int cSize = componentVector.size();
                for (int index = 0; index < cSize; index++) {
                    Component currentComponent = (Component) componentVector.elementAt(index);
                    if (currentComponent.typeOfComponent == 5) {
                        CustomTextField object = (CustomTextField) currentComponent;
                        String key = null;
                        String value = null;
                        try {
                            key = object.title;
                        } catch (NullPointerException e) {
                            key = null;
                            MyZenExceptionHandler.exceptionSevere(e, (byte) 12);
                        }
                        if (key.equals("cache_setting")) {
                            try {
                                value = object.getText();
                            } catch (NullPointerException e) {
                                value = null;
                                MyZenExceptionHandler.exceptionSevere(e, (byte) 12);
                            }
                            int changedCachedValue = 0;
                            try {
                                changedCachedValue = Integer.parseInt(value);
                            } catch (NumberFormatException ex) {
                                MyZenExceptionHandler.exceptionSevere(ex, (byte) 12);
                                break;
                            }

                            int minCacheValue = CacheDBManager.getInstance().getApplicationMinCacheSize();
                            int maxCacheValue = CacheDBManager.getInstance().getApplicationMaxCacheSize();
                            if (changedCachedValue >= (minCacheValue / 1024) && changedCachedValue <= (maxCacheValue / 1024)) {
                                try {
                                    CacheDBManager.getInstance().updateCacheSizeInRMS(changedCachedValue * 1024);
                                } catch (Exception ex) {
                                }
                                processBack = true;
                                break;
                            } else {
                                MyZenExceptionHandler.informUser(MyZenExceptionHandler.ALERT_INVALID_CACHE_SIZE);
                                break;
                            }
                        }
                    }
                }
                processUserAction = false;
                processOperation = null;
            }
        }
    }
}

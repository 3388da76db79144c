package com.daltelor.mobile;

import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.threads.Fetcher;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.threads.PreFetcher;
import com.daltelor.mobile.threads.Uploader;
import com.daltelor.mobile.ui.MyZenCanvas;
import com.daltelor.mobile.upload.UploadManager;
import com.daltelor.mobile.util.Constants;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The application's entry point. It shows the canvas, starts the background threads once, and
 * stops them in destroyApp.
 */
public class MyZenMIDlet extends MIDlet {

	public static final boolean CONSOLE_LOG_ENABLE = false;
	public static final boolean DUMP_METHODS_ENABLE = false;
	public static final boolean DEVICE_LOG_ENABLE = false;
	
	//debug mode is full only for debugging
	public static final boolean DEBUG_MODE = false;
	/**
	 * Assigned in the constructor so other code can reach the running MIDlet. startApp uses it to
	 * get the Display.
	 */
	public static MyZenMIDlet myZenMIDlet;
	
	public String servletUrl;
	public String phoneModel;
	//screen attributes
	public int width = -1;
	public int height = -1;
	public int color = -1;

	private boolean appLaunched;
	private boolean isLoading;
	
	
	public MyZenMIDlet(){
		super();
		appLaunched = false;
		isLoading = true;
		
		//This is ok really, as the constructor is called only once in the life.
		myZenMIDlet = this;
	}
	
	protected void startApp() throws MIDletStateChangeException {
		// startApp can run again after a pause. Only the first run does boot loading; later runs
		// just show the canvas again.
		if(appLaunched == false){
			isLoading = true;
			
			//start the canvas so that it is loading, before proceeding to bootTimeLoading
			MyZenCanvas myZenCanvas = MyZenCanvas.getInstance(); 
			Display display = Display.getDisplay(myZenMIDlet);
			display.setCurrent(myZenCanvas);
			
			//intialize app level variables
			assignAppLevelParams();
			//load all things at boottime
			bootTimeLoading();
			// If boot loading throws, appLaunched stays false, so the next startApp repeats the
			// whole launch.
			isLoading = false;	
			appLaunched = true;
		}
		else{
			MyZenCanvas myZenCanvas = MyZenCanvas.getInstance(); 
			Display display = Display.getDisplay(myZenMIDlet);
			display.setCurrent(myZenCanvas);
		}
	}
 
	private void bootTimeLoading(){
		//start cache DB
		CacheDBManager.getInstance();
		
		//start normal fetcher
		Fetcher.getInstance().startIfNecessary();
		//start prefetcher
		PreFetcher.getInstance().startIfNecessary();
		
		//initialize the upload manager
		UploadManager.getInstance();
		
		//start note Uploader
		Uploader.getInstance().startIfNecessary();
	}
	
	private void assignAppLevelParams() {
		//intialize app level variables
		servletUrl = getAppProperty(Constants.JAD_ATTRIB_SERVLET_URL_ATTRIBUTE_KEY);
		// This is a fixed value, so the phoneModel null check below never triggers.
		phoneModel = "Nokia 6600";
			
		width = MyZenCanvas.getInstance().getWidth();
		height = MyZenCanvas.getInstance().getHeight();
		color = Display.getDisplay(myZenMIDlet).numColors();
		
		//condition fails if 
		//	any phone vars - width, height, color does not came off properly
		//	servlet url or phone model could not be found
		if(width == -1 || height==-1 || color==-1 || servletUrl == null || phoneModel == null){
			try {
				// The exception is thrown and caught here only so that a MyzenException can be
				// passed to exceptionSevere.
				throw new MyzenException("Phone variables or jad variable could not found.", MyZenExceptionHandler.DEFAULT_PARAMS_NOT_FOUND);
			} catch (MyzenException mex) {
				MyZenExceptionHandler.exceptionSevere(mex, (byte) -1);
			}
		}
	}

	public boolean isLoadingInProgress(){
		return isLoading;
	}


	/**
	 * Pausing stops nothing. The threads keep running until destroyApp.
	 */
	protected void pauseApp() {
		
	}
	
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {

		// stop threads
		PreFetcher.getInstance().stopIfNecessary();
		// The threads are stopped before the databases are closed, and notifyDestroyed is called
		// last.
		Fetcher.getInstance().stopIfNecessary();
		LocalOpHandler.getInstance().stopLocalOpHandler();
		Uploader.getInstance().stopIfNecessary();
		
		//destroy db connections
		CacheDBManager.getInstance().closeAllDB();
		
		//notify that the midlet is destroyed
		this.notifyDestroyed();

	}
}

package com.daltelor.mobile.threads;

import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.upload.UploadManager;
import com.daltelor.mobile.util.NetworkHandler;

public class Uploader{
	
	public static final String THREAD_NAME = "UploaderThread";
	private Thread uploaderThread;
	private static Uploader uploader;
	private boolean shutdown = false;	
	//set when work is announced, so that a notify given before the uploader waits is not lost.
	private boolean isWorkSet = false;
	
	//This pool object is to assure that single uploader object get created.
	private static Object singletonLock = new Object();	
	//This pool is to make uploader thread stop until next operation is set.
	private static Object lockOnThreadStart = new Object();

	/**
	 * This method return current uploader object, it creates uploader object if current does not exist.
	 * @return Uploader, returns current uploader object.
	 * 
	 */
	public static Uploader getInstance()
	{
		if (uploader != null)
			return uploader;
		
		synchronized (singletonLock){
			if (uploader != null)
				return uploader;
			uploader = new Uploader();
		}
		
		return uploader;
	}

	/**
	 * start uploader  thread
	 */
	public void startIfNecessary()
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				contentUploadingProcess();
			}
		};

		synchronized (lockOnThreadStart)
		{
			// again after a stop (the player's): the stopped thread may have ended
			shutdown = false;
			// A thread that ended, for example after a failed upload, is replaced by a new one.
			if (uploaderThread == null || !uploaderThread.isAlive()){
				//create and start a new thread.
				uploaderThread = new Thread(runnable);				
				uploaderThread.start();								
			}
			else {
				// Records the signal in case the uploader has not reached its wait yet.
				isWorkSet = true;
				lockOnThreadStart.notify();//notify uploader if it waiting on semaphore.
			}
		}
	}
	
	/**
	 * stop uploader  thread if it is running
	 */
	public void stopIfNecessary()
	{
		// Checked only at the top of the loop. An uploader waiting for work keeps waiting until
		// the next startIfNecessary.
		shutdown = true;
	}

	/**
	 * constructor
	 */
	private Uploader()
	{
		shutdown = false;
		uploaderThread = null;
	}

	/**
	 * this method rung in uploader thread and controls uploading of operation.
	 */
	private void contentUploadingProcess()
	{
		Operation currOper = null;
		NetworkHandler	networkH = null;

		while (!shutdown)
		{			
			//get next operation and upload.
			if (currOper == null)
				currOper = UploadManager.getInstance().getWorkForUploading();
			if (currOper == null){
				try
				{
					//stop here, as there is no further work
					synchronized(lockOnThreadStart){
						// Unlike the fetcher, shutdown is not checked before waiting.
						if (!isWorkSet)
							lockOnThreadStart.wait();
						isWorkSet = false;
					}
				}catch (InterruptedException ie){}
				continue;
			}

			networkH = new NetworkHandler();
			try{
				networkH.makeSynchronizedHttpRequestAndProcessResponse(currOper);
			}catch(Exception ex){
				MyZenExceptionHandler.exceptionSevere(ex,MyZenExceptionHandler.EX_MESS_UPLOADING_FAILED);
				// Any upload failure ends this thread. The next startIfNecessary sees it dead and
				// starts a new one, which asks UploadManager for work again.
				break;
			}
			
			networkH=null;
			currOper = null;
		}		
		
	}
}

package com.daltelor.mobile.threads;

import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.util.NetworkHandler;

/**
 * There is only one fetcher thread in this application. 
 * This is intended to fetch new information from network, 
 * communicate with server in standard protocols, make objects from 
 * response and update cache.
 */
public class Fetcher
{	
	public static final String THREAD_NAME = "FetcherThread";
	private Thread fetcherThread;
	private static Fetcher fetcher;
	private Operation currOper = null;
	private volatile boolean shutdown = false;	
	//set when work is announced, so that a notify given before the fetcher waits is not lost.
	private boolean isWorkSet = false;
	
	//This pool object is to assure that single fetcher object get created.
	private static Object singletonLock = new Object();	
	//This pool is to make fetcher thread stop until next operation is set.
	private static Object lockOnThreadStart = new Object();

	/**
	 * This method return current fetcher object, it creates fetcher object if current does not exist.
	 * @return Fetcher, returns current fetcher object.
	 * 
	 */
	public static Fetcher getInstance()
	{
		// Fast path without the lock. The second check under the lock keeps a second instance from
		// being created.
		if (fetcher != null)
			return fetcher;
		
		synchronized (singletonLock){
			if (fetcher != null)
				return fetcher;
			fetcher = new Fetcher();
		}
		
		return fetcher;
	}

	/**
	 * start fetcher  thread
	 */
	public void startIfNecessary()
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				contentFetchingProcess();
			}
		};

		synchronized (lockOnThreadStart)
		{
			// fetcherThread is never reset to null, so at most one thread is ever started. After
			// shutdown it is never restarted. Later calls only signal work.
			if (fetcherThread == null && !shutdown){
				//create and start a new thread.
				fetcherThread = new Thread(runnable);				
				fetcherThread.setPriority(Thread.MAX_PRIORITY);
				fetcherThread.start();								
			}
			else {
				// Records the signal in case the fetcher is between its database check and its
				// wait.
				isWorkSet = true;
				lockOnThreadStart.notify();//notify fetcher if it waiting on semaphore.
			}
		}
	}
	
	/**
	 * stop fetcher  thread if it is running
	 */
	public void stopIfNecessary()
	{
		synchronized (lockOnThreadStart)
		{
			// Set under the same lock the fetcher checks before waiting, so the fetcher cannot
			// miss it and wait forever.
			shutdown = true;
			lockOnThreadStart.notify();//wake the fetcher, so that it ends.
		}
	}

	/**
	 * return operation type for current executing operation, -1 if there is none
	 */
	public byte getCurrentOperationOpType() {	
	    Operation oper = currOper;//the fetcher thread may set it to null meanwhile
	    if(oper!=null)
	    	return oper.opType;
	    else 
	    	return -1;	
	}

	/**
	 * return current operation
	 * @return Operation currOper
	 */
	public Operation getCurrentOperation() {
		return this.currOper;
	}

	/**
	 * return Object value corresponding to key from params properties.
	 * @return Object Object value
	 */
	public Object getParams(String key){
		Object obj = null;
		Operation oper = currOper;//the fetcher thread may set it to null meanwhile
		if(oper!=null)
			obj = oper.params.get(key);
		return obj;
	}

	/**
	 * constructor
	 */
	private Fetcher()
	{
		shutdown = false;
		fetcherThread = null;
	}

	/**
	 * this method rung in fetcher thread and controls fetching of operation.
	 */
	private void contentFetchingProcess()
	{
		NetworkHandler	networkH = null;
		
		while (!shutdown)
		{			
			//get next operation and fetch.
			if (currOper == null)
				currOper = CacheDBManager.getInstance().getNextWorkForFetching();
			if (currOper == null){
				try
				{
					//stop here, as there is no further work
					synchronized(lockOnThreadStart){
						// Waits only if no work was signalled. The flag is cleared after waking,
						// so continue queries the database again.
						if (!isWorkSet && !shutdown)
							lockOnThreadStart.wait();
						isWorkSet = false;
					}
				}catch (InterruptedException ie){}
				continue;
			}

			networkH = new NetworkHandler();
			try{
				// A failed request is only reported. The cache step still runs, and currOper is
				// cleared, so this loop does not retry the operation.
				networkH.makeHttpRequestAndProcessResponse(currOper);
			}catch (Exception ex){
				MyZenExceptionHandler.exceptionSevere(ex,MyZenExceptionHandler.EX_MESS_FETCHING_FAILED);		
			}

			//after fetching from server do work here for cache.
			try{
				CacheDBManager.getInstance().doWorkInCacheAfterSuccessfullyFetching(currOper);
			}catch(Exception e){
				MyZenExceptionHandler.exceptionSevere(e, MyZenExceptionHandler.EX_THEMES_UPDATION);
			}

			networkH=null;
			currOper = null;
		}	
	}
}

package com.daltelor.mobile.threads;

import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.util.NetworkHandler;

/**
 * There is only one preFetcher thread in this application. 
 * This is intended to fetch new information from network, 
 * communicate with server in standard protocols, make objects from 
 * response and update cache.
 */
public class PreFetcher
{
	/**
	 * Poll interval in milliseconds (5 s) while there is nothing to prefetch.
	 */
	private static final long SLEEP_TIME = 5000;
	private Thread preFetcherThread;
	private static PreFetcher preFetcher;
	private boolean shutdown = false;
	
	//This pool object is to assure that single prefetcher object get created.
	private static Object singletonLock = new Object();	
	//This pool guards creation of the prefetcher thread.
	private static Object lockOnThreadStart = new Object();

	/**
	 * This method return current preFetcher object, it creates preFetcher object if current does not exist.
	 * @return PreFetcher, returns current preFetcher object.
	 * 
	 */
	public static PreFetcher getInstance()
	{
		if (preFetcher != null)
			return preFetcher;
		
		synchronized (singletonLock){
			if (preFetcher != null)
				return preFetcher;
			preFetcher = new PreFetcher();			
		}
					
		return preFetcher;
	}
		
	/**
	 * start prefetcher  thread
	 */
	public void startIfNecessary()
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				preFetchingProcess();
			}
		};
		
		synchronized (lockOnThreadStart)
		{
			// again after a stop (the player's): the stopped thread may have ended
			shutdown = false;
			// Starts a new thread only if the previous one has ended. A live thread just keeps
			// running with shutdown cleared.
			if (preFetcherThread == null || !preFetcherThread.isAlive()){
				//create and start a new thread.
				preFetcherThread = new Thread(runnable);				
				preFetcherThread.setPriority(Thread.MAX_PRIORITY);
				preFetcherThread.start();								
			}								
		}
	}
	
	/**
	 * stop prefetcher  thread if it is running
	 */
	public void stopIfNecessary()
	{
		// Takes effect at the next loop check: after the current request, or up to SLEEP_TIME
		// later if the thread is sleeping.
		shutdown = true;
		
	}

	/**
	 * constructor
	 */
	private PreFetcher()
	{
		shutdown = false;
		preFetcherThread = null;
	}

	/**
	 * this method rung in preFetcher thread and controls fetching of operation.
	 */
	private void preFetchingProcess()
	{
		Operation	currOper = null;
		NetworkHandler	networkH = null;
		boolean hasSuccessfullyFetched = true;

		while (!shutdown)
		{			
			//get next operation and fetch.
			if (currOper == null)
				currOper = CacheDBManager.getInstance().getNextWorkForPreFetching();
			if (currOper == null){
				try
				{
					//no work now, check again later
					Thread.sleep(SLEEP_TIME);
				}catch (InterruptedException ie){}
				continue;
			}

			networkH = new NetworkHandler();
			try{
				hasSuccessfullyFetched = true;
				networkH.makeSynchronizedHttpRequestAndProcessResponse(currOper);
			}catch(MyzenException e){
				MyZenExceptionHandler.exception(e);
			}catch(Exception ex){
				hasSuccessfullyFetched = false;
				MyZenExceptionHandler.exception(ex);
			}

			//after fetching from server do work here for cache.
			try {
				// Runs after every attempt and passes on its outcome.
				CacheDBManager.getInstance().setValuesAfterSuccessfullyPrefetched(hasSuccessfullyFetched);
			}catch(Exception ex){
				MyZenExceptionHandler.exception(ex);
			}

			networkH=null;
			currOper = null;
		}	
	}
}

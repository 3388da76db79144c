/*
 * Runs cache and file-system loads for operations on one background thread, one operation at a
 * time. Callers get the single instance and hand each operation to startLocalOpHandler, which
 * either starts a new thread already holding that operation or stores it as the pending one and
 * wakes the waiting thread. Only one pending operation is kept, so a newer one replaces any that
 * the thread has not yet taken. The run loop takes the pending operation under localOpThreadLock,
 * dispatches on its opType in doWork, and repeats until the stop flag is set.
 */
package com.daltelor.mobile.threads;

import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.filesystem.FileIOController;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.util.Constants;

public class LocalOpHandler implements Runnable 
{	
	private static Object objectLock = new Object();	
	private static Object localOpThreadLock = new Object();	
	private Operation nextOperation = null;
	private Operation currentOperation = null;
	private boolean stopLocalOpHandler;
	private Thread localOpHandlerThread;
	private static LocalOpHandler localOpHandler;



	/**
	 * The second check inside objectLock makes sure that two callers racing past the first check
	 * still create only one instance.
	 */
	public static LocalOpHandler getInstance()
	{
		if (localOpHandler != null)
			return localOpHandler;
		
		synchronized (objectLock){
			if (localOpHandler != null)
				return localOpHandler;
			localOpHandler = new LocalOpHandler();
		}
		
		return localOpHandler;
	}

	public void startLocalOpHandler(Operation operation){
		synchronized (localOpThreadLock)
		{
			// again after a stop, or when the thread died of an error
			stopLocalOpHandler = false;
			if (localOpHandlerThread == null || !localOpHandlerThread.isAlive()){
				localOpHandlerThread = new Thread(this);				
				// The operation is stored before start, so the new thread's run finds it and does
				// not wait.
				nextOperation = operation;
				localOpHandlerThread.start();								
			}
			else	{
				nextOperation = operation;
				// If the thread is busy rather than waiting, the notify has no effect, but run
				// takes the operation on its next pass because it waits only while nextOperation
				// is null.
				localOpThreadLock.notify();
			}
		}
	}
	
	public void stopLocalOpHandler(){
		// The loop reads this flag only between operations, so an operation already inside doWork
		// still finishes.
		stopLocalOpHandler = true;		
	}
	
	private LocalOpHandler(){
		localOpHandler = null;
		stopLocalOpHandler = false;
	}	

	public void run(){
		stopLocalOpHandler = false;
		while(!stopLocalOpHandler){
			if(nextOperation==null){
				try{
					synchronized(localOpThreadLock){
						// checked again under the lock: a notify given before the wait is not lost
						if(nextOperation==null)
							localOpThreadLock.wait();
					}
				}catch(InterruptedException ie){}
			}
			// Reading and clearing in one block keeps a startLocalOpHandler call from slipping in
			// between and being lost.
			synchronized(localOpThreadLock){
				currentOperation = nextOperation;
				nextOperation = null;
			}
			try{
				doWork(currentOperation);
			}catch (MyzenException ex) {
				// A failure is reported as severe only when no other operation is waiting to run.
				if(nextOperation == null)
					MyZenExceptionHandler.exceptionSevere(ex, (byte) -1);
				else
					MyZenExceptionHandler.exception(ex);
			}
			currentOperation = null;
		}
	}	
	
	//loads data for the given operation from local cache or file system
	private void doWork(Operation processOperation) throws MyzenException{
		if(processOperation.opType== Operation.OPTYPE_COMMUNITY_OPTION_OPERATION ||
		   processOperation.opType== Operation.OPTYPE_GET_SUB_OPTION)
		{
			// The operation must carry a Boolean under "IsContent". Otherwise an unchecked
			// exception escapes run and ends the thread, and the next startLocalOpHandler call
			// starts a new one.
			boolean isContent = ((Boolean)processOperation.getValue("IsContent")).booleanValue();
			if(isContent)
				CacheDBManager.getInstance().loadContentListFromDB(processOperation);
			else
				CacheDBManager.getInstance().loadSuboptionListFromDB(processOperation);
		}
		else if(processOperation.opType== Operation.OPTYPE_GET_PRIMARY_CONTENT){
			long comId = ((Long)processOperation.getValue("com_id")).longValue();
			CacheDBManager.getInstance().loadComPrimaryObjectFromDB(comId);
		}
		else if(processOperation.opType== Operation.OPTYPE_GET_CONTENT ||
				processOperation.opType== Operation.OPTYPE_GET_COMMENTS)
		{
			if(processOperation.opType== Operation.OPTYPE_GET_CONTENT){
				// These values replace any that the caller set, so a content load always asks for
				// the single newest item.
				processOperation.params.put("dir","newer");
				processOperation.params.put("time",new Long(0));
				processOperation.params.put("num", new Integer(1));
			}
			CacheDBManager.getInstance().loadMainContentAndComment(processOperation);
		}
		else if(processOperation.opType== Operation.OPTYPE_DO_UPLOAD_IMAGE) {		
			FileIOController.getInstance().getFileList(Constants.TYPE_IMAGE,-1);	
		}
		else if(processOperation.opType== Operation.OPTYPE_DO_UPLOAD_AUDIO) {		
			FileIOController.getInstance().getFileList(Constants.TYPE_AUDIO,-1);	
		}
		else if(processOperation.opType== Operation.OPTYPE_DO_UPLOAD_VIDEO) {		
			FileIOController.getInstance().getFileList(Constants.TYPE_VIDEO,-1);	
		}
		else if(processOperation.opType== Operation.OPTYPE_GET_MYDESTINATION) {		
			CacheDBManager.getInstance().loadDestinationInCache(processOperation);	
		}
		else if(processOperation.opType== Operation.OPTYPE_GET_THEME) {		
			CacheDBManager.getInstance().loadThemeInCache(processOperation);	
		}
	}	

	/**
	 * Prints the operation's flags and params to standard output, and prints a notice instead when
	 * the operation is null.
	 */
	public static void dump(Operation opObj) {
		System.out.println("-------dump Operation----------");
		if(opObj==null) {
			System.out.println("operation objet is null.");
			return;
		}
		System.out.println("isDeletable-"+opObj.isDeleteAble);
		System.out.println("opType-"+opObj.opType);
		System.out.println("params-"+opObj.params);
		
	}
}

package com.daltelor.mobile;

import java.util.Calendar;

/**
 * Logger to enable logging.
 * Dumps to the console and keeps a bounded log buffer on the device.
 */
public class Logger {
	
	/**
	 * Maximum number of characters kept in the device buffer. When it is exceeded, the oldest text
	 * is cut from the front.
	 */
	public static final int DEVICE_BUFFER_LENGTH = 3500;
	/**
	 * Seperator to dump logs.
	 */
	protected static final String SEPARATOR = "|";
	
	protected static final String EXCEPTION = "EXCEPTION";
	protected static final String INFO = "INFORMATION";
	protected static final String ERROR = "ERROR";
	protected static final String MEMORY_PROBLEMS = "MEMORY_PROBLEMS";
	
	/**
	 * Switch to turn on / off printing of time in log messages.
	 */
	public static boolean TIME_ON = false; 
	
	/**
	 * Switch to turn on / off printing of type of log in log messages.
	 */
	public static boolean TYPE_OF_LOG_ON = false;
	
	/**
	 * Switch to turn on / off printing of stack trace
	 */
	public static boolean STACK_TRACE_ON = true;

	/**
	 * To turn on/off the logging any where in the code.
	 */
	public static boolean OUTPUT_ON = true;
	
	/**
	 * To turn on/off the logging to the device
	 */
	public static boolean DEVICE_LOG = true;
	
	/**
	 * The instance of the logger.
	 */
	private static Logger logger;

	/**
	 * Every logged line is added here while DEVICE_LOG is on. getDeviceLogs swaps it for a new
	 * buffer instead of clearing it.
	 */
	private StringBuffer deviceLog=new StringBuffer();		
	
	/**
	 * Logger is a singleton class.
	 * @return Instance of the logger.
	 */
	public static Logger getInstance(){
		if (logger == null){
			logger = new Logger();
		}
		return logger;
	}
	
	/**
	 * Returns the current buffer and starts an empty one, so each logged entry is handed out by at
	 * most one call.
	 */
	public StringBuffer getDeviceLogs()
	{
		StringBuffer temp = deviceLog;
		deviceLog=new StringBuffer();
		return temp; 	
	}
	
	public final void exception(Throwable throwable, String msg){
		StringBuffer logBuffer = new StringBuffer();
		
		logBuffer.append(throwable.getMessage());
		
		if (msg != null ){
			logBuffer.append(" : ").append(msg);
		}
		
		// The stack trace goes only to the console. The device buffer gets just the message text.
		if (STACK_TRACE_ON){
			throwable.printStackTrace();
		}
		
		logMessage(logBuffer.toString(), EXCEPTION);
	}
	
	public final void info(String msg){
		logMessage(msg,INFO);
	}
	
	public final void error(String msg){
		logMessage(msg,ERROR);
	}
	
	public void logMemory(String msg)
	{
		StringBuffer logBuffer = new StringBuffer();
		
		if (msg != null ){
			logBuffer.append(msg).append('\n');
		}
		
		logBuffer.append("Total: ").append(Runtime.getRuntime().totalMemory()).append('\n');
		logBuffer.append("Free : ").append(Runtime.getRuntime().freeMemory()).append('\n');
		
		logMessage(logBuffer.toString(), MEMORY_PROBLEMS);
	}
	
	protected final void logMessage(String msg,String severity){
		StringBuffer logBuffer = new StringBuffer();
		
		if (TIME_ON){
			Calendar cal = Calendar.getInstance();
			// Time fields are not zero-padded. For example, 09:05:03.007 prints as "9:5:3:7|".
			logBuffer.append(cal.get(Calendar.HOUR_OF_DAY)).append(':').append(cal.get(Calendar.MINUTE)).append(':').append(cal.get(Calendar.SECOND)).append(':').append(cal.get(Calendar.MILLISECOND)).append(SEPARATOR);
		}
		
		if (TYPE_OF_LOG_ON){
			logBuffer.append(severity).append(SEPARATOR);
		}
		
		if (msg != null){
			logBuffer.append(msg);
		}
		
		String result=logBuffer.toString();
		if (OUTPUT_ON){
			System.out.println(result);
		}
		
		if(DEVICE_LOG){
			// Each entry starts with "-" and no line break is added, so entries run together in
			// the buffer.
			deviceLog.append("-"+logBuffer);
			// For example, a length of 3620 deletes the first 120 characters and keeps the last
			// 3500. This can cut an entry partway through.
			if(deviceLog.length()>DEVICE_BUFFER_LENGTH)
				deviceLog.delete(0, deviceLog.length()-DEVICE_BUFFER_LENGTH);
		}
	}
	
	private Logger(){
		// This is a singleton class.
	}
	
}

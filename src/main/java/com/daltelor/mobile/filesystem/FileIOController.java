/*
 * Reads, writes, lists and prunes media and cache files through the JSR-75 FileConnection API,
 * behind a lazily created singleton. On first use it picks folder URLs for each content type in
 * phone and external memory. It then walks those trees recursively, collecting each matching
 * file's path, last-modified time and MIME type into three parallel vectors whose indexes line up.
 * getFileList keeps the last listing until the content type changes or resetTypeOfContent is
 * called, while getFileListForUploadManager rebuilds on every call. A running byte total for the
 * cache directory is shared by getDirectorySize, writeFile and deleteFilesFromMyzenDir.
 */
package com.daltelor.mobile.filesystem;

import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.util.Constants;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public class FileIOController {
	// vector positions common to sorted name vector,sorted time vector and mime vector.
    public static final int POS_VECTOR_FILE_NAME           = 0;
    public static final int POS_VECTOR_FILE_LASTUPDATEDTIME= 1;
    public static final int POS_VECTOR_FILE_MIMETYPE       = 2;
    
    // Supported file extensions per content type.
   
    private final static String[] typeSupportedImage  = { "png","jpg" };
    /**
     * Extensions are matched against the lower-cased file extension, so every entry here must be
     * lower case.
     */
    private final static String[] typeSupportedAudio  = { "wav", "amr" };
    private final static String[] typeSupportedVideo  = { "3gp", "mp3", "mp4" };
    
    
    /**
     * Used when walking directories to spot entries that end in a separator, and as the prefix of
     * each stored root name; falls back to "/" when the property is absent.
     */
    public static final String FILE_SEPARATOR = (System.getProperty("file.separator") != null)
            ? System.getProperty("file.separator")
            : "/";
    /**
     * Content type of the cached listing. It is -1 when nothing is cached, and it stays -1 while a
     * load is running or after a load fails, which forces the next getFileList call to reload.
     */
    public static byte typeOfContent;
    // to ensure thread safe singelton 
    private static Object objectLock = new Object();
         
    private static String MIME_TYPE_HEADER_IMAGE = "image/";
    private static String MIME_TYPE_HEADER_VIDEO = "video/";
    private static String MIME_TYPE_HEADER_AUDIO = "audio/";
    
    private static FileIOController fileIOController;
    
    // Used to make the levels down to which the sub directories are created 
    private static final int LEVELS_OF_SUB_DIR       = 2;
    
    /**
     * Cap on how many of the oldest files one deleteFilesFromMyzenDir call collects and deletes.
     */
    private static final int MIN_FILES_TO_DELETE     = 15;
    
    public boolean isFileListLoaded = false;
    
	private String photosPathExternalMemory;
	private String audiosPathExternalMemory;
	private String videosPathExternalMemory;
		
	private String photosPathPhoneMemory;
	private String audiosPathPhoneMemory;
	private String videosPathPhoneMemory;

	private Vector rootsList = new Vector();
    private FileConnection currentRoot = null;
   
    private Vector nameOfFile;
    private Vector timeOfFile;
    private Vector mimeTypeOfFile;
    
    /**
     * -1 means the total has not been counted yet; writeFile only adds to it once it has been
     * counted.
     */
    private long totalMyzenDirSize = -1;
    
    public static FileIOController getInstance() {
        if (fileIOController != null) {
            return fileIOController;
        }
        // Double-checked locking: the unsynchronised check above keeps later calls cheap, and the
        // second check inside the lock stops two threads that both saw null from each building an
        // instance.
        synchronized (objectLock) { // this is to make it thread safe for multi
									// threaded enviroments.
            if (fileIOController != null) // check again objectLock is released
											// while threads are trying
											// to enter synchronized block.
            {
                return fileIOController;
            }
            fileIOController = new FileIOController();
        }
        return fileIOController;
    }

    public synchronized Object[] getFileList(byte typeOfFile,int number) throws MyzenException
    {
    	assignPaths(); //assign path
    	String url = getCurrentRootUrl(typeOfFile,true); // phone memory
    	Object[] obj = new Object[3];
    		
    	// Reloads when there is no cached list, or when the cache holds a different type. If the
    	// type has no phone path, nothing is loaded and the vectors from the previous load are
    	// returned unchanged.
    	if(url == null || !isFileListLoaded || typeOfContent != typeOfFile)
    	{
    		
    		if (url != null) {
    		 	// Fresh vectors are built instead of clearing the old ones, so arrays handed to
    		 	// earlier callers are not emptied under them.
    		 	nameOfFile = new Vector();
    	 	 	timeOfFile = new Vector();
    	 	 	mimeTypeOfFile = new Vector();
    	 	 	typeOfContent = -1;
    		 	try
    		 	{
    		 		// Phone memory is walked first and then external memory, so all phone entries
    		 		// come before external ones in the shared vectors.
    		 		traverseAndLoadAllFiles(url,typeOfFile,nameOfFile,timeOfFile,mimeTypeOfFile);
    		 		url = getCurrentRootUrl(typeOfFile,false); 
    		 		traverseAndLoadAllFiles(url,typeOfFile,nameOfFile,timeOfFile,mimeTypeOfFile);
    		 		typeOfContent = typeOfFile;
    		 		isFileListLoaded = true;
    		 	}
    		 	catch(Exception e)
    		 	{
    		 		throw new MyzenException("FileIOController : getFileList : Error in Reading filesystem of type ="+typeOfFile,
							MyZenExceptionHandler.FILESYSTEM_LOAD_ERROR);
    		 	}
    		 }// if url != null condition
    	}
    	
    	obj[POS_VECTOR_FILE_NAME] = nameOfFile;
    	obj[POS_VECTOR_FILE_LASTUPDATEDTIME] = timeOfFile;
    	obj[POS_VECTOR_FILE_MIMETYPE] = mimeTypeOfFile;
    	return obj;
    }
    
    public synchronized Object[] getFileListForUploadManager(byte typeOfFile,int number) throws MyzenException
    {
    	try
		{
			assignPaths(); //assign path

			// Unlike getFileList this never touches the cache; each call walks both memories into
			// new vectors, so the result is not affected by resetTypeOfContent.
			String url = getCurrentRootUrl(typeOfFile,true); // phone memory
			
			
			Object[] obj = new Object[3];
			
			Vector fileName = new Vector();
			Vector fileTime = new Vector();
			Vector fileType = new Vector();
			obj[POS_VECTOR_FILE_NAME] = fileName;
			obj[POS_VECTOR_FILE_LASTUPDATEDTIME] = fileTime;
			obj[POS_VECTOR_FILE_MIMETYPE] = fileType;
		    
			traverseAndLoadAllFiles(url,typeOfFile,fileName,fileTime,fileType);
			url = getCurrentRootUrl(typeOfFile,false); 
			traverseAndLoadAllFiles(url,typeOfFile,fileName,fileTime,fileType);
		    
			return obj;
		}catch (Exception me)
		{
			throw new MyzenException("FileIOController : getFileList : Error in Reading filesystem of type ="+typeOfFile,
										MyZenExceptionHandler.FILESYSTEM_LOAD_ERROR);
		}
    }
    
    public synchronized void resetTypeOfContent()
    {
    	// Both flags are cleared so the next getFileList call walks the file system again,
    	// whatever type it asks for.
    	typeOfContent  = -1;
    	isFileListLoaded = false;
    }
    
    public byte[] getFileByteArray(String url , long startOffset,long requiredLength) throws Exception
    {
    	assignPaths();
    	byte[] contentData = null;
    	FileConnection fileConn = (FileConnection)Connector.open(url,Connector.READ);
    	InputStream fis = fileConn.openInputStream();
    	fis.skip(startOffset);
    	long overallSize = fileConn.fileSize();
    	// Length is the smaller of requiredLength and the bytes left after startOffset. For a
    	// 5000-byte file, offset 3000 and required 4096, the buffer is 2000 bytes, filled by a
    	// 1024-byte read and then a 976-byte read. Both values are cast to int.
    	if(overallSize - startOffset > requiredLength)
    		contentData = new byte[(int)requiredLength];
    	else
    		contentData = new byte[(int)(overallSize - startOffset)];
    	int length = 0 , chunkSize = 1024;
    	while(length < contentData.length)
    	{
    		// The last chunk is shrunk so a read never runs past the end of contentData.
    		if((contentData.length - length) < chunkSize)
    			chunkSize = contentData.length - length;
    		byte[] data = new byte[chunkSize];
    		int readAmount = fis.read(data);
    		System.arraycopy(data,0,contentData,length,readAmount);
    		data = null;
    		length += readAmount;
    	}
    	fis.close();
    	fileConn.close();
    	return contentData;
    }
    
    public long getFileSize(String url) throws Exception
    {
    	long size = -1;
    	assignPaths();
    	FileConnection fileConn = (FileConnection)Connector.open(url,Connector.READ);
    	size = fileConn.fileSize();
    	fileConn.close();
    	return size;
    }
    
    public long getDirectorySize(String directoryPath){    	
    	// The tree is only walked when the total is -1 (never counted) or 0. After that the cached
    	// total is returned without looking at directoryPath, and it is kept current by writeFile
    	// and deleteFilesFromMyzenDir.
    	if (totalMyzenDirSize <= 0) {
    		totalMyzenDirSize = 0;
    		getDirSizeDelFileListFromDir(directoryPath,null,false);
    	}
    	return totalMyzenDirSize;
    }
    
    public Object getFileFromFileSystem(String fileUrl, byte typeOfFile) {
		FileConnection fileConn = null;
		byte[] fileData = null;
		Object file = null;
		// Every failure, including a missing file, a directory or a security refusal, is swallowed
		// and leaves fileData null, so the caller just gets null.
		try {
			fileConn = (FileConnection) Connector.open(fileUrl,
					Connector.READ);
			if (fileConn.exists() && !fileConn.isDirectory()) {
				InputStream is = fileConn.openInputStream();
				int length = (int) fileConn.fileSize();
				fileData = new byte[length];
				// readFully keeps reading until the whole buffer is filled, since one read may
				// return fewer bytes than the file size.
				new DataInputStream(is).readFully(fileData);
				is.close();
			}
			fileConn.close();
		} catch (SecurityException ex) {
		} catch (Exception ex) {
		}
		// type 1 returns raw bytes, type 0 returns the content as a String
		if (fileData != null && typeOfFile == Constants.TYPE_IMAGE ) {
			file = fileData;
		} else if (fileData != null && typeOfFile == Constants.TYPE_TEXT) {
			// Decodes with the platform default character encoding; any type other than the two
			// checked here yields null even when the file was read.
			file = new String(fileData);
		}
		return file;
	}
    
    public boolean writeFile(String fileUrl, byte[] data) throws SecurityException,MyzenException
	{
		boolean isSucc = false;
		FileConnection fileConn = null;
		// Retries after each IOException, on the assumption that the parent folders were missing.
		// The loop ends on success, on a SecurityException, or once createSubDirectories makes no
		// new folder.
		while (!isSucc) {
			try {
				fileConn = (FileConnection) Connector.open(fileUrl,
						Connector.READ_WRITE);

				// An existing file is left untouched and still counts as success, so its bytes are
				// not added to the running total.
				if (!fileConn.exists()) {
					fileConn.create();
					OutputStream os = fileConn.openOutputStream();
					os.write(data, 0, data.length);
					os.close();
					if (totalMyzenDirSize >= 0) // else not yet counted: getDirectorySize counts it
						totalMyzenDirSize += data.length;
				}
				isSucc = true;
				fileConn.close();
			} catch (SecurityException ex) {
				throw ex;
			} catch (IOException ex) {
				boolean isSuccessfull = createSubDirectories(fileUrl);
				if (!isSuccessfull) {
					throw new MyzenException("FileIOController : writeFile : User doesn't have permission to write the file.", MyZenExceptionHandler.EXT_FILESYSTEM_LOAD_ERROR);					
				}
			}
		}
		return isSucc;
	}
    
    public void deleteFilesFromMyzenDir(String directoryPath){
    	Vector delFileObjects = new Vector();
    	// Collects up to MIN_FILES_TO_DELETE of the oldest files anywhere under directoryPath,
    	// ordered newest first.
    	getDirSizeDelFileListFromDir(directoryPath,delFileObjects,true);
    	
    	//Code to delete file from file system.
    	FileConnection fileConn = null;
		int index = 0;
		for (int size = delFileObjects.size(); index < size; index++ ) {
			Object[] obj = (Object[]) delFileObjects.elementAt(index);
			String url = (String) obj[0];
			try {
				fileConn = (FileConnection) Connector.open(url,
						Connector.READ_WRITE);
				// The size is read before deleting so the running total can be reduced by the
				// right amount; a failed delete leaves the total unchanged.
				long fileSize = fileConn.fileSize();
				fileConn.delete();
				totalMyzenDirSize -= fileSize;
				fileConn.close();
			} catch (Exception e) {
				// ignore it
			}
		}
		delFileObjects = null;
    }
    
    public boolean isFileExistInFileSystem(String fileUrl){
    	boolean isExists = false;
		FileConnection fileConn = null;

		try {
			fileConn = (FileConnection) Connector
					.open(fileUrl, Connector.READ);

			if (fileConn.exists()) {
				// Any exception, such as a malformed URL or a refused permission, leaves the
				// result false.
				isExists = true;
			}
			fileConn.close();
		} catch (Exception ex) {			
		}
		return isExists;
    }
    /*********************** Private functions and Constructor *************************/

    private boolean createSubDirectories(String fileUrl) {
		boolean isSucc = false;
		int index = 0;
		int searchStartIndexFromLast = fileUrl.length();
		int traversedIndex;

		int[] slashIndexes = new int[LEVELS_OF_SUB_DIR];
		while (index != LEVELS_OF_SUB_DIR) {
			slashIndexes[index] = traversedIndex = fileUrl.lastIndexOf('/',
					searchStartIndexFromLast);
			searchStartIndexFromLast = traversedIndex - 1;
			index++;
		}

		index = LEVELS_OF_SUB_DIR;
		FileConnection fileConn = null;
		while (index != 0) {
			String url = fileUrl.substring(0, slashIndexes[index - 1]);
			try {
				fileConn = (FileConnection) Connector.open(url,
						Connector.READ_WRITE);

				if (!fileConn.exists()) {
					fileConn.mkdir();
					// Returns true only if at least one folder was created and no error occurred.
					// If both folders already existed the result is false, and writeFile then
					// gives up.
					isSucc = true; // only a directory made is worth another try of the write
				}
				fileConn.close();
				index--;
			} catch (Exception ex) {
				isSucc = false;
				break;
			}
		}
		return isSucc;
	}
    
    private void getDirSizeDelFileListFromDir(String directoryPath, Vector delFileObjects, boolean isDeletion) {
    	FileConnection fileConn = null;
        try
        {
        	fileConn = (FileConnection) Connector.open(directoryPath,Connector.READ);
            Enumeration   filelist = fileConn.list();
            
            while(filelist.hasMoreElements())
            {
                String fileName = (String) filelist.nextElement();
                // Names are appended directly to directoryPath, so the path must end in a
                // separator; in JSR-75 listings, directory names carry a trailing slash.
                String newDirOrFileFullPath = new String(directoryPath + fileName);
                                  
                try
                {
                    FileConnection conn = (FileConnection)Connector.open(newDirOrFileFullPath);
                    if(conn.isDirectory())
                    	getDirSizeDelFileListFromDir(newDirOrFileFullPath, delFileObjects, isDeletion);
                    else
                    {
						// One walk serves two jobs: in deletion mode it ranks files by age and the
						// size total is left alone; otherwise it only adds sizes, and
						// delFileObjects may be null.
						if (isDeletion) {
							replaceOrAddFileObjects(delFileObjects,
									newDirOrFileFullPath, conn.lastModified());
						} else {
							totalMyzenDirSize += conn.fileSize();
						}
                    }
                    conn.close();   
                }catch(Exception e){
					
				}
            }
            fileConn.close();
        }catch(Exception e){
			e.printStackTrace();
		}
    }
    
    private void replaceOrAddFileObjects(Vector fileVec,
			String fileName, long lastModifiedTime) {
    	int size = fileVec.size();
    	Object[] obj = new Object[2];
    	obj[0] = fileName;
    	obj[1] = new Long(lastModifiedTime);
    	int index = 0;
    	// The vector is kept sorted by time, newest first. Once it is full it keeps only the
    	// MIN_FILES_TO_DELETE oldest files by inserting the new entry and dropping element 0, the
    	// newest.
    	if (size >= MIN_FILES_TO_DELETE) {
    		long time;
    		Object[] fileObject;
    		for (;index < size; index++) {
				fileObject = (Object[]) fileVec.elementAt(index);
				time = ((Long) fileObject[1]).longValue();
				if (lastModifiedTime > time) {
					/*
					 * index is the position where the new file gets its place
					 * as file has changed with differnt last updated time
					 */
					if (index == 0) {
						return;
					} else {
						// Example: kept times 150,140,...,10 and a new time of 95. At index 6
						// (time 90) it is inserted, and 150 is removed, so there are still 15
						// entries.
						fileVec.insertElementAt(obj, index);
						fileVec.removeElementAt(0);
						return;
					}
				} else if (lastModifiedTime < time) {
					// I am at MIN_FILES_TO_DELETE th position from the oldest
					// directory so now i can add to MIN_FILES_TO_DELETE+1 th
					// position
					if (index == MIN_FILES_TO_DELETE
							- 1) {
						fileVec.insertElementAt(obj, index + 1);
						fileVec.removeElementAt(0);
						return;
					}
				}
			}
    	} else {
			// check for empty for the the 'lastModifiedTime' position.
    		long time;
    		Object[] fileObject;
    		for (index = 0; index < size; index++) {
				fileObject = (Object[]) fileVec.elementAt(index);
				time = ((Long) fileObject[1]).longValue();
				// Insert before the first older entry to keep newest-first order; an empty vector,
				// or a tie with the last entry, ends up appended below.
				if (lastModifiedTime > time) {
					fileVec.insertElementAt(obj, index);
					return;
				} else if (lastModifiedTime < time) {
					// add new element at last if you have reached the last
					// element
					if (index == size - 1) {
						fileVec.insertElementAt(obj, index+1);
						return;
					}
				}
			}
    		// No position found in the loop, so append at the end.
			fileVec.addElement(obj);
		}
    }
    
    private void traverseAndLoadAllFiles(String currDirPath, byte typeOfFile,
			Vector fileName, Vector fileTime, Vector fileType)
			throws IOException, MyzenException {
		FileConnection fileConn = null;
		try {
			fileConn = (FileConnection) Connector.open(
					currDirPath, Connector.READ);
			// An unknown type gives null here. isExtentionSupported then throws, and the catch
			// below swallows it, so nothing is added for that type.
			String[] supportedExtensions = getSupportedTypesOfFile(typeOfFile); // array of supported extensions
			String header = readMimeTypeHeaderFromType(typeOfFile); // mime type prefix
			int dotIndex = -1;
			String extention;
			Enumeration fileList = fileConn.list();
			while (fileList.hasMoreElements()) {
				String fileOrDirName = (String) fileList.nextElement();
				String fileOrDirPath = currDirPath + fileOrDirName;
				FileConnection currFileConn = (FileConnection) Connector.open(
						fileOrDirPath, Connector.READ);
				// The trailing-separator test catches directories before isDirectory is asked, and
				// each subdirectory is walked recursively into the same vectors.
				if (fileOrDirPath.endsWith(FILE_SEPARATOR)
						|| currFileConn.isDirectory()) {
					traverseAndLoadAllFiles(fileOrDirPath, typeOfFile,
							fileName, fileTime, fileType);
				} else {
					// Files without a dot are skipped. The check compares the extension in lower
					// case, but the MIME string keeps the original case, so "IMG.JPG" is stored as
					// "image/JPG".
					if ((dotIndex = fileOrDirPath.lastIndexOf('.')) >= 0) { // check for extension in file name
						extention = fileOrDirPath.substring(dotIndex + 1);
						if (!isExtentionSupported(extention,
								supportedExtensions)) {
							currFileConn.close();
							continue;
						}

						fileName.addElement(fileOrDirPath);
						fileTime.addElement(new Long(currFileConn
								.lastModified()));
						fileType.addElement(header + extention);
					}

				}
				currFileConn.close();
			}
			fileConn.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (fileConn != null) // e.g. the folder is not there
				fileConn.close();
		}

	}
	
	private String getCurrentRootUrl(byte typeOfFile,boolean isUrlForPhoneMemory)
	{
		String url = null;
		
		// 1 = image, 2 = video, 3 = audio
		if(isUrlForPhoneMemory)
		{
			// Returns null for a type with no folder, and also when assignPaths fell back to a
			// system property that was not set.
			if(typeOfFile == Constants.TYPE_AUDIO)
				url = audiosPathPhoneMemory;
			else if(typeOfFile == Constants.TYPE_VIDEO)
				url = videosPathPhoneMemory;
			else if(typeOfFile == Constants.TYPE_IMAGE)
				url = photosPathPhoneMemory;
		}
		else
		{
			if(typeOfFile == Constants.TYPE_AUDIO)
				url = audiosPathExternalMemory;
			else if(typeOfFile == Constants.TYPE_VIDEO)
				url = videosPathExternalMemory;
			else if(typeOfFile == Constants.TYPE_IMAGE)
				url = photosPathExternalMemory;
		}
		
		return url;
	}
	
	private boolean isExtentionSupported(String extention,String[] supportedExtensions) throws MyzenException
	{
		if(extention != null && supportedExtensions != null)
		{
			for(int i = 0; i < supportedExtensions.length ; i++)
			{
				// Only the candidate extension is lower-cased, so the supported arrays must
				// already be lower case.
				if(supportedExtensions[i].equals(extention.toLowerCase()))
					return true;
			}
		}
		else
			throw new MyzenException("Invalid Params",MyZenExceptionHandler.LOGICAL_ERROR);
		return false;
	}
	
	private String readMimeTypeHeaderFromType(byte typeOfFile)
	{
		if(typeOfFile == Constants.TYPE_IMAGE)
			return MIME_TYPE_HEADER_IMAGE;
		if(typeOfFile == Constants.TYPE_VIDEO)
			return MIME_TYPE_HEADER_VIDEO;
		if(typeOfFile == Constants.TYPE_AUDIO)
			return MIME_TYPE_HEADER_AUDIO;
		return null;
	}
	
	private String[] getSupportedTypesOfFile(byte typeOfFile)
	{
		String[] str = null;  
		if(typeOfFile == Constants.TYPE_IMAGE)
			str =  typeSupportedImage;
		else if(typeOfFile == Constants.TYPE_VIDEO)
			str =  typeSupportedVideo;
		else if(typeOfFile == Constants.TYPE_AUDIO)
		    str =  typeSupportedAudio;
		return str;
	}
        
    private FileIOController() {
        // Root names are loaded once here; the listing and path methods do not read rootsList.
        loadRoots();     
        nameOfFile = new Vector();
     	timeOfFile = new Vector();
     	mimeTypeOfFile = new Vector();
        
    }
    
    private void assignPaths()
    {
    	// Runs whenever any path is still null. If a fallback property is missing, the whole
    	// selection is repeated on the next call.
    	if(photosPathPhoneMemory == null || videosPathPhoneMemory == null || audiosPathPhoneMemory == null || photosPathExternalMemory  == null || videosPathExternalMemory == null || audiosPathExternalMemory == null)
    	{
    		FileConnection fc = null;
    		boolean isPathPerfect = true;
    		
    		try
    		{
    			// First choice: fixed Images, Videos and Audios folders, accepted only if the
    			// external photos folder exists.
    			photosPathExternalMemory = "file:///E:/Images/";
    			videosPathExternalMemory= "file:///E:/Videos/";
    			audiosPathExternalMemory = "file:///E:/Audios/";
    			photosPathPhoneMemory = "file:///C:/DATA/Images/";
    			videosPathPhoneMemory = "file:///C:/DATA/Videos/";
    			audiosPathPhoneMemory = "file:///C:/DATA/Audios/";
    			fc = (FileConnection)Connector.open(photosPathExternalMemory,Connector.READ);
    		}catch(Exception ex){
    			isPathPerfect = false;
    		}
    		
    		// The isPathPerfect check comes first so that fc.exists() is never reached when the
    		// open failed and fc is still null.
    		if(!isPathPerfect || !fc.exists())
    		{
    			photosPathExternalMemory = "file:///e:/DCIM/100MSDCF/";
   				videosPathExternalMemory = "file:///e:/DCIM/100MSDCF/";
   				audiosPathExternalMemory = "file:///e:/DCIM/100MSDCF/";
   							
   				// Second choice: one camera folder on each memory, shared by all three content
   				// types, accepted if the phone camera folder exists.
   				photosPathPhoneMemory = "file:///c:/camera/";
   				videosPathPhoneMemory = "file:///c:/camera/";
   				audiosPathPhoneMemory = "file:///c:/camera/";
   				try
   				{
   					if(fc != null)
   						fc.close();
   					fc = (FileConnection)Connector.open(photosPathPhoneMemory,Connector.READ);
   					isPathPerfect = true;
   				}catch(Exception ex){
   					isPathPerfect = false;
   				}
    		}
   			
   			if(!isPathPerfect || !fc.exists())
			{
				// Last choice: the JSR-75 system properties for the device's photo, tone and video
				// folders, used for both memories, so the phone and external walks scan the same
				// folder.
				photosPathPhoneMemory = System.getProperty("fileconn.dir.photos");
				audiosPathPhoneMemory = System.getProperty("fileconn.dir.tones");
				videosPathPhoneMemory = System.getProperty("fileconn.dir.videos");
				
				photosPathExternalMemory = photosPathPhoneMemory;
				audiosPathExternalMemory = audiosPathPhoneMemory;
				videosPathExternalMemory = videosPathPhoneMemory;
			}	
    		try
    		{
    			if(fc != null)
    				fc.close();
    		}catch(Exception ex){
    		}
    	}
    }
    
    private void loadRoots() {
        if (!rootsList.isEmpty()) {
            rootsList.removeAllElements();
        }

        try {
            // Get the list of the file system roots
            Enumeration roots = FileSystemRegistry.listRoots();

            while (roots.hasMoreElements()) {
                // Store each root prefixed with the file separator
                rootsList.addElement(FILE_SEPARATOR + (String) roots.nextElement());
            }
        } catch (Exception ex) {
        }
    }
    
}

package com.solbevik.player;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import javax.microedition.io.HttpConnection;
import javax.microedition.media.Control;
import javax.microedition.media.protocol.ContentDescriptor;
import javax.microedition.media.protocol.SourceStream;

/**
 * A stream that has an associated inter-thread "ringbuffer" that will
 * cause a thread which pulls stream data off of a network connection
 * and pushes it into the ringbuffer to wait when the buffer is full,
 * and to resume transferring data any time the thread which pulls
 * data from the ringbuffer pulls data out, causing the buffer to become
 * non-full.  The reading thread waits for data only until the first
 * bytes have arrived; after that an empty buffer makes read return 0.
 */
public class ProgressiveStream implements SourceStream {

    /** An HTTP connection to an HTTP server */
    private HttpConnection m_connection;

    /** The content descriptor for the stream */
    private ContentDescriptor m_descriptor;

    /** The size, in bytes, of the stream being read */
    private long m_length;

    /**
     * a flag which will cause the thread which reads from the
     * connection and pushes the data into the ringbuffer to continue
     * running until the flag is set to false.
     */
    private boolean m_keepGoing;

    /**
     * a flag which is set to true once the thread which reads
     * data from the connection and pushes the data into the
     * ringbuffer has been started.  the start method only does
     * its work if this flag is false when entered, and sets the
     * flag to true as soon as the thread is started to prevent
     * the thread from being started multiple times.
     */
    private boolean m_started;

    /**
     * a counter of successful reads, used to record the progress
     * every tenth read
     */
    private int m_readCount = 0;
    
    /**
     * a counter of the chunks written to the ringbuffer
     */
    private int m_writeCount = 0;
    
    /**
     * the current progress that has been made reading through the file
     */
    private long m_progress;
        
    /**
     * the progress recorded at every tenth read
     */
    private long m_oldProgress;
    
    /** The input ringbuffer that data from the socket is buffered to */
    private RingBuffer m_ringBuffer;

    /**
     * The size of the blocks of data that are read from the input
     * stream and pushed onto the input ringbuffer.
     */
    private static final int CHUNK_SIZE = 4096;

    /**
     * The IOException stored when the thread which reads data from
     * the socket and pushes it onto the ringbuffer encounters
     * an IOException.  When such an IOException occurs, it is stored
     * in this object and can be fetched and rethrown when the thread
     * which reads data from the ringbuffer invokes some method on the
     * ProgressiveStream.
     */
    private IOException m_storedException = null;

    /**
     * The thread which reads data from the socket and pushes it on
     * to the ringbuffer.
     */
    private Thread m_downloadThread;

	/**
	 * Construct a new ProgressiveStream object using the specified
	 * connection as the stream source.  An ProgressiveStream object
	 * can't be used until its start method is invoked.
	 * @param connection the stream connection
	 * @exception IOException if the response code from the server
	 * is bad, or if some I/O exception happens
	 */
    public ProgressiveStream(HttpConnection connection)
	throws IOException {

		// save the connection
		m_connection = connection;

		// determine if the server returned a good response code
		int responseCode = m_connection.getResponseCode();
		// getResponseCode makes the request and waits for the response headers, so a bad status is
		// reported here instead of showing up later as a failed read on the download thread.
		if (responseCode != HttpConnection.HTTP_OK) {
			throw new IOException(
				"Bad HTTP response code: " + responseCode);
		}
		// create the content descriptor, to get the type of the
		// data being sent by the server
		m_descriptor =
			new ContentDescriptor(m_connection.getType());
		// determine and save the length of the content
		m_length = m_connection.getLength();
		// set the running and started flag to false
		m_keepGoing = false;
		m_started = false;
		// generate the ringbuffer; its underlying byte array has a length
		// of twice the chunk size
		m_ringBuffer = new RingBuffer(CHUNK_SIZE * 2);
		m_progress = 0;
		m_oldProgress = -1;
	}

	/**
	 * Get the content descriptor describing the data in this stream.
	 * @return the content descriptor for this stream
	 */
    public ContentDescriptor getContentDescriptor() {
		return m_descriptor;
	}

	/**
	 * Get the length of the content being sent from the server.
	 * @return the length, in bytes, of the contents being sent
	 */
	public long getContentLength() {
		return m_length;
	}

	/**
	 * Return the seek type; streams of this type can't be seeked,
	 * so the method returns <CODE>SourceStream.NOT_SEEKABLE</CODE>.
	 * Any attempt to seek within this stream returns the current
	 * logical position within the stream.
	 * @return <CODE>SourceStream.NOT_SEEKABLE</CODE>
	 */
    public int getSeekType() {
		return SourceStream.NOT_SEEKABLE;
	}

	/**
	 * Get the transfer size that should be used when reading
	 * stream data.
	 * @return the transfer size that should be used
	 */
    public int getTransferSize() {
		// -1 tells the player that no preferred transfer size is known.
		return -1;
	}

	/**
	 * Read from the stream, pulling data off of the input
	 * ringbuffer.  If nothing has been read yet and the
	 * ringbuffer is empty, this method will cause the invoking
	 * thread to wait until data has been pushed into the
	 * ringbuffer.
	 * @param b the data buffer into which to read data
	 * @param off the offset within the buffer to begin
	 * writing data from the stream
	 * @param len the length of data to read
	 * @return the amount of data read from the stream,
	 * or <CODE>-1</CODE> if there is no more data to be
	 * read
	 * @exception IOException if some I/O exception happens
	 */
    public int read(byte[] b, int off, int len) throws IOException {
		// figure out if an I/O exception happened during
		// processing (ie, while reading more data from the
		// stream than was actually needed).  If so, throw
		// this exception.
		getStoredException();
		
		// read whatever the ringbuffer currently holds
		int totalRead = m_ringBuffer.read(b, off, len);
	    m_progress += totalRead;
		// Only reads that returned data are counted. Reads number 0, 10, 20 and so on copy the
		// position into m_oldProgress.
		if (totalRead > 0) {
			// Before the first byte arrives an empty buffer blocks here until data or the end of
			// the transfer. The call still returns 0, so the caller must read again. After the
			// first byte an empty buffer returns 0 at once.
			if (m_readCount%10 == 0) {
				m_oldProgress = m_progress;			
			}
			m_readCount++;
		} else if(m_progress == 0) {
		    // wait for more bytes
			m_ringBuffer.waitForBytes();			
		}							
		return totalRead;
	}

	/**
	 * Seek to a specific position in the stream.  For
	 * this stream type, seeking isn't possible.  Regardless
	 * of the value passed in, this method returns the
	 * current logical position within the stream, which
	 * is the total number of bytes that have been read
	 * through <CODE>this.read</CODE>.
	 * @return the current logical position within the
	 * stream
	 * @see #tell()
	 */
	public long seek(long where) {
		return m_progress;
	}

	/**
	 * Tell the current position within the stream.  This
	 * implementation returns the number of bytes that have
	 * been read by <CODE>read</CODE>.
	 * @return the current logical position within the stream
	 * @see #seek
	 */
	public long tell() {
		return m_progress;
	}

	/**
	 * Start pulling data off of the socket into the
	 * ringbuffer from within a separate, managed thread.
	 */
	public void start() {
		// if the stream has already been started, this
		// is an illegal state
		if (m_started) {
			// m_started is never cleared, not even by stop, so a stream can be started only once.
			throw new IllegalStateException(
				"ProgressiveStream already started.");
		}
		if (m_downloadThread == null) {
			// start the thread if it hasn't already been started
			m_started = true;
			m_keepGoing = true;
			// The download thread is the only writer to the ringbuffer, and the caller of read is
			// the only reader. RingBuffer relies on having exactly one of each.
			m_downloadThread = new Thread(new Runnable() {
			    public void run() {
				    executeDownload();
				}
		     });
		    m_downloadThread.start();
		}
	}

	/**
	 * Stop the thread which pushes data from the socket into the
	 * ringbuffer.
	 * @exception IOException if some I/O exception happens
	 */
	public void stop() throws IOException {
		Thread downloadThread = null;
		// manipulate the flag and get the download thread;
		// synchronize on this to prevent multiple threads
		// from manipulating the object's instance data
		// at the same time
		synchronized(this) {
			// The flag is cleared and the thread reference is taken under the same lock. Only one
			// concurrent caller of stop gets the thread and interrupts the buffer.
			m_keepGoing = false;
			downloadThread = m_downloadThread;
			m_downloadThread = null;
		}
		if (downloadThread != null) {
			// notify the transfer system that its transfer
			// has been interupted
			m_ringBuffer.transferInterrupted();
		}
		// if the download thread stored an exception,
		// obtain and then throw that exception
		getStoredException();
	}

	private synchronized boolean keepGoing() {
		// This is synchronized so that the download thread sees a flag cleared by another thread.
		return m_keepGoing;
	}

	private synchronized void setStoredException(IOException ioe) {
		// only use the first stored IOException
		if (m_storedException == null) {
			m_storedException = ioe;
		}
	}

	private synchronized void getStoredException() throws IOException {
		// The exception is cleared before it is thrown, so each failure reaches the application
		// only once.
		if (m_storedException != null) {
			IOException ioe = m_storedException;
			m_storedException = null;
			throw ioe;
		}
	}

	/**
	 * Body of the download thread: copies the connection's data
	 * into the ringbuffer until the content length is reached or
	 * the stream is stopped, then closes the connection.
	 */
	private void executeDownload() {
		
		InputStream inputStream = null;
		long bytesRead = 0;
		try {
			byte[] buffer = new byte[CHUNK_SIZE];
			inputStream = m_connection.openInputStream();
			// The loop ends when exactly m_length bytes have been copied, when the connection
			// reports end of stream, or when stop clears the flag.
			while (keepGoing() && bytesRead != m_length) {
				// read some data from the socket into a buffer, then 
				// push that data onto the buffer's ringbuffer
				try {
					int count = inputStream.read(buffer, 0, CHUNK_SIZE);
					if (count < 0) {
						// end of stream
						break;
					}
					m_writeCount++;
					// This blocks while the ringbuffer is full. After transferInterrupted it
					// returns without writing the rest, and the loop then sees that keepGoing is
					// false.
					m_ringBuffer.write(buffer, count);
					bytesRead += count;
				} catch (InterruptedIOException iioe) {
					// An interrupted read after stop counts as a normal end. Otherwise the
					// exception is reported like any other I/O failure.
					if (!keepGoing()) {
					    // the thread was stopped, which caused an 
						// InterruptedIOException to be thrown; this
						// may be ignored, but unknown I/O exceptions
						// may be passed along if things are going
						// normally
						break;
					} else {
						throw iioe;
					}
				}
			}
			// notify the transfer system that its transfer
			// has completed normally
			m_ringBuffer.transferComplete();
		} catch (InterruptedException ie) {
			// ignored
			;
		} catch (IOException ioe) {
			// store only the first I/O exception to get into the system
			// (since there may be more exceptions caused by the first)
			// and clean up the stream connection, sending the first
			// exception back to the application
		    setStoredException(ioe);		    
		} finally {
			// make sure all streams, connections and system resources
			// are cleaned up and closed
			synchronized(this) {
				// Closing happens under the lock, and the connection field is nulled, so the
				// connection is closed only once.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ioe) {
					}
				}
				if (m_connection != null) {
					try {
						m_connection.close();
					} catch (IOException ioe) {
						;
					}
					m_connection = null;
				}
			}
			// notify the transfer system that its transfer
			// has ended
			m_ringBuffer.transferComplete();
		}
	}

	/**
	 * Method required for the interface designation; this
	 * stream doesn't respond to controls.
	 * @return <CODE>null</CODE>
	 */
    public Control getControl(String controlType) {
		return null;
	}

	/**
	 * Method required for the interface designation; this
	 * stream doesn't respond to controls.
	 * @return an empty array
	 */
    public Control[] getControls() {
		// A new empty array is returned on every call.
		return new Control[0];
	}
}

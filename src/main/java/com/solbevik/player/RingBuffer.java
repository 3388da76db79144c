package com.solbevik.player;

/**
 * class which implements a simple, synchronized, ring
 * buffer to store data.  The synchronization provided by
 * this class is meant to allow one thread to push data
 * onto the buffer, and another thread can pull data off
 * of the buffer.
 */
public class RingBuffer {

	/** a buffer of bytes used as the ring buffer storage */
	private byte[] m_buffer;

	/** the next indexable element of the buffer for reading */
	private int m_readIndex;

	/** the next indexable element of the buffer for writing */
	private int m_writeIndex;

	/** a flag which indicates if the buffer is empty */
	private boolean m_empty;

	/**
	 * a flag which indicates if the device which is supplying
	 * data to this buffer is finished with its task; ie, this
	 * buffer is no longer receiving, but may still have data in
	 * it.
	 */
	private boolean m_complete;

	/**
	 * a flag which indicates that there is a waiting write
	 * that's blocking
	 */
	private boolean m_writeBlocking;
	/**
	 * a flag which indicates that there is a waiting read
	 * that's blocking
	 */
	private boolean m_readBlocking;

	/**
	 * Construct a new ringbuffer object with the specified
	 * buffer size.
	 * @param bufferSize the size of the buffer in bytes;
	 * the buffer will not grow based on the size of the
	 * data being written onto it
	 */
	public RingBuffer(int bufferSize) {
	    m_buffer = new byte[bufferSize];
	    m_empty = true;
	    m_complete = false;
	    m_readIndex = 0;
	    m_writeIndex = 0;
	    m_writeBlocking = false;
	    m_readBlocking = false;
	}

	/**
	 * read data out of the ringbuffer
	 */
	public synchronized int read(byte[] bytes, int offset, int count) {
		int totalRead = 0;
		if (!m_empty) {
			// If the two indices are equal and the buffer is not empty, the buffer is full. That
			// case takes the else branch and reads to the end of the array first.
			if (m_readIndex < m_writeIndex) {
				totalRead = readChunk(
					bytes, offset, count, m_writeIndex);
			} else {
    			// Data wraps past the end of the array. For example, with 8192 bytes, a read index
    			// of 6000 and a write index of 2000, up to 2192 bytes come from the tail and up to
    			// 2000 more from the start.
    			totalRead = readChunk(
		    		bytes, offset, count, m_buffer.length);
			    if (m_readIndex >= m_buffer.length) {
			    	m_readIndex = 0;
			    	if (totalRead < count) {
			    	    offset += totalRead;
				    	count -= totalRead;
	    				totalRead += readChunk(
		    				bytes, offset, count, m_writeIndex);
			        }
			    }
			}
			if (m_readIndex == m_writeIndex) {
				// the buffer is now empty
				m_empty = true;
			}
		}
		if (totalRead > 0) {
			// I may have unblocked a waiting write.  If so,
			// I need to signal it to try again	
			if (m_writeBlocking) {
				notify();
			}
		} else if (m_complete) {
			// no more data will be available
			// at the end of the stream.
			return -1;			
		}
		return totalRead;
	}

	/**
	 * method that writes data onto the ringbuffer
	 */
	public synchronized void write(byte[] bytes, int count)
	throws InterruptedException {
		int offset = 0;
		int remaining = count;
		while (!m_complete && remaining > 0) {
			// wait until there's room in the buffer
			while (!m_empty && (m_writeIndex == m_readIndex)) {
				m_writeBlocking = true;
				wait();
				if (m_complete) {
					// aborted
					return;
				}
			}
			m_writeBlocking = false;
			// there's room in the buffer, so write at most
			// count bytes onto the ringbuffer
			int maxIndex = m_writeIndex < m_readIndex ? 
						   m_readIndex : m_buffer.length;
			int sizeWritten = writeChunk(bytes, offset, remaining, maxIndex);
			boolean wasEmpty = m_empty;
			m_empty = false;
			// wake a reader that is waiting for data
			if (wasEmpty && m_readBlocking) {
				// A full buffer stops the writer and an empty buffer stops the reader, so with one
				// thread each at most one waits and notify is enough.
				notify();
			}
			offset += sizeWritten;
			remaining -= sizeWritten;
		}
	}

	/**
	 * read up to count bytes from the ringbuffer, stopping at chunkEnd
	 */
	private int readChunk(byte[] bytes, int offset,
		int count, int chunkEnd) {
		int remaining = chunkEnd - m_readIndex;
		if (count < remaining) {
			remaining = count; 
		}
		System.arraycopy(m_buffer, m_readIndex, bytes, offset, remaining);
		m_readIndex += remaining;
		return remaining;
	}

	/**
	 * write up to count bytes onto the ringbuffer, stopping at chunkEnd
	 */
	private int writeChunk(byte[] bytes, int offset, int count, int chunkEnd) {
		int sizeWritten = chunkEnd - m_writeIndex;
		if (count < sizeWritten) {
			sizeWritten = count;
		}
		System.arraycopy(bytes, offset, m_buffer, m_writeIndex, sizeWritten);
		m_writeIndex += sizeWritten;
		if (m_writeIndex >= m_buffer.length) {
			m_writeIndex = 0;
		}
		return sizeWritten;
	}

	/**
	 * notify the ringbuffer that's written to that its
	 * transfer has been interrupted.  After being told
	 * this, the ringbuffer's reader should shut itself
	 * down since it knows that bytes won't be added
	 * to it at any point past this notification.
	 */
	public synchronized void transferInterrupted() {
		m_complete = true;
		// Marking the buffer empty throws away unread bytes, so read returns -1 right away.
		m_empty = true;
		// release a writer blocked on a full buffer
		notifyAll();
	}

	/**
	 * notify the ringbuffer that's written to that its
	 * transfer has completed.  After being told this,
	 * the ringbuffer's reader should continue to read
	 * until all data has been exhausted and then shut
	 * itself down since it knows that bytes won't be
	 * added to it at any point past this notification.
	 * This is different from transferInterrupted, which
	 * clears the buffer (by marking it as empty).
	 */
	public synchronized void transferComplete() {
		m_complete = true;
		// wake a reader waiting for bytes
		notifyAll();
	}

	/**
	 * method that's called to ensure that there are bytes
	 * to be read; this method won't return until there are
	 * more bytes to be read from the input stream, or the
	 * transfer has ended
	 */
	public synchronized void waitForBytes() {
		try {
			while (m_empty && !m_complete) {
				m_readBlocking = true;
				wait();
			}
		} catch (InterruptedException ex) {
			// keep the interrupt for the caller
			Thread.currentThread().interrupt();
		}
		m_readBlocking = false;		
	}
}

package com.solbevik.player;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.media.Control;
import javax.microedition.media.protocol.DataSource;
import javax.microedition.media.protocol.SourceStream;

/**
 * 
 * @see ProgressiveStream
 *
 */

public class ProgressiveDataSource extends DataSource
{
    private ProgressiveStream m_stream = null;
    private HttpConnection m_connection = null;
    public boolean connected = false;
    
    /**
     * Create a DataSource for progressive downloads.
     * @param locator the URL of a progressively-downloadable resource
     */
    public ProgressiveDataSource(String locator)    
    {
        super(locator);
		
		// Connect as soon as the DataSource is constructed.
        try {
			// A failed connection is swallowed here. m_stream stays null, so start() will try to
			// connect again.
			connect();
		} catch (IOException ioe) {
		}
    }
    
    /**
     * Establish the connection to the data source.  The connection
     * is opened and the SourceStream is constructed.
     * @throws IOException
     */
    public void connect() throws IOException
    {
		if (connected) {
			return;
		}
        
        // Reached after stop(): the stream still exists but connected is false, so a stopped
        // source cannot be connected again.
        if (m_stream != null) {
        	throw new IllegalStateException("ProgressiveDataSource.connect() called twice.");
        }
        
        HttpConnection connection = null;
                    
        try
        {
            // Only HTTP transfers are supported.
            String locator = getLocator();
            if (!locator.startsWith("http://"))
            {
                throw new IOException("ProgressiveDataSource may only be used for HTTP transfers.");
            }
            connection = (HttpConnection)Connector.open(locator);
            m_stream = new ProgressiveStream(connection);
            m_connection = connection;
        } catch(IOException ex) {
            if (connection != null) {
                connection.close();
            }
            throw ex;
        } catch (Exception exc) {
            if (connection != null) {
                connection.close();
            }
            throw new IOException(exc.toString());
        }
        connected = true;
    }

    /**
     * Close the connection to the data source.
     */
    public void disconnect() 
    {
        if (m_stream != null) {
        	try {
        		stop();
        	} catch (IOException ioe) {
        	}
        }
        // close it here too: a transfer never started has no download thread to close it
        if (m_connection != null) {
        	try {
        		m_connection.close();
        	} catch (IOException ioe) {
        	}
        	m_connection = null;
        }
    }

    /**
     * Return the ContentType for this content.
     * @return Fixed ContentType for MPEG4-encoded content.
     */
    public String getContentType() 
    {
        // The type is fixed and does not depend on what the server sends.
        return "video/mp4";
    }

    /** 
     * Return the data streams for this DataSource.
     * @return Single stream.
     */
    public SourceStream[] getStreams() 
    {
        // Throws IllegalStateException until connect() has succeeded.
        checkState("getStreams");
        SourceStream[] result = new SourceStream[1];
        result[0] = m_stream;
        return result;
    }

    /** 
     * Start the data transfer, connecting first if needed.
     * @throws IOException
     */
    public void start() throws IOException 
    {
        if ( m_stream == null ) {
        	connect();
        }
        checkState("start");
        m_stream.start();
    }

    /** 
     * Stop the data transfer.
     * @throws IOException
     */
    public void stop() throws IOException 
    {
        if (m_stream != null) {
            m_stream.stop();
        }
        // Cleared even when there is no stream.
        this.connected = false;
    }

    /**
     * Return the supported controls.
     * @param controlType unused.
     * @return no controls supported.
     */
    public Control getControl(String controlType)
    {
        // Returns null for every control type once connected.
        checkState("getControl");
        return null;
    }

    /**
     * Return the supported controls.
     * @return no controls supported.
     */
    public Control[] getControls()
    {
        checkState("getControls");
        return new Control[0];
    }

    /**
     * Verify that the stream has been opened.
     * @param context where the method was called.
     */
    private void checkState(String context)
    {
        if (m_stream == null) {
        	throw new IllegalStateException("Progressive Stream not connected: " + context);
        }
    }
}

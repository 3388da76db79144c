package com.solbevik.io.file;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Example: Connector.open("file:///root1");
 */
public class LocalFile {

    private String uri = null;

    /**
     * A null uri throws NullPointerException from startsWith rather than IllegalArgumentException.
     */
    public LocalFile(String uri) throws IOException, IllegalArgumentException {
        if (!uri.startsWith("file://")) {
            throw new IllegalArgumentException();
        }
        this.uri = uri;
    }

    public boolean exists() throws IOException {
        boolean status = false;
        FileConnection fc = null;

        try {
            fc = (FileConnection) Connector
                    .open(this.uri, Connector.READ);
            // The connection is closed in the finally block even when exists() throws.
            status = fc.exists();
        } finally {
            if (fc != null) {
                fc.close();
            }
        }
        return status;
    }

    public InputStream getAsInputStream() throws IOException {
        FileConnection fc = (FileConnection) Connector.open(
                this.uri, Connector.READ);
        try {
            // the stream stays open when its connection is closed
            return fc.openInputStream();
        } finally {
            fc.close();
        }
    }

}

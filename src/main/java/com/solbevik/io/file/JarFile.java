package com.solbevik.io.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resources packaged with the application through this class's class loader, not from the
 * device file system.
 */
public class JarFile {

    private String path;

    /**
     * Represent a jar/jad file.
     * @param name
     */
    public JarFile(String name) {
        // The leading "/" makes the name absolute: "clip.mp4" resolves to "/clip.mp4", not to a
        // path under this class's package.
        this.path = "/" + name;
    }

    /**
     * See if the jar/jad file exists.
     * @return
     */
    public boolean exists() {
        try {
            InputStream in = getAsInputStream();
            // A missing resource gives null, not an exception.
            if (in == null) {
                return false;
            }
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Get this resource as an inputStream.
     *
     * @return the resource stream, or null when the resource could not be found
     * @throws IOException
     */
    public InputStream getAsInputStream() throws IOException {
        return getClass().getResourceAsStream(this.path);
    }

}

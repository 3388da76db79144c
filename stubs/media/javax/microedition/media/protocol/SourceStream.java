/*
 * Stand-in for the JSR-135 type javax.microedition.media.protocol.SourceStream, which MicroEmulator 2.0.4 lacks.
 * Only the members ProgressiveStream implements.
 */
package javax.microedition.media.protocol;

import java.io.IOException;
import javax.microedition.media.Controllable;

public interface SourceStream extends Controllable {
	int NOT_SEEKABLE = 0;

	ContentDescriptor getContentDescriptor();

	long getContentLength();

	int getSeekType();

	int getTransferSize();

	int read(byte[] b, int off, int len) throws IOException;

	long seek(long where) throws IOException;

	long tell();
}

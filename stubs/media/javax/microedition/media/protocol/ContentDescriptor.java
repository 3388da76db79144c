/*
 * Stand-in for the JSR-135 class javax.microedition.media.protocol.ContentDescriptor, which MicroEmulator 2.0.4
 * lacks: the content type of a stream.
 */
package javax.microedition.media.protocol;

public class ContentDescriptor {
	private String contentType;

	public ContentDescriptor(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}
}

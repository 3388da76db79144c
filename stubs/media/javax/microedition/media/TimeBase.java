/*
 * Stand-in for the JSR-135 type javax.microedition.media.TimeBase, which MicroEmulator 2.0.4 lacks.
 * Only the type name is used (TimeBaseListener.updateTimeBase).
 */
package javax.microedition.media;

public interface TimeBase {
	long getTime();
}

/*
 * Stand-in for the JSR-135 type javax.microedition.media.control.FramePositioningControl, which MicroEmulator
 * 2.0.4 lacks. Only the type name is used (a field of MediaVideoPlayer).
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface FramePositioningControl extends Control {
}

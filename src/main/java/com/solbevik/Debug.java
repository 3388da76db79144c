/*
 * Concrete, empty subclass through which the debug flags of DebugCommon can be reached.
 */
package com.solbevik;

public class Debug extends DebugCommon {
}

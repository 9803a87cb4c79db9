/*
 * Declares three static JNI entry points whose bodies are native: an init taking an int version
 * code (constants 0 and 1 provided) and two boolean setters.
 */
package com.selbezo.pesdkd;

public class McFuncManager {
    public static final int INIT_VER_010 = 0;
    public static final int INIT_VER_011 = 1;

    public static native void init(int version);

    public static native void setFallWithNoDamage(boolean enable);

    public static native void setSprintRun(boolean enable);
}

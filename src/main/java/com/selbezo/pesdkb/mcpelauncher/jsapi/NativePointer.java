/*
 * Wraps a raw long in a Rhino scriptable object so scripts can hold it; Rhino sees its class name
 * as NativePointer.
 */
package com.selbezo.pesdkb.mcpelauncher.jsapi;

import org.mozilla.javascript.ScriptableObject;

public class NativePointer extends ScriptableObject {
    public long value;
    public NativePointer(long value) {
        this.value = value;
    }
    @Override
    public String getClassName() {
        return "NativePointer";
    }
}

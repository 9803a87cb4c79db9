/*
 * Bundles a compiled Rhino script with its scope and name, plus a public error counter that starts
 * at zero.
 */
package com.selbezo.pesdkb.mcpelauncher.jsapi;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

public class ScriptState {
    public Script script;
    public int errors = 0;
    public Scriptable scope;
    public String name;
    public ScriptState(Script script, Scriptable scope, String name) {
        this.script = script;
        this.scope = scope;
        this.name = name;
    }
}

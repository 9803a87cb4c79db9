package com.selbezo.pesdk.security;

import org.mozilla.javascript.ClassShutter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Scripts see the project's classes and java.lang's strings, numbers, booleans and characters;
 * every other Java class is hidden from them.
 */
public class SandboxClassShutter implements ClassShutter {

    /**
     * Only String, Number and the boxed primitives are listed; other java.lang classes such as
     * Object are not.
     */
    private static final Set<String> VISIBLE_CLASSES = new HashSet<String>(Arrays.asList(
            "java.lang.String", "java.lang.Number", "java.lang.Integer", "java.lang.Long",
            "java.lang.Short", "java.lang.Byte", "java.lang.Float", "java.lang.Double",
            "java.lang.Boolean", "java.lang.Character"));

    @Override
    public boolean visibleToScripts(String fullClassName) {
        // The prefix match covers every class under com.selbezo, including nested classes.
        // java.lang names must match exactly, so java.lang.StringBuilder stays hidden.
        return fullClassName.startsWith("com.selbezo.") || VISIBLE_CLASSES.contains(fullClassName);
    }
}

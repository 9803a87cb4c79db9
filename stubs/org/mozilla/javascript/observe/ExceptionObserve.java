package org.mozilla.javascript.observe;

/**
 * Stand-in for the observer interface of the modified Rhino that the game's script engine was
 * written against (standard Rhino has none): told the message of each error a script throws.
 */
public interface ExceptionObserve {
    void obtainMessage(String message);
}

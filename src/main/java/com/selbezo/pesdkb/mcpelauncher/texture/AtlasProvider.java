/*
 * Declares an AtlasProvider type with no fields or methods of its own.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

public class AtlasProvider {
}

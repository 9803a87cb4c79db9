package com.selbezo.pesdkb.mcpelauncher.patch;

/**
 * One segment of a Patch.
 */
public class PatchSegment {
}

/*
 * Abstract base holding a mutable list of PatchSegment entries; getSegments returns that live list
 * itself, not a copy.
 */
package com.selbezo.pesdkb.mcpelauncher.patch;

import java.util.ArrayList;
import java.util.List;

public abstract class Patch {
	protected List<PatchSegment> segments = new ArrayList<PatchSegment>();

	public List<PatchSegment> getSegments() {
		return segments;
	}

}

/*
 * Read-only source of named files: list their names, open one as a stream, or ask its size;
 * closable.
 */
package com.selbezo.pesdkb.mcpelauncher;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface TexturePack extends Closeable{
	
	public List<String> listFiles() throws IOException;

	public InputStream getInputStream(String name) throws IOException;
	
	public long getSize(String name) throws IOException;
}

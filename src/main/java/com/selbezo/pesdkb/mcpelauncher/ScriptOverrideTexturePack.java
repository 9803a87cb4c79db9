/*
 * Texture pack that serves only the per-name override files ScriptManager resolves, reading them
 * straight from disk. A missing override yields null or -1 instead of an exception, and it lists
 * no files.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ScriptOverrideTexturePack implements TexturePack {
	private Context context;
	public ScriptOverrideTexturePack(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * The pack keeps no open resources; each stream from getInputStream belongs to its caller to
	 * close.
	 */
	@Override
	public void close() throws IOException {
	}

	@Override
	public InputStream getInputStream(String name) throws IOException {
		// The guard tests ScriptManager.androidContext, not this instance's context, so until that
		// static is set every lookup reports no override.
		if (ScriptManager.androidContext != null) 
		{ 
			File override = ScriptManager.getTextureOverrideFile(name);
			if(override.exists())
			{
				return new FileInputStream(override);
			}
		}
		// A null return means no override file exists for this name.
		return null;
	} 

	@Override
	public List<String> listFiles()
	{ 
		// A new empty list each call, so overrides can be reached only by asking for an exact
		// name.
		return new ArrayList<String>();
	}

	@Override
	public long getSize(String name) throws IOException {
		if (ScriptManager.androidContext != null) 
		{ 
			File override = ScriptManager.getTextureOverrideFile(name);
			// Unlike getInputStream, this also tolerates a null File from getTextureOverrideFile.
			if(override != null && override.exists())
			{
				return override.length();
			}
		}
		// -1 means no override file exists for this name.
		return -1;
	}
}

/*
 * Serves files from a stack of open mod package zips, kept in the order addPackage added them.
 * Lookups scan from the last package back to the first, so a newer package shadows an older one.
 * Within each zip, a name is tried as given, then with the vanilla resource-pack prefix added or
 * stripped. close releases every zip and empties the stack.
 */
package com.selbezo.pesdkb.mcpelauncher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The files of the loaded mod packages (zips). A name held by several packages is served from the
 * newest one.
 */
public class ModPkgTexturePack implements TexturePack {

    private static final String VANILLA_PREFIX = "resourcepacks/vanilla/";

    private final List<ZipFile> packages = new ArrayList<ZipFile>();

    public void addPackage(File file) throws IOException {
        // The zip stays open until close.
        packages.add(new ZipFile(file));
    }

    @Override
    public List<String> listFiles() {
        List<String> files = new ArrayList<String>();
        for (ZipFile zip : packages) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    // A name held by several packages appears once per package, and directory
                    // entries are left out.
                    files.add(entry.getName());
                }
            }
        }
        return files;
    }

    @Override
    public InputStream getInputStream(String name) throws IOException {
        for (int i = packages.size() - 1; i >= 0; i--) {
            ZipEntry entry = findEntry(packages.get(i), name);
            if (entry != null) {
                return packages.get(i).getInputStream(entry);
            }
        }
        // Returns null, not an exception, when no package has the name.
        return null;
    }

    @Override
    public long getSize(String name) {
        for (int i = packages.size() - 1; i >= 0; i--) {
            ZipEntry entry = findEntry(packages.get(i), name);
            if (entry != null) {
                return entry.getSize();
            }
        }
        // Returns -1 when the name is absent; ZipEntry.getSize also gives -1 when an entry's size
        // is unknown.
        return -1;
    }

    /**
     * The entry of that name, with or without the game's vanilla prefix.
     */
    private ZipEntry findEntry(ZipFile zip, String name) {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            // For example, resourcepacks/vanilla/textures/a.png falls back to textures/a.png, and
            // textures/a.png falls back to resourcepacks/vanilla/textures/a.png.
            entry = zip.getEntry(name.startsWith(VANILLA_PREFIX)
                    ? name.substring(VANILLA_PREFIX.length()) : VANILLA_PREFIX + name);
        }
        return entry;
    }

    @Override
    public void close() throws IOException {
        for (ZipFile zip : packages) {
            zip.close();
        }
        packages.clear();
    }
}

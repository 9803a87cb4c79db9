package com.selbezo.pesdk.mcfloat.model;

/**
 * A plugin's item: its id, icon name and index in the atlas, own texture path and atlas type
 * (1 items, 2 armours, 3 terrain).
 */
public class PluginItem {
    public int id;
    public String iconName;
    public int iconSubindex;
    public String texture;
    public int type;
}

package com.selbezo.pesdk.mcfloat.model;

/**
 * Where the player is to be moved on the next tick; updateFlag marks the move as pending.
 */
public class RolePosition {
    /**
     * Set to true once dest_x, dest_y and dest_z are filled. ScriptManagerEx.tick moves the player
     * and sets it back to false.
     */
    public boolean updateFlag;
    public float dest_x;
    public float dest_y;
    public float dest_z;
}

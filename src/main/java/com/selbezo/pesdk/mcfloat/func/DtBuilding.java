package com.selbezo.pesdk.mcfloat.func;

import java.util.LinkedList;
import java.util.List;

/**
 * The building options the float window sets, the history of builds for revoking and the queue
 * of music boxes waiting for their note.
 */
public class DtBuilding {

    public static boolean allowBuilding = false;

    public static boolean allowMusic = false;

    /**
     * 1 line, 2 cuboid, 3 ball.
     */
    public static int buildType = 0;

    public static int lineLength = 0;

    public static int lineInterval = 0;

    /**
     * 0 horizontal, 1 up, any other positive value down.
     */
    public static int lineVertical = 0;

    public static int lineDestroy = 0;

    public static int cuboidLength = 0;

    public static int cuboidWidth = 0;

    public static int cuboidHeight = 0;

    /**
     * 1 solid, 2 faces, 3 edges.
     */
    public static int cuboidType = 0;

    public static int ballRadius = 0;

    /**
     * 1 solid, 2 hollow.
     */
    public static int ballType = 0;

    public static int musicData = 0;

    public static boolean requestRevokeBuildingOnce = false;

    public static class BuildPoint {
        public int x;
        public int y;
        public int z;
    }

    /**
     * Builds are stored oldest first. getLastBuilding takes from the end, so revokes undo builds
     * newest first.
     */
    private static final LinkedList<List<BuildPoint>> history = new LinkedList<List<BuildPoint>>();

    /**
     * Positions come out in the order they were added.
     */
    private static final LinkedList<BuildPoint> musicBoxPos = new LinkedList<BuildPoint>();

    /**
     * The list is stored as passed, not copied, so changing it later also changes the history.
     */
    public static void addHistory(List<BuildPoint> list) {
        history.add(list);
    }

    /**
     * Removes and returns the newest build, or null when there is none.
     */
    public static List<BuildPoint> getLastBuilding() {
        return history.pollLast();
    }

    public static void addMusicBoxPos(int x, int y, int z) {
        BuildPoint point = new BuildPoint();
        point.x = x;
        point.y = y;
        point.z = z;
        musicBoxPos.add(point);
    }

    /**
     * Takes the oldest queued position, or null when the queue is empty.
     */
    public static BuildPoint getMusicBoxPos() {
        return musicBoxPos.poll();
    }
}

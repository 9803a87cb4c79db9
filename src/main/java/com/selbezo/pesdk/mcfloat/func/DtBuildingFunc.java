/*
 * Turns a tap on a block into bulk world edits: lines, destroyed lines, cuboids, balls and
 * note-block settings, each driven by static settings on DtBuilding such as lineLength, cuboidType
 * and ballRadius. buildLine and buildCuboid first shift the tapped coordinate by the tapped face
 * to the neighbouring block. The build methods then place tiles through
 * ScriptManager.nativeSetTile and record each point in a fresh list that is registered with
 * DtBuilding.addHistory before any tile is set. revokeBuilding later clears the list from
 * getLastBuilding by setting its positions to id 0. Note blocks work in two steps: buildMusicBox
 * queues a position, and buildMusicBoxTick drains the queue and writes the current musicData to
 * each one.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.util.Log;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import java.util.ArrayList;
import java.util.List;

/**
 * 建筑相关的接口
 * 
 */

public class DtBuildingFunc {

    /**
     * Ids below 256 count as allowed; for example, 255 passes and 256 is rejected.
     */
    public static boolean isAllowedItem(int itemId) {
        return itemId < 256;
    }

    /**
     * 添加方块历史记录
     * 
     * @param list
     * @param x
     * @param y
     * @param z
     */
    private static void recordPoint(List<DtBuilding.BuildPoint> list, int x, int y, int z) {

        // Each call appends a new BuildPoint, so a position that is set twice appears twice in the
        // list.
        DtBuilding.BuildPoint point = new DtBuilding.BuildPoint();
        point.x = x;
        point.y = y;
        point.z = z;
        list.add(point);
    }

    /**
     * 撤销上次使用模式的建筑操作
     */
    public static void revokeBuilding() {

        Log.d("Mc/Launcher", "[DtBuildingFunc] enter revokeBuilding...");
        // getLastBuilding decides which recorded list is undone; a null or empty list makes this a
        // no-op.
        List<DtBuilding.BuildPoint> resultList = DtBuilding.getLastBuilding();
        if (resultList != null && resultList.size() != 0) {
            // The try wraps the whole loop, so an exception at one point stops the points after it
            // from being cleared.
            try {
                for (DtBuilding.BuildPoint p : resultList) {
                    // Tile id 0 with data 0 clears the block, the same id destroyLine uses to
                    // break blocks.
                    ScriptManager.nativeSetTile(p.x, p.y, p.z, 0, 0);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Log.d("Mc/Launcher", "[DtBuildingFunc] finish revokeBuilding...");
        }

    }

    public static void destroyLine(int x, int y, int z, int side) {

        // Setting either value to zero turns line destruction off.
        if (DtBuilding.lineLength == 0 || DtBuilding.lineDestroy == 0) {
            return;
        }

        long playerEnt = ScriptManager.nativeGetPlayerEnt();
        float direction = ScriptManager.nativeGetYaw(playerEnt);
        // Normalises the yaw to [0, 360); for example, -90 becomes (-90 % 360 + 360) % 360 = 270.
        direction = (direction % 360 + 360) % 360;
        int drx = 1;
        int drz = 1;
        // The circle is split into eight 45-degree sectors, and each sets a step of -1, 0 or 1 on
        // x and z. For example, yaw 270 falls in (247.5, 292.5], which gives drx=1 and drz=0, a
        // step along +x.
        if (direction > 157.5 && direction <= 202.5) {
            drx = 0;
            drz = -1;
        } else if (direction > 202.5 && direction <= 247.5) {
            drx = 1;
            drz = -1;
        } else if (direction > 247.5 && direction <= 292.5) {
            drx = 1;
            drz = 0;
        } else if (direction > 292.5 && direction <= 337.5) {
            drx = 1;
            drz = 1;
        } else if (direction > 337.5 || direction <= 22.5) {
            drx = 0;
            drz = 1;
        } else if (direction > 22.5 && direction <= 67.5) {
            drx = -1;
            drz = 1;
        } else if (direction > 67.5 && direction <= 112.5) {
            drx = -1;
            drz = 0;
        } else if (direction > 112.5 && direction <= 157.5) {
            drx = -1;
            drz = -1;
        }

        // 方块id为0，代表破坏元素块
        int itemId = 0;

        int xx = x;
        int yy = y;
        int zz = z;
        // The step between blocks is lineInterval+1 and is never below 1. For example, an interval
        // of 2 gives inc 3, and a lineLength of 10 then gives count 10/3 = 3.
        int inc = Math.max(1, DtBuilding.lineInterval + 1);
        int count = DtBuilding.lineLength / inc;
        Log.d("Mc/Launcher", "[DtBuildingFunc] inc=" + inc + ", itemId=" + itemId + ", count=" + count);

        // 方向
        if (DtBuilding.lineVertical > 0) { // y轴
            // lineVertical 1 steps upward; any other positive value steps downward.
            int dkey = DtBuilding.lineVertical == 1 ? 1 : -1;
            // The loop starts at 1, so the tapped block itself is untouched; count 3 breaks two
            // blocks, at offsets inc and 2*inc.
            for (int i = 1; i < count; i++) {
                yy += dkey * inc;
                ScriptManager.nativeSetTile(x, yy, z, itemId, 0);
            }

        } else { // x,z轴
            // Horizontal lines keep y fixed and step diagonally when both drx and drz are
            // non-zero.
            for (int i = 1; i < count; i++) {
                xx += drx * inc;
                zz += drz * inc;
                ScriptManager.nativeSetTile(xx, yy, zz, itemId, 0);
            }
        }
        Log.d("Mc/Launcher", "finish to destroy line!");
    }

    /**
     * 画一条线
     * 
     * @param x
     * @param y
     * @param z
     * @param itemId
     * @param blockId
     * @param face
     */
    public static void buildLine(int x, int y, int z, int itemId, int blockId,
            int face, int metaId) {

        // An item of 0 or a length of zero skips building and adds no history entry.
        if (itemId == 0 || DtBuilding.lineLength == 0) {
            return;
        }

        List<DtBuilding.BuildPoint> tmpResultList = new ArrayList<DtBuilding.BuildPoint>();
        // The list is registered before it is filled, so the history holds the points as they are
        // appended.
        DtBuilding.addHistory(tmpResultList);

        // Faces 0 to 5 move to the neighbouring block below, above, at -z, at +z, at -x and at +x;
        // any other face value leaves the position unchanged.
        switch (face) {
        case 0:
            y--;
            break;
        case 1:
            y++;
            break;
        case 2:
            z--;
            break;
        case 3:
            z++;
            break;
        case 4:
            x--;
            break;
        case 5:
            x++;
            break;
        }
        // The start block is recorded for undo even though this method places no tile there.
        recordPoint(tmpResultList, x, y, z);

        // 判断建筑朝向
        long playerEnt = ScriptManager.nativeGetPlayerEnt();
        float direction = ScriptManager.nativeGetYaw(playerEnt);
        direction = (direction % 360 + 360) % 360;
        int drx = 1;
        int drz = 1;
        if (direction > 157.5 && direction <= 202.5) {
            drx = 0;
            drz = -1;
        } else if (direction > 202.5 && direction <= 247.5) {
            drx = 1;
            drz = -1;
        } else if (direction > 247.5 && direction <= 292.5) {
            drx = 1;
            drz = 0;
        } else if (direction > 292.5 && direction <= 337.5) {
            drx = 1;
            drz = 1;
        } else if (direction > 337.5 || direction <= 22.5) {
            drx = 0;
            drz = 1;
        } else if (direction > 22.5 && direction <= 67.5) {
            drx = -1;
            drz = 1;
        } else if (direction > 67.5 && direction <= 112.5) {
            drx = -1;
            drz = 0;
        } else if (direction > 112.5 && direction <= 157.5) {
            drx = -1;
            drz = -1;
        }

        int xx = x;
        int yy = y;
        int zz = z;
        int inc = Math.max(1, DtBuilding.lineInterval + 1);
        // For example, lineLength 5 with interval 0 gives inc 1 and count 5, which places four
        // blocks past the start at steps 1 to 4.
        int count = DtBuilding.lineLength / inc;
        Log.d("Mc/Launcher", "[DtBuildingFunc] inc=" + inc + ", itemId=" + itemId + ", count=" + count);

        // 方向
        if (DtBuilding.lineVertical > 0) { // y轴
            // Same direction rule as destroyLine: 1 goes up and other positive values go down,
            // while x and z stay at the start position.
            int dkey = DtBuilding.lineVertical == 1 ? 1 : -1;
            for (int i = 1; i < count; i++) {
                yy += dkey * inc;
                ScriptManager.nativeSetTile(x, yy, z, itemId, metaId);
                recordPoint(tmpResultList, x, yy, z);
            }

        } else { // xz轴
            for (int i = 1; i < count; i++) {
                xx += drx * inc;
                zz += drz * inc;
                ScriptManager.nativeSetTile(xx, yy, zz, itemId, metaId);
                recordPoint(tmpResultList, xx, yy, zz);
            }
        }
        Log.d("Mc/Launcher", "finish to build line!");
    }

    /**
     * 立方体建筑
     * 
     * @param x
     * @param y
     * @param z
     * @param itemId
     * @param blockId
     * @param face
     */
    public static void buildCuboid(int x, int y, int z, int itemId, int blockId,
            int face, int metaId) {

        if (itemId == 0) {
            return;
        }
        int xLen = DtBuilding.cuboidLength;
        int yLen = DtBuilding.cuboidHeight;
        int zLen = DtBuilding.cuboidWidth;
        // A zero or negative size on any axis aborts before any history is registered.
        if (xLen <= 0 || zLen <= 0 || yLen <= 0) {
            return;
        }
        int type = DtBuilding.cuboidType;
        // Type 0 means no shape is selected, so nothing is built.
        if (type == 0) {
            return;
        }

        Log.d("Mc/Launcher", "[DtBuildingFunc] type=" + type + ", xLen=" + xLen
                + ", yLen=" + yLen + ", zLen=" + zLen);

        List<DtBuilding.BuildPoint> tmpResultList = new ArrayList<DtBuilding.BuildPoint>();
        DtBuilding.addHistory(tmpResultList);

        if (itemId != 0) {
            switch (face) {
            case 0:
                y--;
                break;
            case 1:
                y++;
                break;
            case 2:
                z--;
                break;
            case 3:
                z++;
                break;
            case 4:
                x--;
                break;
            case 5:
                x++;
                break;
            }
        }
        // The starting corner is recorded for undo; the shape loops below set and record it again.
        recordPoint(tmpResultList, x, y, z);

        // These are the far corners, inclusive; for example, x=10 with xLen=3 gives mx=12, so the
        // shape covers 10 to 12.
        int mx = x + xLen - 1;
        int my = y + yLen - 1;
        int mz = z + zLen - 1;

        // A solid fill sets xLen*yLen*zLen tiles; for example, 3x2x4 gives 24.
        if (type == 1) { // 实体
            for (int i = 0; i < yLen; i++) {
                for (int j = 0; j < zLen; j++) {
                    for (int k = 0; k < xLen; k++) {
                        ScriptManager.nativeSetTile(x + k, y + i, z + j, itemId, metaId);
                        recordPoint(tmpResultList, x + k, y + i, z + j);
                    }
                }
            }
        } else if (type == 2) { // 框型
            // The hollow box is built from three pairs of opposite faces: the low and high x
            // faces, then the bottom and top, then the low and high z faces. Blocks on shared
            // edges are set and recorded more than once.
            for (int m = 0; m < yLen; m++) {
                for (int n = 0; n < zLen; n++) {
                    ScriptManager.nativeSetTile(x, y + m, z + n, itemId, metaId);
                    recordPoint(tmpResultList, x, y + m, z + n);
                    ScriptManager.nativeSetTile(mx, y + m, z + n, itemId, metaId);
                    recordPoint(tmpResultList, mx, y + m, z + n);
                }
            }
            for (int i = 0; i < xLen; i++) {
                for (int j = 0; j < zLen; j++) {
                    ScriptManager.nativeSetTile(x + i, y, z + j, itemId, metaId);
                    recordPoint(tmpResultList, x + i, y, z + j);
                    ScriptManager.nativeSetTile(x + i, my, z + j, itemId, metaId);
                    recordPoint(tmpResultList, x + i, my, z + j);
                }
            }
            for (int i = 0; i < xLen; i++) {
                for (int j = 0; j < yLen; j++) {
                    ScriptManager.nativeSetTile(x + i, y + j, z, itemId, metaId);
                    recordPoint(tmpResultList, x + i, y + j, z);
                    ScriptManager.nativeSetTile(x + i, y + j, mz, itemId, metaId);
                    recordPoint(tmpResultList, x + i, y + j, mz);
                }
            }
        } else if (type == 3) { // 三视图
            // The wireframe sets the four vertical edges, then the four z-direction edges at the
            // bottom and top, then the four x-direction edges. Corners are set repeatedly.
            for (int m = 0; m < yLen; m++) {
                ScriptManager.nativeSetTile(x, y + m, z, itemId, metaId);
                recordPoint(tmpResultList, x, y + m, z);
                ScriptManager.nativeSetTile(mx, y + m, z, itemId, metaId);
                recordPoint(tmpResultList, mx, y + m, z);
                ScriptManager.nativeSetTile(x, y + m, mz, itemId, metaId);
                recordPoint(tmpResultList, x, y + m, mz);
                ScriptManager.nativeSetTile(mx, y + m, mz, itemId, metaId);
                recordPoint(tmpResultList, mx, y + m, mz);
            }
            for (int n = 0; n < zLen; n++) {
                ScriptManager.nativeSetTile(x, y, z + n, itemId, metaId);
                recordPoint(tmpResultList, x, y, z + n);
                ScriptManager.nativeSetTile(mx, y, z + n, itemId, metaId);
                recordPoint(tmpResultList, mx, y, z + n);

                ScriptManager.nativeSetTile(x, my, z + n, itemId, metaId);
                recordPoint(tmpResultList, x, my, z + n);
                ScriptManager.nativeSetTile(mx, my, z + n, itemId, metaId);
                recordPoint(tmpResultList, mx, my, z + n);
            }
            for (int n = 0; n < xLen; n++) {
                ScriptManager.nativeSetTile(x + n, y, z, itemId, metaId);
                recordPoint(tmpResultList, x + n, y, z);
                ScriptManager.nativeSetTile(x + n, my, z, itemId, metaId);
                recordPoint(tmpResultList, x + n, my, z);

                ScriptManager.nativeSetTile(x + n, y, mz, itemId, metaId);
                recordPoint(tmpResultList, x + n, y, mz);
                ScriptManager.nativeSetTile(x + n, my, mz, itemId, metaId);
                recordPoint(tmpResultList, x + n, my, mz);
            }
        }

        Log.d("Mc/Launcher", "[DtBuildingFunc] finish to build cuboid!");
    }

    /**
     * 创建球体
     * 
     * @param x
     * @param y
     * @param z
     * @param itemId
     * @param blockId
     * @param face
     */
    public static void buildBall(int x, int y, int z, int itemId, int blockId,
            int face, int metaId) {
        if (itemId == 0)
            return;
        int radius = DtBuilding.ballRadius; // 球体半径
        int type = DtBuilding.ballType; // 球体类型
        Log.d("Mc/Launcher", "[DtBuildingFunc] buildBall , radius=" + radius+", type="+type);
        // A zero or negative radius or type aborts before any history is registered.
        if (radius <= 0 || type <= 0) {
            return;
        }

        List<DtBuilding.BuildPoint> tmpResultList = new ArrayList<DtBuilding.BuildPoint>();
        DtBuilding.addHistory(tmpResultList);

        // 球心
        float ox = x + 0.5f;
        // The scan spans y to y+2*radius around the centre of block y+radius, so the lowest tile
        // lands at y. No face offset is applied, so the ball is centred on the clicked block's x
        // and z.
        float oy = y + radius + 0.5f;
        float oz = z + 0.5f;

        // This is the side of the scanned cube; for example, radius 3 gives 7 blocks per axis, or
        // 343 tests.
        int len = radius * 2 + 1;// 半径展开后的矩形边长
        // br is the squared outer radius, and sr is the squared radius one block smaller; for
        // example, radius 3 gives br 9 and sr 4.
        int br = radius * radius;
        int sr = (radius - 1) * (radius - 1);
        // The scan covers x-radius to x+radius, z-radius to z+radius, and y to y+2*radius.
        int sx = x - radius;
        int sy = y;
        int sz = z - radius;
        // A positive type other than 1 or 2 still registers a history list, which stays empty.
        if (type == 1) { // 实心型
            for (int i = 0; i < len; i++) {
                for (int j = 0; j < len; j++) {
                    for (int k = 0; k < len; k++) {
                        int xx = sx+k;
                        int yy = sy+i;
                        int zz = sz+j;
                        // Each block is tested at its centre against the ball's centre.
                        float x1 = xx + 0.5f - ox;
                        // For example, with radius 3 and y=64, oy is 67.5. The block at yy=64 in
                        // the centre column gets y1=-3, so d2=9 <= br and it is placed as the
                        // bottom of the ball.
                        float y1 = yy + 0.5f - oy;
                        float z1 = zz + 0.5f - oz;
                        float d2 = x1 * x1 + y1 * y1 + z1 * z1;
                        if (d2 <= br) {  //小于半径 则是球的内部
                            ScriptManager.nativeSetTile(xx, yy, zz, itemId, metaId);
                            recordPoint(tmpResultList, xx, yy,zz);
                        }
                    }
                }
            }
        } else if (type == 2) { // 空心型
            for (int i = 0; i < len; i++) {
                for (int j = 0; j < len; j++) {
                    for (int k = 0; k < len; k++) {
                        int xx = sx+k;
                        int yy = sy+i;
                        int zz = sz+j;
                        float x1 = xx + 0.5f - ox;
                        float y1 = yy + 0.5f - oy;
                        float z1 = zz + 0.5f - oz;
                        float d2 = x1 * x1 + y1 * y1 + z1 * z1;
                        // The shell keeps blocks whose squared distance lies in (sr, br]; with
                        // radius 3 that is above 4 and up to 9, about one block thick.
                        if (d2 <= br && d2 > sr) {  //小于半径 外边界
                            ScriptManager.nativeSetTile(xx, yy, zz, itemId, metaId);
                            recordPoint(tmpResultList, xx, yy,zz);
                        }
                    }
                }
            }
        }
        Log.d("Mc/Launcher", "[DtBuildingFunc] finish to build cuboid!");
    }

    public static void buildMusicBox(int x, int y, int z, int itemId, int blockId, int face) {

        // When music is disabled, nothing is queued.
        if (!DtBuilding.allowMusic) { return; }

        // The same face shift puts the queued position on the neighbouring block, where the new
        // note block sits.
        switch (face) {
        case 0:
            y--;
            break;
        case 1:
            y++;
            break;
        case 2:
            z--;
            break;
        case 3:
            z++;
            break;
        case 4:
            x--;
            break;
        case 5:
            x++;
            break;
        }
        Log.d("Mc/Launcher", "[DtBuildingFunc.buildMusicBox] record music box position x=" + x + ", y=" + y
                + ", z=" + z);

        // This only queues the position; buildMusicBoxTick writes the note value later.
        DtBuilding.addMusicBoxPos(x, y, z);

    }

    public static void buildMusicBoxTick() {

        if (!DtBuilding.allowMusic) { return; }

        // A negative musicData is clamped to 0, and that one value is applied to every position
        // drained in this call.
        int musicData = DtBuilding.musicData;
        musicData = Math.max(0, musicData);

        // The loop runs until getMusicBoxPos returns null. Exceptions are caught per position, so
        // the remaining positions are still processed.
        while (true) {
            DtBuilding.BuildPoint p = DtBuilding.getMusicBoxPos();
            if (p == null) {
                break;
            }
            try {
                Log.d("Mc/Launcher", "[DtBuildingFunc.buildMusicBoxTick] set music box  x=" + p.x + ", y="
                        + p.y + ", z=" + p.z + ", musicData=" + musicData);
                ScriptManagerD.nativeSetNoteBlock(p.x, p.y, p.z, musicData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

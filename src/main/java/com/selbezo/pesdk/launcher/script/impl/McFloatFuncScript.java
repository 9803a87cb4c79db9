/*
 * Passes game hooks to launcher features. When the local player dies, it asks the launcher runtime
 * to save the death position. While the static enableExplodeForbidden is set, it cancels
 * explosions. When the DtBuilding flags are on, it turns item use and block breaking into
 * DtBuildingFunc builds. mobTick carries out a one-time revoke request.
 */
package com.selbezo.pesdk.launcher.script.impl;

import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.func.DtBuilding;
import com.selbezo.pesdk.mcfloat.func.DtBuildingFunc;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

/**
 * 功能脚本，负责以下功能处理： 1、死亡位置保存 2、禁止爆炸 3、搭积木（搭建，建筑）
 */
public class McFloatFuncScript extends ScriptTemplateSupport {

    public static final String SCRIPT_NAME = "McFloatFuncScript";

    /**
     * Static switch that other code can set; each new level clears it.
     */
    public static boolean enableExplodeForbidden = false;

    public String getName() {
        return SCRIPT_NAME;
    }

    @Override
    public void init() {
        super.init();
        // The script is switched on as soon as it is initialised.
        this.enabled = true;
    }

    public void deathHook(int attacker, int victim) {
        long playerId = ScriptManager.nativeGetPlayerEnt();
        // The int victim is widened to long before it is compared with the player id.
        if (victim == playerId) {
            LauncherManager.getInstance().getLauncherRuntime()
                    .saveDeathPosition();
        }
    }

    public void deathHook(long attacker, long victim) {
        long playerId = ScriptManager.nativeGetPlayerEnt();
        if (victim == playerId) {
            LauncherManager.getInstance().getLauncherRuntime()
                    .saveDeathPosition();
        }
    }

    // new level
    public void newLevel(boolean networkHosted) {
        // Each new level starts with explosions allowed again.
        enableExplodeForbidden = false;
    }

    // 爆炸禁止
    public void explodeHook(long entityId, float explodeX, float explodeY,
            float explodeZ, float explodePower, boolean explodeOnFire) {
        if (enableExplodeForbidden)
            ScriptManager.nativePreventDefault();
    }

    // 地图世界相关
    public void useItem(int itemX, int itemY, int itemZ, int itemId,
            int blockId, int itemSide, int itemDamage, int blockDamage) {
        // The music box check comes first: with allowMusic set and item id 25, the music box is
        // built and the shape builders are skipped, even if allowBuilding is also set.
        if (DtBuilding.allowMusic && itemId == 25) {
            Log.d("Mc/Launcher",
                    "[McFloatFuncScript] [useItem] enter building music box");
            DtBuildingFunc.buildMusicBox(itemX, itemY, itemZ, itemId,
                    blockId, itemSide);
        } else if (DtBuilding.allowBuilding) {
            Log.d("Mc/Launcher",
                    "[McFloatFuncScript] [useItem] enter building, buildType="
                            + DtBuilding.buildType);
            // Items that are not allowed get no building action, so the use goes ahead as normal.
            if (DtBuildingFunc.isAllowedItem(itemId)) {
                // buildType 1 builds a line, 2 a cuboid and 3 a ball; any other value builds
                // nothing.
                if (DtBuilding.buildType == 1) {
                    DtBuildingFunc.buildLine(itemX, itemY, itemZ, itemId,
                            blockId, itemSide, itemDamage);
                } else if (DtBuilding.buildType == 2) {
                    DtBuildingFunc.buildCuboid(itemX, itemY, itemZ, itemId,
                            blockId, itemSide, itemDamage);
                } else if (DtBuilding.buildType == 3) {
                    DtBuildingFunc.buildBall(itemX, itemY, itemZ, itemId,
                            blockId, itemSide, itemDamage);
                }
            }
        }

    }

    public void destroyBlock(int x, int y, int z, int side) {
        if (DtBuilding.allowBuilding) {
            Log.d("Mc/Launcher",
                    "[McFloatFuncScript] [destroyBlock] enter building, buildType="
                            + DtBuilding.buildType);
            // Only a non-zero lineDestroy turns a block break into a line break.
            if (DtBuilding.lineDestroy != 0) {
                DtBuildingFunc.destroyLine(x, y, z, side);
            }
        }
    }

    /**
     * 处理撤销建筑的请求
     */
    public void mobTick() {
        if (DtBuilding.requestRevokeBuildingOnce) {
            // The flag is cleared before the call, so each request leads to one revokeBuilding
            // call.
            DtBuilding.requestRevokeBuildingOnce = false;
            DtBuildingFunc.revokeBuilding();
        }
    }

}

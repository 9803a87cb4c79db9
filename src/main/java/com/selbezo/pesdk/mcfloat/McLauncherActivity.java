/*
 * Runs the game's base activity and adds optional launcher extension hooks around its lifecycle,
 * and keeps the screen immersive. In onCreate the context goes to Utils first, the extension's
 * before-hook runs ahead of super.onCreate, and script setup and the after-hook run after it.
 * onDestroy calls the extension only once the base teardown has finished, and onResume reapplies
 * the full-screen flags each time the activity returns.
 */
package com.selbezo.pesdk.mcfloat;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.selbezo.pesdk.launcher.LauncherExtend;
import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.Utils;
import com.mojang.minecraftpe.MainActivity;

public class McLauncherActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before anything else, so helpers called during the base onCreate can already reach
        // this activity.
        Utils.setContext(this);
        LauncherExtend extend = LauncherManager.getInstance()
                .getLauncherExtend();
        // The extension may be absent, so each hook is skipped when getLauncherExtend returns
        // null.
        if (null != extend) {
            extend.beforeCreateActivity(this);
        }
        super.onCreate(savedInstanceState);
        ScriptManager.init(this);
        if (null != extend) {
            extend.afterCreateActivity(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume because the system can bring its bars back while the activity
        // is paused.
        hideSystemUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LauncherExtend extend = LauncherManager.getInstance()
                .getLauncherExtend();
        if (null != extend) {
            extend.afterDestroyActivity(this);
        }
    }

    /**
     * 隐藏系统的导航控件，<br>
     * 解决系统会将应用遮挡。进入沉浸模式的<br>
     */
    @TargetApi(11)
    public void hideSystemUI() {

        // The immersive flags exist only from KITKAT (API 19) on; older devices keep their default
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorview = getWindow().getDecorView();
            if (decorview != null) {
                // The LAYOUT flags let content draw behind the bars, HIDE_NAVIGATION and
                // FULLSCREEN hide them, and IMMERSIVE_STICKY lets a swipe show them briefly before
                // they hide again.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorview.setSystemUiVisibility(uiOptions);
            }
        }

    }
}

package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherFunc;
import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;

public class LauncherFuncImpl extends LauncherFuncDefault implements LauncherFunc {

    @Override
    public void startMcWithFloatWindow(Activity mContext) throws LauncherNotSupportException {
        Log.d("Mc/Launcher","startMcWithFloatWindow(016)");
        // Explicit intent without flags, started from the caller's own activity task.
        Intent intent = new Intent(mContext, McLauncherActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public String getSupportNewestGameVersion(){
        return "0.16.2.2";
    }
}

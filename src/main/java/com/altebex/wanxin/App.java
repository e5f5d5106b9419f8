/*
 * Prepares LocalStorage at process start and saves the installed versionCode under
 * versionCode_packInfo as a string.
 */
package com.altebex.wanxin;

import android.app.Application;
import android.content.pm.PackageManager;

import com.altebex.wanxin.utils.LocalStorage;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the set call below, because LocalStorage has no preferences until init
        // has run.
        LocalStorage.init(this);
        //保存当前版本号,首页据此判断是否需要更新
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            LocalStorage.set("versionCode_packInfo", String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows toasts through a single lazily created Toast built on the application context. Both
 * methods reset duration and text on that shared instance before showing it, so a new message
 * replaces the one on screen instead of stacking.
 */
package com.peltator.daka.utils;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.peltator.daka.App;

@SuppressLint("ShowToast")
public class ToastUtils {

    // 连续弹出同一个Toast时的会出现多个Toast叠加显示
    // 通过下面方法可以解决点击连续显示 同一个Toast时的 叠加效果
    // 第一次显示Toast时实例化单例，连续显示Toast时setText()实现效果

    private static Toast mToast; // 解决多个 ToastShort时连续显示的叠加

    /**
     * 短时间显示Toast
     * @param msg
     */
    public static void showShort(CharSequence msg) {
        if (mToast == null) {
            mToast = Toast.makeText(App.Companion.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        // The shared toast may have been built by showLong, so the duration is set on every call.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(msg);
        mToast.show();
    }


    /**
     * 长时间显示Toast
     *
     * @param msg String
     */
    public static void showLong(CharSequence msg) {

        if (mToast == null) {
            mToast = Toast.makeText(App.Companion.getInstance().getApplicationContext(), msg,Toast.LENGTH_LONG);
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setText(msg);
        mToast.show();
    }
}

/*
 * Lifecycle observer that reports its owner's resume and pause to MobclickAgent for Umeng session
 * statistics, using the context it was built with.
 */
package com.peltator.daka

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import com.umeng.analytics.MobclickAgent

class MobclickObserver(private val ctx: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = MobclickAgent.onResume(ctx)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() = MobclickAgent.onPause(ctx)
}

/*
 * Starts the app from its launcher and checks the application class, the first activity, the
 * daka.db file and the labels of both tabs.
 */
package com.peltator.daka

import com.peltator.daka.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AppStartTest : AppTest() {

    @Test
    fun launcherStartsAppAndShowsBothTabs() {
        val activity = Screens.launch()

        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertTrue(activity is MainActivity)
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("daka.db").exists())
        val texts = Screens.texts(activity.window.decorView)
        // Passing the collected texts as the message shows what was on screen when a tab label is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("进行中", "已结束")))
    }
}

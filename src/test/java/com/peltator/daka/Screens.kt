package com.peltator.daka

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import com.peltator.daka.entity.RecordEntity
import com.peltator.daka.entity.TargetConfig
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.greendao.DaoManager
import com.peltator.daka.ui.activity.MainActivity
import com.peltator.daka.ui.activity.TargetDetailActivity
import com.peltator.daka.ui.fragment.TargetFragment
import com.peltator.daka.utils.DateUtils
import com.peltator.daka.utils.ToastUtils
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar
import java.util.Date

/**
 * Opens screens the way Android does: the launcher activity through the launcher intent, every
 * other screen through the intent the app started it with.
 */
object Screens {

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val activityClass = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        controllers[controller.get()] = controller
        settle()
        return controller.get()
    }

    /** The user leaves the screen for another one and comes back to it. */
    fun comeBack(activity: Activity) {
        controllers.getValue(activity).pause().stop().restart().start().resume()
        settle()
    }

    /** The intent of the next screen the app started, in the order it started them. */
    fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The next screen the app started, opened with its intent. */
    fun <T : Activity> next(): T = open(started())

    /** Runs what the main thread has queued, frames and layout passes included. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The texts of the shown TextViews under the view, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Sets the open picker dialog's time and submits it. */
    fun pickTime(hour: Int, minute: Int) = pick { find(it, TimePicker::class.java)!!.apply { this.hour = hour; this.minute = minute } }

    /** Sets the open picker dialog's date and submits it. */
    fun pickDate(date: Date) {
        val day = Calendar.getInstance().apply { time = date }
        pick { find(it, DatePicker::class.java)!!.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)) }
    }

    private fun pick(setUp: (View) -> Unit) {
        val dialog = latestDialog() as AlertDialog
        setUp(dialog.window!!.decorView)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** The first view of that type under the view. */
    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }
}

/**
 * Each test runs in a new Application, as a new process would; the app's singletons are dropped
 * after it, since the JVM keeps them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @After
    fun dropSingletons() {
        val manager = DaoManager::class.java.getDeclaredField("daoManager").apply { isAccessible = true }
        (manager.get(null) as DaoManager?)?.daoMaster?.database?.close()
        manager.set(null, null)
        ToastUtils::class.java.getDeclaredField("mToast").apply { isAccessible = true }.set(null, null)
    }

    val dao get() = DaoManager.getInstance().daoSession.targetEntityDao

    fun day(offset: Int): Date = DateUtils.strToDate(DateUtils.getNextDay(DateUtils.getStringToday(), "$offset"))

    /** The clock time the given number of minutes from now, as HH:mm. */
    fun clock(minutes: Int): String = DateUtils.dateToStr(Date(System.currentTimeMillis() + minutes * 60_000L), "HH:mm")

    /** Waits, when needed, until the minute has at least ten seconds left, so HH:mm holds for the test. */
    fun steadyMinute() {
        val second = Calendar.getInstance().get(Calendar.SECOND)
        if (second >= 50) Thread.sleep((61 - second) * 1000L)
    }

    /** A target as AddTargetActivity saves it: mode 0 with daily times, mode 1 with weekdays. */
    fun saveTarget(name: String, mode: Int, times: List<String>, start: Date = day(0), end: Date = day(29),
                   target: Int = 30, done: Int = 0, img: String? = "paobu"): TargetEntity {
        val entity = TargetEntity(System.nanoTime(), name, start, end, times.toMutableList(), mode, 0, 0,
                mutableMapOf(), mutableListOf(TargetConfig(DateUtils.getNowDateShort(), times)), null, null,
                target, 0, 0, img, done)
        dao.insert(entity)
        return entity
    }

    fun detail(target: TargetEntity): TargetDetailActivity = Screens.open(
            Intent(RuntimeEnvironment.getApplication(), TargetDetailActivity::class.java).putExtra("targetId", target.targetId))

    /** The home list of the ongoing (0) or finished (1) page. */
    fun homeList(home: Activity, mode: Int): RecyclerView {
        val fragment = (home as MainActivity).supportFragmentManager.fragments.first { (it as TargetFragment).mode == mode }
        return fragment.view!!.findViewById(R.id.targetOn_rv)
    }

    /** Records the indexes as clocked in on the day that many days from today. */
    fun TargetEntity.recordOn(dayOffset: Int, vararg indexes: String) {
        val date = DateUtils.dateToStr(day(dayOffset))
        recordEntities[date] = RecordEntity(date, indexes.toMutableList())
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun reload(target: TargetEntity): TargetEntity? {
        DaoManager.getInstance().daoSession.clear()
        return dao.load(target.targetId)
    }
}

/*
 * Lets the user create a clock-in target or edit a stored one by choosing a name, a start and end
 * date, and either daily clock-in times or a set of weekdays. setUpView reads the intent, loads
 * the stored target when a targetId is passed, fills the form and wires the listeners. It then
 * calls initAdapter, which builds the weekday and time tag adapters from the loaded target or from
 * defaults. Every change to dates, times or weekdays recomputes the planned clock-in count through
 * getTargetTimes. Saving either inserts a new TargetEntity or updates the loaded one through the
 * DAO session, adding an entry to its config history.
 */
package com.peltator.daka.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.umeng.analytics.MobclickAgent
import com.peltator.daka.AbsMvpAppCompatActivity
import com.peltator.daka.PresenterCustom
import com.peltator.daka.R
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.ViewCustom
import com.peltator.daka.entity.TargetConfig
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.greendao.DaoManager
import com.peltator.daka.utils.DateUtils.calLeaveDays
import com.peltator.daka.utils.DateUtils.dateToStr
import com.peltator.daka.utils.DateUtils.getDiffDay
import com.peltator.daka.utils.DateUtils.getNextDay
import com.peltator.daka.utils.DateUtils.getNow
import com.peltator.daka.utils.DateUtils.getNowDateShort
import com.peltator.daka.utils.DateUtils.getStringToday
import com.peltator.daka.utils.DateUtils.getWeekDay
import com.peltator.daka.utils.DateUtils.strToDate
import com.peltator.daka.utils.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_add_target.*
import kotlinx.android.synthetic.main.item_week_flex_layout.view.*
import java.util.Calendar

@CreatePresenter(value = PresenterCustom::class)
class AddTargetActivity : AbsMvpAppCompatActivity<ViewCustom, PresenterCustom>(), ViewCustom {
    /**
     * Tab index 0 means daily times and index 1 means weekdays, and the same index is stored as
     * the target's mode.
     */
    private val timeTabData by lazy { arrayOf(resources.getString(R.string.everyday), resources.getString(R.string.everyweek)) }

    override fun getLayoutResId() = R.layout.activity_add_target

    /**
     * A tag's position in this reversed array is the value stored for that weekday.
     */
    private val weekTagArray by lazy { resources.getStringArray(R.array.week_str).reversedArray() }

    private lateinit var weekAdapter: TagAdapter<String>

    private lateinit var timeAdapter: TagAdapter<String>

    /**
     * Positions of the selected weekday tags; because the set keeps insertion order,
     * getWeekDaySelectedList returns them in the order they were added, not sorted.
     */
    private var selectedDayList = mutableSetOf<Int>()

    /**
     * Index 0 is an empty placeholder that no shown code changes, so real times start at index 1
     * and size 1 means no time is set; a new target starts with 09:00.
     */
    private val timeTagList by lazy { arrayOf("", "09:00").toMutableList() }

    /**
     * Number of onSelected callbacks to skip before selections are recorded; it is 7 by default,
     * matching the seven default days, and the stored time count when editing.
     */
    private var initSelected = 7

    /**
     * Holds the loaded target when editing and is null while creating; saveData assigns the new
     * entity here.
     */
    private var targetEntity: TargetEntity? = null

    /**
     * The image and name come in from the starting screen, and the name pre-fills the field.
     */
    private var targetImg: String? = null

    private var targetName: String? = null

    override fun loadData(savedInstanceState: Bundle?) {
    }

    override fun setUpView() {
        targetImg = intent.getStringExtra("targetImg")
        targetName = intent.getStringExtra("targetName")
        // A missing targetId extra, or one of -1, means a new target; any other id loads the
        // stored entity.
        if (intent.getLongExtra("targetId", -1) != -1L) {
            targetEntity = DaoManager.getInstance().daoSession.targetEntityDao.load(intent.getLongExtra("targetId", 0))
            initSelected = targetEntity?.clockInTimes?.size?:7

            // The mode row is blocked for stored targets because the edit path in saveData keeps
            // the stored mode and branches on it.
            time_seg_ll.setBlock(true)
            target_new_tv.text = "查看目标"
            // The times are copied into a separate list, so lastConfig does not share the entity's
            // list object.
            var arr = mutableListOf<String>()
            targetEntity?.clockInTimes?.forEach {
                arr.add(it)
            }
            targetEntity?.let {
                // This snapshots the stored times, name and end date before any edit, and
                // saveData's tempNumDay(entity, 1) counts the remaining clock-ins from it.
                it.lastConfig = TargetConfig(getNowDateShort(), arr).apply {
                    updateName = it.targetName
                    updateDate = getNowDateShort()
                    updateEndDate = it.endDate
                }
            }
            time_seg_ll.setOnClickListener { }
        }

        cancel_tv.setOnClickListener {
            finish()
        }

        // An incoming name takes precedence over the stored one.
        if (targetName != null || targetEntity != null) {
            target_name_et.setText(targetName?:targetEntity?.targetName)
        }
        // The text 今天 stands for today, and getTargetTimes, chooseDate and saveData compare
        // against it instead of parsing it.
        startDate_tv.text = dateToStr(targetEntity?.startDate)?: "今天"
        clockInDay_tv.text = "${(targetEntity?.targetClickInTimes?:30)}次"
        // A new target ends 29 days after today, a 30-day span counted inclusively, which matches
        // the default label of 30.
        endDate_tv.text = dateToStr(targetEntity?.endDate)?: getNextDay(getStringToday(), "29")
        time_seg_tab?.apply {
            setTabData(timeTabData)
            // The stored mode selects the tab, and new targets open on the weekday tab.
            currentTab = targetEntity?.mode ?: 1
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Switching tabs swaps the flow layout's adapter, and the clock-in time label
                    // shows only for daily times.
                    when (position) {
                        0 -> {
                            tagflowlayout.adapter = timeAdapter
                            clockInTime_tv.visibility = View.VISIBLE
                        }
                        1 -> {
                            tagflowlayout.adapter = weekAdapter
                            clockInTime_tv.visibility = View.GONE
                        }
                    }
                }

                override fun onTabReselect(position: Int) {

                }

            })
        }
        // This must run after targetEntity is loaded because the adapters are seeded from it; the
        // tab listener above uses them only once the user taps.
        initAdapter()
        tagflowlayout?.adapter = if (targetEntity?.mode?:1 ==1) weekAdapter else timeAdapter
        startDate_tv.setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(target_name_et.windowToken, 0)
            // Only a new target may change its start date.
            if (targetEntity==null) {
                chooseDate(0)
            }else{
                ToastUtils.showShort("无法编辑开始时间")
            }
        }
        endDate_tv.setOnClickListener {
            chooseDate(1)
        }

        save_tv.setOnClickListener {
            if (checkEmpty()) {
                saveData()
                finish()
            }
        }
    }

    fun checkEmpty():Boolean{
        if (target_name_et.text == null || target_name_et.text.toString().isBlank()){
            ToastUtils.showShort("给你的目标起个名字吧")
            return false
        }
        // Size 1 means only the placeholder is present, so daily mode has no time yet.
        if (time_seg_tab.currentTab == 0&&timeTagList.size == 1){
            ToastUtils.showShort("执行时间还没添加呢")
            return false
        }
        // Weekly mode reads the flow layout's own selection rather than selectedDayList.
        if (time_seg_tab.currentTab == 1&&tagflowlayout.selectedList.size == 0){
            ToastUtils.showShort("执行时间还没添加呢")
            return false
        }
        return true
    }

    fun saveData() {
        if (targetEntity==null){//保存
            // Counted while targetEntity is still null, as the screen counts a new target.
            val targetTimes = getTargetTimes()
            targetEntity = TargetEntity()
            // The current time in milliseconds serves as the new target's id.
            targetEntity?.targetId = System.currentTimeMillis()
            targetEntity?.targetName = target_name_et.text.toString()
            targetEntity?.targetImg = targetImg
            targetEntity?.mode = time_seg_tab.currentTab
            targetEntity?.previousRecord = 0
            targetEntity?.currentRecord = 0
            targetEntity?.alreadyClockInTimes = 0
            targetEntity?.recordEntities = mutableMapOf()
            targetEntity?.targetClickInTimes = targetTimes
            // Daily mode stores the times without the placeholder, and weekly mode stores weekday
            // positions as strings.
            targetEntity?.clockInTimes =
                    if (time_seg_tab.currentTab == 0)
                        timeTagList.subList(1, timeTagList.size)
                    else getWeekDaySelectedList()
            // 今天 is turned into today's date string before parsing.
            targetEntity?.startDate = strToDate(if (startDate_tv.text.toString() == "今天") getStringToday() else startDate_tv.text.toString())
            targetEntity?.endDate = strToDate(endDate_tv.text.toString())

            //记录上次配置
            targetEntity?.preConfigs = mutableListOf()
            // The history starts with one entry that describes the initial settings.
            targetEntity?.preConfigs?.add(
                    TargetConfig(
                            getNowDateShort(),
                            targetEntity?.clockInTimes!!
                    ).apply {
                        updateEndDate = strToDate(endDate_tv.text.toString())
                        updateName = target_name_et.text.toString()
                    }
            )

            DaoManager.getInstance().daoSession.targetEntityDao.insert(targetEntity)//先保存

            startActivity(Intent(this,MainActivity::class.java))
        }else{//修改
            targetEntity?.let {
                // Counts the clock-ins left from today through the end date, passing the day after
                // the end date as end. Type 0 uses the form's end date and weekdays, and type 1
                // uses the lastConfig snapshot taken in setUpView.
                val tempNumDay = { entity: TargetEntity, type: Int ->
                    val start = getNowDateShort()
                    val end = strToDate(if (type == 0) strToDate(endDate_tv.text.toString()).run {
                        getNextDay(dateToStr(this), "1")
                    } else entity.lastConfig.updateEndDate.run {
                      getNextDay(dateToStr(this), "1")
                    })
                    val selectList: List<String> = if (type == 0) getWeekDaySelectedList() else entity.lastConfig.clockTimes
                    calLeaveDays(start, end, selectList)
                }
                // Each edit appends the times held before the edit, tagged with the new end date
                // and name.
                it.preConfigs.add(
                        TargetConfig(
                                getNowDateShort(),
                                it.clockInTimes!!
                        ).apply {
                            updateEndDate = strToDate(endDate_tv.text.toString())
                            updateName = target_name_et.text.toString()
                        }
                )
                if (it.mode == 1) {//如果原来是周
                    it.clockInTimes = getWeekDaySelectedList()
                    it.targetName = target_name_et.text.toString()
                    it.endDate = strToDate(endDate_tv.text.toString())
                    // The total is rebased by replacing the days left under the old settings with
                    // those left under the new ones. With a total of 30, 10 days left before and
                    // 14 after, it becomes 30 - 10 + 14 = 34.
                    it.targetClickInTimes = it.targetClickInTimes - tempNumDay(it, 1) + tempNumDay(it, 0)
                    if (it.recordEntities[getStringToday()] != null&&!it.clockInTimes!!.contains(getWeekDay(getNow()).toString()))//今天打过卡但不在选定日期内，也算一次
                        it.targetClickInTimes = it.targetClickInTimes + 1
                }else{//原来是天
                    //给presetConfig定值
                    it.presetConfig = TargetConfig(getNowDateShort(), timeTagList.subList(1, timeTagList.size))
                    it.presetConfig.updateName = target_name_et.text.toString()
                    it.presetConfig.updateEndDate = strToDate(endDate_tv.text.toString())
                }
            }
            // This updates the entity that setUpView loaded and this branch changed.
            DaoManager.getInstance().daoSession.targetEntityDao.update(targetEntity)
            setResult(RESULT_OK)
        }
        // Both paths log the save event before finishing.
        MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_SAVE)
        finish()
    }

    /**
     * Turns each selected position into its decimal string, so {6, 0} gives ["6", "0"], in set
     * order.
     */
    fun getWeekDaySelectedList(): List<String> {
        val list = mutableListOf<String>()
        selectedDayList.forEach {
            list.add("$it")
        }
        return list
    }

    private fun initAdapter() {
        weekAdapter = object : TagAdapter<String>(weekTagArray) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                return LayoutInflater.from(this@AddTargetActivity).inflate(R.layout.item_week_flex_layout, null).apply {
                    week_tag_tv.text = t
                }
            }

            // Selections count only once initSelected drops below zero. With the default of 7, the
            // first seven callbacks change nothing, and the eighth adds its position and refreshes
            // the count.
            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                view?.week_tag_tv?.isSelected = true
                //初始选中的项已在selectedDayList中，不再重复加入
                initSelected -= 1
                if (initSelected < 0){
                    selectedDayList.add(position)
                    clockInDay_tv.text = "${getTargetTimes()}次"
                }
            }

            // Deselection has no counter, so it is always applied and recounted.
            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                selectedDayList.remove(position)
                view?.week_tag_tv?.isSelected = false
                clockInDay_tv.text = "${getTargetTimes()}次"
            }
        }.apply {
            // An edited weekly target preselects its stored days, and otherwise all seven
            // positions are selected.
            if (targetEntity != null && targetEntity?.mode == 1) targetEntity?.clockInTimes?.forEach {
                selectedDayList.add(it.toInt())
            }
            if (selectedDayList.size == 0) selectedDayList.addAll(arrayOf<Int>(0, 1, 2, 3, 4, 5, 6))
            setSelectedList(selectedDayList)
        }
        // A new target defaults to mode 1, so only a target stored in daily mode gets here; index
        // 1 holds the default 09:00, and the placeholder at index 0 stays.
        if (targetEntity?.mode?:1 == 0) {
            // An edited target shows its own times, not the default 09:00.
            timeTagList.removeAt(1)
            targetEntity?.clockInTimes?.forEach {
                timeTagList.add(it)
            }
        }
        // The adapter is given timeTagList, and chooseTime edits that list and then calls
        // notifyDataChanged.
        timeAdapter = TimeTagAdapter(this, timeTagList)
    }

    /**
     * Mode 0 picks the start date from today on, and mode 1 picks the end date from the day after
     * the start; the picker shows year, month and day only.
     */
    fun chooseDate(mode: Int) {
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        if (mode == 1) {
            start.time = strToDate(if (startDate_tv.text.toString() == "今天") getStringToday() else startDate_tv.text.toString())
            start.add(Calendar.DATE, 1)
        }
        // This is a fixed far upper bound for both pickers.
        end.set(2100, 1, 1)
        TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    if (mode == 0) {
                        startDate_tv.text = dateToStr(date)
                        // An end not after the new start moves to the default 30 days from it.
                        if (!strToDate(endDate_tv.text.toString()).after(date)) endDate_tv.text = getNextDay(dateToStr(date), "29")
                    } else
                        endDate_tv.text = dateToStr(date)
                    // Either date change recounts the planned clock-ins.
                    clockInDay_tv.text = "${getTargetTimes()}次"
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text_green))
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(Color.rgb(83, 81, 85))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text_green))
                .setRangDate(start, end)
                .setBgColor(Color.rgb(59, 56, 61))
                .isDialog(false)
                .build()
                .show()
    }

    /**
     * Adds a time from an hour and minute picker, keeping the times after the placeholder in
     * ascending order.
     */
    fun chooseTime() {
        TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    if (timeTagList.size == 1) timeTagList.add(dateToStr(date, "HH:mm"))
                    else{
                        // A time already in the list is ignored, and the screen is not refreshed.
                        if (timeTagList.contains(dateToStr(date, "HH:mm"))) return@OnTimeSelectListener
                        //按时间先后插入
                        var insert = -1
                        // Inserts before the first later time: with 08:00 and 12:00 listed, 10:30
                        // goes in at index 2, giving 08:00, 10:30, 12:00.
                        for (i in 1 until timeTagList.size) {
                            val time = strToDate(timeTagList[i], "HH:mm")
                            if (time.hours > date.hours || time.hours == date.hours && time.minutes > date.minutes) {
                                insert = i
                                break
                            }
                        }
                        // When no later time exists, the new time is appended at the end.
                        if (insert == -1) insert = timeTagList.size
                        timeTagList.add(insert, dateToStr(date, "HH:mm"))
                    }
                    timeAdapter.notifyDataChanged()
                    clockInDay_tv.text = "${getTargetTimes()}次"
                })
                .setType(booleanArrayOf(false, false, false, true, true, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_text_green))
                .setCancelColor(Color.WHITE)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text_green))
                .setTitleBgColor(Color.rgb(83, 81, 85))
                .setBgColor(Color.rgb(59, 56, 61))
                .isCenterLabel(false)
                .isDialog(false)
                .build().show()
    }

    fun getTargetTimes():Int{
        // Start is today when the text reads 今天, otherwise the chosen start date.
        var start = if (startDate_tv.text.toString() == "今天") getNow() else strToDate(startDate_tv.text.toString())
        // For an edited target, counting starts now in weekly mode and tomorrow in daily mode.
        targetEntity?.let {
            start = if (it.mode == 1)
                getNow()
            else
                strToDate(getNextDay(getStringToday(),"1"))
        }
        // End is the day after the end date, so the end date itself is included.
        val end = strToDate(getNextDay(endDate_tv.text.toString(), "1"))
        val clockTimes = (if (time_seg_tab.currentTab==0) timeTagList.subList(1, timeTagList.size) else getWeekDaySelectedList())
        // Daily mode multiplies the number of times by getDiffDay between the form's start and end
        // plus one, using the form's start even when editing, so 2 times and a diff of 29 give 60.
        // Weekly mode uses calLeaveDays over the selected weekday positions.
        var times = if (time_seg_tab.currentTab==0) clockTimes.size * (getDiffDay(if (startDate_tv.text.toString() == "今天") getNow() else strToDate(startDate_tv.text.toString()), strToDate(endDate_tv.text.toString())).toInt() + 1) else calLeaveDays(start, end, clockTimes)
        // Only new everyday targets starting today drop times already past today. At 09:15, 09:00
        // is dropped because 555 > 550, but 09:05 is kept because 555 is not greater than 555.
        if (time_seg_tab.currentTab==0&&targetEntity==null&&dateToStr(start)==getStringToday()){
            //今天已过去超过10分钟的时间点不计入
            val now = getNow()
            timeTagList.forEach {
                // The empty placeholder is skipped.
                if (it != ""){
                    val time = strToDate(it, "HH:mm")
                    if ((now.hours * 60 + now.minutes) > (time.hours * 60 + time.minutes + 10)) times -=1
                }
            }
        }
        return times
    }
}

/*
 * Shared constants: two target state codes, event ids passed to MobclickAgent.onEvent, social
 * platform credentials and a statistics key.
 */
package com.peltator.daka.constant

object GlobalConst {

    /**
     * Two distinct codes that mark a target as ongoing or finished.
     */
    const val TARGET_ONGOING = 111
    const val TARGET_FINISHED = 222

    /**
     * Event ids reported to Umeng; MainActivity sends EVENT_HOME and EVENT_NEW_TASK.
     */
    const val EVENT_NEW_TASK = "new_task"
    const val EVENT_TASK_DETAIL = "task_detail"
    const val EVENT_FINISH = "finish"
    const val EVENT_RESTART = "task_restart"
    const val EVENT_HOME = "home"
    const val EVENT_SAVE = "save"
    const val EVENT_COUNT = "task_count"
    const val EVENT_TASK_DAY = "task_day"
    const val EVENT_TASK_WEEK = "task_week"
    const val EVENT_MARK = "mark"
    const val EVENT_DEMO_TASK = "demo_task"
    const val EVENT_CUSTOM_TASK = "custom_task"


    //微信
    const val WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"
    const val WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET"
    //微博
    const val WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY"
    const val WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET"
    const val WEIBO_REDIRECT_URL = "http://www.sina.com"

    const val STATISTICS_TIME = "STATISTICS_TIME"
}

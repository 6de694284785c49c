/*
 * Loads the custom target templates from CustomTarget.json, read through JsonUtils.getJson with
 * the presenter's context, and turns them into a list of CustomTarget with Gson.
 */
package com.peltator.daka.ui.presenter

import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.google.gson.reflect.TypeToken
import com.peltator.daka.ViewCustom
import com.peltator.daka.entity.CustomTarget
import com.peltator.daka.utils.JsonUtils

class PresenterTargetCustom : MvpPresenter<ViewCustom>() {
    /**
     * 获取目标列表(从JSON)中
     */

    fun getTargetList(): MutableList<CustomTarget>{
        val fileName = "CustomTarget.json"
        val json = JsonUtils.getJson(mvpCtx, fileName)
        //用Gson 直接转成Bean对象
        return JsonUtils.JsonToList(json, object : TypeToken<List<CustomTarget>>() {}.type)
    }
}

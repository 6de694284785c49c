/*
 * Application entry point that sets up process-wide services once. It records itself and a storage
 * path in the companion, then initializes Umeng, the greenDAO manager, the ad SDK, the WeChat
 * social helper and Apollo, in that order.
 */
package com.peltator.daka

import android.app.Application
import android.content.Context
import android.os.Environment
import android.support.multidex.MultiDex
import android.widget.ImageView
import com.adesk.adsdk.JAdSDK
import com.adesk.adsdk.ads.config.JDownloadPolicy
import com.adesk.adsdk.loader.ILoaderProxy
import com.cherish.sdk.social.SocialHelper
import com.lsxiao.apollo.core.Apollo
import com.umeng.commonsdk.UMConfigure
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.greendao.DaoManager
import io.reactivex.android.schedulers.AndroidSchedulers

class App : Application() {

    companion object {
        lateinit var instance: App
        lateinit var mAppPath: String
    }

    init {
        // Runs at construction, so instance is set before attachBaseContext and onCreate.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // The path ends with a slash so callers can append file names directly.
        mAppPath = "${Environment.getExternalStorageDirectory().path}/peltator/daka/"

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        //DaoManager
        DaoManager.init(this)
        DaoManager.getInstance().daoMaster
        //广告
        JAdSDK.get().setLoader(object : ILoaderProxy {
            override fun loadImage(imageView: ImageView?, url: String?) {
            }
        }).setDebugMode(false)
                .setDownloadPolicy(JDownloadPolicy.POLICY_DEFAULT)
                .build(this)
        //分享
        initShare()
        // Uses the main-thread scheduler; activities call Apollo.bind only after this has run.
        Apollo.init(AndroidSchedulers.mainThread(), this)
    }

    fun initShare() {
        SocialHelper.getBuilder().setDebugMode(false)
                .setWxAppId(GlobalConst.WEIXIN_APP_ID)
                .setWxAppSecret(GlobalConst.WEIXIN_APP_SECRET)
                .build()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate so classes in secondary dex files can load for every later step.
        MultiDex.install(this)
    }
}

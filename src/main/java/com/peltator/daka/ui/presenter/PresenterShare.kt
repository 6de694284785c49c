/*
 * Gets a readable place name for the share screen. loadLocation asks for storage and location
 * permissions. Once granted, it starts a location client with address and location description
 * enabled. It passes the first result to the view as city, district and the part of the
 * description after "在". The result reaches the view only through onLocationSuccess or
 * onLocationFailed, and the method itself always returns null.
 */
package com.peltator.daka.ui.presenter

import android.app.Activity
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.peltator.daka.ui.view.ViewShare
import com.xslczx.permissions.OnPermissionCallbacks
import com.xslczx.permissions.PermissionChecker

/**
 *@Description 分享界面的Presenter
 */
class PresenterShare : MvpPresenter<ViewShare>() {

    fun loadLocation(): String? {
        (mvpCtx as Activity).let {
             PermissionChecker.with(it)
                    .permission(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .constantRequest()
                    .request(object : OnPermissionCallbacks {
                        // isAllGranted is not checked here, so location starts whenever this
                        // callback runs.
                        override fun onPermissionGranted(grantedPermissions: MutableList<String>?, isAllGranted: Boolean) {
                            // A new client is built on each grant and uses the application
                            // context.
                            val mLocationClient = LocationClient(mvpCtx?.applicationContext)

                            mLocationClient.registerLocationListener(object : BDAbstractLocationListener() {
                                override fun onReceiveLocation(location: BDLocation?) {
                                    // One result is all the card needs, so the client stops here.
                                    mLocationClient.stop()
                                    // A missing city is treated as a failed lookup.
                                    if (location?.city == null) {
                                        mvpView?.onLocationFailed()
                                    } else {
                                        mvpView?.onLocationSuccess("${location?.city} ${location?.district} " +
                                                "${location?.locationDescribe?.substringAfter("在")}"
                                        )
                                    }
                                }
                            })
                            // Address and description must be requested, or city, district and
                            // locationDescribe would not be filled for the result string.
                            val option = LocationClientOption().apply {
                                setIsNeedLocationDescribe(true)    //可选，设置是否需要地址描述,
                                setIsNeedAddress(true)    //可选，设置是否需要地址信息
                            }
                            mLocationClient.setLocOption(option)
                            mLocationClient.start()
                        }

                        // Denial triggers both view callbacks, the location failure first.
                        override fun onPermissionDenied(deniedPermissions: MutableList<String>?, neverAskAgain: Boolean) {
                            mvpView?.onLocationFailed()
                            mvpView?.onPermissionDenied()
                        }
                    })
        }
        return null
    }
}

/*
 * Base for MVP activities that adds two per-screen hooks: onCreate attaches a MobclickObserver to
 * the lifecycle and binds the activity to Apollo, and onDestroy removes the observer and unbinds.
 */
package com.peltator.daka

import android.os.Bundle
import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.cherish.basekit.mvp.view.MvpAppCompatActivity
import com.cherish.basekit.mvp.view.MvpView
import com.lsxiao.apollo.core.Apollo
import com.lsxiao.apollo.core.contract.ApolloBinder

abstract class AbsMvpAppCompatActivity<V : MvpView, P : MvpPresenter<V>> : MvpAppCompatActivity<V, P>() {
    private lateinit var mBinder: ApolloBinder
    private lateinit var myObserver: MobclickObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myObserver = MobclickObserver(this)
        lifecycle.addObserver(myObserver)
        // Needs Apollo.init from App.onCreate to have run first.
        mBinder = Apollo.bind(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(myObserver)
        mBinder.unbind()
    }
}

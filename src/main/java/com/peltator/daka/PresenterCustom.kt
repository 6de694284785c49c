/*
 * Presenter with no logic of its own, typed to ViewCustom.
 */
package com.peltator.daka

import com.cherish.basekit.mvp.presenter.MvpPresenter

class PresenterCustom : MvpPresenter<ViewCustom>() {
}

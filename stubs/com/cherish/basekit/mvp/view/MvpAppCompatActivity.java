// Stand-in for basekit's MvpAppCompatActivity: sets the layout, creates the @CreatePresenter presenter, then sets up and loads.
package com.cherish.basekit.mvp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cherish.basekit.mvp.presenter.MvpPresenter;

public abstract class MvpAppCompatActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity {

    private P mvpPresenter;

    protected abstract int getLayoutResId();

    protected abstract void setUpView();

    protected abstract void loadData(Bundle savedInstanceState);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mvpPresenter = MvpPresenter.create(getClass());
        if (mvpPresenter != null) {
            mvpPresenter.attach((V) this, this);
        }
        setUpView();
        loadData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detach();
        }
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }
}

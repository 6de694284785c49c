// Stand-in for basekit's MvpFragment: inflates the layout, creates the @CreatePresenter presenter and loads data whenever the page is shown.
package com.cherish.basekit.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cherish.basekit.mvp.presenter.MvpPresenter;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {

    protected Activity mActivity;
    private P mvpPresenter;
    private boolean isFirst = true;

    protected abstract int getLayoutResId();

    protected abstract void setUpView();

    protected abstract void onLoadData(boolean isFirst);

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (mvpPresenter == null) {
            mvpPresenter = MvpPresenter.create(getClass());
        }
        if (mvpPresenter != null) {
            mvpPresenter.attach((V) this, mActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A resumed page that becomes the shown one loads now; one not yet resumed loads in onResume.
        if (isVisibleToUser && isResumed() && getView() != null) {
            load();
        }
    }

    private void load() {
        boolean first = isFirst;
        isFirst = false;
        onLoadData(first);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mvpPresenter != null) {
            mvpPresenter.detach();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = getView();
        return view == null ? null : (T) view.findViewById(id);
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }
}

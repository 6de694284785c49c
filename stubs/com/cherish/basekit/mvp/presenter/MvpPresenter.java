// Stand-in for basekit's MvpPresenter: holds the attached view and its context.
package com.cherish.basekit.mvp.presenter;

import android.content.Context;

import com.cherish.basekit.mvp.factory.CreatePresenter;
import com.cherish.basekit.mvp.view.MvpView;

public class MvpPresenter<V extends MvpView> {

    private V mvpView;
    private Context mvpCtx;

    /** Creates the presenter the given class names with @CreatePresenter, or returns null. */
    @SuppressWarnings("unchecked")
    public static <P extends MvpPresenter<?>> P create(Class<?> viewClass) {
        CreatePresenter annotation = viewClass.getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            return (P) annotation.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create presenter " + annotation.value(), e);
        }
    }

    public void attach(V view, Context ctx) {
        mvpView = view;
        mvpCtx = ctx;
    }

    public void detach() {
        mvpView = null;
        mvpCtx = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public Context getMvpCtx() {
        return mvpCtx;
    }
}

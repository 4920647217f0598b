/*
 * Serves as a base for view helpers that own a layout. The constructor inflates getLayoutId() into
 * the container, or uses the container itself when the id is 0, and then calls initViews. Both
 * hooks run before subclass constructors and field initializers, so they must not rely on subclass
 * fields. With a non-null container, inflate attaches the layout and returns the container, so
 * getView() is that container.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 独立管理布局的视图基类；
 * 构造时加载getLayoutId()指定的布局（为0时直接使用容器），随后调用initViews()。
 */
public abstract class BaseLayoutView {

    private ViewGroup container;
    private View view;


    public BaseLayoutView(Context context, ViewGroup container) {
        this.container = container;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            view = LayoutInflater.from(context).inflate(layoutId, container);
        } else {
            view = container;
        }
        initViews(context);

    }

    protected abstract void initViews(Context context);

    protected abstract int getLayoutId();

    public Context getContext() {
        return view.getContext();
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {

        return view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    public Context getHostContext() {
        return getContext();
    }

    public Resources getHostResources() {
        return getResources();
    }

    public Resources getResources() {
        return view.getContext().getResources();
    }

    public ViewGroup getContainer() {

        return container;
    }

}

// Stand-in for BRVAH's BaseItemDraggableAdapter: a BaseQuickAdapter (dragging is not used by the app).
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }
}

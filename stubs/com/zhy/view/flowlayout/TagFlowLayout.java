// Stand-in for hongyangAndroid's TagFlowLayout: a FlowLayout of adapter tags that toggle selected when tapped.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.layout = this;
        }
        showTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** Rebuilds one wrapped tag view a position, then applies the adapter's preset selection. */
    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            final FrameLayout wrapper = new FrameLayout(getContext());
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            if (tagParams instanceof MarginLayoutParams) {
                wrapper.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagParams));
            } else {
                wrapper.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            wrapper.addView(tag, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles with no limit on how many tags may be selected; the library's
                    // max_select attribute, which can cap the count or make it single choice, is
                    // not read here.
                    setTagSelected(position, wrapper, tag, !selected.contains(position));
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(wrapper, position, TagFlowLayout.this);
                    }
                }
            });
            addView(wrapper);
        }
        for (Object position : adapter.getPresetSelected()) {
            int index = (Integer) position;
            if (index >= 0 && index < getChildCount()) {
                FrameLayout wrapper = (FrameLayout) getChildAt(index);
                setTagSelected(index, wrapper, wrapper.getChildAt(0), true);
            }
        }
    }

    private void setTagSelected(int position, View wrapper, View tag, boolean select) {
        if (select) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        wrapper.setSelected(select);
        tag.setSelected(select);
        if (select) {
            adapter.onSelected(position, tag);
        } else {
            adapter.unSelected(position, tag);
        }
    }
}

// Stand-in for hongyangAndroid's TagAdapter: the tags of a TagFlowLayout and the positions selected at start.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> data;
    private final Set<Integer> presetSelected = new HashSet<>();
    /** The layout this adapter is shown in, refreshed by notifyDataChanged. */
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public TagAdapter(T[] data) {
        this(Arrays.asList(data));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /**
     * Only stores the positions, applied at the next setAdapter or notifyDataChanged; the
     * library's version also refreshes the layout and accepts null.
     */
    public void setSelectedList(Set<Integer> selected) {
        presetSelected.clear();
        presetSelected.addAll(selected);
    }

    Set<Integer> getPresetSelected() {
        return presetSelected;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (layout != null && layout.getAdapter() == this) {
            layout.showTags();
        }
    }
}

package com.belnevio.chat.weight.flowlayout;

import android.view.View;

/**
 * Supplies the tags of a TagFlowLayout: one view per item of the array.
 */
public abstract class TagAdapter<T> {
    private T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null array counts as zero items. getItem must not be called then.
        return datas == null ? 0 : datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}

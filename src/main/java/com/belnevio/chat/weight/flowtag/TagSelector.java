package com.belnevio.chat.weight.flowtag;

/**
 * Implemented by a FlowTagLayout adapter that marks some of its tags as selected.
 */
public interface TagSelector {
    /**
     * position is the same index the adapter's getView receives. It is asked on every rebuild.
     */
    boolean isSelected(int position);
}

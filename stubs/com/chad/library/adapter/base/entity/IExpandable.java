/*
 * Stand-in for IExpandable of the BRVAH RecyclerView adapter library (2.x API): an item whose sub
 * items the adapter inserts below it on expand and removes on collapse.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * 0 for top-level groups; BaseQuickAdapter.getParentPosition looks for a lower level.
     */
    int getLevel();
}

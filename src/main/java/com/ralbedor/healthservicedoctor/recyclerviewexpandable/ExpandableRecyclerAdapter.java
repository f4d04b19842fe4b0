/*
 * Shows a two-level list in a RecyclerView. The parent list is flattened into Item entries, each a
 * parent index plus a child index, and every adapter position is an index into that flat list.
 * Each parent's expansion state lives in a map keyed by the parent object. expand and collapse,
 * reached through the listener handed to each parent holder, insert or remove that parent's child
 * entries and send matching range notices. After changing the parent list, callers must call
 * notifyParentDataSetChanged so the flat list is rebuilt.
 */
package com.ralbedor.healthservicedoctor.recyclerviewexpandable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralbedor.healthservicedoctor.recyclerviewexpandable.model.Parent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可展开的两级列表适配器：父条目列表展平为 父、(展开时)子、父 ... 的顺序
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Default view types. Subclasses that override the view type methods must keep
     * isParentViewType in agreement, since it decides which holder to create.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    protected List<P> mParentList;
    /** 展平后的条目 */
    private List<Item> mFlatItemList = new ArrayList<>();
    /** 每个父条目是否展开，按父条目对象记录 */
    private Map<P, Boolean> mExpansionStateMap = new HashMap<>();

    private final ParentViewHolder.ExpandCollapseListener mExpandCollapseListener = new ParentViewHolder.ExpandCollapseListener() {
        @Override
        public void onParentExpanded(int flatPosition) {
            expand(flatPosition);
        }

        @Override
        public void onParentCollapsed(int flatPosition) {
            collapse(flatPosition);
        }
    };

    /**
     * Locates one row: the parent's index in mParentList and, for a child row, the child's index
     * in that parent's child list; childPosition -1 marks the parent row itself.
     */
    private class Item {
        final int parentPosition;
        final int childPosition;

        Item(int parentPosition, int childPosition) {
            this.parentPosition = parentPosition;
            this.childPosition = childPosition;
        }

        boolean isParent() {
            return childPosition < 0;
        }
    }

    public ExpandableRecyclerAdapter(List<P> parentList) {
        mParentList = parentList;
        buildFlatList(false);
    }

    private void buildFlatList(boolean preserveExpansionState) {
        // Old states are looked up by parent object, so they carry over only for parents that are
        // equal under equals and hashCode; others fall back to isInitiallyExpanded.
        Map<P, Boolean> oldStates = mExpansionStateMap;
        mExpansionStateMap = new HashMap<>();
        mFlatItemList.clear();
        for (int i = 0; i < mParentList.size(); i++) {
            P parent = mParentList.get(i);
            Boolean expanded = preserveExpansionState ? oldStates.get(parent) : null;
            if (expanded == null) {
                expanded = parent.isInitiallyExpanded();
            }
            mExpansionStateMap.put(parent, expanded);
            mFlatItemList.add(new Item(i, -1));
            if (expanded) {
                // Children go right after the parent just added, which is the end of the list at
                // this point.
                addChildren(mFlatItemList.size(), i);
            }
        }
    }

    private int addChildren(int flatPosition, int parentPosition) {
        List<C> children = mParentList.get(parentPosition).getChildList();
        int count = children == null ? 0 : children.size();
        for (int j = 0; j < count; j++) {
            mFlatItemList.add(flatPosition + j, new Item(parentPosition, j));
        }
        return count;
    }

    private void expand(int flatPosition) {
        Item item = mFlatItemList.get(flatPosition);
        // A repeated expand call for an open parent is ignored, so its children are never inserted
        // twice.
        if (Boolean.TRUE.equals(mExpansionStateMap.get(mParentList.get(item.parentPosition)))) {
            return;
        }
        mExpansionStateMap.put(mParentList.get(item.parentPosition), true);
        // With flat list [A, B] and A holding 2 children, expanding at 0 inserts (0,0) at 1 and
        // (0,1) at 2, giving [A, a0, a1, B], and reports 2 inserted rows from position 1.
        int count = addChildren(flatPosition + 1, item.parentPosition);
        if (count > 0) {
            notifyItemRangeInserted(flatPosition + 1, count);
        }
    }

    private void collapse(int flatPosition) {
        Item item = mFlatItemList.get(flatPosition);
        if (!Boolean.TRUE.equals(mExpansionStateMap.get(mParentList.get(item.parentPosition)))) {
            return;
        }
        mExpansionStateMap.put(mParentList.get(item.parentPosition), false);
        int count = 0;
        // Removes entries after the parent until the next parent row or the list end, which are
        // exactly this parent's visible children.
        while (flatPosition + 1 < mFlatItemList.size() && !mFlatItemList.get(flatPosition + 1).isParent()) {
            mFlatItemList.remove(flatPosition + 1);
            count++;
        }
        if (count > 0) {
            notifyItemRangeRemoved(flatPosition + 1, count);
        }
    }

    /**
     * 父条目列表有变化后调用，重新展平
     *
     * @param preserveExpansionState true 时保留原有父条目的展开状态
     */
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        buildFlatList(preserveExpansionState);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFlatItemList.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        Item item = mFlatItemList.get(flatPosition);
        if (item.isParent()) {
            return getParentViewType(item.parentPosition);
        }
        return getChildViewType(item.parentPosition, item.childPosition);
    }

    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH pvh = onCreateParentViewHolder(viewGroup, viewType);
            // Hands the holder this adapter's listener, so its expand and collapse events reach
            // expand and collapse with the flat position.
            pvh.mExpandCollapseListener = mExpandCollapseListener;
            return pvh;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        Item item = mFlatItemList.get(flatPosition);
        P parent = mParentList.get(item.parentPosition);
        if (item.isParent()) {
            PVH pvh = (PVH) holder;
            // The holder's shown state is set from the map on each bind, since a recycled holder
            // may have shown another parent.
            pvh.setExpanded(Boolean.TRUE.equals(mExpansionStateMap.get(parent)));
            onBindParentViewHolder(pvh, item.parentPosition, parent);
        } else {
            onBindChildViewHolder((CVH) holder, item.parentPosition, item.childPosition,
                    parent.getChildList().get(item.childPosition));
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);
}

/*
 * Adapts a list of PeopleLabel groups, each holding ContactData children, to the expandable
 * recycler adapter base. Parent rows use LabelItemViewHolder and child rows use
 * ContactItemViewHolder. The last child of each group gets a separate bottom layout. Each child
 * row gets click and long-click listeners when it is created; these forward to an optional
 * OnItemClickListener with the holder's adapter position. All binding is handed to the holders'
 * bind methods.
 */
package com.ralbedor.healthservicedoctor.adapter.focuspeople;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewexpandable.ExpandableRecyclerAdapter;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.PeopleLabel;

import java.util.List;

/**
 * 标签列表集合adapter
 */
public class ExpandableLabelAdapter extends ExpandableRecyclerAdapter<PeopleLabel, ContactData, LabelItemViewHolder,
        ContactItemViewHolder> {
    /**
     * The same list is passed to super. getChildViewType indexes it by parent position, so it must
     * stay in step with the base adapter's data.
     */
    private List<PeopleLabel> mPeopleLabels;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * View type values must all differ, because isParentViewType tells parent from child only by
     * this value.
     */
    private static final int PARENT_NORMAL = 0;

    private static final int CHILD_NORMAL = 1;
    private static final int CHILD_BOTTOM = 2;
    /**
     * Stays null until setOnItemClickListener is called. Until then clicks are ignored and long
     * clicks return false.
     */
    protected OnItemClickListener mOnItemClickListener;

    /**
     * Constructor for initialization.
     */
    public ExpandableLabelAdapter(Context context, @NonNull List<PeopleLabel> peopleLabels) {
        super(peopleLabels);
        mContext = context;
        mPeopleLabels = peopleLabels;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getParentViewType(int position) {
        return PARENT_NORMAL;
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        PeopleLabel label = mPeopleLabels.get(parentPosition);
        // Matches only the last child of a group. With 3 children, childPosition 2 gives 3 == 2 +
        // 1, so CHILD_BOTTOM; positions 0 and 1 give CHILD_NORMAL. A null child list falls through
        // to CHILD_NORMAL.
        if (label.getChildList() != null && label.getChildList().size() == childPosition + 1) {
            return CHILD_BOTTOM;
        }
        return CHILD_NORMAL;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Only PARENT_NORMAL counts as a parent, so both child types go to
        // onCreateChildViewHolder.
        return viewType == PARENT_NORMAL;
    }

    @Override
    @NonNull
    @UiThread
    public LabelItemViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // but leaves adding the view to RecyclerView.
        View contactView = mInflater.inflate(R.layout.listitem_contacts_group, parentViewGroup, false);
        return new LabelItemViewHolder(contactView);
    }

    @Override
    @NonNull
    @UiThread
    public ContactItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View contactView;
        switch (viewType) {
            case CHILD_BOTTOM:
                contactView = mInflater.inflate(R.layout.listitem_contacts_with_tag_bottom, childViewGroup, false);
                break;
            default:
                contactView = mInflater.inflate(R.layout.listitem_contacts_with_tag, childViewGroup, false);
                break;
        }
        // The holder gets the adapter's mContext, not the parent view's context. Its Activity
        // check for the popup is made against this context.
        ContactItemViewHolder cvh = new ContactItemViewHolder(mContext, contactView);
        // Listeners are attached once per created holder, not once per bind.
        setListener(contactView,cvh);
        return cvh;
    }

    @Override
    @UiThread
    public void onBindParentViewHolder(@NonNull LabelItemViewHolder cityViewHolder, int parentPosition, @NonNull PeopleLabel peopleLabel) {
        cityViewHolder.bind(peopleLabel);
    }

    @Override
    @UiThread
    public void onBindChildViewHolder(@NonNull ContactItemViewHolder brandItemViewHolder, int parentPosition, int childPosition, @NonNull ContactData contactData) {
        brandItemViewHolder.bind(contactData);
    }

    /**
     * 给item设置点击事件
     * @param  view 传递进来的具体项, viewHolder 某一项
     */
    protected void setListener(final View view,final RecyclerView.ViewHolder viewHolder){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // The position is read at click time, so it stays current after the holder is
                    // reused for another row.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v,viewHolder,position);
                }
              }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null){
                    int position = viewHolder.getAdapterPosition();
                    return mOnItemClickListener.onItemLongClick(v,viewHolder,position);
                }
                // Returning false tells the view the long click was not consumed.
                return false;
            }
        });
    }

    /**
     * 针对item点击事件添加监听器，有点击和长按两个事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}

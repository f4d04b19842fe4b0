/*
 * Shows picked photos in a RecyclerView grid with an optional trailing add tile. setImages copies
 * the list and, when allowed, appends an empty ImageItem as the tile. getImages, binding and
 * clicks all treat the last item as the tile whenever isAdded is true. Clicks reach the listener
 * with the photo's index, or with IMAGE_ITEM_ADD for the tile.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片网格；显示"添加"格子时它排在最后，点击回调的位置为 -1
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    public static final int IMAGE_ITEM_ADD = -1;

    private Activity mContext;
    private int maxImgCount;
    private List<ImageItem> mData = new ArrayList<>();
    /**
     * True exactly when the last entry of mData is the add-tile placeholder rather than a real
     * photo.
     */
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        // The constructor always asks for the add tile, which appears only if data holds fewer
        // than maxImgCount photos.
        setImages(data, true);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param showAddTile 未满 maxImgCount 张时是否显示"添加"格子
     */
    public void setImages(List<ImageItem> data, boolean showAddTile) {
        mData = new ArrayList<>(data);
        // For example, with maxImgCount 3, two photos give three items with the tile last, while
        // three photos give three items and no tile, so nothing more can be added. data must not
        // be null.
        isAdded = showAddTile && mData.size() < maxImgCount;
        if (isAdded) {
            mData.add(new ImageItem());
        }
        notifyDataSetChanged();
    }

    /**
     * 已选的照片（不含"添加"格子）
     */
    public List<ImageItem> getImages() {
        // Drops the placeholder when present and returns a new list, so changes to the result do
        // not affect the adapter.
        return new ArrayList<>(isAdded ? mData.subList(0, mData.size() - 1) : mData);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        if (isAdded && position == getItemCount() - 1) {
            holder.ivImg.setImageResource(R.drawable.image_add);
            holder.tvAdd.setVisibility(View.VISIBLE);
        } else {
            holder.tvAdd.setVisibility(View.GONE);
            // A width and height of 0 are passed to the picker's image loader for each photo path.
            ImagePicker.getInstance().getImageLoader().displayImage(mContext, mData.get(position).path, holder.ivImg, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivImg;
        private View tvAdd;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvAdd = itemView.findViewById(R.id.tv_add);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION covers a click on a row whose position is not known, such as during a
            // layout change.
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemClick(v, isAdded && position == getItemCount() - 1 ? IMAGE_ITEM_ADD : position);
        }
    }
}

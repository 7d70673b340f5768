package com.ralvero.team.cityexpressforsend.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.callbacks.OnViewActionListener;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片选择
 */

public class PhotoRecyclerAdapter extends RecyclerView.Adapter {

    private ArrayList<String> photoPaths;
    /**
     * Selection flag per bare path; a key missing at bind time is filled with false.
     */
    private HashMap<String, Boolean> selectedMap;
    private OnViewActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnViewActionListener listener) {
        this.listener = listener;
    }

    public PhotoRecyclerAdapter(ArrayList<String> photoPaths, ArrayList<String> selectedList) {
        this.photoPaths = photoPaths;
        selectedMap = new HashMap<>();
        for (int i = 0; i < photoPaths.size(); i++) {
            selectedMap.put(photoPaths.get(i), false);
        }
        for (int i = 0; i < selectedList.size(); i++) {
            selectedMap.put(selectedList.get(i).replace("file://", ""), true);
        }
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.photo_gridview_item, null);
        return new PhotoViewHolder(view);
    }

    public void bindHolder(final PhotoViewHolder holder, final int position) {
        // The camera tile hides the photo and the check, and it gets no selection entry at bind
        // time.
        if (position == 0) {//第一项为拍照按钮
            holder.image.setVisibility(View.GONE);
            holder.takePhotoImage.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.GONE);
        } else {
            // This covers paths added after construction, so the unboxing on the next line never
            // meets a null.
            if (selectedMap.get(photoPaths.get(position)) == null) {
                selectedMap.put(photoPaths.get(position), false);
            }
            holder.checkView.setVisibility(View.VISIBLE);
            if (selectedMap.get(photoPaths.get(position))) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.image.setColorFilter(Color.parseColor("#50000000"));
            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.image.setColorFilter(Color.parseColor("#00000000"));
            }
            holder.image.setVisibility(View.VISIBLE);
            holder.takePhotoImage.setVisibility(View.GONE);
            Glide.with(ConstanceUtils.CONTEXT).load("file://" + photoPaths.get(position)).override(200, 200).into(holder.image);
        }

        // If no listener is set at bind time, the row gets no click handler at all, so selection
        // cannot be toggled either.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera tile is never toggled, but the listener still fires for it with
                    // the first entry's path and whatever flag the map holds for it.
                    if (position!=0){
                        // The cell's view is changed directly before the map flips, so the check
                        // and the filter update without calling a notify method.
                        if (selectedMap.get(photoPaths.get(position))) {
                            holder.checkView.setVisibility(View.GONE);
                            holder.image.setColorFilter(Color.parseColor("#00000000"));
                        } else {
                            holder.checkView.setVisibility(View.VISIBLE);
                            holder.image.setColorFilter(Color.parseColor("#50000000"));
                        }
                        selectedMap.put(photoPaths.get(position), !selectedMap.get(photoPaths.get(position)));
                    }

                    // The flag is read after the flip, so the listener receives the new selection
                    // state.
                    listener.onItemAction(v, position, "file://" + photoPaths.get(position), selectedMap.get(photoPaths.get(position)));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    /**
     * Holds the three views a cell switches between when it shows a photo or the camera tile.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView takePhotoImage;
        public View checkView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gridview_img);
            takePhotoImage = itemView.findViewById(R.id.img_takephoto);
            checkView = itemView.findViewById(R.id.item_check);
        }
    }
}

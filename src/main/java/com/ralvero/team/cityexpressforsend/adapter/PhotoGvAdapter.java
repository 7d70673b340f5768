/*
 * Feeds a grid of picked photos in which position 0 is always drawn as an add-photo tile, and
 * every later position loads its path with Glide and shows a delete button. Rows are reused
 * through a ViewHolder kept in the view's tag. Deleting removes the entry from the list passed in
 * and redraws the whole grid.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;

import java.util.List;

public class PhotoGvAdapter extends BaseAdapter {

    private List<String> photos;
    private Activity activity;

    public PhotoGvAdapter(List<String> photos, Activity activity) {
        this.photos = photos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its holder stored in the tag; a reused row reads the
        // holder back instead of binding its views again.
        if (convertView == null) {
            convertView = View.inflate(ConstanceUtils.CONTEXT, R.layout.item_neworderimg_gv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Index 0 is drawn as the add tile whatever string it holds, so that entry is never shown
        // as a photo and real photos start at index 1.
        if (position == 0) {//第一项为添加图片
            holder.mDelete.setVisibility(View.GONE);
            Glide.with(activity).load(R.drawable.add_photo).into(holder.mImg);
        } else {
            holder.mDelete.setVisibility(View.VISIBLE);
            Glide.with(activity).load(photos.get(position)).into(holder.mImg);
        }
        // The listener is set again on every bind, so a reused row deletes the position it shows
        // now, not the one it was created for.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal shifts later photos down one index, and notifyDataSetChanged rebinds
                // every row so each delete button matches its new position.
                photos.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img)
        ImageView mImg;
        @Bind(R.id.btn_delete)
        Button mDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

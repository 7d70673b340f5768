/*
 * Shows a list of image paths full screen in a swipeable pager, starting at a given position, with
 * a "current/total" counter. Tapping any image closes the page. The paths come from the photourl
 * extra and are server-relative, so each is prefixed with a fixed host before Glide loads it.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;

import java.util.ArrayList;

/**
 * Description: 全屏查看订单物品图片，点击图片返回
 */
public class PhotoViewActivity extends BaseActivity {

    ViewPager viewpager;
    TextView tvCount;

    private ArrayList<String> photoUrls;
    /**
     * Total shown in the counter. It defaults to the list size but may be passed separately as
     * photo_count, so the counter can differ from the number of pages.
     */
    private int photoCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewpager = findViewById(R.id.viewpager);
        tvCount = findViewById(R.id.tv_count);

        photoUrls = getIntent().getStringArrayListExtra("photourl");
        // The photourl extra must be supplied, because its size is read here as the fallback
        // count.
        photoCount = getIntent().getIntExtra("photo_count", photoUrls.size());
        int position = getIntent().getIntExtra("photo_position", 0);

        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                //图片地址是服务器上的相对路径
                Glide.with(PhotoViewActivity.this).load("http://203.0.113.10" + photoUrls.get(position)).into(imageView);
                // instantiateItem adds each view and destroyItem removes it, and isViewFromObject
                // depends on the returned object being that same view.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 3 shows 1/3.
                tvCount.setText((position + 1) + "/" + photoCount);
            }
        });
        viewpager.setCurrentItem(position);
        // The counter is also set here, because no page-selected callback fires when the starting
        // position is 0.
        tvCount.setText((position + 1) + "/" + photoCount);
    }
}

/*
 * Keeps a mutable copy of the paths it received in photos, and pages through them. Deleting
 * removes the current index and forces every page to rebuild. "完成" and Back both return the
 * remaining list as an OK result.
 */
package com.synero.module.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synero.module.library.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The chosen photos one by one, from the current one: "删除" drops the shown photo, "完成" (or
 * back) hands back those kept.
 */
public class PhotoPagerActivity extends AppCompatActivity {

    /**
     * This working copy is what gets returned. The caller's list is only read at startup.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS) != null) {
            photos.addAll(getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the empty check, remove would be called on an empty list.
                if (!photos.isEmpty()) {
                    photos.remove(pager.getCurrentItem());
                    // The adapter's POSITION_NONE answer makes the pager drop and recreate all
                    // pages, so the removed photo's page disappears. After that, the pager shows
                    // whatever now sits at the same index.
                    pager.getAdapter().notifyDataSetChanged();
                }
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(delete);
        bar.addView(done);
        root.addView(bar);
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPagerActivity.this);
                ImageUtil.getInstance().displayImage(PhotoPagerActivity.this, image, new File(photos.get(position)));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        // A height of 0 with weight 1 lets the pager fill whatever height the button bar leaves.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The start page is set after the adapter exists and without animation. The default is 0.
        pager.setCurrentItem(getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0), false);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with the current list, so leaving by Back keeps any
        // deletions.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        super.onBackPressed();
    }
}

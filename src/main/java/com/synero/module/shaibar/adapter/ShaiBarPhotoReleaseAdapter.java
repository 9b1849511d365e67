/*
 * Fills the image grid of the post screen from a list of local file paths. The entry
 * "add_pic_item" is drawn as an add button instead of a photo. Tapping it opens PhotoPicker for up
 * to 9 photos in 3 columns, preselecting the paths stored as JSON under the preference key
 * "photoList" when there are any. The picker is started with the context cast to
 * ShaiBarFaTieActivity, so the adapter must be built with that activity.
 */
package com.synero.module.shaibar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.photopicker.PhotoPicker;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarFaTieActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 发表晒帖 选择图片的适配器
 */
public class ShaiBarPhotoReleaseAdapter extends BaseAdapter {
    /**
     * Entries are image file paths plus the "add_pic_item" marker. The list is held by reference.
     */
    private ArrayList<String> list;
    private LayoutInflater mInflater;
    private Context context;
    private int imgWidth;



    public ShaiBarPhotoReleaseAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        imgWidth = DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 20.0F);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on each call and the passed view is not reused, so no image or
        // listener from another position carries over.
        View photoLayout = mInflater.inflate(R.layout.shaibar_fabu_photo_item, null);
        ImageView image = (ImageView) photoLayout.findViewById(R.id.h_photo);
        // Cells are square. For example, a grid 1000 wide gives (1000 - 20) / 3 = 326 by 326.
        photoLayout.setLayoutParams(new AbsListView.LayoutParams((viewGroup.getWidth() - 20) / 3, (viewGroup.getWidth() - 20) / 3));
        final String item = getItem(index);
        // Compared by value against the marker, so every entry must be non-null.
        if (!item.equals("add_pic_item")) {
            ImageUtil.getInstance().displayImage(context, image, new File(list.get(index)));
        } else {
            ImageUtil.getInstance().displayImage(context, image, R.drawable.shaibar_btn_add);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The saved selection is read at click time, so the picker reflects whatever
                    // was last stored under "photoList".
                    ArrayList<String> mm_list = (ArrayList<String>) JSONUtils.fromJson(PreferenceUtil.getString(context, "photoList"), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    // No stored list, or one that parses to null, opens the picker with nothing
                    // preselected.
                    if(mm_list == null){
                        PhotoPicker.builder()
                                .setPhotoCount(9)
                                .setGridColumnCount(3)
                                .setPreviewEnabled(true)
                                .start((ShaiBarFaTieActivity) context);
                    }else{
                        // Preselects the stored paths. The cast throws on click if the context is
                        // not a ShaiBarFaTieActivity.
                        PhotoPicker.builder()
                                .setPhotoCount(9)
                                .setGridColumnCount(3)
                                .setSelected(mm_list)
                                .setPreviewEnabled(true)
                                .start((ShaiBarFaTieActivity) context);
                    }
                }
            });
        }

        return photoLayout;
    }
}

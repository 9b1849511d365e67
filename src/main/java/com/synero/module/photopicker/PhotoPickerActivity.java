/*
 * Reads its settings from the Intent extras and builds the bar and grid in code. Once the storage
 * permission is granted, it fills gallery from the MediaStore. Each tap edits selected, and
 * showCount refreshes both the label and the checkboxes. A preview launched from here may return a
 * shortened list, which replaces selected.
 */
package com.synero.module.photopicker;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synero.module.library.util.ImageUtil;
import com.synero.module.permission.PermissionsChecker;
import com.synero.module.permission.PermissionsInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery: the device's photos (or videos), newest first, in a grid; a tap chooses or
 * unchooses one, up to the allowed count; "预览" shows the chosen ones, "完成" hands them back.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    /**
     * Extra keys written by PhotoPicker.PhotoPickerBuilder.
     */
    static final String EXTRA_VIDEO = "video";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_PREVIEW = "preview";
    static final String EXTRA_COLUMNS = "columns";

    /**
     * File paths of the device media, in query order. It is filled only after the permission is
     * granted.
     */
    private final List<String> gallery = new ArrayList<>();
    /**
     * Chosen paths in the order they were tapped. This list is what "完成" returns.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private TextView countView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        // Without the extra, up to 9 items may be chosen.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        if (getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS) != null) {
            selected.addAll(getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        countView = new TextView(this);
        countView.setTextColor(Color.DKGRAY);
        bar.addView(countView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The preview button exists only when the caller enables preview.
        if (getIntent().getBooleanExtra(EXTRA_PREVIEW, false)) {
            Button preview = new Button(this);
            preview.setText("预览");
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing chosen, the preview button does nothing.
                    if (!selected.isEmpty()) {
                        PhotoPreview.builder().setPhotos(selected).setCurrentItem(0).start(PhotoPickerActivity.this);
                    }
                }
            });
            bar.addView(preview);
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current choice is returned even if it is unchanged or empty.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);

        final GridView grid = new GridView(this);
        grid.setId(com.synero.module.framework.R.id.picker_grid);
        grid.setNumColumns(getIntent().getIntExtra(EXTRA_COLUMNS, 3));
        adapter = new GalleryAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen path is unchosen even at the limit. A new path is added only below
                // maxCount. For example, with maxCount 2 and two chosen, a third tap shows
                // "最多选择2个" and changes nothing.
                String path = gallery.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                } else {
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                }
                showCount();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The label shows "已选 0/9" (or the preset count) before the gallery loads.
        showCount();

        // The gallery stays empty unless the read permission is granted. A refusal only shows a
        // toast.
        PermissionsChecker.PermissionsChecker(this, new PermissionsInterface() {
            @Override
            public void allow() {
                load(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }

            @Override
            public void cancel() {
                Toast.makeText(PhotoPickerActivity.this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void load(Uri uri) {
        gallery.clear();
        // Only the file path column is read, newest first by date added.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor leaves the gallery empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                gallery.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        // Besides the label, the adapter is notified so each cell's checkbox matches selected.
        countView.setText("已选 " + selected.size() + "/" + maxCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the preview replaces the choice.
        if (requestCode == PhotoPreview.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            selected = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            showCount();
        }
    }

    /**
     * Each cell is a FrameLayout: child 0 is the image and child 1 is the checkbox. getView relies
     * on that order.
     */
    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gallery.size();
        }

        @Override
        public String getItem(int position) {
            return gallery.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                FrameLayout cell = new FrameLayout(PhotoPickerActivity.this);
                // Cells are square, one column wide: a 1080-pixel grid with 3 columns gives 360.
                // Math.max keeps the divisor at least 1.
                int size = parent.getWidth() / Math.max(1, ((GridView) parent).getNumColumns());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(PhotoPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(PhotoPickerActivity.this);
                // The checkbox only shows state. Not clickable and not focusable, it lets taps
                // reach the grid's item click.
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                view = cell;
            }
            String path = getItem(position);
            ImageUtil.getInstance().displayImage(PhotoPickerActivity.this, (ImageView) ((FrameLayout) view).getChildAt(0), new File(path));
            ((CheckBox) ((FrameLayout) view).getChildAt(1)).setChecked(selected.contains(path));
            return view;
        }
    }
}

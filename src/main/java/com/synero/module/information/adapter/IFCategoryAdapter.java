/*
 * Binds a list of CategoryBean items to text rows with an edit mode, and hands the same list to
 * drag handling through DragItemData.getDatas. The list comes from setData and is read directly on
 * each bind. The type string given to the constructor decides whether titles get a "+  " prefix.
 * Items whose tj is "1" get a distinct look and never show the image or new-add markers.
 */
package com.synero.module.information.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synero.module.information.R;
import com.synero.module.information.model.CategoryBean;
import com.synero.module.information.viewholder.IFCategoryViewHolder;
import com.synero.module.library.widget.DragItemData;

import java.util.ArrayList;
import java.util.List;

public class IFCategoryAdapter extends RecyclerView.Adapter<IFCategoryViewHolder> implements DragItemData {

    private boolean isEdit;
    private int currSelectPos = -1;
    private ArrayList<CategoryBean> channelListdata;
    private Context context;
    /**
     * Must be non-null, because onBindViewHolder calls equals on it.
     */
    private String TAG;
    /**
     * Text colors and background of the item as inflated, used for items with tj other than "1".
     */
    private ColorStateList defaultTextColors;
    /**
     * Kept as a ConstantState so each bind can build its own Drawable with newDrawable, instead of
     * one Drawable instance being set on several views.
     */
    private Drawable.ConstantState defaultBackground;

    public IFCategoryAdapter(Context context, String type) {
        this.context = context;
        this.TAG = type;
    }

    public int getCurrSelectPos() {
        return currSelectPos;
    }

    public void setCurrSelectPos(int currSelectPos) {
        this.currSelectPos = currSelectPos;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Does not refresh the list; callers must notify the adapter for visible rows to show or hide
     * their markers.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public ArrayList<CategoryBean> getData() {
        return channelListdata;
    }

    /**
     * Stores the reference without copying or notifying, and must be called before the adapter is
     * asked for its item count, which dereferences this list.
     */
    public void setData(ArrayList<CategoryBean> channelListdata) {
        this.channelListdata = channelListdata;
    }

    @Override
    public IFCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.if_category_item, null);
        IFCategoryViewHolder viewHolder = new IFCategoryViewHolder(view);
        // Captured once, from the first holder before any bind has changed it, so recycled views
        // that were styled for tj "1" can be reset to the inflated look.
        if (defaultTextColors == null) {
            defaultTextColors = viewHolder.mTextView.getTextColors();
            Drawable background = viewHolder.mTextView.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IFCategoryViewHolder holder, int position) {

        if (TAG.equals("System")) {
            holder.mTextView.setText("+  " + channelListdata.get(position).title);
        } else {
            holder.mTextView.setText(channelListdata.get(position).title);
        }

        // A null tj counts as an ordinary item, as in the "1".equals checks elsewhere.
        if("1".equals(channelListdata.get(position).tj))
        {
            // items with tj == "1" have no background and blue text
            holder.mTextView.setBackground(null);
            holder.mTextView.setTextColor(context.getResources().getColor(R.color.SpecialBlue));
        }
        else
        {
            holder.mTextView.setBackground(defaultBackground == null ? null : defaultBackground.newDrawable(context.getResources()));
            holder.mTextView.setTextColor(defaultTextColors);
        }

        if (isEdit && !"1".equals(channelListdata.get(position).tj)) {
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setVisibility(View.GONE);
        }

        // The new-add point shows only outside edit mode, for non-"1" items flagged isnewadd.
        if (!isEdit && !"1".equals(channelListdata.get(position).tj) && channelListdata.get(position).isnewadd) {
            holder.mNewAddPoint.setVisibility(View.VISIBLE);
        } else {
            holder.mNewAddPoint.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return channelListdata.size();
    }

    @Override
    public List getDatas() {
        return channelListdata;
    }
}

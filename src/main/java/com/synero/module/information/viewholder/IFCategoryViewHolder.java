/*
 * Holds the name text, delete icon and new-item marker of a category cell. They are found once in
 * the constructor and exposed as public fields, so binding code can set them without further
 * lookups.
 */
package com.synero.module.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.synero.module.information.R;
import com.synero.module.library.widget.AutofitTextView;

public class IFCategoryViewHolder extends RecyclerView.ViewHolder {
    public AutofitTextView mTextView;
    public ImageView mImageView;
    public ImageView mNewAddPoint;
    public IFCategoryViewHolder(View view) {
        super(view);
        mTextView = (AutofitTextView) view.findViewById(R.id.itemDemo_tv_name);
        mImageView = (ImageView) view.findViewById(R.id.itemDemo_im_del);
        mNewAddPoint = (ImageView) view.findViewById(R.id.itemDemo_im_newadd);
    }
}

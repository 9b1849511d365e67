/*
 * A plain RecyclerView holder that looks up its four child views (image, title_text, redIv,
 * noticeTv) once in the constructor, so the adapter's bind step can set them directly without
 * further findViewById calls.
 */
package com.synero.module.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.information.R;

public class IFStyle2HomeAppViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title_text;
    public ImageView redIv;
    public TextView noticeTv;

    public IFStyle2HomeAppViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        title_text = (TextView) itemView.findViewById(R.id.title_text);
        redIv = (ImageView) itemView.findViewById(R.id.redIv);
        noticeTv = (TextView) itemView.findViewById(R.id.noticeTv);
    }

}

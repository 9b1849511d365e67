/*
 * Lists five fixed text-size choices, from 特大 at position 0 down to 小 at position 4. The selected
 * row is marked with a check image, and position 3 (中) is tagged as the default. The selection
 * starts at 3 and is changed through setSelect, which redraws the list. There is no backing data:
 * getItem and getItemId both return the position itself.
 */
package com.synero.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.personal.R;

public class TextSizeAdapter extends BaseAdapter
{
    private Context m_oContext;
    private LayoutInflater m_layoutInflater;

    /**
     * Index of the checked row, 0 to 4. Starting at 3 means the default row is checked until
     * setSelect is called.
     */
    private int select =3;

    public TextSizeAdapter(Context context)
    {
        this.m_oContext = context;
        m_layoutInflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelect(int select) {
        this.select = select;
        // Redraws the list so the check image moves to the new row.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHoler = null;
        if (convertView == null) {
            convertView = m_layoutInflater.inflate(R.layout.item_text_size, null);
            viewHoler = new ViewHolder();
            viewHoler.m_tvName = (TextView) convertView.findViewById(R.id.popupitem_name);
            viewHoler.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            viewHoler.mImageView = (ImageView) convertView.findViewById(R.id.image_checkbox);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolder) convertView.getTag();
        }

        // This initial name applies only to positions outside 0 to 4, which a count of five never
        // produces.
        String name = "中";
        switch (position) {
            case 0:
                name = "特大";
                break;
            case 1:
                name = "超大";
                break;
            case 2:
                name = "大";
                break;
            case 3:
                name = "中";
                break;
            case 4:
                name = "小";
                break;
        }
        viewHoler.m_tvName.setText(name);
        //根据选中条目的索引值，确定哪条ImageView显示，哪条隐藏
        if (select == position) {
            viewHoler.mImageView.setVisibility(View.VISIBLE);
        } else {
            viewHoler.mImageView.setVisibility(View.GONE);
        }
        // The default tag stays on position 3 whatever the selection is.
        if (position==3){
            viewHoler.tv_default.setVisibility(View.VISIBLE);
        }else {
            viewHoler.tv_default.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView m_tvName;
        TextView tv_default;
        ImageView mImageView;
    }


    @Override
    public int getCount()
    {
        // Fixed at five to match the cases in the switch in getView.
        return 5;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }



}

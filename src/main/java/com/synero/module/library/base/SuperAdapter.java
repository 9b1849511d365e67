/*
 * Base ListView adapter that inflates one layout per row, reuses recycled rows and passes each row
 * and its item to the subclass's setData. The getView helpers cache child views in a SparseArray
 * stored as the row's tag, so findViewById runs once per id per row view. The sized variant also
 * sets width and height when it first finds a child.
 */
package com.synero.module.library.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * desc：适用于ListView的Adapter
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    private int mLayoutRes;         // 布局id
    private List<T> mData;        // 数据集合
    private Context mContext;

    /**
     * 适用于ListView的Adapter
     *
     * @param context   Context
     * @param data      需要展示的数据集合
     * @param layoutRes 布局id
     */
    public SuperAdapter(Context context, List<T> data, int layoutRes) {
        mContext = context;
        mData = data;
        mLayoutRes = layoutRes;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated and scaled with AutoUtils; a recycled convertView is
            // reused as is and only rebound.
            convertView = View.inflate(mContext, mLayoutRes, null);
            AutoUtils.autoSize(convertView);
        }

        setData(position, convertView, getItem(position));
        return convertView;
    }

    protected void setText(TextView v, String s) {
        // Empty or null text is shown as an empty string.
        v.setText(TextUtils.isEmpty(s) ? "" : s);
    }

    /**
     * 绑定数据的抽象方法
     *
     * @param pos  条目位置
     * @param view 条目布局
     * @param item 数据
     */
    protected abstract void setData(int pos, View view, T item);


    public <K extends View> K getViewFromHolder(View itemView, int viewId){
        return getView(itemView,viewId);
    }

    public <T extends View> T getView(View view, int viewId) {

        // The row's tag is reserved for this cache; a tag of another type makes this cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            // A missing id stores null, so later calls repeat the lookup.
            childView = view.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }


    public <K extends View> K getViewFromHolder(View itemView, int viewId,int width,int height){
        return getView(itemView,viewId,width,height,mContext);
    }

    /**
     * Sizes are applied only the first time an id is looked up on a row; cached views keep their
     * params. A height of 0 leaves the height unchanged, while the width is always set when params
     * exist.
     */
    public static <T extends View> T getView(View view, int viewId,int width,int height,Context context) {


        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);

            if(childView!=null){
                ViewGroup.LayoutParams lp = childView.getLayoutParams();
                if(lp!=null) {
                    lp.width = width;

                    if(height!=0){
                        lp.height=height;
                    }
                }
            }

            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }




}

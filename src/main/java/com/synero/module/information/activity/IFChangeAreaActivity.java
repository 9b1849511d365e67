/*
 * Shows the area titles passed in the "ChangeAreaList" extra as a list. Tapping a row saves the
 * whole list as JSON and the tapped index to preferences, using keys that end in pid. It then
 * returns RESULT_OK with "ischange" set to "yes". Leaving by the title's left button or by back
 * returns "ischange" set to "no" and writes nothing. The adapter and the click listener both read
 * areaList, so getIntentData must run before initView.
 */
package com.synero.module.information.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.model.CategoryBean;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.widget.CommonTitle;

import java.util.ArrayList;

public class IFChangeAreaActivity extends BaseWiseActivity {

    /**
     * Filled once from the intent. The adapter sizes and labels its rows from it, and the row
     * click serializes it unchanged.
     */
    private ArrayList<CategoryBean> areaList; //编辑前Area列表数据

    private ListView marea_listview;

    private BaseListAdapter mBaseListAdapter;

    /**
     * The default "1" is replaced by the "pid" extra in getIntentData. If that extra is absent the
     * value becomes null, and string concatenation then yields keys such as "areaJsonnull".
     */
    private  String pid = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.if_change_area_layout);
        setTitleView("选择区县")
                .setOnTitleClickListener(new CommonTitle.TitleClickListener() {
                    @Override
                    public void onLeftClicked(CommonTitle view, View button) {
                        // The caller distinguishes a cancel from a pick by the "ischange" extra,
                        // not by the result code, since both paths send RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("ischange", "no");
                        IFChangeAreaActivity.this.setResult(Activity.RESULT_OK, intent);
                        IFChangeAreaActivity.this.finish();
                    }

                    @Override
                    public void onRightClicked(CommonTitle view, View button) {

                    }

                    @Override
                    public void onRight2Clicked(CommonTitle view, View button) {

                    }
                });
        // Order matters here: the adapter built in initView reads areaList, which getIntentData
        // must already have set.
        getIntentData();
        initView();
    }

    /**
     * 获取intent传递的value
     */
    private void getIntentData() {
        areaList = (ArrayList<CategoryBean>) getIntent().getSerializableExtra("ChangeAreaList");
        pid = getIntent().getStringExtra("pid");
        Log.d("AreaList = ", areaList.size() + "   ***  pid = " + pid);
    }

    private void initView() {
        marea_listview = (ListView) findViewById(R.id.area_listview);

        mBaseListAdapter = new BaseListAdapter(this);

        marea_listview.setAdapter(mBaseListAdapter);

        marea_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is the user's choice; the list itself is stored unchanged. For
                // example, tapping the third row with pid "2" writes the JSON under "areaJson2"
                // and the value 2 under "areapos2".
                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(areaList);
                PreferenceUtil.putString(getContext(), "areaJson" + pid, json);
                PreferenceUtil.putInt(getContext(), "areapos" + pid, position);
                Intent intent = new Intent();
                intent.putExtra("ischange", "yes");
                IFChangeAreaActivity.this.setResult(Activity.RESULT_OK, intent);
                IFChangeAreaActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("ischange", "no");
        IFChangeAreaActivity.this.setResult(Activity.RESULT_OK, intent);
        IFChangeAreaActivity.this.finish();
    }

    private class BaseListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public BaseListAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);

        }

        @Override
        public int getCount() {
            // Row positions match areaList indices one-to-one, so the position the click listener
            // stores is an index into the saved JSON list.
            return areaList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder view;
            // Inflates a row only when none is recycled, and keeps its TextView in the tag so
            // reused rows skip the lookup.
            if (convertView == null) {
                view = new ViewHolder();
                convertView = inflater.inflate(R.layout.if_change_area_item, null);
                view.area_txt = (TextView) convertView.findViewById(R.id.area_txt);
                convertView.setTag(view);
            } else {
                view = (ViewHolder) convertView.getTag();
            }

            // Each row shows only the bean's title.
            view.area_txt.setText(areaList.get(position).title);

            return convertView;
        }


        class ViewHolder {
            TextView area_txt;
        }
    }
}

/*
 * Help screen that lists FAQ titles fetched through HttpPersonalService. The activity and the
 * adapter share one list, mQuestionList. When the fetch succeeds it appends to that list and tells
 * the adapter to redraw. Tapping an item with no URL opens SettingAnswerActivity with the item's
 * title and content as extras. Tapping an item with a URL passes the URL to Dispatcher.
 */
package com.synero.module.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.FaqBean;
import com.synero.module.personal.http.HttpPersonalService;

import java.util.ArrayList;

public class SettingQuestionActivity extends BaseWiseActivity {
    private SettingQuestionAdapter adapter;
    private HttpPersonalService service;
    /**
     * The same list object is given to the adapter, so entries added here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<FaqBean> mQuestionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_question_activity);
        setTitleView("帮助信息");
        service = new HttpPersonalService();
        init();
    }

    private void init() {
        ListView listView = (ListView) findViewById(R.id.setting_question_list);
        mQuestionList = new ArrayList<>();
        getHelpList();
        adapter = new SettingQuestionAdapter(this, mQuestionList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, which is the FaqBean at that
                // position.
                FaqBean faqBean = (FaqBean) parent.getItemAtPosition(position);
                // A null or empty URL means the answer is shown locally from the item's own title
                // and content.
                if (TextUtils.isEmpty(faqBean.getUrl())) {
                    Intent intent = new Intent(SettingQuestionActivity.this, SettingAnswerActivity.class);
                    intent.putExtra("title", faqBean.getTitle());
                    intent.putExtra("content", faqBean.getContent());
                    startActivity(intent);
                } else {
                    Dispatcher.dispatch(faqBean.getUrl(), getContext());
                }
            }
        });
    }

    private void getHelpList() {
        showDialog();
        service.getfaq(TAG, new CallBack<ArrayList<FaqBean>>() {
            @Override
            public void onSuccess(ArrayList<FaqBean> data) {
                dismissDialog();
                // Entries are added to what is already there, so fetching more than once would
                // show items twice.
                mQuestionList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                // On failure the list stays as it was, and no message is shown.
                dismissDialog();
            }
        });
    }

    @Override
    public void viewRefresh() {

    }

    @Override
    public void viewLoadMore() {

    }

    /**
     * Inner adapter that shows only each FaqBean's title, read from the list shared with the
     * activity.
     */
    class SettingQuestionAdapter extends BaseAdapter {
        private final Context mContext;// 上下文
        private final ArrayList<FaqBean> mList; // 数据集合


        public SettingQuestionAdapter(Context context, ArrayList<FaqBean> tagList) {
            mList = tagList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FaqBean faqBean = mList.get(position);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.setting_question_list_item, null);
            TextView questionTxt = (TextView) view.findViewById(R.id.setting_question_list_item_text);
            questionTxt.setText(faqBean.getTitle());
            return view;
        }
    }
}

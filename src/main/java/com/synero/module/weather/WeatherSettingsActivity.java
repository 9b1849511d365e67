/*
 * Shows the user's weather cities, passed in as a serialized list, and lets the user add or delete
 * cities or choose the background style. Adding opens WeatherAddCityActivity with the current ids
 * in comma-led form and the count. Any RESULT_OK from that screen is passed on, and this screen
 * closes. A long press on any row but the first opens a delete dialog. The delete removes the city
 * on the server for logged-in users, or from the "weather_city" preference for guests. The change
 * also sets mListChanged and RESULT_OK.
 */
package com.synero.module.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.weather.adapter.CityListAdapter;
import com.synero.module.weather.http.WeatherHttpService;
import com.synero.module.weather.model.WeatherModel;

import java.util.ArrayList;

public class WeatherSettingsActivity extends BaseWiseActivity {

    public static final String BUNDLE_KEY = "WeatherSettingsActivity.BUNDLE_KEY";
    public static final String BG_URL = "WeatherSettingsActivity.BG_URL";
    private ArrayList<WeatherModel> mWeatherModelList;
    private ListView mListView;
    private CityListAdapter mCityAdapter;
    /**
     * Row chosen by the last long press, read later when the delete dialog item is clicked.
     */
    private int mPostion;
    /**
     * Set by a delete, so leaving through the title's back button returns RESULT_OK.
     */
    private boolean mListChanged;
    private Context mContext;
    private CommonTitle mCommonTitle;

    private ImageView setting_bg;
    private String bg_url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_settings);
        mContext = this;
        Intent dataIntent = getIntent();
        // The adapter gets this same list, so removing an item here and calling
        // notifyDataSetChanged updates the rows.
        mWeatherModelList = (ArrayList<WeatherModel>) dataIntent.getSerializableExtra(BUNDLE_KEY);
        bg_url = dataIntent.getStringExtra(BG_URL);
        mCommonTitle = new CommonTitle(getContext());
        mCommonTitle.setLeftImageBg(R.drawable.ic_back_white);
        mCommonTitle.setTitleTextColor(R.color.White);
        mCommonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle title, View view) {
                setResult(mListChanged ? RESULT_OK : RESULT_CANCELED);
                finish();
            }

            @Override
            public void onRightClicked(CommonTitle title, View view) {
            }

            @Override
            public void onRight2Clicked(CommonTitle title, View view) {

            }
        });
        mCommonTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mCommonTitle.setTitleText("天气设置");
        getVc().setTitleView2(mCommonTitle);
        setting_bg = findViewById(R.id.setting_bg);
        ImageUtil.getInstance().displayImage(getContext(), setting_bg, bg_url, R.drawable.weather_bg_unknow);
        findViewById(R.id.weather_add_city_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen is opened only while fewer than 10 cities are listed.
                if (mWeatherModelList.size() >= 10) {
                    showToast("最多只能添加10个城市哦");
                } else {
                    String cityIds = "";
                    for (WeatherModel weatherModel : mWeatherModelList) {
                        // Builds the comma-led form the add screen expects: ids 101 and 205 give
                        // ",101,205"; an empty list gives "".
                        cityIds += "," + weatherModel.getCityid();
                    }
                    Intent intent = new Intent(mContext, WeatherAddCityActivity.class);
                    intent.putExtra("added_weather_cityids", cityIds);
                    intent.putExtra("added_weather_citysize", mWeatherModelList.size() + "");
                    intent.putExtra("bg_url", bg_url);
                    // The request code is not checked in onActivityResult; only the result code
                    // matters.
                    startActivityForResult(intent, 0);
                }
            }
        });
        mListView = (ListView) findViewById(R.id.weather_city_selected_list);
        mCityAdapter = new CityListAdapter(mWeatherModelList, this);
        mListView.setAdapter(mCityAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 cannot be deleted.
                if (position == 0) {
                    showToast("当前城市不能删除");
                } else {
                    mPostion = position;
                    // With managed dialogs, onCreateDialog runs only the first time for id 1, and
                    // the dialog is reused after that. The click handler still reads mPostion when
                    // clicked, so it deletes the row long-pressed most recently.
                    showDialog(1);
                }
                return true;
            }
        });
        findViewById(R.id.weather_settings_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtil.putBoolean(mContext, "isPicBG", true);
                finish();
            }
        });
        findViewById(R.id.weather_settings_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtil.putBoolean(mContext, "isPicBG", false);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final String[] items = {"删除所选项"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String city_code = mWeatherModelList.get(mPostion).getCityid();
                if (checkLogin()) {
                    delCity(city_code);
                } else {
                    String mutilCity = PreferenceUtil.getString(mContext, "weather_city");
                    // Removes the whole ",id" entry from the guest's stored string, not one that
                    // only starts with it. This depends on the comma-led format built when adding.
                    mutilCity = (mutilCity + ",").replace("," + city_code + ",", ",");
                    // Drops the comma appended above: ",101,205" with 205 removed becomes
                    // ",101,205," then ",101," and finally ",101".
                    mutilCity = mutilCity.substring(0, mutilCity.length() - 1);
                    PreferenceUtil.putString(mContext, "weather_city", mutilCity);
                }
                // The row is removed locally at once; delCity is asynchronous, and its result is
                // only logged.
                mWeatherModelList.remove(mPostion);
                mCityAdapter.notifyDataSetChanged();
                mListChanged = true;
                // Setting the result here means it is already RESULT_OK however the screen is
                // closed.
                setResult(RESULT_OK);
            }
        });
        return builder.create();
    }

    /**
     * Asks the server to delete the city and only logs the outcome; the list has already changed
     * locally.
     */
    public void delCity(String city_code) {
        WeatherHttpService.delCityRestful(this, city_code, new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.d(TAG, "onSuccess: delete " + city_code);
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                Log.d(TAG, "onFailure: " + errorMsg.code + "  " + errorMsg.msg);
            }
        });
    }

    @Override
    public void viewRefresh() {

    }

    @Override
    public void viewLoadMore() {

    }
}

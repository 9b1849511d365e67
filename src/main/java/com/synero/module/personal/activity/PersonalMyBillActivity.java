/*
 * Shows the user's bills as a paged list. Each page is fetched from HttpPersonalService, every
 * entry is reformatted for display (signed amount in units, a time, a day label and a month
 * header), and the entries are appended to a shared Pagination whose list backs MyBillAdapter.
 * onCreate builds the title, then findView wires the popup, list, footer and adapter, then
 * initview sets item taps and loads page 1. Scrolling to the last row asks for the next page until
 * the pagination is marked ended, and picking a popup grid item restarts from page 1. The static
 * helpers take timestamps in seconds and multiply by 1000 for Date and SimpleDateFormat.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synero.module.framework.bean.ListData;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.adapter.MyBillAdapter;
import com.synero.module.personal.bean.MyBillBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonalMyBillActivity extends BaseWiseActivity {

	private ListView mListView;
	private PopupWindow m_pwSelectors;
	private GridView	m_gvGridView;
	private PullToRefreshListView pullToRefreshListView;
	private HttpPersonalService service = new HttpPersonalService();
	private MyBillAdapter mAdapter;
	private CommonTitle mCommonTitle;
	/**
	 * Its list is handed to the adapter in findView, so added items appear after
	 * notifyDataSetChanged. Its page and end fields decide what viewLoadMore requests.
	 */
	private Pagination<MyBillBean> mPagination = new Pagination<>();
	private Context mContext = null;
	/**
	 * Footer row shown while more pages may exist. It is removed once the last page arrives and
	 * re-added when the popup restarts the list.
	 */
	private View mFootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.personal_mybill_activity);
		mCommonTitle = new CommonTitle(getContext());
		mCommonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {

			@Override
			public void onRightClicked(CommonTitle title, View v) {
				// The right title text changes while the popup is open. The popup's dismiss
				// listener puts the other text back.
				mCommonTitle.setRightText("收起");
				showPopup();
			}

			@Override
			public void onRight2Clicked(CommonTitle title, View v) {

			}

			@Override
			public void onLeftClicked(CommonTitle title, View v) {
				viewBack();
			}
		});
		mCommonTitle.setTitleText("我的账单");
		setTitleView(mCommonTitle);
		mFootView = LayoutInflater.from(this).inflate(R.layout.personal_more_footer, null);
		// findView must run before initview, because initview uses mListView and the first
		// request's callback uses mAdapter and pullToRefreshListView.
		findView();
		initview();
	}

	
	private void initview() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the footer row gives a null item, because the footer is added without
				// data, so the null check skips it.
				MyBillBean bean = (MyBillBean) parent.getItemAtPosition(position);
				if (bean != null) {
					Intent intent = new Intent(PersonalMyBillActivity.this,PersonalMyBillDetailActivity.class);
					// The detail screen reads this extra with getSerializableExtra, so the bean
					// travels serialized.
					intent.putExtra("billBean", bean);
					PersonalMyBillActivity.this.startActivity(intent);
				}
			}
		}); 
		getBillList(1);
	}

	/**
	 * page is 1-based. On success, items are formatted and appended, and mPagination.pageAdd
	 * advances the page for the next load-more call.
	 */
	private void getBillList(final int page) {
		service.getorderlist(TAG,page,new CallBack<ListData<MyBillBean>>() {		
			@Override
			public void onSuccess(ListData<MyBillBean> t) {
				// A total_page of 0 means no bills at all, so the empty layout is shown.
				if(t.total_page == 0){
		    		pullToRefreshListView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty,null));
		    	}else{
		    		// Once the requested page reaches the last one, the pagination is ended and
		    		// the footer is dropped, which stops viewLoadMore from requesting more.
		    		if(page >= t.total_page){
		    			mPagination.end();
		    			mListView.removeFooterView(mFootView);
		    		}
		    	}
				// The reference strings are computed once per response rather than per item.
				String year = getYear();
				String yearMonth = getYearMonth();
				String today = getToday();
				String yesroday = getYestoryDate();
				if (t.getList() != null) {
					for (int i = 0; i < t.getList().size(); i++) {
						MyBillBean info = t.getList().get(i);
						try {
							// The amount arrives as a string in hundredths. For example, "1250"
							// becomes "12.50" and "-300" becomes "-3.00".
							info.total_amount = new DecimalFormat("#0.00").format(Double
									.parseDouble(info.total_amount) / 100);

							// Non-negative results gain a leading plus, so "12.50" becomes
							// "+12.50" and negatives keep their minus.
							if (!info.total_amount.startsWith("-") && !info.total_amount.startsWith("+")) {
								info.total_amount = "+" + info.total_amount;
							}
							// created_at is a string of seconds. The HH:mm time stays for today
							// and yesterday only.
							info.time = getTime(Long.parseLong(info
									.getCreated_at()));
							String formatDate = formatDate(Long.parseLong(info.getCreated_at()));
							// formatDate gives "yyyy-MM-dd", so checking for the current "yyyy-MM"
							// picks out bills from this month for the fixed header. Other months
							// build their header from the bill's own year-month text.
							if (formatDate.contains(yearMonth)) {
								info.headtitle = "本月账单";
							} else {
								info.headtitle = getYearMonth(Long.parseLong(info
										.getCreated_at())).replace(year+" ", "") +"账单";
							}
							if (formatDate.contains(today)) {
								info.day = "今天";
							} else if (formatDate.contains(yesroday)) {
								// Older bills show a weekday label, and their time is replaced by
								// MM-dd.
								info.day = "昨天";
							} else {
								info.day = getWeek((Long.parseLong(info.getCreated_at())));
								info.time = getMonthToday(Long.parseLong(info.getCreated_at()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mPagination.add(info);
					}
				}
				mAdapter.notifyDataSetChanged();
				mPagination.pageAdd();
				// Both loading indicators are ended whichever gesture started the request.
				pullToRefreshListView.onLoadingMoreComplete();
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(ErrorMsg e) {
				// The page is not advanced on failure, so the next last-item-visible event retries
				// the same page.
				pullToRefreshListView.onLoadingMoreComplete();
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void findView() {
		View popupLayout = LayoutInflater.from(mContext).inflate(R.layout.personal_popup, null);
		RelativeLayout popupLayout_layout = (RelativeLayout) popupLayout.findViewById(R.id.popupLayout);
		m_gvGridView = (GridView) popupLayout.findViewById(R.id.popupLayout_gv);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.bill_more_list);
		mListView = pullToRefreshListView.getRefreshableView();
		// Pull-down refresh is off. New data comes only from the last-item-visible listener.
		pullToRefreshListView.setPullToRefreshEnabled(false);
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				viewLoadMore();
			}
		});
		m_gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection restarts the list. The footer is removed before being re-added so
				// it is never attached twice, and the empty view is cleared before page 1 is
				// fetched again.
				mPagination.clear();
				mPagination.reset();
				mListView.removeFooterView(mFootView);
				mListView.addFooterView(mFootView);
				mListView.setEmptyView(null);
				getBillList(1);
				m_pwSelectors.dismiss();
			}
		});
		
		
		
		// The popup is focusable and has a background drawable, so back or an outside touch
		// dismisses it.
		m_pwSelectors = new PopupWindow(popupLayout_layout, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// Style 0 turns off the show and hide animations.
		m_pwSelectors.setAnimationStyle(0);
		m_pwSelectors.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mCommonTitle.setRightText("分类");
			}
		});
		m_pwSelectors.setBackgroundDrawable(new BitmapDrawable());
		
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(mFootView);
		mAdapter = new MyBillAdapter(this, mPagination.list);
		mListView.setAdapter(mAdapter);
	}

	private void showPopup() {
		// Anchored under the title bar with no offset.
		m_pwSelectors.showAsDropDown(mCommonTitle, 0, 0);
	}
	
	@Override
	public void viewRefresh() {
		// Requests whatever page number reset leaves in mPagination.page.
		mPagination.reset();
		getBillList(mPagination.page);
	}

	@Override
	public void viewLoadMore() {
		// The end flag is set when a response reaches total_page.
		if (mPagination.end)
			return;
		getBillList(mPagination.page);
	}
	
	/**
	 * 获取时间戳 单位秒
	 * @return
	 */
	public static long getUnixStamp(){
		// Current time in whole seconds.
		return System.currentTimeMillis()/1000;
	}
	/**
	 * 获取昨天的日期
	 * @return
	 */
	public static String getYestoryDate() {
		// Uses the device clock and default time zone, so "yesterday" follows local midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		Date date = calendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	/**
	 * 获取前天的日期
	 * @return
	 */
	public static String getBeforeYestoryDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -2);
		Date date = calendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	public static String getTodayDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
	/**
	 * 时间戳转换成字符窜   yyyy-MM-dd HH:mm:ss
	 * @param time
	 * @return
	 */
	public static String timeStampToStr(long time){
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The seconds are turned into milliseconds. DateFormat.format accepts a Number as epoch
		// millis.
		return sdf.format(time * 1000);
	}
	/**
	 * long转化成字符串   yyyy-MM-dd
	 * @param time
	 * @return
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(time * 1000);
	}
	
	/**
	 * long转化成字符串   HH:mm
	 * @param time
	 * @return
	 */
	public static String getTime(long time) {
		return new SimpleDateFormat("HH:mm").format(new Date(time * 1000));
	}
	
	/**
	 * 
	 * @return 当前时间
	 */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
				.currentTimeMillis()));
	}
	
	/**
	 * @param time
	 * @return 时间返回 MM-dd
	 */
	public static String getMonthToday(long time) {
		return new SimpleDateFormat("MM-dd").format(time * 1000);
	}
	
	/**
	 * 
	 * @return 当前时间 "yyyy"
	 */
	public static String getYear() {
		return new SimpleDateFormat("yyyy").format(new Date(System
				.currentTimeMillis()));
	}

	/**
	 * 
	 * @return "yyyy-MM"
	 */
	public static String getYearMonth() {
		return new SimpleDateFormat("yyyy-MM").format(new Date(System
				.currentTimeMillis()));
	}
	
	public static String getYearMonth(long time) {
		return new SimpleDateFormat("yyyy-MM").format(new Date(time * 1000));
	}
	
	/**
	 * Uses 30-day months and 360-day years. For example, 7200 s ago gives 2 hours and 90000 s
	 * gives 1 day, while a future time (negative difference) falls to the same text as under a
	 * minute.
	 */
	public static String convertTimeToFormat(long time) { // 秒级时间戳转成相对时间描述
		long curTime = System.currentTimeMillis() / (long) 1000;
		long format = curTime - time;
		String msg = "";
		if (format < 60 && format >= 0) {
			msg = "刚刚";
		} else if (format >= 60 && format < 3600) {
			msg = format / 60 + "分钟前";
		} else if (format >= 3600 && format < 86400) {
			msg = format / 3600 + "小时前";
		} else if (format >= 86400 && format < 86400 * 30) {
			msg = format / 3600/24 + "天前";
		} else if (format >= 86400 * 30 && format < 86400 * 30 * 12) {
			msg = format / 3600/24/30 + "个月前";
		} else if (format >= 86400 * 30 * 12) {
			msg = format / 3600/24/30 /12 + "年前";
		} else {
			msg = "刚刚";
		}
		return msg;
	}

	public static String timeStampToFormat(long time) { // 距今的分钟数
		long curTime = System.currentTimeMillis() / (long) 1000;
		long format = curTime - time;
		String msg = "";
		// Whole minutes elapsed, rounded down, so 150 s gives "2".
		msg = format / 60 +"";
		return msg;
	}

	// 时间戳对应的星期几
	private static String getWeek(long times) {
		String time = null;
		Calendar c = Calendar.getInstance();
		Date date = new Date(times * 1000);
		c.setTime(date);
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		if (weekday == 1) {
			time = "周日";
		} else if (weekday == 2) {
			time = "周一";
		} else if (weekday == 3) {
			time = "周二";
		} else if (weekday == 4) {
			time = "周三";
		} else if (weekday == 5) {
			time = "周四";
		} else if (weekday == 6) {
			time = "周五";
		} else if (weekday == 7) {
			time = "周六";
		}
		return time;
	}
	
}

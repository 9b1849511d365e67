/*
 * Shows two headline lines that each scroll sideways on their own; the first line always shows the
 * first headline and the second cycles through the rest. setDataValue loads the list, shows the
 * first texts and, after a delay, starts one stepping timer per line. Each timer stops when its
 * line can scroll no further. Once both have stopped, repeat waits, swaps in the next headline,
 * then restarts both timers after a shorter delay. Tapping a line opens the article for the
 * headline it shows, and destroy cancels the animation and every timer.
 */
package com.garmetra.home.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.garmetra.common.bean.TopHeadlines;
import com.garmetra.home.R;
import com.garmetra.home.util.RxTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条
 */
public class MutiLineScrollingView extends LinearLayout {
    private View view;
    private HorizontalScrollView scrollView1;
    private HorizontalScrollView scrollView2;
    private TextView tv1;
    private TextView tv2;
    private int scrollPosition1;
    private int scrollPosition2;
    private LinearLayout ll1;
    private LinearLayout ll2;
    /**
     * Last scroll offset reported by scrollView1's scroll listener; the stepping timer compares it
     * with the requested position to detect the end.
     */
    private int mScrollX1;
    private int mScrollX2;
    private final int milliSeconds = 15;
    private final int dataMilliSeconds = 5000;//数据刷新间隔 毫秒
    private final int dataStartScrollingMilliSeconds = 1500;//数据刷新后向左滚动 毫秒
    private final int startScrollingMilliSeconds = 2000;//开始向左滚动 无数据 向右滚两边到开始滚动的间隔 毫秒
    /**
     * 开启定时器滚动
     */
    private final RxTimer rxTimer1 = new RxTimer();
    private final RxTimer rxTimer2 = new RxTimer();
    private final RxTimer rxTimerA = new RxTimer();
    private final RxTimer rxTimerB = new RxTimer();

    private final List<TopHeadlines> data = new ArrayList<>();
    private TopHeadlines newsModel1;
    private TopHeadlines newsModel2;
    private boolean scrollEnd1 = false;
    private boolean scrollEnd2 = false;
    /**
     * Next list position for the second line; it stays within 1 to size-1 because position 0
     * always belongs to the first line.
     */
    private int index = 1;//列表下标
    private AnimatorSet animatorSet;


    /**
     * setOnScrollChangeListener, used in initView, needs API 23, hence this requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public MutiLineScrollingView(Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initAnimators() {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator objectAnimator1 =ObjectAnimator.ofFloat(tv1, "alpha", new float[]{1f, 0.5f});
        ObjectAnimator objectAnimator2 =ObjectAnimator.ofFloat(tv2, "alpha", new float[]{1f, 0.5f});
        ObjectAnimator objectAnimator3 =ObjectAnimator.ofFloat(tv1, "alpha", new float[]{0.5f, 1f});
        ObjectAnimator objectAnimator4 =ObjectAnimator.ofFloat(tv2, "alpha", new float[]{0.5f, 1f});
        animators.add(objectAnimator1);
        animators.add(objectAnimator2);
        animators.add(objectAnimator3);
        animators.add(objectAnimator4);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(animators);
    }

    private void initListener(Context context) {
        tv1.setOnClickListener(v -> openDetailPage(newsModel1, context));
        tv2.setOnClickListener(v -> openDetailPage(newsModel2, context));
    }

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_mutiline_scrolling_view, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView1 = view.findViewById(R.id.scroll_view1);
        scrollView1.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> mScrollX1 = scrollX);
        // Consuming every touch keeps the user from scrolling the line by hand, so only the timers
        // move it.
        scrollView1.setOnTouchListener((v, event) -> true);
        scrollView2 = view.findViewById(R.id.scroll_view2);
        scrollView2.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> mScrollX2 = scrollX);
        scrollView2.setOnTouchListener((v, event) -> true);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        ll1 = view.findViewById(R.id.ll1);
        ll2 = view.findViewById(R.id.ll2);

        initListener(context);
        initAnimators();
    }

    private void openDetailPage(TopHeadlines data, Context context) {
        // Before any data is set the model is null, so a tap does nothing.
        if (data == null) {
            return;
        }
        ARouter.getInstance().build("/home/ArticleActivity")
                .withInt("key_article_id", data.getMetadata_id())
                .withString("web_path", data.getUrl())
                .withString("web_title", data.getTitle())
                .navigation();
    }

    private void repeat() {
        // Both timers call this as they finish, and only the second one to finish passes the
        // check. Clearing the flags first keeps later calls from scheduling a second refresh.
        if (scrollEnd1 && scrollEnd2) {
            scrollEnd1 = false;
            scrollEnd2 = false;
            rxTimerA.timer(dataMilliSeconds, aLong -> {
                resetTextValue();
                resetValueAndTimers();
            });
        }
    }

    /**
     * 重置控件内的值
     */
    private void resetTextValue() {
        try {
            scrollView1.scrollTo(0, 0);
            scrollView2.scrollTo(0, 0);
            if (data.size() > 0) {
                newsModel1 = data.get(0);
                tv1.setText(newsModel1.getTitle());
            }
            if (data.size() > 1) {
                // With three headlines, index goes 1, 2, then wraps back to 1, so the second line
                // alternates between items 1 and 2.
                newsModel2 = data.get(index);
                tv2.setText(newsModel2.getTitle());
                index++;
                if (index >= data.size())
                    index = 1;
            }
            if(animatorSet != null) {
                animatorSet.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重置滚动任务值
     */
    private void resetValueAndTimers() {
        scrollPosition1 = 0;
        scrollPosition2 = 0;
        mScrollX1 = 0;
        mScrollX2 = 0;
        rxTimerB.timer(dataStartScrollingMilliSeconds, aLong -> {
            setTimer1();
            setTimer2();
        });
    }


    private void setTimer1() {
        scrollPosition1 = 0;
        mScrollX1 = 0;
        // Each tick asks for one more pixel of scroll. While the text still has room, the scroll
        // listener sets mScrollX1 to that same value. Once the view reaches its end the offset
        // stops changing, the request passes mScrollX1 and the timer ends. A text that fits stops
        // on the first tick, because a request for 1 leaves mScrollX1 at 0.
        rxTimer1.interval(milliSeconds, number -> {
            scrollPosition1++;
            scrollView1.scrollTo(scrollPosition1, 0);
            if (scrollPosition1 > mScrollX1) {
                rxTimer1.cancel();
                scrollEnd1 = true;
                repeat();
            }
        });
    }

    private void setTimer2() {
        scrollPosition2 = 0;
        mScrollX2 = 0;
        rxTimer2.interval(milliSeconds, number -> {
            scrollPosition2++;
            scrollView2.scrollTo(scrollPosition2, 0);
            if (scrollPosition2 > mScrollX2) {
                rxTimer2.cancel();
                scrollEnd2 = true;
                repeat();
            }
        });
    }

    /**
     * Cancels the animation and all four timers; call it when the view is no longer used.
     */
    public void destroy() {
        Logger.d("销毁头条");
        if(animatorSet != null) {
            animatorSet.cancel();
        }
        rxTimer1.cancel();
        rxTimer2.cancel();
        rxTimerA.cancel();
        rxTimerB.cancel();
    }

    /**
     * 设置数据
     * @param data 头条列表
     */
    public void setDataValue(List<TopHeadlines> data) {
        // The entries are copied into this view's own list, so later changes to the caller's list
        // do not alter it.
        this.data.clear();
        this.data.addAll(data);

        // Visibility follows the count: no headlines hides both lines, one shows only the first,
        // and two or more show both.
        switch (this.data.size()) {
            case 0:
                ll1.setVisibility(GONE);
                ll2.setVisibility(GONE);
                break;
            case 1:
                ll1.setVisibility(VISIBLE);
                ll2.setVisibility(GONE);
                break;
            default:
                ll1.setVisibility(VISIBLE);
                ll2.setVisibility(VISIBLE);
        }

        // Restarting at 1 keeps the second-line position valid when the new list is shorter than
        // the old one.
        index = 1;
        scrollEnd1 = false;
        scrollEnd2 = false;
        resetTextValue();
        // The first scroll waits the longer 2000 ms; later cycles use the 1500 ms delay in
        // resetValueAndTimers.
        rxTimerB.timer(startScrollingMilliSeconds,  aLong -> {
            setTimer1();
            setTimer2();
        });
    }

}

/*
 * A vertical wheel picker drawn straight onto a canvas. Each entry of the secret-question list
 * becomes an ItemObject with a committed y and a temporary move offset. Whichever item overlaps
 * the band between the two drawn lines counts as selected. Touch events drag all items together.
 * On release the picker either snaps the nearest item into the band or, for a quick flick, first
 * runs a fixed glide of five rows. Animation threads sleep between steps and post each step to the
 * handler. moveToken lets a new touch or new data cancel steps still queued, and listeners hear
 * selecting during a drag and endSelect once an item settles.
 */
package com.synero.module.personal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synero.module.personal.R;
import com.synero.module.personal.bean.SecretQaData;

import java.util.ArrayList;

public class ScrollerQuestionPicker extends View {
    /**
     * 是否在滑动
     */
    private boolean isScrolling = false;
    /**
     * 数据列表
     */
    private ArrayList<ItemObject> itemList = new ArrayList<>();
    /**
     * Source entries; initData turns each one's getValue() into an ItemObject whose id is its
     * index in this list.
     */
    private ArrayList<SecretQaData.Secret> dataList = new ArrayList<>();
    /**
     * 手指按下时的位置
     */
    private int downY;
    /**
     * 手指按下时间（点击或者滑动判断）
     */
    private long downTime = 0;
    /**
     * 触摸已离开后继续滑动的最长按下时间
     */
    private long goonTime = 200;
    /**
     * 触摸已离开后继续滑动的最小距离
     */
    private int goonDistence = 100;
    /**
     * 刷新界面
     */
    private final static int REFRESH_VIEW = 0x001;
    /**
     * 线的颜色
     */
    private int lineColor = Color.BLACK;
    /**
     * 一般Item文字的大小
     */
    private float normalFont = 14f;
    /**
     * 选择Item文字的大小
     */
    private float selectedFont = 22f;
    /**
     * 每个Item的高度
     */
    private int unitHeight = 50;
    /**
     * 选择部分居中后，显示的Item个数
     */
    private int itemNumber = 7;
    /**
     * 除选择Item外，每个Item的文字颜色
     */
    private int normalColor = Color.BLACK;
    /**
     * 选择Item的文字颜色
     */
    private int selectedColor = Color.RED;
    /**
     * 背景遮罩的高度
     */
    private float maskHight = 48;
    /**
     * 自定义控件的宽度
     */
    private float controlWidth;
    /**
     * 自定义控件的高度
     */
    private float controlHeight;
    /**
     * 线的画笔
     */
    private Paint linePaint;

    /**
     * 是否能滑动
     */
    private boolean isEnable = true;
    /**
     * 是否不允许两条横线中没有内容
     */
    private boolean noEmpty = false;

    /**
     * 触摸已离开后继续滑动的Item个数
     */
    private static final int MOVE_NUMBER = 5;
    /**
     * Set by initData while itemList is rebuilt, so that drawList skips that frame instead of
     * drawing a partly filled list.
     */
    private boolean isClearing = false;
    /**
     * Animation generation counter. ACTION_DOWN and setData increment it, goonMove and slowMove
     * capture it, and every posted step compares it before acting, so steps left over from an
     * older gesture do nothing.
     */
    private volatile int moveToken = 0;

    /**
     * id is the item's index in the data list. selecting fires on each ACTION_MOVE for every item
     * in the band. endSelect fires when a snap starts, when it ends and after a noEmpty
     * correction, so one gesture can report it more than once.
     */
    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    private OnSelectListener onSelectListener;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the view. Posts and messages from the animation threads run there, and REFRESH_VIEW
     * only triggers a redraw.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == REFRESH_VIEW) {
                invalidate();
            }
        }
    };

    public ScrollerQuestionPicker(Context context) {
        super(context);
        initData();
    }

    /**
     * Styled attributes are read before initData so items are spaced by the configured unitHeight.
     */
    public ScrollerQuestionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
        initData();
    }


    public ScrollerQuestionPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
        initData();
    }


    /**
     * 事件监听
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A disabled picker still consumes every event, so touches do not reach views behind it,
        // but nothing moves.
        if (!isEnable) {
            return true;
        }
        int move;
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bumping the token cancels any running glide or snap. Folding each item's
                // leftover move into y makes the new drag start from where the items are drawn
                // now.
                moveToken++;
                for (ItemObject item : itemList) {
                    item.newY(item.move);
                }
                isScrolling = true;
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the last event, because ItemObject.move
                // replaces the offset instead of adding to it: dragging 30 px down and then 10 px
                // back gives move 20.
                move = y - downY;
                actionMove(move);
                onSelectListener();
                break;

            case MotionEvent.ACTION_UP:
                move = y - downY;
                int upMove = move;
                if (upMove <= 0) {
                    upMove = upMove * -1;
                }

                long upTime = System.currentTimeMillis();
                // Flick test. A release 150 ms after down with 120 px travelled glides through
                // goonMove. A release after 300 ms, or with only 80 px travelled, snaps directly
                // with actionUp.
                if ((upTime - downTime) < goonTime && upMove > goonDistence) {
                    goonMove(y - downY);
                } else {
                    actionUp(y - downY);
                }

                // Runs after either path. A glide is still animating on its thread at this point,
                // so goonMove calls noEmpty again when it finishes.
                noEmpty();
                isScrolling = false;
                break;
        }
        return true;
    }

    /**
     * 保证2条线中间一定要有内容
     */
    private void noEmpty() {
        if (!noEmpty) {
            return;
        }

        boolean have = false;
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                have = true;
                break;
            }
        }
        if (!have && !itemList.isEmpty()) {
            int move;
            // moveToSelected is negative when an item's top is below the band. If even the first
            // item is below it, the list was pulled too far down and is shifted up by that amount.
            // Otherwise the list sits too high, and the last item is brought down to the band.
            if ((int) itemList.get(0).moveToSelected() < 0) {
                move = (int) itemList.get(0).moveToSelected();
            } else {
                move = (int) itemList.get(itemList.size() - 1).moveToSelected();
            }
            defaultMove(move);

            for (ItemObject item : itemList) {
                if (item.isSelected()) {
                    if (null != onSelectListener) {
                        onSelectListener.endSelect(item.id, item.itemText);
                    }
                    break;
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Once the view has a width, the measured height is rewritten to unitHeight * itemNumber
        // on every draw. The drawing order puts the lines under the text and the masks over it.
        controlWidth = getWidth();
        if (controlWidth != 0) {
            /* 设置自定义控件的高度 */
            this.setMeasuredDimension(getWidth(), unitHeight * itemNumber);

            controlWidth = getWidth();
        }

        drawLine(canvas);

        drawList(canvas);

        drawMask(canvas);
    }

    /*
     * 绘制列表
     */
    private synchronized void drawList(Canvas canvas) {
        if (isClearing) {
            return;
        }

        try {
            for (ItemObject item : itemList) {
                item.drawSelf(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 触摸已离开后继续滑动
     */
    private synchronized void goonMove(final int move) {
        // Captures the current generation; a touch during the glide changes moveToken, and every
        // later step is skipped.
        final int token = moveToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // Offsets grow in 10 px steps up to unitHeight * MOVE_NUMBER, about 5 ms apart;
                // with unitHeight 32 that is 0 to 150 in 16 steps. Each offset replaces item.move
                // and is measured from the y committed at ACTION_DOWN.
                for (i = 0; i < unitHeight * MOVE_NUMBER; i += 10) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    final int m = move > 0 ? i : i * -1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (token == moveToken) {
                                actionThreadMove(m);
                            }
                        }
                    });
                }

                // After the loop i is the first value past the limit (160 in that example), so i -
                // 10 is the last offset actually applied (150). This keeps actionUp's commit equal
                // to what is on screen.
                final int upMove = move > 0 ? i - 10 : (i * -1 + 10);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == moveToken) {
                            actionUp(upMove);

                            noEmpty();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 进行滑动时移动的距离
     */
    private void actionMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }
        invalidate();
    }

    /**
     * 滑动线程时进行移动
     */
    private void actionThreadMove(int move) {
        // Same as actionMove but for posted glide steps; the redraw goes through a REFRESH_VIEW
        // message.
        for (ItemObject item : itemList) {
            item.move(move);
        }
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    /**
     * 移动手指离开后需要移动的距离
     */
    private void actionUp(int move) {
        // Two items can be in the band at once, and the scan direction decides which one is used.
        // A downward drag takes the first selected item from the top, an upward drag the first
        // from the bottom. With unitHeight 32 and itemNumber 7 the band runs from 98 to 126, and
        // items with tops 68 and 100 both qualify.
        int upMove = 0;
        if (move > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    upMove = (int) itemList.get(i).moveToSelected();

                    if (null != onSelectListener) {
                        onSelectListener.endSelect(itemList.get(i).id, itemList.get(i).itemText);
                    }
                    break;
                }
            }
        } else {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    upMove = (int) itemList.get(i).moveToSelected();

                    if (null != onSelectListener) {
                        onSelectListener.endSelect(itemList.get(i).id, itemList.get(i).itemText);
                    }
                    break;
                }
            }
        }

        // Folds the drag offset into y and clears move, so nothing jumps on screen; slowMove then
        // adds its steps on top with newY. upMove was computed before this commit and still holds,
        // because y + move is unchanged.
        for (ItemObject item : itemList) {
            item.newY(move + 0);
        }
        slowMove(upMove);

        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }


    /**
     * 抬起手指时进行一个缓和的小段移动，使界面不是进行一个硬性的停止，而是一个缓冲
     */
    private synchronized void slowMove(final int upMove) {
        // Same cancellation rule as goonMove: a touch or setData during the snap stops the
        // remaining steps.
        final int token = moveToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int m = upMove;
                if (m <= 0) {
                    m = m * -1;
                }
                // Every step moves the items in the direction of upMove, so a positive distance
                // pushes them down.
                final int indexStep = upMove > 0 ? 1 : -1;

                // Moves one pixel every 2 ms, so a snap takes about 2 ms per pixel of distance. It
                // times the steps on its own thread and posts each step to the UI thread.
                while (--m > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (token == moveToken) {
                                for (ItemObject item : itemList) {
                                    item.newY(1 * indexStep);
                                }
                                invalidate();
                            }
                        }
                    });

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                final int rest = m;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == moveToken) {
                            for (ItemObject item : itemList) {
                                item.newY(rest * indexStep);
                            }
                            invalidate();
                        }
                    }
                });

                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // After the last step, reports the item now in the band, unless a newer gesture or
                // setData has changed the token.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != moveToken) {
                            return;
                        }
                        for (ItemObject item : itemList) {
                            if (item.isSelected()) {
                                if (null != onSelectListener) {
                                    onSelectListener.endSelect(item.id, item.itemText);
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Item的默认位置移动
     */
    private void defaultMove(int move) {
        // Shifts committed positions in one jump with no animation; setDefault and noEmpty rely on
        // this.
        for (ItemObject item : itemList) {
            item.newY(move);
        }
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }


    private void onSelectListener() {
        // Reports every item in the band, so two calls can happen for one move event.
        if (null == onSelectListener) {
            return;
        }

        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                onSelectListener.selecting(item.id, item.itemText);
            }
        }
    }

    /**
     * 绘制上下两根线
     */
    private void drawLine(Canvas canvas) {
        if (null == linePaint) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(1f);
        }

        // The lines sit 2 px inside the band edges, at the same heights isSelected tests; with
        // controlHeight 224 and unitHeight 32 they are drawn at y 98 and 126.
        canvas.drawLine(0, controlHeight / 2f - unitHeight / 2 + 2, controlWidth, controlHeight / 2f - unitHeight / 2 + 2, linePaint);
        canvas.drawLine(0, controlHeight / 2f + unitHeight / 2 - 2, controlWidth, controlHeight / 2f + unitHeight / 2 - 2, linePaint);
    }

    /**
     * 绘制上下的遮罩
     */
    @SuppressWarnings("deprecation")
    private void drawMask(Canvas canvas) {
        // The masks cover maskHight pixels at the top and bottom edges and are drawn after the
        // text.
        LinearGradient topMask = new LinearGradient(0, 0, 0, maskHight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint paint1 = new Paint();
        paint1.setShader(topMask);
        canvas.drawRect(0, 0, controlWidth, maskHight, paint1);

        LinearGradient bottomMask = new LinearGradient(0, controlHeight - maskHight, 0, controlHeight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint paint2 = new Paint();
        paint2.setShader(bottomMask);
        canvas.drawRect(0, controlHeight - maskHight, controlWidth, controlHeight, paint2);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);

        // Defaults to 32 here, while the field starts at 50, so a picker built without attrs uses
        // a different row height.
        unitHeight = (int) a.getDimension(R.styleable.NumberPicker_unitHight, 32f);
        normalFont = a.getDimension(R.styleable.NumberPicker_normalTextSize, 14f);
        selectedFont = a.getDimension(R.styleable.NumberPicker_selecredTextSize, 22f);
        itemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, 7);
        normalColor = a.getColor(R.styleable.NumberPicker_normalTextColor, Color.BLACK);
        selectedColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, Color.RED);
        lineColor = a.getColor(R.styleable.NumberPicker_lineColor, Color.BLACK);
        maskHight = a.getDimension(R.styleable.NumberPicker_maskHight, 48f);

        noEmpty = a.getBoolean(R.styleable.NumberPicker_noEmpty, false);
        isEnable = a.getBoolean(R.styleable.NumberPicker_isEnable, true);

        a.recycle();

        // Drawing, selection and snapping use this fixed height, not getHeight().
        controlHeight = unitHeight * itemNumber;
    }


    /**
     * 每个Item的初始化信息
     */
    private void initData() {
        isClearing = true;

        itemList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.itemText = dataList.get(i).getValue();
            item.x = 0;
            // Items stack down from the top edge in unitHeight steps. With unitHeight 32 and
            // itemNumber 7, the fourth item (y 96) spans the band at first.
            item.y = unitHeight * i;
            itemList.add(item);
        }

        isClearing = false;
    }

    public void setData(ArrayList<SecretQaData.Secret> list) {
        this.dataList = list;
        // Bumping the token drops pending animation steps that would otherwise shift the new
        // items.
        moveToken++;
        initData();
    }


    /**
     * 列表中的单个Item
     */
    private class ItemObject {
        private Paint textPaint;
        private Rect textRect;

        public int id = 0;
        public String itemText = "";
        public int x = 0;
        public int y = 0;
        public int move = 0;

        public void drawSelf(Canvas canvas) {
            if (null == textPaint) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (null == textRect) {
                textRect = new Rect();
            }

            if (isSelected()) {
                textPaint.setColor(selectedColor);
                float move = moveToSelected();
                if (move <= 0) {
                    move = move * -1;
                }
                // Text grows as the item nears its place. With normalFont 14, selectedFont 22 and
                // unitHeight 32, an item 16 px off is drawn at size 18 and one exactly in place at
                // 22.
                float textSize = normalFont + (selectedFont - normalFont) * (1f - move / unitHeight);

                textPaint.setTextSize(textSize);
            } else {
                textPaint.setColor(normalColor);
                textPaint.setTextSize(normalFont);
            }

            // Bounds are measured before the visibility check because isInView reads textRect's
            // height.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);

            if (!isInView()) {//不在可视位置内就不绘制，直接返回
                return;
            }
            // Centred horizontally on the view; the baseline sits half the text height below the
            // row's centre.
            float tX = controlWidth / 2f + x - textRect.width() / 2;
            float tY = y + move + unitHeight / 2 + textRect.height() / 2;
            canvas.drawText(itemText, tX, tY, textPaint);
        }

        /**
         * 判断是否在控件的可视范围内
         */
        public boolean isInView() {
            // Hidden once its top passes below controlHeight, or once its baseline is above the
            // top edge.
            if (y + move > (controlHeight)) {
                return false;
            } else if (y + move + unitHeight / 2 + textRect.height() / 2 < 0) {

                return false;
            } else {
                return true;
            }
        }

        /**
         * Sets rather than adds the temporary offset; newY later folds it into y.
         */
        public void move(int move) {
            this.move = move;
        }

        public void newY(int diffY) {
            this.move = 0;
            this.y += diffY;
        }


        /**
         * The distance that brings this item's top to the band's nominal top, controlHeight/2 -
         * unitHeight/2; a positive value moves it down. With controlHeight 224 and unitHeight 32,
         * an item drawn at 100 gives -4.
         */
        public float moveToSelected() {
            return (controlHeight / 2f) - (unitHeight / 2) - (y + move);
        }

        /**
         * An item is in the band if its top edge is inside it, its bottom edge is inside it, or it
         * spans the band entirely. unitHeight / 2 is integer division.
         */
        public boolean isSelected() {
            if ((y + move) >= (controlHeight / 2f - unitHeight / 2 + 2)
                    && (y + move) <= (controlHeight / 2f + unitHeight / 2 - 2)) {
                return true;
            }
            if ((y + move + unitHeight) >= (controlHeight / 2f - unitHeight / 2 + 2)
                    && (y + move + unitHeight) <= (controlHeight / 2f + unitHeight / 2 - 2)) {
                return true;
            }
            if ((y + move) <= (controlHeight / 2f - unitHeight / 2 + 2)
                    && (y + move + unitHeight) >= (controlHeight / 2f + unitHeight / 2 - 2)) {
                return true;
            }
            return false;
        }
    }


    public void setDefault(int id) {
        // id indexes itemList; an id out of range throws from ArrayList.get.
        defaultMove((int) itemList.get(id).moveToSelected());
    }

    public int getListSize() {
        if (null == itemList) {
            return 0;
        }
        return itemList.size();
    }

    public String getItemText(int id) {
        if (null == itemList) {
            return "";
        }
        return itemList.get(id).itemText;
    }

    public int getSelected() {
        // Returns the first item in list order that is in the band, or -1 when none is.
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.id;
            }
        }
        return -1;
    }

    public String getSelectedText() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.itemText;
            }
        }
        return "";
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}

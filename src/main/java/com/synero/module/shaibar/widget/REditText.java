/*
 * EditText that tracks inserted "#topic#" names together with a parallel list of their ids. Index
 * i of the name list belongs to index i of the id list. setObject wraps a name in '#', records the
 * name and id, and inserts the name plus a space at the cursor. After each text change the first
 * occurrence of each recorded name gets a foreground color span, and ShaiBarFaTieActivity's static
 * methods are told whether the text is empty. A cursor that lands inside a topic is moved to its
 * end. A delete next to or inside a topic selects the whole topic, and a delete while exactly that
 * topic is selected drops it from both lists and lets the text deletion go ahead.
 */
package com.synero.module.shaibar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarFaTieActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现#话题#显示为对应颜色，光标落入话题内时跳到话题末尾，
 * 退格时先整体选中话题，再次退格时整体删除
 */
@SuppressLint("AppCompatCustomView")
public class REditText extends EditText {
    /**
     * Defaults used when the styled attributes give no color.
     */
    private static final int FOREGROUND_COLOR = Color.parseColor("#009eff");
    private static final int BACKGROUND_COLOR = Color.parseColor("#FFDEAD");

    private int mForegroundColor = FOREGROUND_COLOR;
    private int mBackgroundColor = BACKGROUND_COLOR;

    /**
     * Entries keep their surrounding '#' characters and are looked up in the text with indexOf.
     */
    private ArrayList<String> mRObjectsList = new ArrayList<>();
    private ArrayList<String> mRObjectsIDList = new ArrayList<>();
    private Context context;

    public REditText(Context context) {
        // Delegates to the two-argument constructor, which reads the styled attributes and
        // installs the listeners.
        this(context, null);
        this.context = context;
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.REditText);
        mBackgroundColor = a.getColor(R.styleable.REditText_object_background_color, BACKGROUND_COLOR);
        mForegroundColor = a.getColor(R.styleable.REditText_object_foreground_color, FOREGROUND_COLOR);
        // Returns the TypedArray to the framework. It must not be read after this call.
        a.recycle();

        initView();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        if (mRObjectsList == null || mRObjectsList.size() == 0) {
            return;
        }

        for (int i = 0; i < mRObjectsList.size(); i++) {
            String item = mRObjectsList.get(i);
            // indexOf finds only the first occurrence, so a topic typed twice is handled at its
            // first position. For text "ab#x#c" and item "#x#", lastIndex is 2 and rightIndex is
            // 5. A cursor at 3 or 4 jumps to 5, while a cursor at 2 (before the '#') stays.
            int lastIndex = getText().toString().indexOf(item);
            int rightIndex = lastIndex + item.length();
            // selecion standard:(end1, end2]
            if (lastIndex != -1 && selStart > lastIndex && selStart <= rightIndex) {
                setSelection(rightIndex);
            }
        }

    }

    private void initView() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-empty text enables finishing and empty text disables it, whether or not
                // it contains a topic.
                if (s.length() > 0) {
                    ShaiBarFaTieActivity.changeFinishEnable(context);
                } else {
                    ShaiBarFaTieActivity.changeFinishUnable(context);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recoloring runs after the edit is applied, so the span offsets match the new
                // text.
                refreshEditTextUI(s.toString());
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下回退键
                if (keyCode == KeyEvent.KEYCODE_DEL &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 得到当前选择在文本框字符串的起始端
                    int pos = getSelectionStart();
                    // 得到当前选择在文本框字符串的结束端
                    int end = getSelectionEnd();

                    // With a range selected, every list entry equal to the selected text is
                    // removed. Returning false then lets the EditText's own delete remove the
                    // selected characters.
                    if (pos != end) {
                        // 得到选择字符串在文本框的字符串
                        String selectStr = getText().toString().substring(pos, end);
                        //遍历匹配列表查询是否有相同的项目
                        for (int i = 0; i < mRObjectsList.size(); i++) {
                            String item = mRObjectsList.get(i);
                            if (selectStr.equals(item)) {
                                mRObjectsList.remove(item);
                                mRObjectsIDList.remove(i);
                            }
                        }
                        return false;
                    }
                    String str = getText().toString();
                    // Each search starts just past the previous item's match, so items are found
                    // in list order. In "#a# #b#" with the cursor at 7, "#a#" matches at 0..3 and
                    // is skipped, and "#b#" matches at 4..7 and is selected. The key is consumed,
                    // and the next delete removes it through the range branch above.
                    int lastIndex = 0;
                    for (int i = 0; i < mRObjectsList.size(); i++) {
                        String item = mRObjectsList.get(i);
                        lastIndex = getText().toString().indexOf(item, lastIndex);

                        // Both boundaries count, so a cursor just before a topic also selects it.
                        // A cursor at 0 is excluded, so deleting at the very start gets no special
                        // handling.
                        if (lastIndex != -1 && pos != 0 && (pos >= lastIndex) && (pos <= lastIndex + item.length())) {
                            setSelection(lastIndex, lastIndex + item.length());
                            return true;
                        }
                        lastIndex += item.length();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns early when no topics are recorded. Empty text resets both lists, so ids cannot
     * outlive their names.
     */
    private void refreshEditTextUI(String s) {
        if (mRObjectsList == null || mRObjectsList.size() == 0)
            return;
        if (TextUtils.isEmpty(s)) {
            // Clearing the text drops the topic names and their ids together.
            mRObjectsList.clear();
            mRObjectsIDList.clear();
            return;
        }
        Editable editable = getText();
        for (int i = 0; i < mRObjectsList.size(); i++) {
            String objectName = mRObjectsList.get(i);
            int beginIndex = s.indexOf(objectName);
            int endIndex = 0;

            if (beginIndex != -1) {
                endIndex = beginIndex + objectName.length();
                ForegroundColorSpan what = new ForegroundColorSpan(mForegroundColor);
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a topic out of the
                // colored span.
                editable.setSpan(what, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void setObject(String objectName, String id) {
        if (objectName == null) return;
        if (TextUtils.isEmpty(objectName) || TextUtils.isEmpty("#"))
            return;
        objectName = "#" + objectName + "#";

        mRObjectsList.add(objectName);
        mRObjectsIDList.add(id);

        // Insertion happens only when there is a cursor, meaning the start is 0 or greater.
        int where = getSelectionStart();

        Editable editable = getText();

        if (where >= 0) {
            editable.insert(where, objectName);
            // The first insert pushes the cursor past the topic, so the space lands after it. For
            // "ab|", inserting "#x#" gives "ab#x#|", and then "ab#x# |".
            editable.insert(getSelectionStart(), " ");//加空格
            setSelection(getSelectionStart());
        }
    }

    /**
     * 返回对象列表
     */
    public List<String> getObjects() {
        // Returns names with every '#' removed, including any inside a name, so "#a#b#" becomes
        // "ab". An empty list gives an empty result, not null.
        List<String> mList = new ArrayList<>();
        if (mRObjectsList != null && mRObjectsList.size() > 0) {
            for (int i = 0; i < mRObjectsList.size(); i++) {
                mList.add(mRObjectsList.get(i).replace("#", ""));
            }
        }
        return mList;
    }
    /**
     * 返回对象IDS字符串 用逗号拼接
     */
    public String getObjectsIDS() {
        // Builds a comma-joined list of ids, e.g. [3,5,3] gives "3,5". The duplicate check
        // matches whole comma-separated ids.
        String mList = "";
        if (mRObjectsIDList != null && mRObjectsIDList.size() > 0) {
            for (int i = 0; i < mRObjectsIDList.size(); i++) {
                String id=mRObjectsIDList.get(i);
                if (TextUtils.isEmpty(mList)){
                    mList += id;
                }else {
                    if (!("," + mList + ",").contains("," + id + ","))
                        mList += "," + id;
                }
            }
        }
        return mList;
    }

}

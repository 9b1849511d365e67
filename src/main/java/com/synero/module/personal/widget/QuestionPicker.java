package com.synero.module.personal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.synero.module.personal.activity.PersonalPasswordPayQuestion;

/**
 * The wheel of security questions: the questions PersonalPasswordPayQuestion has loaded, the first
 * one selected. getQuestionId is the 1-based position of the selected question.
 */
public class QuestionPicker extends ScrollerQuestionPicker {

    public QuestionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The static list is read only here, so it must be loaded before this view is inflated.
        // Otherwise the wheel stays empty.
        if (PersonalPasswordPayQuestion.dataList != null && !PersonalPasswordPayQuestion.dataList.isEmpty()) {
            setData(PersonalPasswordPayQuestion.dataList);
            setDefault(0);
        }
    }

    public String getQuestionString() {
        return getSelectedText();
    }

    public String getQuestionId() {
        // 1-based, e.g. the third row gives "3".
        return String.valueOf(getSelected() + 1);
    }
}

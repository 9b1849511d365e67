/*
 * Lets the user pick three security questions and answer them, then, when started to open the pay
 * password, submits the two password strings from the intent together with the three question ids
 * and answers. The question list is requested in onCreate through getQuestion and kept in result.
 * Each question field opens a bottom popup picker whose confirm button writes the chosen text and
 * id back into that field's TextView and position field. On click, the confirm button maps each
 * stored position to an item of result before calling setPayPasswordTask, which finishes with
 * RESULT_OK on success.
 */
package com.synero.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.SecretQaData;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.widget.QuestionPicker;

import java.util.ArrayList;

public class PersonalPasswordPayQuestion extends BaseWiseActivity {

    public String TAG;

    /**
     * Starts as an empty object and is replaced by the fetched data in getQuestion; the confirm
     * handler indexes into its items, so it relies on that fetch having succeeded.
     */
    public SecretQaData result = new SecretQaData();
    private EditText mAnswer1;
    private EditText mAnswer2;
    private EditText mAnswer3;
    private Button mConfirm;
    private Context mContext;
    private Animation shake;
    private String mPw1, mPw2;
    private String mAn1, mAn2, mAn3;
    private String mID1, mID2, mID3;
    private TextView mSpinner1;
    private TextView mSpinner2;
    private TextView mSpinner3;
    /**
     * Each holds the id returned by the picker for its field and is used as a 1-based index into
     * result's items; it stays 0 until a question is chosen for that field.
     */
    private int mPosition1;
    private int mPosition2;
    private int mPosition3;
    /**
     * Static, so the last fetched list is shared by every instance of this activity; it is
     * assigned at the same moment as result.
     */
    public static ArrayList<SecretQaData.Secret> dataList;
    public static String[] curs;
    public static final int REQUEST_TYPE_OPEN = 1;
    /**
     * Stays -1 when the intent has no requesttype extra; only REQUEST_TYPE_OPEN makes the confirm
     * button send anything.
     */
    private int requestType = -1;
    private QuestionPicker questionPicker;
    private String question1;
    private int questionId;
    private TextView finish;
    private TextView sure;
    private PopupWindow mShowDialog;
    private HttpPersonalService service = new HttpPersonalService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.toString();
        setContentView(R.layout.personal_pay_password_question);
        setTitleView("密保问题设置");
        // Set up front so that leaving the screen in any way other than a successful submit
        // reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);
        mContext = this;
        requestType = getIntent().getIntExtra("requesttype", -1);
        // The two password strings are read only in the open flow; otherwise they remain null.
        if (requestType == REQUEST_TYPE_OPEN) {
            mPw1 = getIntent().getStringExtra("Password1");
            mPw2 = getIntent().getStringExtra("Password2");
        }
        findView();
        initView();
    }

    private void findView() {
        mAnswer1 = (EditText) findViewById(R.id.personal_pay_password_anwser1);
        mAnswer2 = (EditText) findViewById(R.id.personal_pay_password_anwser2);
        mAnswer3 = (EditText) findViewById(R.id.personal_pay_password_anwser3);
        mConfirm = (Button) findViewById(R.id.personal_pay_button);
        shake = AnimationUtils.loadAnimation(mContext, R.anim.personal_shake);
        mSpinner1 = (TextView) findViewById(R.id.personal_pay_spinner1);
        mSpinner2 = (TextView) findViewById(R.id.personal_pay_spinner2);
        mSpinner3 = (TextView) findViewById(R.id.personal_pay_spinner3);
    }

    private void initView() {
        // Requests the question list; the data arrives later in the callback, after the listeners
        // below are attached.
        getQuestion();
        // All three fields share showPopPicker, and the clicked view is passed as the anchor so
        // the picker knows which field to fill.
        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopPicker(v);
            }
        });
        mSpinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopPicker(v);
            }
        });
        mSpinner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopPicker(v);
            }
        });
        mAnswer1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only while this field is non-empty; the button is enabled once the other
                // two answers are also non-empty, so typing here with both others filled enables
                // it.
                if (s.length() > 0) {
                    if (s.length() > 0 && mAnswer2.length() > 0 && mAnswer3.length() > 0) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAnswer2.addTextChangedListener(new TextWatcher() {
            /**
             * This method is called to notify you that, somewhere within s, the
             * text has been changed. It is legitimate to make further changes
             * to s from this callback, but be careful not to get yourself into
             * an infinite loop, because any changes you make will cause this
             * method to be called again recursively.
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first answer's watcher, evaluated from the second field.
                if (s.length() > 0) {
                    if (s.length() > 0 && mAnswer1.length() > 0 && mAnswer3.length() > 0) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAnswer3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule again, evaluated from the third field.
                if (s.length() > 0) {
                    if (s.length() > 0 && mAnswer1.length() > 0 && mAnswer2.length() > 0) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's confirm handler sets a field's text together with its position, so
                // non-empty text here means a position was chosen for that field.
                if (TextUtils.isEmpty(mSpinner1.getText()) || TextUtils.isEmpty(mSpinner2.getText())
                        || TextUtils.isEmpty(mSpinner3.getText())) {
                    showToast("请选择问题");
                } else {
                    mAn1 = mAnswer1.getText().toString().trim();
                    mAn2 = mAnswer2.getText().toString().trim();
                    mAn3 = mAnswer3.getText().toString().trim();
                    // Answers are compared after trimming, so an answer of only spaces counts as
                    // empty even though it enabled the button.
                    if (!"".equals(mAn1) && !"".equals(mAn2) && !"".equals(mAn3)) {
                        /**
                         * 问题ID
                         */
                        mID1 = result.getItems().get(mPosition1 - 1).getId() + "";
                        // Positions are 1-based picker ids, so each is reduced by one to get the
                        // list index; a picked id of 3 reads item 2 of result's items and stores
                        // that item's id as a string.
                        mID2 = result.getItems().get(mPosition2 - 1).getId() + "";
                        mID3 = result.getItems().get(mPosition3 - 1).getId() + "";
                        // 当从支付密码开启进入，则设置支付密码
                        if (requestType == REQUEST_TYPE_OPEN) {
                            // Outside the open flow the ids and answers are collected, but nothing
                            // is sent and the screen stays open.
                            setPayPasswordTask();
                        }
                    } else {
                        showToast("请填写答案");
                    }
                }
            }
        });

    }

    @SuppressWarnings("deprecation")
    private void showPopPicker(final View anchor) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popView = inflater.inflate(R.layout.personal_question_select, null);
        // Full-screen and focusable, so the inflated root covers the screen and its click listener
        // below can close the popup.
        mShowDialog = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        // 设置popupwindow外部可点击
        mShowDialog.setOutsideTouchable(true);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the popup's root view closes it without changing any field.
                mShowDialog.dismiss();
            }
        });
        questionPicker = (QuestionPicker) popView.findViewById(R.id.questionpicker);
        finish = (TextView) popView.findViewById(R.id.finish);
        sure = (TextView) popView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question1 = questionPicker.getQuestionString();
                // Integer.parseInt throws NumberFormatException if the picker returns a
                // non-numeric id.
                questionId = Integer.parseInt(questionPicker.getQuestionId());
                // The anchor's id selects which TextView and position field receive the choice;
                // any other anchor only closes the popup.
                int anchorId = anchor.getId();
                if (anchorId == R.id.personal_pay_spinner1) {
                    mSpinner1.setText(question1);
                    mPosition1 = questionId;
                } else if (anchorId == R.id.personal_pay_spinner2) {
                    mSpinner2.setText(question1);
                    mPosition2 = questionId;
                } else if (anchorId == R.id.personal_pay_spinner3) {
                    mSpinner3.setText(question1);
                    mPosition3 = questionId;
                }
                mShowDialog.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the picker without touching the fields or positions.
                mShowDialog.dismiss();
            }
        });
        // 在底部显示
        mShowDialog.showAtLocation(mSpinner1, Gravity.BOTTOM, 0, 0);
    }

    private void getQuestion() {
        showDialog();
        // On success the response replaces result and is also stored in the static dataList before
        // the progress dialog closes.
        service.get_Secret_Qa(TAG, "0", new CallBack<SecretQaData>() {
            @Override
            public void onSuccess(SecretQaData data) {
                result = data;
                dataList = result.getItems();
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // On failure result keeps its previous value, so the confirm handler still reads
                // whatever list it held before.
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void setPayPasswordTask() {
        showDialog();
        // Sends both password strings from the intent and the three id and answer pairs in field
        // order.
        service.set_pay_psw(TAG, mPw1, mPw2, mID1, mAn1, mID2, mAn2, mID3, mAn3, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult data) {
                dismissDialog();
                showToast("支付密码开启成功");
                // RESULT_OK replaces the cancel result set in onCreate and tells the caller the
                // pay password was opened.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                // The screen stays open, so the user can retry with the same choices.
                showToast(errorMsg.msg);
            }
        });
    }
}

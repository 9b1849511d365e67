/*
 * Checks a user's answers to three security questions before PersonalPasswordPayReset is opened.
 * The screen receives a mobile number and verification code in its intent and loads the questions
 * from the server. The answer watchers and the confirm listener are attached in initView, which
 * runs only from the question callback. A correct check starts PersonalPasswordPayReset with the
 * mobile, code, question ids and answers. When that screen returns RESULT_OK, this one sets
 * RESULT_OK too and finishes.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.SecretQaData;
import com.synero.module.personal.http.HttpPersonalService;

public class PersonalFindPayPwdQuestion extends BaseWiseActivity {
    /**
     * Trimmed answers captured on each confirm tap; checkSecretQuestionTask sends them and they
     * are also forwarded to the reset screen.
     */
    private String mAn1, mAn2, mAn3;
    private EditText mAnswer1, mAnswer2, mAnswer3;
    private Button mConfirm;
    private Context mContext;
    /**
     * Set to this activity's toString() in onCreate and passed to both service calls.
     */
    public String TAG;
    /**
     * Read from the launching intent and only forwarded to the reset screen; getStringExtra gives
     * null when an extra is absent, and null is then forwarded.
     */
    private String mMobile, verifycode;
    /**
     * Replaced by the loaded questions; the callback parameter named result in
     * checkSecretQuestionTask hides this field there.
     */
    public SecretQaData result = new SecretQaData();
    private TextView questionView1, questionView2, questionView3;

    private String mQuestion1, mQuestion2, mQuestion3;
    /**
     * Question ids as strings, in the same order as the displayed questions, so each id is sent
     * next to the answer for that question.
     */
    private String mID1, mID2, mID3;
    private HttpPersonalService service = new HttpPersonalService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.TAG = this.toString();
        setContentView(R.layout.personal_find_pay_pwd_question);
        setTitleView("密保问题");
        // The default result is RESULT_CANCELED, so the caller only sees RESULT_OK if the reset
        // screen later succeeds.
        setResult(RESULT_CANCELED);
        mContext = this;
        mMobile = getIntent().getStringExtra("mobile");
        verifycode = getIntent().getStringExtra("verifycode");
        findView();
        // If loading fails, initView never runs, so the fields and the button get no listeners.
        getQuestion();
    }

    private void findView() {
        mAnswer1 = (EditText) findViewById(R.id.personal_pay_password_anwser1);
        mAnswer2 = (EditText) findViewById(R.id.personal_pay_password_anwser2);
        mAnswer3 = (EditText) findViewById(R.id.personal_pay_password_anwser3);
        mConfirm = (Button) findViewById(R.id.personal_pay_button);

        questionView1 = (TextView) findViewById(R.id.personal_securityquestion_question1);
        questionView2 = (TextView) findViewById(R.id.personal_securityquestion_question2);
        questionView3 = (TextView) findViewById(R.id.personal_securityquestion_question3);
    }

    private void initView() {
        questionView1.setText(mQuestion1);
        questionView2.setText(mQuestion2);
        questionView3.setText(mQuestion3);
        mAnswer1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is checked again only while this field has text; it is enabled
                // when the other two fields also have text, with spaces counted as text.
                if (s.length() > 0) {
                    if (s.length() > 0 && mAnswer2.length() > 0
                            && mAnswer3.length() > 0) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                }
            }
        });
        // Same rule as the first field, with the first and third fields checked.
        mAnswer2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (s.length() > 0 && mAnswer1.length() > 0
                            && mAnswer3.length() > 0) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                }
            }
        });
        // Same rule as the first field, with the first and second fields checked.
        mAnswer3.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (s.length() > 0 && mAnswer2.length() > 0
                            && mAnswer1.length() > 0) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden with the first answer's window token, which every view in
                // this window shares.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mAnswer1.getWindowToken(), 0);
                }
                // Answers are trimmed here, while the watchers count raw length, so an answer of
                // only spaces enables the button but fails the check below with a toast.
                mAn1 = mAnswer1.getText().toString().trim();
                mAn2 = mAnswer2.getText().toString().trim();
                mAn3 = mAnswer3.getText().toString().trim();
                String question1 = questionView1.getText().toString().trim();
                String question2 = questionView2.getText().toString().trim();
                String question3 = questionView3.getText().toString().trim();

                if ("".equals(mAn1) || "".equals(mAn2) || "".equals(mAn3)) {
                    showToast("请填写答案");
                    return;
                }
                // 验证密保
                checkSecretQuestionTask();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; this screen starts only one activity for a result. Any
        // other result leaves this screen open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void getQuestion() {
        showDialog();
        service.get_Secret_Qa(TAG, "1", new CallBack<SecretQaData>() {
            @Override
            public void onSuccess(SecretQaData data) {
                dismissDialog();
                result = data;
                // Takes exactly the first three items by index: a list with fewer than three
                // throws IndexOutOfBoundsException inside the callback, and any extra items are
                // ignored.
                mQuestion1 = result.getItems().get(0).getValue();
                mQuestion2 = result.getItems().get(1).getValue();
                mQuestion3 = result.getItems().get(2).getValue();
                mID1 = "" + result.getItems().get(0).getId();
                mID2 = "" + result.getItems().get(1).getId();
                mID3 = "" + result.getItems().get(2).getId();

                initView();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                PersonalFindPayPwdQuestion.this.dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    private void checkSecretQuestionTask() {
        showDialog();
        service.verify_Secret_Qa(TAG, mID1, mAn1, mID2, mAn2, mID3, mAn3, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                dismissDialog();
                // Passing needs both a zero code and an empty message; for example code 0 with a
                // message, or any non-zero code, shows that message in an alert instead.
                if (result.getCode() == 0 && "".equals(result.getMessage())) {
                    Intent intent = new Intent(PersonalFindPayPwdQuestion.this,
                            PersonalPasswordPayReset.class);
                    intent.putExtra("mobile", mMobile);
                    intent.putExtra("verifycode", verifycode);
                    intent.putExtra("question1", mID1);
                    intent.putExtra("question2", mID2);
                    intent.putExtra("question3", mID3);
                    intent.putExtra("answer1", mAn1);
                    intent.putExtra("answer2", mAn2);
                    intent.putExtra("answer3", mAn3);
                    // Started for a result so that onActivityResult can close this screen when the
                    // reset succeeds.
                    startActivityForResult(intent, 0);
                } else {
                    // The OK listener does nothing, and the answers stay in their fields for
                    // another try.
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    DialogHelper.showAlert(mContext,
                            false, false,
                            "提示",
                            result.getMessage(),
                            "确定", null, okListener);
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // A failed request shows the error text and keeps the typed answers.
                dismissDialog();
                showToast(errorMsg.msg);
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

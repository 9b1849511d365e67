/*
 * Feedback screen. Tapping send reads the trimmed feedback text and phone number into fields,
 * checks them in a fixed order, and shows a toast for the first problem it finds. When both values
 * pass, it posts them through HttpPersonalService while a progress dialog is shown. On success a
 * confirmation dialog appears, and its button clears both inputs. On failure the server's message
 * is shown as a toast.
 */
package com.synero.module.personal.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.http.HttpPersonalService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class SettingFeedbackActivity extends BaseWiseActivity {

    private Button mSend;
    private EditText mFeedback;
    private EditText mPhone;
    private HttpPersonalService service;
    /**
     * Holds the trimmed feedback text from the last send tap; getUserFeedbackContext writes it and
     * the click handler reads it.
     */
    private String content = "";
    /**
     * Holds the trimmed phone number from the last send tap, filled in the same way as content.
     */
    private String phoneNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_feedback_activity);
        setTitleView("意见反馈");
        service = new HttpPersonalService();
        init();
    }

    private void init() {
        mFeedback = (EditText) findViewById(R.id.setting_feedback_text);
        mPhone = (EditText) findViewById(R.id.setting_feedback_phone);

        mSend = (Button) findViewById(R.id.send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, and it also refreshes content and phoneNum, which the
                // checks after it read.
                boolean valid = getUserFeedbackContext();
                if (valid && content != null && !TextUtils.isEmpty(content)
                        && phoneNum != null && !TextUtils.isEmpty(phoneNum)) {
                    submitFeedback(phoneNum, content);
                }
            }
        });
    }

    // 读取输入并校验，校验不通过时提示并返回 false
    private boolean getUserFeedbackContext() {
        // The views are found again on each call, and both inputs are trimmed before checking, so
        // input made only of spaces counts as empty.
        mFeedback = (EditText) findViewById(R.id.setting_feedback_text);
        content = mFeedback.getText().toString().trim();
        mPhone = (EditText) findViewById(R.id.setting_feedback_phone);
        phoneNum = mPhone.getText().toString().trim();
        // Exactly eleven digits and nothing else: 12345678901 passes, while ten digits, spaces or
        // a leading + fail.
        String phoneRegex = "^\\d{11}$";
        Pattern pattern = Pattern.compile(phoneRegex);
        Matcher matcher = pattern.matcher(phoneNum);
        // Checks run in order and stop at the first failure, so empty feedback is reported even if
        // the phone number is also wrong.
        if (content.equals("")) {
            showToast("请填写您的反馈意见");
            return false;
        } else if (content.length() > 500) {
            showToast("反馈意见最多输入500字");
            return false;
        } else if (phoneNum.equals("")) {
            showToast("请填写您的手机号，便于我们与您联系");
            return false;
        } else if (!matcher.matches()) {
            showToast("请正确填写您的手机号，便于我们与您联系");
            return false;
        }
        return true;
    }


    private void submitFeedback(String phoneNumber, String content) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showDialog();
        service.putFeedBack(TAG, phoneNumber, content, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult data) {
                dismissDialog();
                AlertDialog.Builder dialog = new AlertDialog.Builder(SettingFeedbackActivity.this);
                dialog.setTitle("反馈成功");
                dialog.setMessage("我们已收到您的反馈信息，感谢您的支持");
                // The inputs are cleared only when the button is tapped, not when the dialog is
                // closed another way.
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFeedback.setText("");
                        mPhone.setText("");
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                // The toast shows the error text carried in ErrorMsg.
                showToast(msg.msg);
            }
        });
    }

}

/*
 * First step of setting a pay password. It checks the two entries and hands them to
 * PersonalPasswordPayQuestion in REQUEST_TYPE_OPEN mode, and that screen sets the password with
 * the security questions. This screen reports success and closes only when that screen returns
 * RESULT_OK; any other result leaves it open for another try.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;

/**
 * 设置支付密码: the new pay password twice, then the security questions
 * (PersonalPasswordPayQuestion) that set it.
 */
public class PersonalPasswordPay extends BaseWiseActivity {

    private EditText mPassword, mPasswordAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_pay_password_reset);
        setTitleView("设置支付密码");
        mPassword = (EditText) findViewById(R.id.personal_pay_password_change_new);
        mPasswordAgain = (EditText) findViewById(R.id.personal_pay_password_change_new_again);
        Button next = (Button) findViewById(R.id.personal_pay_password_change_button);
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the login password, these values are not trimmed, so spaces count. The
                // format is judged by Util.isPayPassword.
                String pw1 = mPassword.getText().toString();
                String pw2 = mPasswordAgain.getText().toString();
                if (!Util.isPayPassword(pw1)) {
                    showToast("支付密码不符合规范，请重新输入");
                } else if (!pw1.equals(pw2)) {
                    showToast("两次密码输入不一致，请重新输入");
                } else {
                    Intent intent = new Intent(getContext(), PersonalPasswordPayQuestion.class);
                    // The extra keys "requesttype", "Password1" and "Password2" must match the
                    // names PersonalPasswordPayQuestion reads.
                    intent.putExtra("requesttype", PersonalPasswordPayQuestion.REQUEST_TYPE_OPEN);
                    intent.putExtra("Password1", pw1);
                    intent.putExtra("Password2", pw2);
                    // Request code 0 is never checked; onActivityResult looks only at the result
                    // code.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showToast("支付密码设置成功");
            finish();
        }
    }
}

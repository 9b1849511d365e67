/*
 * Collects the current password and the new one twice, then checks them on the client in a fixed
 * order. Only when all checks pass does it send the three values to
 * HttpPersonalService.change_psw. A progress dialog covers the request. Success shows a toast and
 * closes the screen; failure shows the server's message and leaves the fields for another try.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 修改登录密码: the current password, the new one twice (6-16 characters with letters and digits).
 */
public class PersonalPasswordLogin extends BaseWiseActivity {

    private EditText mOldPassword, mNewPassword, mNewPasswordAgain;
    private HttpPersonalService service = new HttpPersonalService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_password_login);
        setTitleView("修改登录密码");
        mOldPassword = (EditText) findViewById(R.id.personal_password_old);
        mNewPassword = (EditText) findViewById(R.id.personal_password_new);
        mNewPasswordAgain = (EditText) findViewById(R.id.personal_password_new_again);
        Button confirm = (Button) findViewById(R.id.personal_password_button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed, so leading or trailing spaces never reach the
                // server; "abc123 " and "abc123" are the same password.
                String old = mOldPassword.getText().toString().trim();
                String pw1 = mNewPassword.getText().toString().trim();
                String pw2 = mNewPasswordAgain.getText().toString().trim();
                // The checks stop at the first failure: an empty current password, then the format
                // of the new one via Util.isPassword, then the match. The current password itself
                // is checked only by the server.
                if (old.isEmpty()) {
                    showToast("请输入当前密码");
                } else if (!Util.isPassword(pw1)) {
                    showToast("6-16位字符,必须包含数字和字母(区分大小写)");
                } else if (!pw1.equals(pw2)) {
                    showToast("两次输入的密码不一致，请重新输入");
                } else {
                    // The repeated password is sent too, although it equals pw1 by this point.
                    changePassword(old, pw1, pw2);
                }
            }
        });
    }

    private void changePassword(String old, String pw1, String pw2) {
        showDialog();
        service.change_psw(TAG, old, pw1, pw2, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                dismissDialog();
                showToast("登录密码修改成功");
                // No result is set, so the caller sees only that the screen closed.
                finish();
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                showToast(msg.msg);
            }
        });
    }
}

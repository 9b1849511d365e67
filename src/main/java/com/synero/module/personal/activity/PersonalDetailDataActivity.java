/*
 * Shows the stored profile from UserUtils.INSTANCE in the form once, in onCreate. Two paths then
 * run through HttpPersonalService. Save reads the fields back, sends them with updateProfile, and
 * closes with RESULT_OK on success. The avatar path decodes a gallery picture and sends it with
 * postAvatar, and the screen stays open afterwards. Both requests open the progress dialog before
 * the call, and each callback branch dismisses it. The stored avatar and the view change only when
 * the upload answers and avatars are not reviewed.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.constant.PersonalConstant;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.upload.MediaUploadBean;

/**
 * 个人资料: the stored profile, edited and saved (v4/users/profile), and a new avatar picked from
 * the gallery and uploaded (v4/users/avatar; shown at once unless avatars are reviewed first).
 * RESULT_OK tells the caller that the profile changed.
 */
public class PersonalDetailDataActivity extends BaseWiseActivity {

    /**
     * Request code of the gallery pick; onActivityResult drops any answer that carries another
     * code.
     */
    private static final int PICK_AVATAR = 1;

    private ImageView avatar;
    private EditText nickName, realName, birthday, idcard, fromInviteCode;
    private RadioButton male, female;
    /**
     * One service for this screen; every request passes TAG along with its arguments.
     */
    private HttpPersonalService service = new HttpPersonalService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_detail_data_activity);
        setTitleView("个人资料");
        avatar = (ImageView) findViewById(R.id.personal_detail_avatar);
        nickName = (EditText) findViewById(R.id.personal_detail_nick_name);
        realName = (EditText) findViewById(R.id.personal_detail_real_name);
        male = (RadioButton) findViewById(R.id.personal_detail_male);
        female = (RadioButton) findViewById(R.id.personal_detail_female);
        birthday = (EditText) findViewById(R.id.personal_detail_birthday);
        idcard = (EditText) findViewById(R.id.personal_detail_idcard);
        fromInviteCode = (EditText) findViewById(R.id.personal_detail_from_invite_code);

        UserUtils user = UserUtils.INSTANCE;
        ImageUtil.getInstance().displayImageCircle(getContext(), avatar, user.getAvatar(), R.drawable.personal_icon_user);
        setText(nickName, user.getNickName());
        setText(realName, user.getRealName());
        // Gender is stored as "1" for male and "2" for female, and save() maps it back the same
        // way. Any other stored value, such as "0" or null, leaves both buttons unchecked.
        male.setChecked("1".equals(user.getUserGender()));
        female.setChecked("2".equals(user.getUserGender()));
        setText(birthday, user.getBirthday());
        setText(idcard, user.getIdCard());
        setText((TextView) findViewById(R.id.personal_detail_invite_code), user.getInviteCode());
        setText(fromInviteCode, user.getFromInviteCode());
        // A bound inviter stays bound.
        fromInviteCode.setEnabled(user.getFromInviteCode().isEmpty());

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked picture comes back through onActivityResult with PICK_AVATAR. A
                // cancelled pick arrives with a result other than RESULT_OK and is ignored there.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_AVATAR);
            }
        });
        findViewById(R.id.personal_detail_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Only the nickname is required. Trimming makes "   " count as empty; the other fields may
        // be empty and are sent as empty strings.
        if (nickName.getText().toString().trim().isEmpty()) {
            showToast("昵称不能为空");
            return;
        }
        // With neither button checked, an empty gender "" is sent, not "0".
        String gender = male.isChecked() ? "1" : female.isChecked() ? "2" : "";
        showDialog();
        // The vocation id has no field on this screen, so it is sent as the stored profile holds
        // it. Every text value is trimmed before sending.
        service.updateProfile(TAG, nickName.getText().toString().trim(), realName.getText().toString().trim(), gender,
                birthday.getText().toString().trim(), idcard.getText().toString().trim(), UserUtils.INSTANCE.getVocationId(),
                fromInviteCode.getText().toString().trim(), new CallBack<DataResult>() {
                    @Override
                    public void onSuccess(DataResult result) {
                        dismissDialog();
                        showToast("保存成功");
                        // The result is set before finish() so the caller learns that the profile
                        // changed; a failure leaves the screen open with the server's message.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(ErrorMsg msg) {
                        dismissDialog();
                        showToast(msg.msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for another request code, a cancelled pick, or an answer without a content
        // URI.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Bitmap bitmap;
        try {
            // Decodes the whole picture in memory. Any exception, such as a missing file or an
            // image that cannot be decoded, ends in a toast and no upload.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
        } catch (Exception e) {
            showToast("无法读取图片");
            return;
        }
        showDialog();
        // RESULT_OK is set on any successful upload, even when nothing changes locally, so the
        // caller refreshes in every case.
        service.postAvatar(TAG, bitmap, new CallBack<MediaUploadBean>() {
            @Override
            public void onSuccess(MediaUploadBean result) {
                dismissDialog();
                setResult(RESULT_OK);
                // Under review, the stored avatar and the view keep the old picture; only the
                // toast tells the user the upload went through.
                if (PersonalConstant.isNeedAvatarReview) {
                    showToast("头像已提交，审核通过后显示");
                } else if (result != null) {
                    UserUtils.INSTANCE.setAvatar(result.getUrl());
                    ImageUtil.getInstance().displayImageCircle(getContext(), avatar, result.getUrl(), R.drawable.personal_icon_user);
                }
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                showToast(msg.msg);
            }
        });
    }
}

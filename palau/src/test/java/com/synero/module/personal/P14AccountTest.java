/*
 * Signs in a new account and opens account security through its Dispatcher URL. The profile screen
 * refuses an empty nick name, takes an avatar from a simulated image pick, and saves a new nick
 * name and gender. A pay password is then set along with three secret questions. It is found again
 * through an SMS code and the answers, where one wrong answer is refused first, and finally reset.
 * Each step is checked against the user record the stub server keeps.
 */
package com.synero.module.personal;

import static com.synero.module.personal.Screens.next;
import static com.synero.module.personal.Screens.tap;
import static com.synero.module.personal.Screens.text;
import static com.synero.module.personal.Screens.toast;
import static com.synero.module.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.utils.EncryptUtils;
import com.synero.module.personal.activity.PersonalDetailDataActivity;
import com.synero.module.personal.activity.PersonalFindPayPwdQuestion;
import com.synero.module.personal.activity.PersonalPasswordPay;
import com.synero.module.personal.activity.PersonalPasswordPayFind;
import com.synero.module.personal.activity.PersonalPasswordPayQuestion;
import com.synero.module.personal.activity.PersonalPasswordPayReset;
import com.synero.module.personal.activity.PersonalSecurityActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.PalauPersonal;

/** Account and security (P14): the profile and avatar, a pay password with its secret questions, found again. */
@RunWith(RobolectricTestRunner.class)
public class P14AccountTest {

    /**
     * Opens the question picker and confirms without scrolling, so each spinner takes the first
     * question the picker shows.
     */
    private static void pickFirstQuestion(Activity screen, int spinner) {
        tap(screen, spinner);
        Screens.popup().getContentView().findViewById(R.id.sure).performClick();
    }

    @Test
    public void theProfileIsSavedAndAPayPasswordIsSetThenFoundWithItsQuestions() throws Exception {
        PalauPersonal.User user = PalauPersonal.account("13900001401", Screens.PASSWORD);
        Screens.signIn("13900001401", Screens.PASSWORD);
        PersonalSecurityActivity security = Screens.open("native://user/?act=accountSafe", PersonalSecurityActivity.class);
        tap(security, R.id.personal_info);
        PersonalDetailDataActivity profile = next(PersonalDetailDataActivity.class);
        type(profile, R.id.personal_detail_nick_name, "");
        tap(profile, R.id.personal_detail_save);
        toast("昵称不能为空");
        // Writes a 40×40 JPEG to the cache directory, to be returned as the picked image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(profile, R.id.personal_detail_avatar);
        // Answers the avatar tap as if the gallery returned that file's URI.
        shadowOf(profile).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is done once the stored avatar path contains "/personal/avatars/" plus the
        // user's uid.
        PalauServer.await(() -> user.profile.get("avatar").getAsString().contains("/personal/avatars/" + user.uid));
        toast("头像已提交，审核通过后显示"); // the upload's answer, before the profile is saved
        type(profile, R.id.personal_detail_nick_name, "城市漫步者");
        tap(profile, R.id.personal_detail_female);
        tap(profile, R.id.personal_detail_save);
        toast("保存成功");
        assertEquals("城市漫步者", user.profile.get("nick_name").getAsString());
        // Choosing female stores gender "2".
        assertEquals("2", user.profile.get("gender").getAsString());

        tap(security, R.id.security_push_control);
        PersonalPasswordPay pay = next(PersonalPasswordPay.class);
        // Typing and submitting the pay password leads on to the secret-question screen.
        Screens.newPassword(pay, "12345678");
        PersonalPasswordPayQuestion questions = next(PersonalPasswordPayQuestion.class);
        // The questions load into the static dataList asynchronously; the spinners are only tapped
        // once it has entries.
        PalauServer.await(() -> PersonalPasswordPayQuestion.dataList != null && !PersonalPasswordPayQuestion.dataList.isEmpty());
        for (int spinner : new int[]{R.id.personal_pay_spinner1, R.id.personal_pay_spinner2, R.id.personal_pay_spinner3}) {
            pickFirstQuestion(questions, spinner);
        }
        type(questions, R.id.personal_pay_password_anwser1, "王芳");
        type(questions, R.id.personal_pay_password_anwser2, "红色");
        type(questions, R.id.personal_pay_password_anwser3, "李明");
        tap(questions, R.id.personal_pay_button);
        PalauServer.await(() -> user.payPassword != null);
        // The server keeps the MD5 of the pay password, not the password itself.
        assertEquals(EncryptUtils.md5("12345678"), user.payPassword);

        // Security is opened again so it picks up the new pay password; the find-password row only
        // becomes visible once that state has loaded.
        security = Screens.open("native://user/?act=accountSafe", PersonalSecurityActivity.class);
        View find = security.findViewById(R.id.security_find_password);
        PalauServer.await(() -> find.getVisibility() == View.VISIBLE);
        find.performClick();
        PersonalPasswordPayFind sms = next(PersonalPasswordPayFind.class);
        Screens.smsCode(sms, R.id.person_find_code_button, R.id.personal_pay_find_verify);
        tap(sms, R.id.personal_pay_password_find_button);
        PersonalFindPayPwdQuestion answers = next(PersonalFindPayPwdQuestion.class);
        // The first question matches the one pickFirstQuestion chose when the password was set.
        PalauServer.await(() -> text(answers, R.id.personal_securityquestion_question1).equals("您母亲的姓名是？"));
        type(answers, R.id.personal_pay_password_anwser1, "王芳");
        // The second answer differs from the "红色" saved earlier, so this try is refused.
        type(answers, R.id.personal_pay_password_anwser2, "蓝色");
        type(answers, R.id.personal_pay_password_anwser3, "李明");
        tap(answers, R.id.personal_pay_button);
        toast("密保答案错误");
        type(answers, R.id.personal_pay_password_anwser2, "红色");
        tap(answers, R.id.personal_pay_button);
        PersonalPasswordPayReset reset = next(PersonalPasswordPayReset.class);
        Screens.newPassword(reset, "11223344");
        toast("支付密码重置成功");
        // After the reset, the stored hash is the MD5 of the new password.
        assertTrue(EncryptUtils.md5("11223344").equals(user.payPassword));
    }
}

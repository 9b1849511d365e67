/*
 * Collects the payment details for one card passed in the launching intent, checks them and
 * submits the payment. onCreate reads the card and sets creditCard when its type maps to "02";
 * this choice shows either CVN and expiry fields or a password field. The submit button disables
 * itself and calls submitPayment, which validates through checkInputs, copies the inputs into the
 * card, publishes it in Parameters.CurrentCardInfo and hands the handler to PayUtils. Replies come
 * back through bussnessHandlerMassage. It opens the result screen on a success message, or shows
 * an error dialog whose buttons either close all pay activities or re-enable submission.
 */
package com.lanvelix.cyberpay.assist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.securitykeyboard.impl.CBDefaultSecurityEditText;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.CheckItemUtil;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.TouchLightDark;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.common.util.bussness.PayUtils;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.CheckVercodeInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;
import com.lanvelix.cyberpay.assist.ui.custom.CyberInputEncryptor;
import com.lanvelix.cyberpay.assist.ui.custom.MobilePhoneInputWatcher;
import com.lanvelix.cyberpay.assist.ui.view.PayCheckVercodeView;

import org.json.JSONObject;

/**
 * State here is per screen, except for the Parameters fields and the CheckVercodeInfo and
 * OrderInfo singletons, which CyberPayResultActivity and other code read as well.
 */
public class CyberPayCardActivity extends CyberPayBaseActivity {
    private TextView bankNameView;
    private TextView cardNoView;
    /**
     * Can hold a masked number; when its text contains '*', checks and submit use the card's
     * stored mobile instead of the typed text.
     */
    EditText phoneEdit;
    PayCheckVercodeView vercodeView;
    /**
     * For these security edit texts the view tag holds the value that is submitted, while the
     * visible text is only passed to the checks alongside it.
     */
    CBDefaultSecurityEditText passwordEdit;
    ImageView addCardSwitch;
    CBDefaultSecurityEditText cvnEdit;
    CBDefaultSecurityEditText validDateEdit;
    /**
     * Loaded from the "card" intent extra in onCreate, then filled with mobile and secret fields
     * at submit before being shared through Parameters.
     */
    CardInfo cardInfo = null;// 当前卡的信息
    /**
     * Decided once in onCreate; selects which inputs are shown, which are checked and which secret
     * is copied into the card.
     */
    boolean creditCard = false;
    /**
     * Disabled on tap to block a second submission, and re-enabled on a failed check, on every
     * failure reply, by the retry dialog buttons and in onResume.
     */
    Button submitButton = null;
    /**
     * Starts false, so the order details stay hidden until the arrow is tapped.
     */
    boolean detailsExpanded = false;

    /**
     * Shared by every error dialog shown here. The clicked view id decides whether to close all
     * pay activities, go to registration, or only re-enable submit so the user can try again.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Runs before the id branch, so every button press is logged, including ids that
                // no branch matches.
                writePayLog();
                final int id = v.getId();
                if (id == R.id.id_common_dialog_btn_ok || id == R.id.id_btn_footer_brown || id == R.id.dialog_alertdialog_img_btn_one_rt || id == R.id.dialog_alertdialog_btn_finish) {
                    finishAllPayActivityFromManagerList();
                } else if (id == R.id.dialog_alertdialog_img_left) {
                    navToRegActivity();
                } else if (id == R.id.id_common_dialog_btn_cancel) {
                    finishAllPayActivityFromManagerList();
                } else if (id == R.id.dialog_alertdialog_left_button_for_img) {
                    // Retry-style buttons leave the screen open and only undo the disable done
                    // when submit was tapped.
                    submitButton.setEnabled(true);
                } else if (id == R.id.dialog_alertdialog_btn_reset) {
                    submitButton.setEnabled(true);
                }
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }
        }
    };

    /**
     * Toggles all order-detail rows, the split line and both tip texts together, so the collapsed
     * and expanded states never mix.
     */
    final void setOrderDetailsVisible(boolean visible) {
        ((LinearLayout) findViewById(R.id.id_linear_order_document)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.id_linear_order_paymoney)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.id_linear_order_mername)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.id_linear_order_orderno)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.id_linear_order_time)).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.id_linear_split_line).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.id_txt_order_tips)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.id_txt_order_tips2)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. Credit cards check CVN,
     * then expiry, then the SMS code; other cards check the SMS code, then the password. An
     * exception inside is logged and the method still returns true.
     */
    final boolean checkInputs() {
        try {
            LoggerUtil.warn("\u624b\u673a\u53f7", "#" + phoneEdit.getText().toString());
            // A number containing '*' is not validated as typed; the card's stored mobile is
            // checked instead, otherwise the typed text after Util.trimAll.
            if (!CheckItemUtil.checkMobile(this, phoneEdit.getText().toString().trim().indexOf("*") != -1 ? cardInfo.getMOBILE() : Util.trimAll(phoneEdit.getText().toString()))) {
                return false;
            }
            if (creditCard) {
                if (!checkCvn()) {
                    return false;
                }
                if (!checkValidDate()) {
                    return false;
                }
                if (!checkVercode()) {
                    return false;
                }
            } else {
                if (!checkVercode()) {
                    return false;
                }
                if (!checkPassword()) {
                    return false;
                }
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return true;
    }

    /**
     * Passes the tag value (an empty string when there is no tag) and the visible text to
     * CheckItemUtil.checkCVN2; if anything throws, result stays true.
     */
    private boolean checkCvn() {
        boolean result = true;
        try {
            String encCvn = Util.trim(cvnEdit.getTag() == null ? "" : cvnEdit.getTag()).toString();
            String realLen = Util.trim(cvnEdit.getText().toString());
            result = CheckItemUtil.checkCVN2(this, encCvn, realLen);
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return result;
    }

    /**
     * Flips the shared Parameters.isAddCommonCards flag and swaps the switch image to match it.
     * onCreate sets the flag to true, so the first tap turns it off.
     */
    private void toggleAddCommonCards() {
        boolean addCommonCards;
        if (!Parameters.isAddCommonCards) {
            addCardSwitch.setBackgroundResource(R.drawable.cyberpay_switchon);
            addCommonCards = true;
        } else {
            addCardSwitch.setBackgroundResource(R.drawable.cyberpay_switchoff);
            addCommonCards = false;
        }
        Parameters.isAddCommonCards = addCommonCards;
    }

    /**
     * Reads the visible text, treating a null text as empty, and returns true if the check throws.
     */
    private boolean checkValidDate() {
        boolean result = true;
        try {
            String vDate = Util.trim((validDateEdit.getText() == null ? "" : validDateEdit.getText()).toString());
            result = CheckItemUtil.checkValidDate(this, vDate);
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return result;
    }

    /**
     * Same pattern as checkCvn: tag value plus visible text go to CheckItemUtil, and an exception
     * leaves the result true.
     */
    private boolean checkPassword() {
        boolean result = true;
        try {
            String encPwd = Util.trim((passwordEdit.getTag() == null ? "" : passwordEdit.getTag()).toString());
            String realLen = Util.trim(passwordEdit.getText().toString());
            result = CheckItemUtil.checkPassword(this, encPwd, realLen);
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return result;
    }

    /**
     * Called from the submit click after the button was disabled. If a check fails, it re-enables
     * the button and returns without calling PayUtils.
     */
    private void submitPayment() {
        try {
            PayUtils payUtils = new PayUtils();
            if (!checkInputs()) {
                submitButton.setEnabled(true);
                return;
            }
            // 号码中含有*时使用卡信息中已有的手机号
            if (phoneEdit.getText().toString().trim().indexOf("*") != -1) {
                cardInfo.setMOBILE(cardInfo.getMOBILE());
            } else {
                cardInfo.setMOBILE(Util.trimAll(phoneEdit.getText().toString()));
            }
            // Only the secrets for this card kind are copied: CVN and expiry tags for credit
            // cards, the password tag otherwise, so hidden fields never reach the card.
            if (creditCard) {
                cardInfo.setCreditCardCVN(Util.trim((cvnEdit.getTag() == null ? "" : cvnEdit.getTag()).toString()));
                String validDate = Util.trim((validDateEdit.getTag() != null ? validDateEdit.getTag() : "").toString());
                cardInfo.setCreditCardValidDate(Util.changeYearMonth(validDate));
            } else {
                cardInfo.setCardPWD(Util.trim((passwordEdit.getTag() != null ? passwordEdit.getTag() : "").toString()));
            }
            CheckVercodeInfo.getInstance().setVercodeNumber(Util.trim(vercodeView.getCodeInput().getText().toString()));
            // Set before submit, which receives only the handler and not the card.
            Parameters.CurrentCardInfo = cardInfo;
            // Hidden again when a success or failure message reaches bussnessHandlerMassage.
            ProgressDialogCreater.showProgressDialog(this);
            payUtils.submit(handler);
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
    }

    /**
     * Copies the SMS code from the view's edit text, when it has one, into the CheckVercodeInfo
     * singleton and validates the stored value. Without an edit text, whatever the singleton holds
     * is checked, which after onResume's clear starts out empty.
     */
    private boolean checkVercode() {
        if (vercodeView.getVercodeEditText() != null) {
            CheckVercodeInfo.getInstance().setVercodeNumber(vercodeView.getVercodeEditText().getText().toString().trim());
        }
        return CheckItemUtil.checkVecode(this, CheckVercodeInfo.getInstance().getVercodeNumber());
    }

    /**
     * Branches on msg.what. 1000 shows the progress dialog, 1002 reads obj as a JSONObject, and
     * 1003 reads obj as a ResponseInfo; other values do nothing. True is returned in every case.
     */
    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        final int msgWhat = msg.what;
        try {
            if (msgWhat == 1000) {
                ProgressDialogCreater.showProgressDialog(this);
            } else if (msgWhat == 1002) {
                ProgressDialogCreater.hideProgressDialog();
                JSONObject retObject = (JSONObject) msg.obj;
                String retSecurity = Util.getjsonObj(retObject, "SECURITY");
                // A non-empty SECURITY value from the reply is saved before leaving, so a later
                // card screen can offer the locked, masked phone.
                if (!TextUtils.isEmpty(retSecurity)) {// 保存返回的PayCardSecurity
                    Util.savePayCardSecurity(this, retSecurity);
                }

                // On success the result screen opens and every pay activity in the manager list is
                // finished, this one included.
                Intent intent = new Intent();
                intent.setClass(this, CyberPayResultActivity.class);
                startActivity(intent);
                finishAllPayActivityFromManagerList();
            } else if (msgWhat == 1003) {
                ProgressDialogCreater.hideProgressDialog();
                ResponseInfo responseInfo = (ResponseInfo) msg.obj;
                String respFailNo = responseInfo.getResponse_Failno();
                String respMaxFailNo = responseInfo.getResponse_MaxFailno();
                // When Util.isEmpty reports the counts empty, there is no limit to compare, and
                // the dialog depends only on whether the code is CPAY110.
                if (Util.isEmpty(respFailNo, respMaxFailNo)) {
                    if ("CPAY110".equals(responseInfo.getRespCode())) {
                        DialogCreater.showDialogForErrorWithImg(this, responseInfo.toString(), dialogClickListener);
                    } else {
                        DialogCreater.showDialogForErrorWithImg(this, "\u8bf7\u91cd\u8bd5", "\u53d6\u6d88", responseInfo.toString(), dialogClickListener);
                    }
                } else {
                    // The counts are compared as strings. For example, "3" and "3" take the
                    // single-button dialog, while "2" and "3" fall through to the same CPAY110
                    // choice as the empty case.
                    if (respFailNo.equals(respMaxFailNo)) {
                        DialogCreater.showOneBtnDialogForErrorWithImg(this, "\u5df2\u8fbe\u5230\u6700\u5927\u4ed8\u6b3e\u4fe1\u606f\u9519\u8bef\u6b21\u6570\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8ba2\u5355\u8fdb\u884c\u4ed8\u6b3e\u3002", dialogClickListener);
                    } else {
                        if ("CPAY110".equals(responseInfo.getRespCode())) {
                            DialogCreater.showDialogForErrorWithImg(this, responseInfo.toString(), dialogClickListener);
                        } else {
                            DialogCreater.showDialogForErrorWithImg(this, "\u8bf7\u91cd\u8bd5", "\u53d6\u6d88", responseInfo.toString(), dialogClickListener);
                        }
                    }
                }
                // Runs after any of the failure dialogs, so the form can be submitted again.
                submitButton.setEnabled(true);
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return true;
    }

    /**
     * The card must be read before the views are bound, because the bank name, card number, masked
     * phone and field visibility all depend on cardInfo and creditCard. An exception while reading
     * is logged and binding continues.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyberpay_singlecard_layout);
        addPayActivityToManagerList(this);
        try {
            cardInfo = (CardInfo) getIntent().getSerializableExtra("card");
            if ("02".equals(Util.getCardType(cardInfo.getCARDTYPE()))) {
                creditCard = true;
            }
            // Every new card screen starts with saving as a common card switched on, matching the
            // switch's first toggle.
            Parameters.isAddCommonCards = true;
            CyberInputEncryptor.INSTANCE.updateKey();
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }

        ((TextView) findViewById(R.id.id_common_header_txt_title)).setText(R.string.cyberpay_app_name);
        ((TextView) findViewById(R.id.id_txt_order_document)).setText(OrderInfo.getInstance().getOrderGoodToPeople());
        ((TextView) findViewById(R.id.id_txt_order_paymoney)).setText(Html.fromHtml(getString(R.string.cyberpay_pay_money, Util.getColorString("#FE7609", OrderInfo.getInstance().getOrderMoney()) + "\u5143")));
        ((TextView) findViewById(R.id.id_txt_order_mername)).setText(OrderInfo.getInstance().getOrderMerShortName());
        ((TextView) findViewById(R.id.id_txt_order_orderno)).setText(OrderInfo.getInstance().getOrderNumber());
        ((TextView) findViewById(R.id.id_txt_order_time)).setText(OrderInfo.getInstance().getOrderArrivalDate() + " " + OrderInfo.getInstance().getOrderArrivalTime());
        final ImageView ivExpandImg = (ImageView) findViewById(R.id.id_img_order_button);
        ivExpandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsExpanded = !detailsExpanded;
                ivExpandImg.setImageResource(detailsExpanded ? R.drawable.cyberpay_up : R.drawable.cyberpay_down);
                setOrderDetailsVisible(detailsExpanded);
            }
        });
        // Matches detailsExpanded starting as false.
        setOrderDetailsVisible(false);

        bankNameView = (TextView) findViewById(R.id.txt_bankname);
        bankNameView.setText(String.format("%s%s", cardInfo.getBANKNAME(), creditCard ? "\u4fe1\u7528\u5361" : "\u501f\u8bb0\u5361"));
        cardNoView = (TextView) findViewById(R.id.id_txt_card_no);
        cardNoView.setText(Util.getFormatCardNo(Util.getCardNo(cardInfo.getACCNO())));
        phoneEdit = (EditText) findViewById(R.id.id_edt_card_phone);

        // 已保存PayCardSecurity，并且isEditCardNo为false
        if (!TextUtils.isEmpty(Parameters.PayCardSecurity) && !Parameters.isEditCardNo) {
            phoneEdit.setEnabled(false);
            ((LinearLayout) findViewById(R.id.linear_addcommcard)).setVisibility(View.GONE);
            Button modifyBtn = (Button) findViewById(R.id.id_modify_phone);
            modifyBtn.setOnTouchListener(TouchLightDark.TouchLight);
            modifyBtn.setVisibility(View.VISIBLE);
            modifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneEdit.setText("");
                    phoneEdit.setEnabled(true);
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    Util.deletePayCardSecurity(CyberPayCardActivity.this);// 清除已保存的PayCardSecurity
                    Parameters.isEditCardNo = true;
                    ((LinearLayout) findViewById(R.id.linear_addcommcard)).setVisibility(View.VISIBLE);
                }
            });

            // If this masked text contains '*', checkInputs and submitPayment use cardInfo's
            // stored mobile rather than the text.
            phoneEdit.setText(Util.formatHideMobile(cardInfo.getMOBILE()));
        }

        vercodeView = (PayCheckVercodeView) findViewById(R.id.pay_getsms_layout_view);
        vercodeView.setCurrentCardInfo(cardInfo);
        // The SMS view is given both the card and the phone edit, and the watcher added below
        // passes later phone edits to it too.
        vercodeView.setRcvObj(phoneEdit);
        Util.setPaySmsVercodeRequest(vercodeView);// 设置短信验证码相关信息
        vercodeView.setOnVercodeListener(new PayCheckVercodeView.OnGotVercodeListener() {
            @Override
            public void onOK() {
                // do nothing
            }

            @Override
            public void onFailed() {
                // do nothing
            }
        });

        phoneEdit.addTextChangedListener(new MobilePhoneInputWatcher(phoneEdit, vercodeView));

        cvnEdit = (CBDefaultSecurityEditText) findViewById(R.id.id_edt_card_cvn);
        validDateEdit = (CBDefaultSecurityEditText) findViewById(R.id.id_edt_card_validdate);
        // Visibility is set here and again in onResume, so each card kind keeps only its own
        // inputs.
        if (!creditCard) {
            cvnEdit.setVisibility(View.GONE);
            validDateEdit.setVisibility(View.GONE);
        }
        passwordEdit = (CBDefaultSecurityEditText) findViewById(R.id.id_edt_card_password);
        if (creditCard) {
            passwordEdit.setVisibility(View.GONE);
        }

        addCardSwitch = (ImageView) findViewById(R.id.img_addcommcard);
        addCardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddCommonCards();
            }
        });
        submitButton = (Button) findViewById(R.id.id_btn_footer_green);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitButton.setEnabled(false);// 提交后不可用状态
                submitPayment();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the base class consumes the key, that result wins; otherwise false is returned so
        // default key handling still runs.
        if (super.onKeyDown(keyCode, event)) {
            return true;
        }
        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
            finishPayActivityFromManagerList(this);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any stored SMS code each time the screen comes back to the foreground, and resets
        // field visibility and the submit button, which may still be disabled from an earlier tap.
        CheckVercodeInfo.getInstance().clear();
        if (!creditCard) {
            if (cvnEdit != null) {
                cvnEdit.setVisibility(View.GONE);
            }
            if (validDateEdit != null) {
                validDateEdit.setVisibility(View.GONE);
            }
        } else {
            if (passwordEdit != null) {
                passwordEdit.setVisibility(View.GONE);
            }
        }
        if (submitButton != null) {
            submitButton.setEnabled(true);
        }
    }
}

package com.lanvelix.cyberpay.assist.main;

/** The host's callback (Parameters.mCyberPayListener). */
public interface CyberPayListener {

    /** "01" paid, "02" failed or the order cannot be paid, "03" the user went back. */
    void onPayResult(String stt);
}

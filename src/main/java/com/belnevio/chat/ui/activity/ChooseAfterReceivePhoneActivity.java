package com.belnevio.chat.ui.activity;

/**
 * Incoming call from a user the current user asked on a date (an entry of spf_receive_phone_str).
 * Same extras and screen as ReceivePhoneActivity.
 */
public class ChooseAfterReceivePhoneActivity extends ReceivePhoneActivity {
}

package com.calvalio.phone_login.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The reply to an SMS code request; captcha_key goes with the typed code to the next page.
 */
public class SmsResModel extends BaseResModel {
    public String captcha_key;
}

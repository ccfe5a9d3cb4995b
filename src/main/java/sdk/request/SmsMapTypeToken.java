package sdk.request;

import java.util.Map;

import m0.a_2;

class SmsMapTypeToken extends a_2<Map<String, String>> {
    SmsMapTypeToken(SdkRequestManager manager) {
    }
}

package sdk.request;

import java.util.Map;

import m0.a_2;

class LoginMapTypeToken extends a_2<Map<String, String>> {
    LoginMapTypeToken(SdkRequestManager manager) {
    }
}

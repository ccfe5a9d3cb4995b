package sdk.request;

import java.util.Map;

import m0.a_2;

class RegisterMapTypeToken extends a_2<Map<String, String>> {
    RegisterMapTypeToken(SdkRequestManager manager) {
    }
}

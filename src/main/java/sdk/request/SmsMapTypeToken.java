/*
 * Gson type token for Map<String, String>, used by getSmsCode to flatten a request; the
 * constructor argument is ignored.
 */
package sdk.request;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class SmsMapTypeToken extends TypeToken<Map<String, String>> {
    public SmsMapTypeToken(SdkRequestManager manager) {
    }
}

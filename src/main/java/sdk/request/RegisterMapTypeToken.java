/*
 * Gson type token for Map<String, String>, used by register to flatten a request; the constructor
 * argument is ignored.
 */
package sdk.request;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class RegisterMapTypeToken extends TypeToken<Map<String, String>> {
    public RegisterMapTypeToken(SdkRequestManager manager) {
    }
}

/*
 * Gson type token for Map<String, String>, used by login to flatten a request; the constructor
 * argument is ignored.
 */
package sdk.request;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class LoginMapTypeToken extends TypeToken<Map<String, String>> {
    public LoginMapTypeToken(SdkRequestManager manager) {
    }
}

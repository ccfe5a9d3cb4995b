/*
 * Sends form POST and GET requests through one shared OkHttp client and hands each outcome to a
 * ReportCallback on the game activity's UI thread. getInstance lazily creates the single
 * HttpClient, whose constructor sets 15-second timeouts, the body-rewriting interceptor, and the
 * platform's default certificate and hostname checks. post and get first check connectivity and
 * report a fixed string when offline, then enqueue the call. On OkHttp's callback thread the body
 * is read, and a runnable is posted to the UI thread. For post, errorMessage turns server error
 * codes into readable text, and all logging goes to SdkController's logger.
 */
package network;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import biu.core.SdkController;
import callback.ReportCallback;
import com.lanmera.sdk.utils.NetWorkUtils;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;
import messages.Messages;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import okio.Buffer;

public class HttpClient implements ILoggerOperation {
    /**
     * Set only in the constructor and left null if building the client throws; post and get then
     * fail inside their try blocks and only log the error.
     */
    public OkHttpClient client;
    public static HttpClient instance;

    public HttpClient() {
        try {
            if (null == client) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15L, TimeUnit.SECONDS)
                        .readTimeout(15L, TimeUnit.SECONDS)
                        .writeTimeout(15L, TimeUnit.SECONDS)
                        .addInterceptor(new LoggerInterceptor())
                        .sslSocketFactory(createSocketFactory(), defaultTrustManager())
                        .hostnameVerifier(new PlatformHostnameVerifier())
                        .build();
            }
        } catch (Exception e) {
            // The exception is logged with an empty method name, and the instance is still
            // created, with no client.
            error(e, "");
        }
    }

    public static HttpClient getInstance() {
        // The lock on the class makes concurrent first calls create exactly one instance.
        synchronized (HttpClient.class) {
            if (null == instance) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    @Override
    public void error(Throwable e, String method) {
        // All three logging methods forward unchanged to the logger held by SdkController.
        SdkController.getInstance().getLogger().error(e, method);
    }

    @Override
    public void warn(String method, String msg) {
        SdkController.getInstance().getLogger().warn(method, msg);
    }

    @Override
    public void log(String tag, Object msg) {
        SdkController.getInstance().getLogger().log(tag, msg);
    }

    /**
     * Reads the whole response body into a string and returns a rebuilt response with a fresh body
     * holding the same text, because an OkHttp body can be consumed only once and the callbacks
     * read it again.
     */
    private static class LoggerInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);

            MediaType mediaType = Objects.requireNonNull(response.body()).contentType();

            // This throws NullPointerException when the response has no body.
            String content = Objects.requireNonNull(response.body()).string();

            StringBuilder log = new StringBuilder();

            RequestBody requestBody = request.body();

            // Only form bodies are listed, one still-encoded name=value pair per line. For
            // example, pairs a=1 and b=x y give "a=1\nb=x%20y" once the trailing newline is
            // dropped.
            if (requestBody instanceof FormBody) {

                FormBody body = (FormBody) requestBody;

                for (int i = 0; i < body.size(); i++) {
                    String name = body.encodedName(i);
                    String value = body.encodedValue(i);
                    log.append(name + "=" + value + "\n");
                }

                // 去掉最后一个换行符
                if (log.length() > 0) {
                    log.delete(log.length() - 1, log.length());
                }

            }

            Response.Builder builder = response.newBuilder();

            // With no content type, UTF-8 is used and the type stays null. If the type's charset
            // is missing or unusable, UTF-8 is used and "; charset=utf-8" is appended, so
            // "application/json" becomes "application/json; charset=utf-8" and the new body
            // declares how it was encoded.
            Charset charset = StandardCharsets.UTF_8;
            if (mediaType != null) {
                charset = null;
                try {
                    charset = mediaType.charset();
                } catch (IllegalArgumentException ignored) {
                }
                if (charset == null) {
                    charset = StandardCharsets.UTF_8;
                    mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                }
            }

            // The length given to the new body is the encoded byte count, not content.length(). In
            // UTF-8 a two-character Chinese string is 6 bytes.
            Buffer buffer = new Buffer().writeString(content, 0, content.length(), charset);
            long contentLength = buffer.size();
            builder.body(ResponseBody.create(mediaType, contentLength, buffer));
            return builder.build();
        }
    }


    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Creates a TLS socket factory from a context initialised with no key managers and the
     * platform's default trust managers, and returns null if any step throws.
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSocketFactory() {

        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    // 与 createSocketFactory 相同的系统默认证书校验（OkHttp 在 JDK 9+ 上需要显式传入）
    public static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted CA store.
        factory.init((KeyStore) null);
        // The first trust manager is cast to X509TrustManager; a ClassCastException would reach
        // the constructor's catch.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /**
     * 使用系统默认的 Https Host 验证
     */
    public static class PlatformHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on every call, so it is whatever
            // HttpsURLConnection holds at that moment.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    // 请求结果回调，在 UI 线程通知 callback
    private static class ResponseCallback implements Callback {
        private final HttpClient httpClient;
        private final ReportCallback callback;

        public ResponseCallback(HttpClient httpClient, ReportCallback callback) {
            this.httpClient = httpClient;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The failure is reported on the game activity's UI thread; if initParams or its
            // activity is null, this throws on the OkHttp thread and callback is never called.
            SdkController.getInstance()
                    .initParams
                    .getGameActivity().runOnUiThread(new FailureRunnable(this, e));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read here on the background thread because reading does network I/O, and
            // string() also closes the body.
            String body = response.body().string();
            SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new SuccessRunnable(this, body, response));
        }

        private static class FailureRunnable implements Runnable {
            private final ResponseCallback responseCallback;
            private final IOException exception;

            private FailureRunnable(ResponseCallback responseCallback, IOException exception) {
                this.responseCallback = responseCallback;
                this.exception = exception;
            }

            @Override
            public void run() {
                // The exception's localized message is passed through as is and may be null.
                responseCallback.callback.onStringResult(exception.getLocalizedMessage());
            }
        }

        private static class SuccessRunnable implements Runnable {
            private final ResponseCallback responseCallback;
            private final String body;
            private final Response response;

            private SuccessRunnable(ResponseCallback responseCallback, String body, Response response) {
                this.responseCallback = responseCallback;
                this.body = body;
                this.response = response;
            }

            @Override
            public void run() {
                try {
                    int httpCode = this.response.code();
                    // Outcomes: a non-2xx status or empty body gives Messages.systemError. success
                    // true passes the JSON to onJsonResult. success false with message "系统异常"
                    // passes that text. Otherwise errCode is mapped, so errCode 510 gives
                    // Messages.captchaWrong.
                    if (httpCode >= 200 && httpCode < 300) {
                        if (!body.equals("")) {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing "success", "message" or "errCode" key, or a non-JSON body,
                            // throws JSONException and lands in the catch below.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                responseCallback.callback.onJsonResult(jsonObject);
                            } else {
                                String message = jsonObject.getString("message");
                                if (message.equals("系统异常")) {
                                    responseCallback.callback.onStringResult("系统异常");
                                } else {
                                    int errCode = jsonObject.getInt("errCode");
                                    responseCallback.callback.onStringResult(HttpClient.errorMessage(responseCallback.httpClient, errCode));
                                }
                            }
                            // This return keeps a handled 2xx response from also reaching the
                            // generic error below.
                            return;
                        }
                    }
                    responseCallback.callback.onStringResult(Messages.systemError);
                } catch (Exception e) {
                    responseCallback.callback.onStringResult(Messages.systemError);
                    responseCallback.httpClient.error(e, "onResponse");
                    e.printStackTrace();
                }
            }
        }
    }

    //获取请求错误编号对应文字说明
    public static String errorMessage(HttpClient httpClient, int errCode) {
        // Codes outside 500–527, such as 499 or 600, keep this default text.
        String msg = "系统错误！";
        switch (errCode) {
            case 500:
                msg = Messages.systemError;
                break;
            case 501:
                msg = Messages.dataSecurityVerifyFailed;
                break;
            case 502:
                msg = Messages.secondLoginVerifyFailed;
                break;
            case 503:
                msg = Messages.usernameExists;
                break;
            case 504:
                msg = Messages.phoneAlreadyRegistered;
                break;
            case 505:
                msg = Messages.credentialsInvalidOrDisabled;
                break;
            case 506:
                msg = Messages.nameIdMismatch;
                break;
            case 507:
                msg = Messages.alreadyVerified;
                break;
            case 508:
                msg = Messages.boundPhoneNotFound;
                break;
            case 509:
                msg = Messages.captchaExpired;
                break;
            case 510:
                msg = Messages.captchaWrong;
                break;
            case 511:
                msg = Messages.phoneBoundElsewhere;
                break;
            case 512:
                msg = Messages.emailBoundElsewhere;
                break;
            case 513:
                msg = Messages.emailRegistered;
                break;
            case 514:
                msg = Messages.accountPhoneMismatch;
                break;
            case 515:
                msg = Messages.accountEmailMismatch;
                break;
            case 516:
                msg = Messages.accountBoundOtherPhone;
                break;
            case 517:
                msg = Messages.accountBoundOtherEmail;
                break;
            case 518:
                msg = Messages.accountNotFound;
                break;
            case 519:
                msg = Messages.newPasswordMismatch;
                break;
            case 520:
                msg = Messages.invalidCredentials;
                break;
            case 521:
                msg = Messages.roleUpgradeFailed;
                break;
            case 522:
                msg = Messages.roleNotFound;
                break;
            case 523:
                msg = Messages.platformTypeNotFound;
                break;
            case 524:
                msg = Messages.deviceOrIpBanned;
                break;
            case 525:
                msg = Messages.deviceIpOrAccountBanned;
                break;
            case 526:
                msg = Messages.tooFrequent;
                break;
            case 527:
                msg = Messages.boundEmailNotFound;
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Sends params as a URL-encoded form POST to the fixed server host plus action, then reports
     * through callback on the UI thread. When offline, callback is invoked immediately on the
     * caller's thread.
     */
    public void post(@NonNull Map<String, String> params, String action, final ReportCallback callback) {
        try {
            if (!NetWorkUtils.getInstance().isNetworkConnected()) {
                callback.onStringResult("无网络链接");
                return;
            }
            FormBody.Builder formBody = new FormBody.Builder();
            for (String key : params.keySet()) {
                // A null value throws here and is only logged by the catch, so no request is sent
                // and callback is never called.
                String value = Objects.requireNonNull(params.get(key));
                if (key == null) throw new NullPointerException("name == null");
                // FormBody.Builder 按表单规则编码名与值
                formBody.add(key, value);
            }
            // action is appended as is, so it must begin with "/" to form a valid path.
            String serverUrl = "http://sdk.example:9001" + "" + action;
            if (action.equals("/PayCenter/p") || action.equals("/PayCenter/orderQuery/ttUp?") || action.equals("/PayCenter/paycallback/googlepay/notify")) {
                serverUrl = "http://sdk.example:9001" + "" + action;
            }
            Request request = new Request.Builder()
                    .url(serverUrl)
                    .method("POST", formBody.build())
                    .build();
            // enqueue returns at once, and the result arrives later through ResponseCallback.
            client.newCall(request).enqueue(new HttpClient.ResponseCallback(this, callback));
        } catch (Exception e) {
            error(e, "post");
        }
    }


    /**
     * Unlike post, any body that parses as a JSON object goes to onJsonResult whatever the HTTP
     * status or success flag. An unparsable body gives Messages.systemError.
     */
    public void get(String url, final ReportCallback callback) {
        try {
            if (!NetWorkUtils.getInstance().isNetworkConnected()) {
                callback.onStringResult("无网络链接");
                return;
            }

            Request request = new Request.Builder()
                    .url(url)
                    .method("GET", null)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringResult(e.getLocalizedMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read on OkHttp's thread before switching to the UI thread, as in
                    // ResponseCallback.
                    final String body = response.body().string();
                    SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                callback.onJsonResult(jsonObject);
                            } catch (Exception e) {
                                callback.onStringResult(Messages.systemError);
                                error(e, "onResponse");
                            }
                        }
                    });
                }

            });

        } catch (Exception e) {
            error(e, "get");
        }
    }
}

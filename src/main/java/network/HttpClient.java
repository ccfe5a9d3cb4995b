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
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import n0.a0_2;
import n0.d_2;
import n0.e_2;
import n0.n_2$b;
import n0.o_2;
import n0.r_2;
import n0.s_2;
import n0.t_2;
import n0.u_2;
import n0.w_2;
import n0.x_2;
import n0.y_2;
import n0.z_2;

import app.net.c_2;

import org.json.JSONObject;

import r0.g_2;

public class HttpClient implements ILoggerOperation {
    public u_2 client;
    public static HttpClient instance;

    public HttpClient() {
        try {
            if (null == client) {
                client = new u_2.b_2()
                        .a(15L, TimeUnit.SECONDS)
                        .b(15L, TimeUnit.SECONDS)
                        .c(15L, TimeUnit.SECONDS)
                        .a(new LoggerInterceptor())
                        .a(createSocketFactory())
                        .a(new PlatformHostnameVerifier())
                        .a();
            }
        } catch (Exception e) {
            error(e, "");
        }
    }

    public static HttpClient getInstance() {
        synchronized (HttpClient.class) {
            if (null == instance) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    @Override
    public void error(Throwable e, String method) {
        SdkController.getInstance().getLogger().error(e, method);
    }

    @Override
    public void warn(String method, String msg) {
        SdkController.getInstance().getLogger().warn(method, msg);
    }

    @Override
    public void log(String str, Object p) {
        SdkController.getInstance().getLogger().log(str, p);
    }

    private static class LoggerInterceptor implements s_2 {

        @Override
        public z_2 a(s_2.a_2 chain) {
            g_2 chianReal = (g_2) chain;

            x_2 request = chianReal.f;
            z_2 response = chianReal.a(request);

            t_2 mediaType = Objects.requireNonNull(response.g).l();

            String str = Objects.requireNonNull(response.g).n();

            StringBuilder log = new StringBuilder();

            y_2 requestBody = request.d;

            if (requestBody instanceof o_2) {

                o_2 body = (o_2) requestBody;

                for (int i = 0; i < body.a.size(); i++) {
                    String name = body.a.get(i);
                    String value = body.b.get(i);
                    log.append(body.a.get(i) + "=" + body.b.get(i) + "\n");
                }

                // 去掉最后一个换行符
                if (log.length() > 0) {
                    log.delete(log.length() - 1, log.length());
                }

            }

            z_2.a_2 response121 = new z_2.a_2(response);

            Charset charset = c_2.i;
            if (mediaType != null) {
                charset = null;
                try {
                    String charsetName = mediaType.b;
                    if (charsetName != null) charset = Charset.forName(charsetName);
                } catch (IllegalArgumentException ignored) {
                }
                if (charset == null) {
                    charset = c_2.i;
                    mediaType = t_2.a(mediaType + "; charset=utf-8");
                }
            }

            x0.e_2 buffer = new x0.e_2().a(str, 0, str.length(), charset);
            long contentLength = buffer.b;
            response121.g = new a0_2(mediaType, contentLength, buffer);
            return response121.a();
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

    /**
     * 使用系统默认的 Https Host 验证
     */
    public static class PlatformHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    // 请求结果回调，在 UI 线程通知 callback
    private static class ResponseCallback implements e_2 {
        private final HttpClient httpClient;
        private final ReportCallback callback;

        public ResponseCallback(HttpClient httpClient, ReportCallback callback) {
            this.httpClient = httpClient;
            this.callback = callback;
        }

        @Override
        public void a(d_2 call, IOException e) {
            SdkController.getInstance()
                    .initParams
                    .getGameActivity().runOnUiThread(new FailureRunnable(this, e));
        }

        @Override
        public void a(d_2 call, z_2 response) {
            String str = response.g.n();
            SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new SuccessRunnable(this, str, response));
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
                responseCallback.callback.onStringResult(exception.getLocalizedMessage());
            }
        }

        private static class SuccessRunnable implements Runnable {
            private final ResponseCallback responseCallback;
            private final String body;
            private final z_2 response;

            private SuccessRunnable(ResponseCallback responseCallback, String body, z_2 response) {
                this.responseCallback = responseCallback;
                this.body = body;
                this.response = response;
            }

            @Override
            public void run() {
                try {
                    int httpCode = this.response.c;
                    if (httpCode >= 200 && httpCode < 300) {
                        if (!body.equals("")) {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean b = jsonObject.getBoolean("success");
                            if (b) {
                                responseCallback.callback.onJsonResult(jsonObject);
                            } else {
                                String actionName = jsonObject.getString("message");
                                if (actionName.equals("系统异常")) {
                                    responseCallback.callback.onStringResult("系统异常");
                                } else {
                                    int errCode = jsonObject.getInt("errCode");
                                    responseCallback.callback.onStringResult(HttpClient.errorMessage(responseCallback.httpClient, errCode));
                                }
                            }
                        }
                    }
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

    public void post(@NonNull Map<String, String> params, String action, final ReportCallback callback) {
        try {
            if (!NetWorkUtils.getInstance().isNetworkConnected()) {
                callback.onStringResult("无网络链接");
                return;
            }
            ArrayList<String> encodedNames = new ArrayList<>();
            ArrayList<String> encodedValues = new ArrayList<>();
            for (String key : params.keySet()) {
                String value = Objects.requireNonNull(params.get(key));
                if (key == null) throw new NullPointerException("name == null");
                encodedNames.add(r_2.a(key, 0, key.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                        false, false, true, true, null));
                encodedValues.add(r_2.a(value, 0, value.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                        false, false, true, true, null));
            }
            String serverUrl = "http://sdk.example:9001" + "" + action;
            if (action.equals("/PayCenter/p") || action.equals("/PayCenter/orderQuery/ttUp?") || action.equals("/PayCenter/paycallback/googlepay/notify")) {
                serverUrl = "http://sdk.example:9001" + "" + action;
            }
            x_2 request = new x_2.a_2()
                    .a(serverUrl)
                    .a("POST", new o_2(encodedNames, encodedValues))
                    .a();
            u_2 okClient = client;
            w_2 realCall = new w_2(okClient, request, false);
            realCall.c = ((n_2$b) okClient.f).val$a;
            realCall.a(new HttpClient.ResponseCallback(this, callback));
        } catch (Exception e) {
            error(e, "post");
        }
    }


    public void get(String url, final ReportCallback callback) {
        try {
            if (!NetWorkUtils.getInstance().isNetworkConnected()) {
                callback.onStringResult("无网络链接");
                return;
            }

            x_2 request = new x_2.a_2()
                    .a(url)
                    .a("GET", (y_2) null)
                    .a();
            u_2 okClient = client;
            w_2 realCall = new w_2(okClient, request, false);
            realCall.c = ((n_2$b) okClient.f).val$a;
            realCall.a(new e_2() {
                @Override
                public void a(d_2 call, IOException e) {

                    SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringResult(e.getLocalizedMessage());
                        }
                    });
                }

                @Override
                public void a(d_2 call, final z_2 response) {
                    final String body = response.g.n();
                    SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                callback.onJsonResult(jsonObject);
                            } catch (Exception e) {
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

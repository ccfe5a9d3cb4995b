/*
 * Builds and sends device-tagged log uploads over HTTPS. encodePayload prefixes every log line
 * with a run of DeviceInfo parameters, gzips the text, adds a 16-byte length header and
 * AES-encrypts the result. send then builds a checksummed query URL and hands the bytes to
 * postData, trying up to three times. The caller must set host and context first: an empty host
 * makes send fail at once, and a null context leaves the installation id empty. Listeners
 * registered through addListener are told the outcome of every send call.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cipher.ComponentFactory;
import crypto.AppContainer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * HTTPS日志上报发送器
 */
public final class LogUploader {

    /**
     * Used to read and write preferences; when null, send uses an empty installation id and skips
     * recording the success time.
     */
    public Context context;
    /**
     * Must be an AppContainer at run time, because encodePayload casts it to reach the encryption
     * key.
     */
    public ConfigSource config;
    public String host;
    
    /**
     * Called after each send, once per registered listener; onSuccess receives the size of the
     * payload that was sent.
     */
    public interface UploadListener {
        void onSuccess(int size);
        void onFailure();
    }
    
    /**
     * Not locked, so register listeners before sends run, since send iterates this list outside
     * any lock.
     */
    public List<UploadListener> listeners;
    public volatile boolean uploading = false;
    
    public LogUploader(ConfigSource configSource) {
        this.config = configSource;
        this.listeners = new ArrayList<>();
    }
    
    public final void addListener(UploadListener listener) {
        this.listeners.add(listener);
    }
    
    /**
     * Returns false without any network call when payload is null or host is empty. Only building
     * the URL and posting run under the lock on this, so concurrent sends go out one at a time
     * while their listener callbacks may overlap.
     */
    public final boolean send(byte[] payload) {
        boolean successful = false;

        if(payload == null) {
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        synchronized (this) {
            // 读取或生成安装标识
            String installationId;
            if (context == null) {
                installationId = "";
            } else {
                SharedPreferences preferences = PrefsHelper.getPrefs(context);
                if (preferences == null) {
                    installationId = "";
                } else {
                    // The id is created once from a random UUID and stored, so later calls reuse
                    // the same value.
                    installationId = preferences.getString("1fa3929f5014", "");
                    if (TextUtils.isEmpty(installationId)) {
                        installationId = UUID.randomUUID().toString();
                        SharedPreferences.Editor idEditor = preferences.edit();
                        idEditor.putString("1fa3929f5014", installationId);
                        idEditor.apply();
                    }
                }
            }
            // Current millis followed by the installation id; it is both the qid parameter and the
            // checksum input, and is at least 13 characters long, so substring(3) below cannot
            // fail.
            String queryId = System.currentTimeMillis() + installationId;
            // Keeps the last four decimal digits of the clock, e.g. 1700000012345 gives 2345.
            String requestId = String.valueOf(System.currentTimeMillis() % 10000);
            String salted = queryId + "APP_CHECK_SALT_PLACEHOLDER";
            // The salted string is rotated left by three characters before hashing, e.g. "abcdef"
            // becomes "defabc".
            String checksum = CommonUtils.md5(salted.substring(3) + salted.substring(0, 3));
            String httpsUrl = "https://" + host + "?" +
                    "qid=" + queryId +
                    "&rid=" + requestId +
                    "&chk=" + checksum +
                    "&zip=1";
            if (!TextUtils.isEmpty("1")) {
                httpsUrl += "&enc=" + "1";
            }
            // The test sees 3, 2 and 1 before reaching 0, so postData runs at most three times and
            // the loop stops at the first success.
            int retryCount = 3;
            while (retryCount-- > 0) {
                if (postData(httpsUrl, payload)) {
                    successful = true;
                    break;
                }
            }
        }
        // The upload time is stored in seconds, not milliseconds, and only after a successful
        // post.
        if (successful && context != null) {
            SharedPreferences prefs = PrefsHelper.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("eeb27eb51b21", System.currentTimeMillis() / 1000);
            editor.apply();
        }

        // Listeners are notified after the lock is released, each with payload.length, which is
        // the size of the already encoded bytes.
        if (listeners != null && !listeners.isEmpty()) {
            for (UploadListener listener : listeners) {
                if (listener != null) {
                    if (successful) {
                        listener.onSuccess(payload.length);
                    } else {
                        listener.onFailure();
                    }
                }
            }
        }

        return successful;
    }

    /**
     * Each input string is split on newlines, and every resulting line gets the same DeviceInfo
     * prefix and a trailing newline. With an empty list there is nothing to compress, compressed
     * stays null, the encryption step fails inside its try block, and an empty array is returned.
     */
    public final byte[] encodePayload(List<String> logLines) {
        StringBuilder result = new StringBuilder();
        for (String log : logLines) {
            String[] parts = log.split("\\n"); // 用正则匹配换行符
            for (String part : parts) {
                // 添加设备信息参数
                String logEntry = DeviceInfo.getParam("app_id")
                        + DeviceInfo.getParam("app_name")
                        + DeviceInfo.getParam("app_ch")
                        + DeviceInfo.getParam("imei")
                        + DeviceInfo.getParam("android_id")
                        + DeviceInfo.getParam("ip_ua")
                        + DeviceInfo.getParam("mac")
                        + DeviceInfo.getParam("user_id")
                        + DeviceInfo.getParam("prd_pkg")
                        + DeviceInfo.getParam("prd_ver")
                        + DeviceInfo.getParam("sdk_ver")
                        + DeviceInfo.getParam("rom")
                        + DeviceInfo.getParam("asdk")
                        + DeviceInfo.getParam("ml")
                        + DeviceInfo.getParam("bd")
                        + DeviceInfo.getParam("fr")
                        + DeviceInfo.getParam("tsdk")
                        + DeviceInfo.getParam("cpu")
                        + DeviceInfo.getParam("apn")
                        + DeviceInfo.getParam("ap")
                        + DeviceInfo.getParam("tmem")
                        + part;
                result.append(logEntry);
                result.append("\n");
            }
        }
        // getBytes uses the platform default charset, so the byte layout follows the device
        // setting.
        byte[] rawBytes = result.toString().getBytes();
        byte[] compressed = null;
        byte[] gzipData;
        if (rawBytes == null || rawBytes.length == 0) {
            gzipData = null;
        } else {
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = null;
            try {
                gzipOutputStream = new GZIPOutputStream(byteOutputStream);
                gzipOutputStream.write(rawBytes);
                // Closing here writes the gzip trailer before toByteArray reads the buffer; the
                // repeated close in finally does not change the output.
                gzipOutputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } finally {
                try {
                    gzipOutputStream.close();
                    byteOutputStream.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }

            }
            gzipData = byteOutputStream.toByteArray();
        }
        compressed = gzipData;

        // 加密明文
        ComponentFactory factory = ((AppContainer) config).components.componentFactory;
        IvParameterSpec ivSpec = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        SecretKeySpec keySpec = new SecretKeySpec(factory.endecryptHelper.b(), "AES");
        byte[] encrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // 16字节头部：前4字节为小端序数据长度，其余补零
            byte[] block = new byte[compressed.length + 16];
            int length = compressed.length;
            block[0] = (byte) (length >> 0 & 0xff);
            block[1] = (byte) (length >> 8 & 0xff);
            block[2] = (byte) (length >> 16 & 0xff);
            block[3] = (byte) (length >> 24 & 0xff);
            for (int i = 4; i < 16; i++) {
                block[i] = 0;
            }
            System.arraycopy(compressed, 0, block, 16, compressed.length);
            encrypted = cipher.doFinal(block);
        } catch (Exception e) {
            // Any failure in cipher setup or encryption yields an empty array rather than an
            // exception, so callers must check the length.
            encrypted = new byte[0];
        }
        return encrypted;
    }

    /**
     * Returns true only when the server answers HTTP 200 and the body parses as JSON whose
     * "status" is 0. Any exception, including a non-JSON body or a missing status field, gives
     * false. The bytes are written raw as the POST body even though the content type says
     * form-encoded.
     */
    public final boolean postData(String httpsUrl, byte[] uploadData) {
        boolean success = false;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream responseStream = null;

        try {
            connection = (HttpURLConnection) new URL(httpsUrl).openConnection();
            // Allows 15 s to connect and 10 s per read, and send may repeat this up to three
            // times.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(uploadData.length));
            outputStream = connection.getOutputStream();
            outputStream.write(uploadData);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return false;
            }

            inputStream = connection.getInputStream();
            byte[] bytes = new byte[1024];
            int bytesRead;
            // Reads in 1024-byte chunks until end of stream; available() only sizes the initial
            // buffer.
            for (responseStream = new ByteArrayOutputStream(inputStream.available()); (bytesRead = inputStream.read(bytes)) != -1; responseStream.write(bytes, 0, bytesRead)) {
            }

            // The response is decoded with the platform default charset.
            String response = new String(responseStream.toByteArray());
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getInt("status") == 0) {
                success = true;
            }
            return success;
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            try {
                outputStream.close();
                inputStream.close();
                responseStream.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }

        }

        return success;
    }
}

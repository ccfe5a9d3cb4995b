/*
 * Keeps event logs as files in the app cache directory until an upload confirms them. saveFile
 * writes each payload to a new file named after its creation time in milliseconds. loadPending
 * reads these files back, deletes the ones older than maxAgeSeconds, and decrypts the rest.
 * Readable results go into contents and files at matching positions. As an upload listener, a
 * success deletes the files from the last load, while a failure only forgets them, so the next
 * load finds them again.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cipher.ComponentFactory;
import crypto.AppContainer;

import com.gism.service.security.EndecryptHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FileStore implements LogUploader.UploadListener {
    public Context context;
    public ConfigSource config;
    /**
     * Holds the files whose decrypted text sits at the same index in contents. Copy-on-write lists
     * never throw ConcurrentModificationException when changed during iteration.
     */
    public List<File> files;
    /**
     * loadPending returns this list itself, so the next call clears what an earlier caller still
     * holds.
     */
    public List<String> contents;
    // 3 days
    public long maxAgeSeconds = 259200L;

    public FileStore(Context context, ConfigSource configSource) {
        this.context = context;
        this.files = new CopyOnWriteArrayList();
        this.contents = new CopyOnWriteArrayList();
        this.config = configSource;
    }

    /**
     * Returns true only when the whole write finished, and returns false when there is no cache
     * directory or no new file.
     */
    public final boolean saveFile(byte[] data) {
        boolean saved = false;
        String cacheDir = CommonUtils.getCacheDir(this.context);
        if (TextUtils.isEmpty(cacheDir)) {
            Log.e("TagentModel", "save dir is empty!!!");
            return false;
        }
        File file = createFile(cacheDir);
        if (file != null) {
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                bufferedOutputStream.write(data);
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    /**
     * Names the file after the current millisecond, such as 5000.ta. If that name is taken, it
     * tries once more with 0 to 999 added, such as 5412.ta. It returns null when that name is also
     * taken or creation fails. loadPending later reads this number as the file's age.
     */
    private static File createFile(String dir) {
        File file = null;
        long currentTimeMillis = System.currentTimeMillis();
        file = new File(dir, currentTimeMillis + ".ta");
        if (file.exists()) {
            file = new
                    File(dir, (currentTimeMillis + ((long) new Random().nextInt(1000))) + ".ta");
        }
        if (file.exists()) {
            return null;
        }
        boolean created = false;
        try {
            created = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return created ? file : null;
    }

    /**
     * Decrypts the cached files that are still fresh and deletes the expired ones.
     */
    public final List<String> loadPending() {
        // The method returns null when the cache directory is unknown.
        List<String> list = null;
        String cacheDir = CommonUtils.getCacheDir(this.context);
        if (!TextUtils.isEmpty(cacheDir)) {
            List<File> expiredFiles = new ArrayList<>();
            // Both lists are rebuilt from disk on each call, so files from an earlier load that
            // were never deleted are simply found again.
            this.contents.clear();
            this.files.clear();
            File dir = new File(cacheDir);
            File[] listFiles = dir.listFiles();
            if (!(!dir.exists() || listFiles == null || listFiles.length == 0)) {
                String name;
                long nowSeconds = System.currentTimeMillis() / 1000;
                for (File cached : listFiles) {
                    long uploadLogTimeFromFile;
                    name = cached.getName();
                    try {
                        // The text before the first dot is the time in ms, so 5000.ta gives 5000 /
                        // 1000 = 5 seconds. A non-numeric prefix gives -2, and such a file is
                        // neither loaded nor deleted.
                        String[] split = name.split("\\.");
                        if (split == null || split.length == 0) {
                            uploadLogTimeFromFile = -2L;
                        } else {
                            uploadLogTimeFromFile = Long.parseLong(split[0]) / 1000L;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        uploadLogTimeFromFile = -2L;
                    }
                    if (-2 != uploadLogTimeFromFile) {
                        long age = nowSeconds - uploadLogTimeFromFile;
                        // With the default limit, a file that is 259201 seconds old is deleted,
                        // while one that is 259200 seconds old is still loaded.
                        if (age > this.maxAgeSeconds) {
                            expiredFiles.add(cached);
                        } else {
                            // The loop below keeps reading until all length bytes are in content,
                            // and it copies each later chunk just after the bytes already read.
                            int remaining = (int) cached.length();
                            int length = remaining;
                            byte[] content = new byte[remaining];
                            byte[] chunk = new byte[remaining];
                            FileInputStream fileInputStream = null;
                            BufferedInputStream bufferedInputStream = null;
                            try {
                                fileInputStream = new FileInputStream(cached);
                                bufferedInputStream = new BufferedInputStream(fileInputStream);
                                int read = bufferedInputStream.read(content, 0, remaining);
                                if (read < remaining) {
                                    remaining -= read;
                                    while (remaining > 0) {
                                        read = fileInputStream.read(chunk, 0, remaining);
                                        System.arraycopy(chunk, 0, content, length - remaining, read);
                                        remaining -= read;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    bufferedInputStream.close();
                                    fileInputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // name now holds the decrypted text. A file that decrypts to an empty
                            // string is skipped but stays on disk until it expires.
                            name = decodePayload(new String(content));
                            if (!TextUtils.isEmpty(name)) {
                                this.contents.add(name);
                                this.files.add(cached);
                            }
                        }
                    }
                }
                // A failed delete is ignored, and the file is tried again on the next load.
                if (!expiredFiles.isEmpty()) {
                    for (File expired : expiredFiles) {
                        expired.delete();
                    }
                }
            }
            list = this.contents;
        }
        return list;
    }

    /**
     * Base64-decodes and AES-decrypts a stored payload; returns "" when it cannot be read.
     */
    private final String decodePayload(String payload) {
        // config must be an AppContainer, or this cast throws before the payload is even checked.
        ComponentFactory componentFactory = ((AppContainer) this.config).components.componentFactory;
        if (TextUtils.isEmpty(payload)) {
            return payload;
        }
        byte[] decoded;
        try {
            decoded = Base64.decode(payload, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
        byte[] plain;
        // When endecryptHelper.a() returns false, nothing is decrypted and the result is empty.
        if (!componentFactory.endecryptHelper.a()) {
            plain = new byte[0];
        } else {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec keySpec = new SecretKeySpec(componentFactory.endecryptHelper.b(), "AES");
                EndecryptHelper helper = componentFactory.endecryptHelper;
                // The IV in helper.c is fetched through nativeGetIkey only once and kept in the
                // field for later calls.
                if (helper.c == null) {
                    helper.c = helper.nativeGetIkey();
                }
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(helper.c));
                // Under NoPadding the input must be a whole number of 16-byte AES blocks;
                // otherwise doFinal throws and the result is empty.
                byte[] decrypted = cipher.doFinal(decoded);
                // Without padding the text ends at the first zero byte
                int length = 0;
                while (length < decrypted.length && decrypted[length] != 0) {
                    length++;
                }
                // For decrypted bytes 41 42 00 00, length is 2 and the text is AB. A leading zero
                // byte gives an empty result.
                if (length == 0) {
                    plain = new byte[0];
                } else {
                    plain = new byte[length];
                    for (int k = 0; k < length; k++) {
                        plain[k] = decrypted[k];
                    }
                }
            } catch (Throwable e) {
                // Any failure ends as an empty result, which loadPending treats as unreadable.
                plain = new byte[0];
            }
        }
        if (plain.length == 0) {
            return "";
        }
        return new String(plain);
    }

    @Override
    public final void onSuccess(int size) {
        if (!(this.files == null || this.files.isEmpty())) {
            for (File file : this.files) {
                if (file != null) {
                    file.delete();
                }
            }
        }
        if (this.files != null) {
            this.files.clear();
        }
    }

    @Override
    public final void onFailure() {
        // The files stay on disk, so the next loadPending picks them up again unless they have
        // expired by then.
        this.files.clear();
    }
}

// Stand-in for the UC (Gism) library's native key helper: a() says the keys are available, b() gives the 16-byte AES key,
// nativeGetIkey() the 16-byte IV (kept by callers in c). Fixed stand-in keys, so files written in one run read back in the next.
package com.gism.service.security;

import java.nio.charset.StandardCharsets;

public class EndecryptHelper {
    public byte[] c;

    public boolean a() {
        return true;
    }

    public byte[] b() {
        return "standin-aes-key!".getBytes(StandardCharsets.US_ASCII);
    }

    public byte[] nativeGetIkey() {
        return "standin-aes-iv!!".getBytes(StandardCharsets.US_ASCII);
    }
}

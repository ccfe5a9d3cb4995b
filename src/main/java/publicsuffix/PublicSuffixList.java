/*
 * Holds public suffix rules loaded from a gzipped classpath resource and searches them. load reads
 * two length-prefixed blocks, regular rules then exception rules, each made of newline-separated
 * entries. It stores both under the instance lock and then releases readyLatch. findRule
 * binary-searches one block, which it expects to be sorted, for the labels from a given index
 * onward.
 */
package publicsuffix;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.net.IoUtils;

import io.BufferedSource;
import io.GzipStreams;
import io.SourceDataReader;
import io.GzipOptions;

public final class PublicSuffixList {
    public static final byte[] WILDCARD_RULE = {'*'};

    public static final String[] EMPTY_RULES = new String[0];

    public static final String[] WILDCARD_RULES = {"*"};
    public static final PublicSuffixList INSTANCE = new PublicSuffixList();

    public byte[] rules;
    public byte[] exceptionRules;
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final CountDownLatch readyLatch = new CountDownLatch(1);

    // Binary search over the newline-separated rules for the given labels.
    public static String findRule(byte[] rules, byte[][] labels, int labelIndex) {
        // Returns the matching rule or null. It compares the labels from labelIndex byte by byte
        // as if they were joined by dots, without building the joined string.
        int left = 0;
        int right = rules.length;
        while (left < right) {
            int middle = (left + right) / 2;

            // Back up to the start of the line holding the midpoint; stopping at -1 and then
            // adding one gives index 0 for the first rule.
            while (middle > -1 && rules[middle] != '\n') {
                middle--;
            }
            middle++;

            int end;
            // end becomes the rule's length, so every rule, the last one included, must end with a
            // newline.
            for (end = 1; rules[middle + end] != '\n'; end++) {
            }

            int publicSuffixLength = middle + end - middle;

            int compareResult;
            int currentLabelIndex = labelIndex;
            int currentLabelByteIndex = 0;
            int publicSuffixByteIndex = 0;
            boolean expectDot = false;
            while (true) {
                int byte0;
                // Between labels a '.' is compared instead; the byte index is set to -1 so the
                // shared increment after the dot brings it to 0 for the next label.
                if (expectDot) {
                    byte0 = '.';
                    expectDot = false;
                } else {
                    byte0 = labels[currentLabelIndex][currentLabelByteIndex] & 0xff;
                }
                int byte1 = rules[middle + publicSuffixByteIndex] & 0xff;
                compareResult = byte0 - byte1;
                if (compareResult != 0) {
                    break;
                }
                publicSuffixByteIndex++;
                currentLabelByteIndex++;
                if (publicSuffixByteIndex == publicSuffixLength) {
                    break;
                }
                if (labels[currentLabelIndex].length == currentLabelByteIndex) {
                    if (currentLabelIndex == labels.length - 1) {
                        break;
                    }
                    expectDot = true;
                    currentLabelByteIndex = -1;
                    currentLabelIndex++;
                }
            }

            // A byte mismatch picks the half to search: a smaller label byte searches left, a
            // larger one searches right.
            if (compareResult < 0) {
                right = middle - 1;
            } else if (compareResult > 0) {
                left = middle + end + 1;
            } else {
                // On an equal prefix, the side with fewer bytes left sorts first. Example: labels
                // {co, uk} against rule co stop with 0 rule bytes and 2 label bytes left, so the
                // search goes right; against co.uk all 5 bytes match and that rule is returned.
                int publicSuffixBytesLeft = publicSuffixLength - publicSuffixByteIndex;
                int labelBytesLeft = labels[currentLabelIndex].length - currentLabelByteIndex;
                int nextLabelIndex = currentLabelIndex + 1;
                while (nextLabelIndex < labels.length) {
                    labelBytesLeft += labels[nextLabelIndex].length;
                    nextLabelIndex++;
                }

                if (labelBytesLeft < publicSuffixBytesLeft) {
                    right = middle - 1;
                } else if (labelBytesLeft > publicSuffixBytesLeft) {
                    left = middle + end + 1;
                } else {
                    return new String(rules, middle, publicSuffixLength, IoUtils.UTF_8);
                }
            }
        }
        return null;
    }
    public final void load() {
		InputStream stream = PublicSuffixList.class.getResourceAsStream("publicsuffixes.gz");
		// A missing resource leaves rules null and never releases readyLatch.
		if(stream ==null) {
			return;
		}
        BufferedSource bufferedSource = new BufferedSource(GzipStreams.open(stream, new GzipOptions()));
        SourceDataReader source = new SourceDataReader(bufferedSource);
        byte[] tempRules;
        byte[] tempExceptionRules;
        try {
            int totalBytes = source.readLength();
            tempRules = new byte[totalBytes];
            source.readFully(tempRules);

            totalBytes = source.readLength();
            tempExceptionRules = new byte[totalBytes];
            source.readFully(tempExceptionRules);
        } finally {
            IoUtils.closeQuietly(source);
        }

        // Both arrays are set together under the lock, and the latch opens only afterwards, so a
        // thread waiting on it sees the loaded rules.
        synchronized (this) {
            this.rules = tempRules;
            this.exceptionRules = tempExceptionRules;
        }

        readyLatch.countDown();
    }
}

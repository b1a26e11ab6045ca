/*
 * JUnit tests that ShellSubscription and PulledAtomSubscription survive a write and a parse. They
 * cover round trips from bytes and from a coded stream, skipped null entries, appending on a
 * second merge, and merging of a repeated message field. They also cover skipped zero defaults,
 * kept unknown fields and rejected truncated input. Messages are built with small helpers and
 * compared only on atom ids, frequency and packages.
 */
package com.android.os.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import java.util.Arrays;
import org.junit.Test;

public class ShellConfigTest {

    private static SimpleAtomMatcher matcher(int atomId) {
        SimpleAtomMatcher matcher = new SimpleAtomMatcher();
        matcher.atomId = atomId;
        return matcher;
    }

    /**
     * The varargs array becomes the packages field as it is. A call with no packages gives an
     * empty array, and null arguments stay in it as null entries.
     */
    private static ShellConfig.PulledAtomSubscription pulled(int atomId, int freqMillis,
            String... packages) {
        ShellConfig.PulledAtomSubscription pulled = new ShellConfig.PulledAtomSubscription();
        pulled.matcher = matcher(atomId);
        pulled.freqMillis = freqMillis;
        pulled.packages = packages;
        return pulled;
    }

    /**
     * Joins two arrays, used here to append raw field bytes after an encoded message.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    /**
     * Compares only the matcher's atomId, freqMillis and packages. A null matcher on either side
     * throws NullPointerException instead of failing an assertion.
     */
    private static void assertPulled(ShellConfig.PulledAtomSubscription expected,
            ShellConfig.PulledAtomSubscription actual) {
        assertEquals(expected.matcher.atomId, actual.matcher.atomId);
        assertEquals(expected.freqMillis, actual.freqMillis);
        assertArrayEquals(expected.packages, actual.packages);
    }

    @Test
    public void shellSubscriptionRoundTripsFromBytesAndStream() throws Exception {
        ShellConfig.ShellSubscription subscription = new ShellConfig.ShellSubscription();
        subscription.pushed = new SimpleAtomMatcher[] {matcher(10), matcher(29)};
        subscription.pulled = new ShellConfig.PulledAtomSubscription[] {
                pulled(10022, 1000, "com.example.a", "com.example.b"), pulled(10023, 60000)};
        byte[] bytes = MessageNano.toByteArray(subscription);

        ShellConfig.ShellSubscription fromBytes = ShellConfig.ShellSubscription.parseFrom(bytes);
        // The same bytes read through a CodedInputByteBufferNano must give the same result as
        // parsing the array directly.
        ShellConfig.ShellSubscription fromStream = ShellConfig.ShellSubscription.parseFrom(
                CodedInputByteBufferNano.newInstance(bytes));
        for (ShellConfig.ShellSubscription read : new ShellConfig.ShellSubscription[] {
                fromBytes, fromStream}) {
            assertEquals(2, read.pushed.length);
            assertEquals(10, read.pushed[0].atomId);
            assertEquals(29, read.pushed[1].atomId);
            assertEquals(2, read.pulled.length);
            assertPulled(subscription.pulled[0], read.pulled[0]);
            assertPulled(subscription.pulled[1], read.pulled[1]);
        }
    }

    @Test
    public void pulledAtomSubscriptionRoundTripsOnItsOwn() throws Exception {
        ShellConfig.PulledAtomSubscription pulled = pulled(10066, 5000, "com.example.a");
        ShellConfig.PulledAtomSubscription read = ShellConfig.PulledAtomSubscription.parseFrom(
                MessageNano.toByteArray(pulled));
        assertPulled(pulled, read);
    }

    @Test
    public void nullEntriesAreSkippedAndSizeMatchesBytes() throws Exception {
        ShellConfig.ShellSubscription subscription = new ShellConfig.ShellSubscription();
        // Null entries in the repeated fields, and the null package strings below, are expected to
        // be skipped on write. That leaves one matcher, one pulled subscription and one package
        // after the parse.
        subscription.pushed = new SimpleAtomMatcher[] {null, matcher(10), null};
        subscription.pulled = new ShellConfig.PulledAtomSubscription[] {
                null, pulled(10022, 1000, null, "com.example.a", null)};
        byte[] bytes = MessageNano.toByteArray(subscription);
        // The computed size must count exactly the bytes written, with null entries contributing
        // nothing.
        assertEquals(bytes.length, subscription.getSerializedSize());

        ShellConfig.ShellSubscription read = ShellConfig.ShellSubscription.parseFrom(bytes);
        assertEquals(1, read.pushed.length);
        assertEquals(10, read.pushed[0].atomId);
        assertEquals(1, read.pulled.length);
        assertArrayEquals(new String[] {"com.example.a"}, read.pulled[0].packages);
    }

    @Test
    public void secondMergeAppendsToRepeatedFields() throws Exception {
        ShellConfig.ShellSubscription first = new ShellConfig.ShellSubscription();
        first.pushed = new SimpleAtomMatcher[] {matcher(10)};
        first.pulled = new ShellConfig.PulledAtomSubscription[] {pulled(10022, 1000, "a")};
        ShellConfig.ShellSubscription second = new ShellConfig.ShellSubscription();
        second.pushed = new SimpleAtomMatcher[] {matcher(29), matcher(30)};
        second.pulled = new ShellConfig.PulledAtomSubscription[] {pulled(10023, 2000, "b", "c")};

        ShellConfig.ShellSubscription merged = ShellConfig.ShellSubscription.parseFrom(
                MessageNano.toByteArray(first));
        // Merging a second message appends to repeated fields instead of replacing them. One
        // pushed matcher plus two gives three, with atom 30 last, and the second pulled
        // subscription lands at index 1.
        MessageNano.mergeFrom(merged, MessageNano.toByteArray(second));
        assertEquals(3, merged.pushed.length);
        assertEquals(30, merged.pushed[2].atomId);
        assertEquals(2, merged.pulled.length);
        assertPulled(second.pulled[0], merged.pulled[1]);

        ShellConfig.PulledAtomSubscription packages = ShellConfig.PulledAtomSubscription.parseFrom(
                MessageNano.toByteArray(first.pulled[0]));
        // Repeated strings append the same way: packages "a", then "b" and "c", give all three in
        // order.
        MessageNano.mergeFrom(packages, MessageNano.toByteArray(second.pulled[0]));
        assertArrayEquals(new String[] {"a", "b", "c"}, packages.packages);
    }

    @Test
    public void repeatedMatcherFieldMergesIntoOneMatcher() throws Exception {
        // Field 1 holding atom_id 5, then field 1 again holding an empty matcher.
        ShellConfig.PulledAtomSubscription read = ShellConfig.PulledAtomSubscription.parseFrom(
                new byte[] {0x0a, 0x02, 0x08, 0x05, 0x0a, 0x00});
        // A message field seen twice is merged, so the later empty matcher keeps atomId 5 instead
        // of resetting it to 0.
        assertEquals(5, read.matcher.atomId);
    }

    @Test
    public void zeroFreqMillisAndAtomIdAreNotWritten() {
        // The expected bytes leave out the zero frequency and the zero atom id, while the non-null
        // matcher is still written.
        ShellConfig.PulledAtomSubscription pulled = pulled(0, 0);
        assertArrayEquals(new byte[] {0x0a, 0x00}, MessageNano.toByteArray(pulled));
    }

    @Test
    public void unknownFieldIsKeptAndWrittenAgain() throws Exception {
        ShellConfig.ShellSubscription subscription = new ShellConfig.ShellSubscription();
        subscription.pushed = new SimpleAtomMatcher[] {matcher(10)};
        // Field 3, varint 7, which ShellSubscription does not declare.
        byte[] bytes = concat(MessageNano.toByteArray(subscription), new byte[] {0x18, 0x07});
        // Re-encoding the parsed message must reproduce the appended unknown field byte for byte,
        // after the known field.
        assertArrayEquals(bytes,
                MessageNano.toByteArray(ShellConfig.ShellSubscription.parseFrom(bytes)));
    }

    @Test
    public void truncatedInputThrows() {
        byte[] bytes = MessageNano.toByteArray(pulled(10022, 1000, "com.example.a"));
        try {
            // Dropping the last three bytes leaves the message incomplete, so parseFrom must throw
            // InvalidProtocolBufferNanoException. The AssertionError from fail is not caught by
            // this catch, so a successful parse fails the test.
            ShellConfig.PulledAtomSubscription.parseFrom(Arrays.copyOf(bytes, bytes.length - 3));
            fail("truncated input was parsed");
        } catch (InvalidProtocolBufferNanoException expected) {
        }
    }
}

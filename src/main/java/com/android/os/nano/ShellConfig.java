/*
 * Defines two protocol buffer messages for the nano runtime. ShellSubscription holds repeated atom
 * matchers for pushed atoms and repeated PulledAtomSubscription entries. PulledAtomSubscription
 * holds one matcher, a freqMillis value and repeated package names. Each message calls clear in
 * its constructor. To encode, it computes its size and writes known fields in field-number order,
 * then any preserved unknown fields. To decode, it reads tags until input ends. ShellSubscription
 * reaches its nested messages through writeMessage and readMessage, which call their own writeTo
 * and mergeFrom. Parsed repeated fields are appended to the arrays already held, so a reused
 * instance needs clear before parsing again.
 */
package com.android.os.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface ShellConfig {

    /**
     * Field 1 carries pushed atom matchers and field 2 carries pulled subscriptions, and both are
     * length-delimited on the wire.
     */
    public static final class ShellSubscription extends
            ExtendableMessageNano<ShellSubscription> {

        /**
         * Shared zero-length array; volatile so a thread that sees it non-null also sees the
         * finished array built under the double-checked locking in emptyArray.
         */
        private static volatile ShellSubscription[] _emptyArray;
        public static ShellSubscription[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The second null check, made under the library's shared lock, ensures one array
                // is created even when several threads pass the first check at once.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShellSubscription[0];
                    }
                }
            }
            return _emptyArray;
        }

        // repeated SimpleAtomMatcher pushed = 1;
        public com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher[] pushed;

        // repeated PulledAtomSubscription pulled = 2;
        public ShellConfig.PulledAtomSubscription[] pulled;

        public ShellSubscription() {
            // clear sets both arrays to shared empty arrays and drops unknown fields, so a new
            // message starts non-null and empty.
            clear();
        }

        public ShellSubscription clear() {
            pushed = com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher.emptyArray();
            pulled = ShellConfig.PulledAtomSubscription.emptyArray();
            unknownFieldData = null;
            // -1 marks the cached serialized size as not computed, so the next size query
            // recomputes it after the fields change.
            cachedSize = -1;
            return this;
        }

        @java.lang.Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Null elements are skipped here and in computeSerializedSize alike, so the bytes
            // written match the computed size; each element gets its own tag and length prefix.
            if (this.pushed != null && this.pushed.length > 0) {
                for (int i = 0; i < this.pushed.length; i++) {
                    com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher element = this.pushed[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.pulled != null && this.pulled.length > 0) {
                for (int i = 0; i < this.pulled.length; i++) {
                    PulledAtomSubscription element = this.pulled[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            // Unknown fields kept from parsing are written after the known ones, so unrecognized
            // data survives a parse-then-write round trip.
            super.writeTo(output);
        }

        @java.lang.Override
        protected int computeSerializedSize() {
            // Starts from the size of any preserved unknown fields, which writeTo emits last.
            int size = super.computeSerializedSize();
            if (this.pushed != null && this.pushed.length > 0) {
                for (int i = 0; i < this.pushed.length; i++) {
                    com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher element = this.pushed[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.pulled != null && this.pulled.length > 0) {
                for (int i = 0; i < this.pulled.length; i++) {
                    PulledAtomSubscription element = this.pulled[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @java.lang.Override
        public ShellConfig.ShellSubscription mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // A tag combines field number and wire type, so 10 is field 1 and 18 is field 2, both
            // length-delimited.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input is exhausted.
                    case 0:
                        return this;
                    default: {
                        // Other tags are kept as unknown fields; when storeUnknownField returns
                        // false, parsing stops and the fields read so far are kept.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Counts the run of consecutive tag-10 entries starting at the current one
                        // without consuming them, so the array is grown once per run rather than
                        // once per element.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // New matchers go after any already present. For example, with 2 existing
                        // matchers and a run of 3 entries, the new array has 5 slots: slots 0 and
                        // 1 are copied and slots 2 to 4 are parsed.
                        int i = this.pushed == null ? 0 : this.pushed.length;
                        com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher[] newArray =
                                new com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.pushed, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher();
                            input.readMessage(newArray[i]);
                            // Consumes the tag of the next entry in the run, which the earlier
                            // count guarantees is tag 10.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher();
                        // The tag after the final entry is left for the outer loop's readTag,
                        // since it may belong to a different field.
                        input.readMessage(newArray[i]);
                        this.pushed = newArray;
                        break;
                    }
                    // Same run-and-append logic as field 1; each element is filled by
                    // PulledAtomSubscription.mergeFrom through readMessage.
                    case 18: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int i = this.pulled == null ? 0 : this.pulled.length;
                        ShellConfig.PulledAtomSubscription[] newArray = new ShellConfig.PulledAtomSubscription[i
                                + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.pulled, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ShellConfig.PulledAtomSubscription();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new ShellConfig.PulledAtomSubscription();
                        input.readMessage(newArray[i]);
                        this.pulled = newArray;
                        break;
                    }
                }
            }
        }

        public static ShellConfig.ShellSubscription parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Parses a complete byte array into a new message; malformed data is reported as
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new ShellConfig.ShellSubscription(), data);
        }
        public static ShellConfig.ShellSubscription parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Reads until the input ends, so the stream should hold only this message.
            return new ShellConfig.ShellSubscription().mergeFrom(input);
        }
    }

    /**
     * Settings for one pulled atom: matcher is field 1, freqMillis is field 2 as a varint, and
     * packages is field 3 as repeated strings.
     */
    public static final class PulledAtomSubscription extends
            ExtendableMessageNano<PulledAtomSubscription> {

        private static volatile PulledAtomSubscription[] _emptyArray;
        public static PulledAtomSubscription[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PulledAtomSubscription[0];
                    }
                }
            }
            return _emptyArray;
        }

        // SimpleAtomMatcher matcher = 1;
        public com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher matcher;

        // int32 freqMillis = 2;
        public int freqMillis;

        // repeated string packages = 3;
        public String[] packages;

        public PulledAtomSubscription() {
            clear();
        }

        public PulledAtomSubscription clear() {
            // null means the matcher is absent, and writeTo then omits field 1.
            matcher = null;
            freqMillis = 0;
            // The library's shared empty string array keeps the field non-null after clear.
            packages = WireFormatNano.EMPTY_STRING_ARRAY;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @java.lang.Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields at their defaults (null matcher, zero freqMillis, no packages) are omitted
            // here and in computeSerializedSize, keeping the two in step.
            if (this.matcher != null) {
                output.writeMessage(1, this.matcher);
            }
            // A zero value is never written, so after parsing an explicit 0 and an absent value
            // look the same.
            if (this.freqMillis != 0) {
                output.writeInt32(2, this.freqMillis);
            }
            if (this.packages != null && this.packages.length > 0) {
                for (int i = 0; i < this.packages.length; i++) {
                    String element = this.packages[i];
                    if (element != null) {
                        output.writeString(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @java.lang.Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.matcher != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.matcher);
            }
            if (this.freqMillis != 0) {
                // A negative freqMillis is encoded as a sign-extended varint, so it costs ten
                // bytes plus the tag.
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.freqMillis);
            }
            if (this.packages != null && this.packages.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.packages.length; i++) {
                    String element = this.packages[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Each non-null string adds one tag byte, because tag 26 fits in one varint byte.
                // For example, {"a", null, "bc"} gives dataSize 2 + 3 = 5 and dataCount 2, adding
                // 7.
                size += 1 * dataCount;
            }
            return size;
        }

        @java.lang.Override
        public ShellConfig.PulledAtomSubscription mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // A second field-1 entry merges into the existing matcher instead of
                        // replacing it.
                        if (this.matcher == null) {
                            this.matcher = new com.android.internal.os.nano.StatsdConfigProto.SimpleAtomMatcher();
                        }
                        input.readMessage(this.matcher);
                        break;
                    }
                    // Tag 16 is field 2 with varint wire type.
                    case 16: {
                        this.freqMillis = input.readInt32();
                        break;
                    }
                    // Tag 26 is field 3, one length-delimited UTF-8 string per entry; new names
                    // are appended after existing ones, using the same run logic as the repeated
                    // messages.
                    case 26: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        int i = this.packages == null ? 0 : this.packages.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.packages, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        this.packages = newArray;
                        break;
                    }
                }
            }
        }

        public static ShellConfig.PulledAtomSubscription parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Throws InvalidProtocolBufferNanoException on malformed bytes.
            return MessageNano.mergeFrom(new ShellConfig.PulledAtomSubscription(), data);
        }
        public static ShellConfig.PulledAtomSubscription parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ShellConfig.PulledAtomSubscription().mergeFrom(input);
        }
    }

}

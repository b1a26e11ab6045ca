/*
 * A protobuf nano message holding one atom id, with hand-written serialization. writeTo and
 * computeSerializedSize must skip the same zero id, or the computed size and the written bytes
 * would disagree. mergeFrom reads tags until the input ends. It keeps the id from tag 8 and stores
 * every other field as unknown data, which writeTo emits again through the superclass.
 */
package com.android.internal.os.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

public interface StatsdConfigProto {

    public static final class SimpleAtomMatcher extends
            ExtendableMessageNano<SimpleAtomMatcher> {

        private static volatile SimpleAtomMatcher[] _emptyArray;
        /**
         * Returns one shared zero-length array. The volatile field and the second null check under
         * the lock mean threads see a fully created array and only one is kept.
         */
        public static SimpleAtomMatcher[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SimpleAtomMatcher[0];
                    }
                }
            }
            return _emptyArray;
        }

        // int32 atom_id = 1;
        public int atomId;

        public SimpleAtomMatcher() {
            // clear sets every field to its default, so a new matcher starts with atomId 0 and no
            // unknown fields.
            clear();
        }

        public SimpleAtomMatcher clear() {
            atomId = 0;
            unknownFieldData = null;
            // -1 marks the cached size as not computed, so the next size request recomputes it.
            cachedSize = -1;
            return this;
        }

        @java.lang.Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Zero is the default and is not written, so a zero id and an absent field read back
            // the same.
            if (this.atomId != 0) {
                output.writeInt32(1, this.atomId);
            }
            // Unknown fields kept from an earlier parse are written after atomId.
            super.writeTo(output);
        }

        @java.lang.Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.atomId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.atomId);
            }
            return size;
        }

        @java.lang.Override
        public StatsdConfigProto.SimpleAtomMatcher mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // readTag returns 0 at the end of input, and case 0 ends the loop.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // When storeUnknownField returns false, parsing stops and keeps the fields
                        // read so far.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with varint wire type (1 << 3 | 0).
                    case 8: {
                        // If tag 8 appears more than once, the last value wins. The switch still
                        // matches it even though default comes first in source order.
                        this.atomId = input.readInt32();
                        break;
                    }
                }
            }
        }
    }
}

/*
 * A protobuf nano message with no declared fields. Its only state is the unknown field data that
 * mergeFrom collects and clear drops.
 */
package com.android.os.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

public interface AtomsProto {

    public static final class Atom extends
            ExtendableMessageNano<Atom> {

        private static volatile Atom[] _emptyArray;
        /**
         * Lazily creates one shared empty array. The volatile read and the second null check under
         * the lock keep a single instance across threads.
         */
        public static Atom[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Atom[0];
                    }
                }
            }
            return _emptyArray;
        }

        // No field of an atom is declared here. Every field read is kept as an unknown field, and
        // the inherited writeTo and computeSerializedSize emit it again, so an atom's bytes come
        // back unchanged.

        public Atom() {
            clear();
        }

        public Atom clear() {
            unknownFieldData = null;
            // -1 forces the serialized size to be recomputed once the unknown data is dropped.
            cachedSize = -1;
            return this;
        }

        @java.lang.Override
        public AtomsProto.Atom mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Every nonzero tag lands here. A false result stops parsing and keeps
                        // what was already stored.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }
}

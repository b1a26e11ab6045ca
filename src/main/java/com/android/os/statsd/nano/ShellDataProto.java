/*
 * Defines a single nano protocol buffer message that carries a list of AtomsProto.Atom messages as
 * repeated field 1. It encodes each non-null atom with its own tag and length prefix, followed by
 * any preserved unknown fields. Parsing reads tags until input ends and appends atoms to whatever
 * the array already holds. Unknown tags are kept so that they are written back out.
 */
package com.android.os.statsd.nano;

import com.android.os.nano.AtomsProto;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface ShellDataProto {

    public static final class ShellData extends
            ExtendableMessageNano<ShellData> {

        /**
         * Volatile shared zero-length array, created once under InternalNano.LAZY_INIT_LOCK with a
         * double null check.
         */
        private static volatile ShellData[] _emptyArray;
        public static ShellData[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShellData[0];
                    }
                }
            }
            return _emptyArray;
        }

        // repeated Atom atom = 1;
        public AtomsProto.Atom[] atom;

        public ShellData() {
            clear();
        }

        public ShellData clear() {
            // Starts with an empty, non-null atom list; the -1 below forces the size to be
            // recomputed.
            atom = AtomsProto.Atom.emptyArray();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @java.lang.Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Null atoms are skipped here and in computeSerializedSize alike, so the written bytes
            // match the computed size.
            if (this.atom != null && this.atom.length > 0) {
                for (int i = 0; i < this.atom.length; i++) {
                    AtomsProto.Atom element = this.atom[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // Unknown fields go out after the atoms.
            super.writeTo(output);
        }

        @java.lang.Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.atom != null && this.atom.length > 0) {
                for (int i = 0; i < this.atom.length; i++) {
                    AtomsProto.Atom element = this.atom[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @java.lang.Override
        public ShellDataProto.ShellData mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                // Tag 10 is field 1, length-delimited; 0 marks end of input.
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
                        // Counts consecutive tag-10 entries without consuming them, so a run of
                        // atoms grows the array once.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // Appends after existing atoms. For example, 1 existing atom and a run of
                        // 4 entries give a 5-slot array, with slots 1 to 4 parsed.
                        int i = this.atom == null ? 0 : this.atom.length;
                        AtomsProto.Atom[] newArray = new AtomsProto.Atom[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.atom, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AtomsProto.Atom();
                            input.readMessage(newArray[i]);
                            // Consumes the next entry's tag, which is known to be 10 within the
                            // counted run.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new AtomsProto.Atom();
                        // No readTag after the last atom, so the outer loop dispatches whatever
                        // tag follows.
                        input.readMessage(newArray[i]);
                        this.atom = newArray;
                        break;
                    }
                }
            }
        }

        public static ShellDataProto.ShellData parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Malformed bytes raise InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new ShellDataProto.ShellData(), data);
        }
        public static ShellDataProto.ShellData parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ShellDataProto.ShellData().mergeFrom(input);
        }
    }
}

/*
 * JUnit tests that ShellData carries atoms through a write and a parse without changing their
 * bytes, even though Atom declares no fields. They also check that null atoms are skipped and that
 * a second merge appends.
 */
package com.android.os.statsd.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.os.nano.AtomsProto;
import com.google.protobuf.nano.MessageNano;
import org.junit.Test;

public class ShellDataProtoTest {

    // Hand-made atom content: field 1 varint 150, field 2 string "ok".
    private static final byte[] FIRST_ATOM = {0x08, (byte) 0x96, 0x01, 0x12, 0x02, 'o', 'k'};
    // Field 3 fixed32, field 4 fixed64.
    private static final byte[] SECOND_ATOM = {0x1d, 1, 2, 3, 4, 0x21, 1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Merging the content into an empty Atom stores every field as unknown data, so re-encoding
     * the atom gives the same content back.
     */
    private static AtomsProto.Atom atom(byte[] content) throws Exception {
        return MessageNano.mergeFrom(new AtomsProto.Atom(), content);
    }

    @Test
    public void shellDataKeepsAtomBytes() throws Exception {
        ShellDataProto.ShellData data = new ShellDataProto.ShellData();
        data.atom = new AtomsProto.Atom[] {atom(FIRST_ATOM), atom(SECOND_ATOM)};
        byte[] bytes = MessageNano.toByteArray(data);

        ShellDataProto.ShellData read = ShellDataProto.ShellData.parseFrom(bytes);
        assertEquals(2, read.atom.length);
        assertArrayEquals(FIRST_ATOM, MessageNano.toByteArray(read.atom[0]));
        assertArrayEquals(SECOND_ATOM, MessageNano.toByteArray(read.atom[1]));
        // The whole message must also re-encode to exactly the bytes it was parsed from.
        assertArrayEquals(bytes, MessageNano.toByteArray(read));
    }

    @Test
    public void nullAtomsAreSkippedAndSecondMergeAppends() throws Exception {
        ShellDataProto.ShellData data = new ShellDataProto.ShellData();
        data.atom = new AtomsProto.Atom[] {null, atom(FIRST_ATOM), null};
        byte[] bytes = MessageNano.toByteArray(data);
        // The size must match the written bytes, with the two null atoms counted as nothing.
        assertEquals(bytes.length, data.getSerializedSize());

        ShellDataProto.ShellData read = ShellDataProto.ShellData.parseFrom(bytes);
        assertEquals(1, read.atom.length);
        // Parsing the same bytes again into the same message appends. One atom becomes two, and
        // the new copy sits at index 1.
        MessageNano.mergeFrom(read, bytes);
        assertEquals(2, read.atom.length);
        assertArrayEquals(FIRST_ATOM, MessageNano.toByteArray(read.atom[1]));
    }
}

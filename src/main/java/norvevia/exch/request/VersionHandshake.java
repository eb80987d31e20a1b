/*
 * Message with command type 0x6c whose body is the text "yybver:", then a fixed 10-byte header,
 * then "#", written in that order; readBody reads nothing.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class VersionHandshake extends BaseMessage {
    public VersionHandshake() {
        commandType = 0x6c;

        this.reserved = 0;
    }

    @Override
    public final void writeBody(DataOutputStream outputStream) throws IOException {

        // header is replaced on every writeBody call, so any value assigned to it beforehand is
        // overwritten.
        this.header = new byte[]{0, 0, 0, 0, 0x0b, 0x31, 0, 0, 0, 0x48};

        StreamIo.writeString(outputStream, "yybver:",
                "yybver:".length());
        outputStream.write(this.header, 0, 10);
        StreamIo.writeString(outputStream, "#", 1);
    }

    @Override
    public final void readBody(DataInputStream dataInputStream) {
    }

    public byte[] header;

    private short reserved;
}

/*
 * Server-side mirror of the trade library stand-in (stubs/native/xct.c): frame layout, XOR cipher
 * with the fixed key or the session key, hex form of HTTP data, LZMA packing of reply bodies.
 */
package stub;

import SevenZip.Compression.LZMA.Encoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class TradeCodec {
	static final byte[] K = "XCT220121204".getBytes(StandardCharsets.US_ASCII);

	private TradeCodec() {}

	static byte[] xor(byte[] p, int from, byte[] key) {
		byte[] r = p.clone();
		for (int i = from; i < r.length; i++) r[i] ^= key[(i - from) % key.length];
		return r;
	}

	/** One frame: 100-byte header (type, 8-digit seq, 4-digit plain head), 10-digit length, payload. */
	static final class Frame {
		String type;
		int plainHead;
		byte[] payload;
	}

	static Frame read(DataInputStream in) throws IOException {
		byte[] head = new byte[100];
		in.readFully(head);
		byte[] len = new byte[10];
		in.readFully(len);
		Frame f = new Frame();
		f.type = new String(head, 0, 4, StandardCharsets.US_ASCII);
		String ph = new String(head, 12, 4, StandardCharsets.US_ASCII).trim();
		f.plainHead = ph.isEmpty() || ph.charAt(0) == 0 ? 0 : Integer.parseInt(ph);
		f.payload = new byte[Integer.parseInt(new String(len, StandardCharsets.US_ASCII).trim())];
		in.readFully(f.payload);
		return f;
	}

	/** A reply frame; the client decrypts the whole payload with the session key. */
	static byte[] frame(byte[] payload, byte[] key) {
		byte[] out = new byte[110 + payload.length];
		System.arraycopy("RESP".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 4);
		System.arraycopy(String.format("%010d", payload.length).getBytes(StandardCharsets.US_ASCII), 0, out, 100, 10);
		System.arraycopy(xor(payload, 0, key), 0, out, 110, payload.length);
		return out;
	}

	/** HTTP request data written by encodeData: hex of the K-encrypted bytes. */
	public static String decodeHttp(String hex) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int high = -1;
		for (char c : hex.toCharArray()) {
			int v = Character.digit(c, 16);
			if (v < 0) continue;
			if (high < 0) high = v;
			else { b.write(high << 4 | v); high = -1; }
		}
		return new String(xor(b.toByteArray(), 0, K), StandardCharsets.UTF_8);
	}

	/** HTTP reply that the client runs through Deciphering. */
	public static String encodeHttp(String plain) {
		StringBuilder sb = new StringBuilder();
		for (byte x : xor(plain.getBytes(StandardCharsets.UTF_8), 0, K)) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	/** 4-byte big-endian plain length, 5 LZMA property bytes, LZMA stream. */
	static byte[] lzma(byte[] plain) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = plain.length;
		out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
		Encoder enc = new Encoder();
		enc.SetDictionarySize(1 << 16);
		enc.WriteCoderProperties(out);
		enc.Code(new ByteArrayInputStream(plain), out, -1, -1, null);
		return out.toByteArray();
	}
}

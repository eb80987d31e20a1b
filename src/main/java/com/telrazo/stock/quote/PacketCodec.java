/*
 * Builds request packets for a binary quote protocol and decodes the matching replies into result
 * objects. Each encode method writes a body into a DataOutputStream, then frames it as a four-byte
 * big-endian length (body size plus one), a packet type byte and the body. Each parse method
 * checks that same frame. Each encode method that returns a packet records its packet type in
 * replyType, and several also record lastId, subName or extended. The parse methods read this
 * state, so a reply must be parsed on the same instance after the encode that requested it and
 * before the next encode. Text fields go through readString and writeString, and failures are
 * rethrown through sneakyThrow.
 */
package com.telrazo.stock.quote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds state between a request and its reply, so one instance serves one exchange at a time.
 * Calling a second encode before parsing the first reply overwrites replyType, and the first reply
 * then fails the type check.
 */
public final class PacketCodec {
  /**
   * Starts true and is changed only by the two complex-entry encoders. parseChartInfo and
   * parseIndexInfo read the open, high, low, close, volume and amount columns of each row only
   * while it is true, so a reply must be parsed with the value set by the request that produced
   * it.
   */
  private boolean extended = true;
  /**
   * Packet type of the last request built. Every parser compares the reply's type byte with it and
   * sets a fixed mismatch text instead of decoding when they differ. Each encoder sets it only
   * after the whole packet is built, so a failed or null-returning encode leaves the previous
   * value.
   */
  private byte replyType;
  /**
   * Low eight bits of the type argument of the last encoder that stores it, kept as a signed byte;
   * it starts at 0. A negative value, from a type of 128 to 255 (for example 0x85 gives -123),
   * makes the target, chart, char, notice, trade, index, player and order parsers first read a
   * list of matching items.
   */
  private byte lastId;
  /**
   * Sub-name sent by the last login, register, full-register or rename request. parseStatus
   * applies the encoders' null, empty or "000" test to it to decide whether the reply carries the
   * count and name fields.
   */
  private String subName;

  /**
   * Builds a type 1 packet. The body is a fixed short and two fixed bytes, the int id, the name as
   * a length byte plus one byte per char, the sub-name in the same form or a single zero byte, and
   * a closing fixed byte. For name "ab" and no sub-name the body is 2+1+1+4+1+2+1+1 = 13 bytes, so
   * the length field is 14 and the packet is 18 bytes long.
   */
  public final byte[] encodeLogin(int id, String name, String subName) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      // The same three fixed header values open the register and full-register bodies.
      body.writeShort(256);
      body.writeByte(2);
      body.writeByte(0x00);
      body.writeInt(id);
      // The length goes out as one byte, so names longer than 255 chars do not fit the prefix.
      // writeString is given the full length as width, so the name is written unpadded, one low
      // byte per char. A null name throws here and is reported by the catch below.
      body.writeByte(name.length());
      writeString(body, name, name.length());
      // A null, empty or "000" sub-name is sent as a bare zero length. parseStatus applies the
      // same test to the stored subName when reading the reply.
      if (subName != null && subName.length() > 0 && subName.compareTo("000") != 0) {
        body.writeByte(subName.length());
        writeString(body, subName, subName.length());
      } else {
        body.writeByte(0);
      }
      body.writeByte(33);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      // Any failure while building the body, such as a null name, is replaced by a plain Exception
      // with an empty message. It is thrown through sneakyThrow, so callers receive a checked
      // Exception the method does not declare.
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      // The length counts the type byte plus the body, not the four length bytes themselves. The
      // parsers check the same rule as length == data.length - 4.
      packet.writeInt(payload.length + 1);
      packet.writeByte(1);
      packet.write(payload, 0, payload.length);
      packet.close();
      // State is updated only after the packet is complete. replyType makes the parser expect a
      // type 1 reply, and subName decides the reply layout in parseStatus.
      replyType = 1;
      this.subName = subName;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 2 packet whose body starts exactly like the login body. It then adds the detail
   * text as a length byte plus its chars, and the note in the same form, or a zero byte when the
   * note is null or empty. The detail must be non-null. For name "ab", no sub-name, detail "xyz"
   * and no note, the body is 13 + 1 + 3 + 1 = 18 bytes and the length field is 19.
   */
  public final byte[] encodeRegister(int id, String name, String subName, String detail, String note) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeShort(256);
      body.writeByte(2);
      body.writeByte(0x00);
      body.writeInt(id);
      body.writeByte(name.length());
      writeString(body, name, name.length());
      if (subName != null && subName.length() > 0 && subName.compareTo("000") != 0) {
        body.writeByte(subName.length());
        writeString(body, subName, subName.length());
      } else {
        body.writeByte(0);
      }
      body.writeByte(33);
      body.writeByte(detail.length());
      writeString(body, detail, detail.length());
      if (note != null && note.length() > 0) {
        body.writeByte(note.length());
        writeString(body, note, note.length());
      } else {
        body.writeByte(0);
      }
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(2);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 2;
      this.subName = subName;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 3 packet using the register layout, except that the note is always written as a
   * length byte plus chars. Two ints follow: a fixed 120 and the value argument. Both detail and
   * note must be non-null here, since their lengths are read without a check. An empty note still
   * writes a zero length byte and no chars.
   */
  public final byte[] encodeFullRegister(int id, String name, String subName, String detail, String note, int value) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeShort(256);
      body.writeByte(2);
      body.writeByte(0x00);
      body.writeInt(id);
      body.writeByte(name.length());
      writeString(body, name, name.length());
      if (subName != null && subName.length() > 0 && subName.compareTo("000") != 0) {
        body.writeByte(subName.length());
        writeString(body, subName, subName.length());
      } else {
        body.writeByte(0);
      }
      body.writeByte(33);
      body.writeByte(detail.length());
      writeString(body, detail, detail.length());
      body.writeByte(note.length());
      writeString(body, note, note.length());
      body.writeInt(120);
      body.writeInt(value);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(3);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 3;
      this.subName = subName;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 5 packet with a shorter body: a fixed byte, the id, then name and sub-name each
   * as a length byte plus chars. Unlike the login path, the sub-name gets no "000" or empty test
   * and must be non-null. It is still stored as subName, so a later parseStatus treats "000" or
   * empty as no sub-name.
   */
  public final byte[] encodeRename(int id, String name, String subName) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(2);
      body.writeInt(id);
      body.writeByte(name.length());
      writeString(body, name, name.length());
      body.writeByte(subName.length());
      writeString(body, subName, subName.length());
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(5);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 5;
      this.subName = subName;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 33 packet: the type byte and the name in a fixed six-byte field, truncated or
   * zero-padded by writeString. A null or empty name writes no name bytes at all, so the payload
   * shrinks from 7 bytes to 1 and the length field from 8 to 2.
   */
  public final byte[] encodeNamedCommand(int type, String name) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(33);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 33;
      // lastId keeps the type as a signed byte. A type of 128 or more becomes negative and makes
      // the match-list parsers read a list of matches first.
      lastId = (byte) type;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 34 packet: the type byte, the six-byte name field, then value as a big-endian
   * short, of which only the low 16 bits are sent. With a non-empty name the payload is 1 + 6 + 2
   * = 9 bytes and the length field is 10.
   */
  public final byte[] encodeNamedShort(int type, String name, int value) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.writeShort(value);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(34);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 34;
      lastId = (byte) type;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 35 packet: the type 34 body followed by the flag byte and a fixed short 30. For
   * a non-empty name that gives a 12-byte payload and a length field of 13.
   */
  public final byte[] encodeNamedByteShort(int type, String name, int value, int flag) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.writeShort(value);
      body.writeByte(flag);
      body.writeShort(30);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(35);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 35;
      lastId = (byte) type;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 36 packet with the same body as encodeNamedCommand, a type byte and a six-byte
   * name field. Only the packet type and the stored replyType differ.
   */
  public final byte[] encodeTargetQuery(int type, String name) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(36);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 36;
      lastId = (byte) type;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 38 packet: the type byte, the six-byte name field and a trailing zero byte, so a
   * non-empty name gives an 8-byte payload.
   */
  public final byte[] encodeTargetFlag(int type, String name) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.writeByte(0x00);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(38);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 38;
      lastId = (byte) type;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 48 packet whose body matches encodeNamedShort: a type byte, the six-byte name
   * field and a short value. It also records lastId.
   */
  public final byte[] encodeTargetShort(int type, String name, int value) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.writeShort(value);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(48);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 48;
      lastId = (byte) type;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 64 packet: the type byte, one byte packing value and flag, start as a short, a
   * fixed short 30 and count as a byte, eight payload bytes in all. It does not touch lastId, so a
   * following parse still uses the type stored by an earlier encode.
   */
  public final byte[] encodeMove(int type, int value, int flag, int start, int count) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      // low seven bits carry the value, the top bit the flag
      byte lowBits = (byte) value;
      // Only the low seven bits of value and the lowest bit of flag count. Value 200 (0xC8) with
      // flag 3 gives 0x48 | 0x80 = 0xC8, while value 5 with flag 0 gives 0x05.
      lowBits &= (byte) 0x7F;
      byte highBit = (byte) flag;
      highBit &= (byte) 0x01;
      body.writeByte((byte) (lowBits | ((byte) highBit << 7)));
      body.writeShort(start);
      body.writeShort(30);
      body.writeByte(count);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(64);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 64;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 51 packet of seven payload bytes: type, kind, start as a short, flag and a fixed
   * short 10. Like encodeMove, it leaves lastId unchanged.
   */
  public final byte[] encodeSpecial(int type, int kind, int start, int flag) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      body.writeByte(kind);
      body.writeShort(start);
      body.writeByte(flag);
      body.writeShort(10);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(51);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 51;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 10 packet whose whole payload is the single given byte. The result is always six
   * bytes: a length field of 2, the type byte and the value.
   */
  public final byte[] encodeByteCommand(byte value) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(value);
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(10);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 10;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 37 packet: type, six-byte name field, period byte, start int, unit byte, count
   * short, an extended flag byte, then an id count and, for each id, the id byte and four shorts
   * from ranges. With a non-empty name the payload is 17 + 9n bytes for n ids, so 35 for two ids.
   * Besides replyType and lastId, it stores extendedData, which the chart and index parsers use to
   * decide whether each row carries price, volume and amount columns.
   */
  public final byte[] encodeComplexEntry(int type, String name, int period, int start, int unit, int count, boolean extendedData, byte[] ids, short[][] ranges) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.writeByte(period);
      body.writeInt(start);
      body.writeByte(unit);
      body.writeShort(count);
      body.writeByte((extendedData ? 1 : 0));
      // The count travels as one byte. A null ids array counts as zero and sends no entries.
      byte idCount = (byte) ((ids != null) ? ids.length : 0);
      body.writeByte(idCount);
      if (idCount > 0) {
        for (int i = 0; i < idCount; i++) {
          body.writeByte(ids[i]);
          // ranges needs a row for every id, each with at least four entries, and every value is
          // sent as a short.
          for (int j = 0; j < 4; j++) {
            body.writeShort(ranges[i][j]);
          }
        }
      }
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(37);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 37;
      lastId = (byte) type;
      extended = extendedData;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Writes exactly the same body as encodeComplexEntry but frames it as packet type 49 and expects
   * a type 49 reply. It likewise stores lastId and extended.
   */
  public final byte[] encodeComplexEntry49(int type, String name, int period, int start, int unit, int count, boolean extendedData, byte[] ids, short[][] ranges) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(type);
      writeString(body, name, 6);
      body.writeByte(period);
      body.writeInt(start);
      body.writeByte(unit);
      body.writeShort(count);
      body.writeByte((extendedData ? 1 : 0));
      byte idCount = (byte) ((ids != null) ? ids.length : 0);
      body.writeByte(idCount);
      if (idCount > 0) {
        for (int i = 0; i < idCount; i++) {
          body.writeByte(ids[i]);
          for (int j = 0; j < 4; j++) {
            body.writeShort(ranges[i][j]);
          }
        }
      }
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(49);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 49;
      lastId = (byte) type;
      extended = extendedData;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 16 packet: the name as a length byte plus chars, the mode byte, then ints chosen
   * by mode. Mode 0 sends first; modes 1 and 3 send first, a fixed short 20 and second; mode 2
   * sends first and second; any other mode sends nothing more. For name "AB" and mode 2 the
   * payload is 1 + 2 + 1 + 8 = 12 bytes and the length field is 13. It stores neither lastId nor
   * subName.
   */
  public final byte[] encodeTargetAction(String name, byte mode, int first, int second) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(name.length());
      writeString(body, name, name.length());
      body.writeByte(mode);
      if (mode == 0) {
        body.writeInt(first);
      } else if (mode == 1 || mode == 3) {
        body.writeInt(first);
        body.writeShort(20);
        body.writeInt(second);
      } else if (mode == 2) {
        body.writeInt(first);
        body.writeInt(second);
      }
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(16);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 16;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 17 packet with the same name, mode and value layout as encodeTargetAction. Mode
   * 3 also appends a short item count and, for each item, its stock type byte and its code in a
   * six-byte field. For mode 3 with two items whose codes are non-empty, that adds 2 + 2 × 7 = 16
   * bytes.
   */
  public final byte[] encodeTargetActionList(String name, byte mode, int first, int second, StockDetail[] details) {
    byte[] payload;
    try {
      ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
      DataOutputStream body = new DataOutputStream(bodyBytes);
      body.writeByte(name.length());
      writeString(body, name, name.length());
      body.writeByte(mode);
      if (mode == 0) {
        body.writeInt(first);
      } else if (mode == 1 || mode == 3) {
        body.writeInt(first);
        body.writeShort(20);
        body.writeInt(second);
      } else if (mode == 2) {
        body.writeInt(first);
        body.writeInt(second);
      }
      if (mode == 3) {
        if (details != null && details.length > 0) {
          int detailCount = details.length;
          body.writeShort(detailCount);
          for (int i = 0; i < detailCount; i++) {
            body.writeByte(details[i].stockType);
            writeString(body, details[i].code, 6);
          }
        } else {
          // Mode 3 without items yields null instead of a packet. Because this returns before the
          // framing step, replyType keeps the value from the previous request.
          return null;
        }
      }
      body.close();
      payload = bodyBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    try {
      ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
      DataOutputStream packet = new DataOutputStream(packetBytes);
      packet.writeInt(payload.length + 1);
      packet.writeByte(17);
      packet.write(payload, 0, payload.length);
      packet.close();
      replyType = 17;
      return packetBytes.toByteArray();
    }
    catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a type 50 packet listing items: a short count followed by each item's stock type byte
   * and six-byte code field. Two items with non-empty codes give 2 + 14 = 16 payload bytes and a
   * length field of 17.
   */
  public final byte[] encodeItemList(StockDetail[] details) {
    byte[] payload;
    try {
      if (details != null && details.length > 0) {
        ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bodyBytes);
        int detailCount = details.length;
        body.writeShort(detailCount);
        for (int i = 0; i < detailCount; i++) {
          body.writeByte(details[i].stockType);
          writeString(body, details[i].code, 6);
        }
        body.close();
        payload = bodyBytes.toByteArray();
      } else {
        payload = null;
      }
    }
    catch (Exception e) {
      throw sneakyThrow(new Exception(""));
    }
    if (payload != null) {
      try {
        ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
        DataOutputStream packet = new DataOutputStream(packetBytes);
        packet.writeInt(payload.length + 1);
        packet.writeByte(50);
        packet.write(payload, 0, payload.length);
        packet.close();
        replyType = 50;
        return packetBytes.toByteArray();
      }
      catch (Exception e) {
        throw sneakyThrow(e);
      }
    } else {
      // A null or empty array produces null and leaves replyType unchanged, so callers must check
      // for null before sending.
      return null;
    }
  }

  /**
   * Decodes the reply to a login-style request into an AccountInfo. After the frame, type and
   * status checks, it reads a login flag byte. The count int and byte-prefixed name follow only
   * when no real sub-name was sent, and then come the index int and an optional label. Frame, type
   * and status problems are reported in result.text and the result is still returned; reading past
   * the end of data throws.
   */
  public final AccountInfo parseStatus(byte[] data) {
    try {
      AccountInfo result = new AccountInfo(this);
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        // The first int must cover at least the type and status bytes and must match the bytes
        // actually received; a 10-byte array, for example, needs a length field of exactly 6.
        // Anything else sets a fixed error text and decodes nothing more.
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          // A reply whose type differs from the one recorded by the last encode sets a fixed
          // mismatch text, and result.replyType and status are not set.
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            // A non-zero status means the rest of the body is an error message, a wide string with
            // a one-byte byte-count prefix, which goes into result.text.
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              result.loginFlag = in.readByte();
              // This is the encoders' null, empty or "000" test: count and name are present only
              // when the last request sent no real sub-name.
              if (subName == null || subName.length() <= 0 || subName.compareTo("000") == 0) {
                result.count = in.readInt();
                result.name = readString(in, 1, 0, false);
              }
              result.index = in.readInt();
              String label = readString(in, 1, 0, false);
              // readString never returns null, so an empty label simply leaves result.label as it
              // was.
              if (label != null && label.length() > 0) {
                result.label = label;
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        // Any reading failure, such as an EOFException from a body shorter than its fields,
        // becomes a plain Exception with an empty message. The outer catch rethrows it without the
        // method declaring it.
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the same success layout as parseStatus but always expects the count and name fields,
   * whatever subName was sent.
   */
  public final AccountInfo parseAck(byte[] data) {
    try {
      AccountInfo result = new AccountInfo(this);
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              result.loginFlag = in.readByte();
              result.count = in.readInt();
              result.name = readString(in, 1, 0, false);
              result.index = in.readInt();
              String label = readString(in, 1, 0, false);
              if (label != null && label.length() > 0) {
                result.label = label;
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes the same layout as parseAck. After a zero status it reads login flag, count, name,
   * index and an optional label, with count and name read unconditionally.
   */
  public final AccountInfo parseSimpleStatus(byte[] data) {
    try {
      AccountInfo result = new AccountInfo(this);
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              result.loginFlag = in.readByte();
              result.count = in.readInt();
              result.name = readString(in, 1, 0, false);
              result.index = in.readInt();
              String label = readString(in, 1, 0, false);
              if (label != null && label.length() > 0) {
                result.label = label;
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a catalog reply into parallel arrays indexed by entry. Each entry holds a code int, a
   * name and a symbol, and a list of code-label pairs. A kind byte adds a title, tag and unit for
   * kinds 2 and 3, and a flag byte adds a count int when it is 1. Entries that lack an optional
   * part keep null or zero in that slot.
   */
  public final QuoteTableInfo parseCatalog(byte[] data) {
    try {
      QuoteTableInfo result = new QuoteTableInfo(this);
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              // A zero or negative count allocates nothing; only a positive count allocates all
              // eleven arrays.
              short count = in.readShort();
              if (count > 0) {
                result.codes = new int[count];
                result.names = new String[count];
                result.symbols = new String[count];
                result.matrix = new int[count][];
                result.labels = new String[count][];
                result.entryKinds = new byte[count];
                result.titles = new String[count];
                result.tags = new String[count];
                result.units = new String[count];
                result.flagsI = new byte[count];
                result.counts = new int[count];
                for (int i = 0; i < count; i++) {
                  result.codes[i] = in.readInt();
                  result.names[i] = readString(in, 1, 0, true);
                  result.symbols[i] = readString(in, 1, 0, true);
                  // The option count is a signed byte. Zero or negative leaves matrix[i] and
                  // labels[i] null; otherwise each option is a code int followed by a wide label.
                  byte optionCount = in.readByte();
                  if (optionCount > 0) {
                    result.matrix[i] = new int[optionCount];
                    result.labels[i] = new String[optionCount];
                    for (int option = 0; option < optionCount; option++) {
                      result.matrix[i][option] = in.readInt();
                      result.labels[i][option] = readString(in, 1, 0, true);
                    }
                  }
                  result.entryKinds[i] = in.readByte();
                  // Only kinds 2 and 3 carry the title and tag as narrow strings and the unit as a
                  // wide string, each with a byte prefix. Other kinds leave those slots null.
                  if (result.entryKinds[i] == 2 || result.entryKinds[i] == 3) {
                    result.titles[i] = readString(in, 1, 0, false);
                    result.tags[i] = readString(in, 1, 0, false);
                    result.units[i] = readString(in, 1, 0, true);
                  }
                  result.flagsI[i] = in.readByte();
                  // Only a flag of exactly 1 is followed by a count int; any other flag leaves
                  // counts[i] at 0.
                  if (result.flagsI[i] == 1) {
                    result.counts[i] = in.readInt();
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a target reply into a ChannelConfig. When lastId is negative, the reply first lists
   * matching items, and decoding continues only for a single match. It then reads a short into
   * countF and a byte-counted list of ints into values.
   */
  public final ChannelConfig parseTargetInfo(byte[] data) {
    try {
      ChannelConfig result = new ChannelConfig(this);
      // items and values start as null and stay null when the reply lists no items or no values.
      result.items = null;
      result.values = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              // without a selected id the reply lists the matches; anything but one match ends here
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    // Each item is a stock type byte, a six-byte code of one byte per char, and a
                    // 16-byte name of eight two-byte chars, both cut at the first NUL.
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                // Zero or several matches return at once with enabled set and no values; exactly
                // one match clears enabled, and its data follows. A count of 3, for example, fills
                // items with three entries and returns.
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              // With lastId of 0 or more, no match list precedes these fields and enabled is not
              // touched.
              result.countF = in.readShort();
              byte valueCount = in.readByte();
              if (valueCount > 0) {
                result.values = new int[valueCount];
                for (int i = 0; i < valueCount; i++) {
                  result.values[i] = in.readInt();
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a name list into names, symbols and codes. Only list kind 0 carries entries. Each
   * entry is a wide name with a byte prefix, then a wide combined field with a two-byte prefix
   * that is split at '|' into a symbol and a numeric code.
   */
  public final StockNameInfo parseNameList(byte[] data) {
    try {
      StockNameInfo result = new StockNameInfo(this);
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              result.listKind = in.readByte();
              if (result.listKind == 0) {
                short count = in.readShort();
                if (count > 0) {
                  result.names = new String[count];
                  result.symbols = new String[count];
                  result.codes = new int[count];
                  for (int i = 0; i < count; i++) {
                    result.names[i] = readString(in, 1, 0, true);
                    // '|'-separated: symbol, then numeric code
                    String joined = readString(in, 2, 0, true);
                    // Splitting keeps empty fields: "AB||" yields "AB", "" and "", and "AB|12"
                    // yields "AB" and "12".
                    Vector parts = new Vector();
                    int joinedLength = joined.length();
                    int start = 0;
                    for (int pos = 0; pos < joinedLength; pos++) {
                      if (joined.charAt(pos) == '|') {
                        parts.addElement((pos - start <= 0) ? "" : joined.substring(start, pos));
                        start = pos + 1;
                      }
                    }
                    // The text after the last '|' is always added, even when empty, so n bars
                    // always give n + 1 parts.
                    String last = (start < joinedLength) ? joined.substring(start) : "";
                    parts.addElement(last);
                    try {
                      // With fewer than two parts, symbol and code stay unset. When the second
                      // part is not a number, as in "AB|x", the symbol is kept, the parse error is
                      // ignored and codes[i] stays 0.
                      if (parts.size() >= 2) {
                        result.symbols[i] = (String) parts.elementAt(0);
                        result.codes[i] = Integer.parseInt((String) parts.elementAt(1));
                      }
                    }
                    catch (Exception e) {
                    }
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a list reply whose per-entry fields depend on listKind. Kind 0 carries code and price
   * ints, kinds 1 and 3 carry price and volume ints, and other kinds carry a price, a wide name, a
   * narrow symbol with a two-byte prefix and an optional narrow market.
   */
  public final StockListInfo parseItemInfo(byte[] data) {
    try {
      StockListInfo result = new StockListInfo(this);
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              result.listKind = in.readByte();
              // the sign of the count carries a flag
              short signedCount = in.readShort();
              boolean positive = (signedCount > 0);
              // A count of -5 gives five entries with positive false, and 5 gives five entries
              // with positive true; zero allocates and reads nothing.
              int count = signedCount > 0 ? signedCount : -signedCount;
              if (count > 0) {
                if (result.listKind == 0) {
                  result.enabled = false;
                  result.codes = new int[count];
                  result.prices = new int[count];
                  result.tags = new String[count];
                } else if (result.listKind == 1 || result.listKind == 3) {
                  // For kinds 1 and 3, enabled is true exactly when the count was sent negative.
                  // Kind 0 always clears it, and other kinds leave it untouched.
                  result.enabled = !positive;
                  result.prices = new int[count];
                  result.volumes = new int[count];
                  result.tags = new String[count];
                } else {
                  result.prices = new int[count];
                  result.names = new String[count];
                  result.symbols = new String[count];
                  result.markets = new String[count];
                  result.tags = new String[count];
                }
                // The fields per entry depend on listKind, but every entry ends with a tag carrying a
                // 2-byte length.
                for (int i = 0; i < count; i++) {
                  if (result.listKind == 0) {
                    result.codes[i] = in.readInt();
                    result.prices[i] = in.readInt();
                  } else if (result.listKind == 1 || result.listKind == 3) {
                    result.prices[i] = in.readInt();
                    result.volumes[i] = in.readInt();
                  } else {
                    result.prices[i] = in.readInt();
                    result.names[i] = readString(in, 1, 0, true);
                    result.symbols[i] = readString(in, 2, 0, false);
                    // Only a marker byte of exactly 1 is followed by the market string; otherwise
                    // the slot is set to null.
                    byte hasMarket = in.readByte();
                    if (hasMarket == 1) {
                      result.markets[i] = readString(in, 1, 0, false);
                    } else {
                      result.markets[i] = null;
                    }
                  }
                  result.tags[i] = readString(in, 2, 0, true);
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a series reply into a ChartInfo: an optional match list, lastIndex, a list of code
   * ints, a list of flag bytes, an encoding short, then one row per layer. Each row carries a date
   * and, optionally, open, high, low, close, volume and amount. When there are flags, each row
   * also has a presence mask and per-flag value columns. After row 0, any column may be sent as a
   * byte or short difference from the previous row instead of a full int.
   */
  public final ChartInfo parseChartInfo(byte[] data) {
    try {
      ChartInfo result = new ChartInfo(this);
      result.items = null;
      result.flags = null;
      result.layers = null;
      result.matrix = null;
      result.codes = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              // Same match-list gate as parseTargetInfo: with a negative lastId, anything other
              // than exactly one match ends the parse with enabled set.
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              result.lastIndex = in.readShort();
              byte codeCount = in.readByte();
              // Everything after the code list is read only when at least one code came. A count
              // of zero or less ends the body there, leaving flags, layers and matrix null.
              if (codeCount > 0) {
                result.codes = new int[codeCount];
                for (int i = 0; i < codeCount; i++) {
                  result.codes[i] = in.readInt();
                }
                // countG is simply the first code received.
                result.countG = result.codes[0];
                byte flagCount = in.readByte();
                if (flagCount > 0) {
                  result.flags = new byte[flagCount];
                  for (int i = 0; i < flagCount; i++) {
                    result.flags[i] = in.readByte();
                  }
                }
                // two bits per column group: 1 = byte delta, 2 = short delta, otherwise absolute int
                short encoding = in.readShort();
                byte[] widths = new byte[8];
                for (int i = 0; i < widths.length; i++) {
                  // Each entry isolates one two-bit field. Encoding 0x0009, binary 1001, gives
                  // widths[0] = 1 and widths[1] = 2, so dates come as byte deltas and the four
                  // prices as short deltas. widths[2] onward are 0, so volume, amount and all flag
                  // groups come as full ints. Flag group k uses widths[k + 4].
                  widths[i] = (byte) (((3 << 2 * i) & encoding) >> 2 * i & 3);
                }
                short layerCount = in.readShort();
                if (layerCount > 0) {
                  result.layers = new PointInfo[layerCount];
                  // matrix is indexed by flag, then row, then level. Each row array is created
                  // while reading, because its length comes from the flag.
                  if (flagCount > 0) {
                    result.matrix = new int[flagCount][][];
                    for (int i = 0; i < flagCount; i++) {
                      result.matrix[i] = new int[layerCount][];
                    }
                  }
                  // One presence mask per row is collected during decoding and applied only
                  // afterwards.
                  short[] masks = new short[layerCount];
                  for (int row = 0; row < layerCount; row++) {
                    result.layers[row] = new PointInfo();
                    // Row 0 always reads full ints, since there is no previous row to add a
                    // difference to, and a width code of 0 or 3 also reads a full int. With a byte
                    // code, a previous date of 1000 plus a byte of -3 gives 997.
                    if (row != 0 && widths[0] == 1) {
                      result.layers[row].date = result.layers[row - 1].date + in.readByte();
                    } else if (row != 0 && widths[0] == 2) {
                      result.layers[row].date = result.layers[row - 1].date + in.readShort();
                    } else {
                      result.layers[row].date = in.readInt();
                    }
                    // The value stored by the last complex-entry encode decides whether these six
                    // columns are present at all; when it is false, open through amount are not
                    // read and keep their defaults.
                    if (extended) {
                      if (row != 0 && widths[1] == 1) {
                        result.layers[row].open = result.layers[row - 1].open + in.readByte();
                        result.layers[row].high = result.layers[row - 1].high + in.readByte();
                        result.layers[row].low = result.layers[row - 1].low + in.readByte();
                        result.layers[row].close = result.layers[row - 1].close + in.readByte();
                      } else if (row != 0 && widths[1] == 2) {
                        result.layers[row].open = result.layers[row - 1].open + in.readShort();
                        result.layers[row].high = result.layers[row - 1].high + in.readShort();
                        result.layers[row].low = result.layers[row - 1].low + in.readShort();
                        result.layers[row].close = result.layers[row - 1].close + in.readShort();
                      } else {
                        result.layers[row].open = in.readInt();
                        result.layers[row].high = in.readInt();
                        result.layers[row].low = in.readInt();
                        result.layers[row].close = in.readInt();
                      }
                      if (row != 0 && widths[2] == 1) {
                        result.layers[row].volume = result.layers[row - 1].volume + in.readByte();
                      } else if (row != 0 && widths[2] == 2) {
                        result.layers[row].volume = result.layers[row - 1].volume + in.readShort();
                      } else {
                        result.layers[row].volume = in.readInt();
                      }
                      if (row != 0 && widths[3] == 1) {
                        result.layers[row].amount = result.layers[row - 1].amount + in.readByte();
                      } else if (row != 0 && widths[3] == 2) {
                        result.layers[row].amount = result.layers[row - 1].amount + in.readShort();
                      } else {
                        result.layers[row].amount = in.readInt();
                      }
                    }
                    if (flagCount > 0) {
                      // The mask short comes before the flag values of its row and is read only
                      // when there are flags.
                      masks[row] = in.readShort();
                      for (int k = 0; k < flagCount; k++) {
                        // TechCache.levelFor gives how many int columns a flag contributes. The
                        // same call in the mask pass must agree, so that bits line up with
                        // columns.
                        int levels = TechCache.levelFor(result.flags[k]);
                        result.matrix[k][row] = new int[levels];
                        for (int col = 0; col < levels; col++) {
                          // A delta is added to the same level of the same flag in the previous
                          // row.
                          if (row != 0 && widths[k + 4] == 1) {
                            result.matrix[k][row][col] = result.matrix[k][row - 1][col] + in.readByte();
                          } else if (row != 0 && widths[k + 4] == 2) {
                            result.matrix[k][row][col] = result.matrix[k][row - 1][col] + in.readShort();
                          } else {
                            result.matrix[k][row][col] = in.readInt();
                          }
                        }
                      }
                    }
                  }
                  // a cleared mask bit marks a missing value
                  for (int row = 0; row < layerCount; row++) {
                    // This pass runs after all rows are decoded, so deltas of later rows build on
                    // the received values, not on the marker. Bits are numbered across flags in
                    // order: with levels 3 and 2, flag 0 uses bits 0 to 2 and flag 1 uses bits 3
                    // and 4. A mask of 0b11011 therefore marks flag 0, level 2 as missing with
                    // Integer.MIN_VALUE.
                    int bit = 0;
                    for (int k = 0; k < flagCount; k++) {
                      int levels = TechCache.levelFor(result.flags[k]);
                      for (int col = 0; col < levels; col++) {
                        if (((masks[row] >> (bit + col)) & 1) == 0) {
                          result.matrix[k][row][col] = 0x80000000;
                        }
                      }
                      bit += levels;
                    }
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply into a CharInfo. After the usual match-list gate, it reads lastIndex, three
   * ints, a short, the level count, an encoding byte and then that many values. Bit 0 of the
   * encoding sets the width of every value at once; nothing here is delta-coded.
   */
  public final CharInfo parseCharInfo(byte[] data) {
    try {
      CharInfo result = new CharInfo(this);
      result.items = null;
      result.levelCount = 0;
      result.values = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              result.lastIndex = in.readShort();
              result.lowPrice = in.readInt();
              result.countG = in.readInt();
              result.priceStep = in.readInt();
              result.countJ = in.readShort();
              result.levelCount = in.readShort();
              // bit 0 set: values are shorts instead of ints
              byte encoding = in.readByte();
              // With levelCount 3 and encoding 1 the values take 6 bytes; with encoding 0 they
              // take 12. A zero or negative count leaves values null.
              if (result.levelCount > 0) {
                result.values = new int[result.levelCount];
                for (int i = 0; i < result.levelCount; i++) {
                  if ((encoding & 1) == 1) {
                    result.values[i] = in.readShort();
                  } else {
                    result.values[i] = in.readInt();
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply that, after the match-list gate, holds only a flag byte. When bit 0 of that
   * byte is set, a wide title with a two-byte length prefix follows; otherwise title stays null.
   */
  public final NoticeInfo parseNoticeInfo(byte[] data) {
    try {
      NoticeInfo result = new NoticeInfo(this);
      result.items = null;
      result.title = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              byte flags = in.readByte();
              if ((flags & 1) == 1) {
                result.title = readString(in, 2, 0, true);
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply into a TradeConfig: after the match-list gate come lastIndex, a byte-counted
   * list of ints, a base price picked from that list, and a table whose column count depends on
   * the stock type. The stock type comes from the single matched item when lastId is negative, and
   * from lastId itself otherwise. The row count and table are read only after a non-empty value
   * list.
   */
  public final TradeConfig parseTradeConfig(byte[] data) {
    try {
      TradeConfig result = new TradeConfig(this);
      result.items = null;
      result.rowCount = 0;
      result.matrix = null;
      result.values = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              result.lastIndex = in.readShort();
              byte valueCount = in.readByte();
              if (valueCount > 0) {
                result.values = new int[valueCount];
                for (int i = 0; i < valueCount; i++) {
                  result.values[i] = in.readInt();
                }
                // The base price is values[4] when TechCache.isBoardOne holds for the type and
                // values[5] otherwise. The reply must therefore carry at least five or six values;
                // with fewer, the index fails and the parse throws.
                boolean boardOne = TechCache.isBoardOne((lastId < 0) ? result.items[0].stockType : lastId);
                if (boardOne) {
                  result.basePrice = result.values[4];
                } else {
                  result.basePrice = result.values[5];
                }
                result.rowCount = in.readShort();
                if (result.rowCount > 0) {
                  result.matrix = new int[result.rowCount][];
                  // two bits per column: 1 = byte delta, 2 = short delta, otherwise absolute int
                  byte encoding = in.readByte();
                  // The three two-bit fields come from bits 0-1, 2-3 and 4-5: encoding 0x19,
                  // binary 011001, gives widths 1, 2 and 1.
                  int[] widths = {encoding & 3, (encoding & 0xc) >> 2, (encoding & 0x30) >> 4};
                  // The same isBoardOne test used for the base price selects two columns instead
                  // of three, and the third width is then unused.
                  boolean twoColumns = TechCache.isBoardOne((lastId < 0) ? result.items[0].stockType : lastId);
                  int columns = twoColumns ? 2 : 3;
                  for (int row = 0; row < result.rowCount; row++) {
                    result.matrix[row] = new int[columns];
                    for (int col = 0; col < columns; col++) {
                      // Row 0 and width code 0 read a full int; codes 1 and 2 add a byte or short
                      // to the value above, and code 3 also reads a full int. With widths 1, 2, 1,
                      // a previous row of 100, 200, 300 and deltas 2, -50, 0, the row becomes 102,
                      // 150, 300.
                      if (row != 0 && widths[col] != 0) {
                        if (widths[col] == 1) {
                          result.matrix[row][col] = result.matrix[row - 1][col] + in.readByte();
                        } else if (widths[col] == 2) {
                          result.matrix[row][col] = result.matrix[row - 1][col] + in.readShort();
                        } else {
                          result.matrix[row][col] = in.readInt();
                        }
                      } else {
                        result.matrix[row][col] = in.readInt();
                      }
                    }
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a list reply like parseItemInfo, with the same signed count and enabled rule. Here
   * each entry ends with a wide name with a two-byte prefix, stored in names. Kind 0 puts code and
   * price ints before it, kinds 1 and 3 put price and volume, and other kinds put only a price.
   */
  public final MarketInfo parseMarketInfo(byte[] data) {
    try {
      MarketInfo result = new MarketInfo(this);
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              result.listKind = in.readByte();
              // the sign of the count carries a flag
              short signedCount = in.readShort();
              boolean positive = (signedCount > 0);
              int count = signedCount > 0 ? signedCount : -signedCount;
              if (count > 0) {
                if (result.listKind == 0) {
                  result.enabled = false;
                  result.codes = new int[count];
                  result.prices = new int[count];
                  result.names = new String[count];
                } else if (result.listKind == 1 || result.listKind == 3) {
                  result.enabled = !positive;
                  result.prices = new int[count];
                  result.volumes = new int[count];
                  result.names = new String[count];
                } else {
                  result.prices = new int[count];
                  result.names = new String[count];
                }
                for (int i = 0; i < count; i++) {
                  if (result.listKind == 0) {
                    result.codes[i] = in.readInt();
                    result.prices[i] = in.readInt();
                    result.names[i] = readString(in, 2, 0, true);
                  } else if (result.listKind == 1 || result.listKind == 3) {
                    result.prices[i] = in.readInt();
                    result.volumes[i] = in.readInt();
                    result.names[i] = readString(in, 2, 0, true);
                  } else {
                    result.prices[i] = in.readInt();
                    result.names[i] = readString(in, 2, 0, true);
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same layout as parseChartInfo, but the flag bytes are called bytes and countG is read
   * directly.
   */
  public final IndexInfo parseIndexInfo(byte[] data) {
    try {
      IndexInfo result = new IndexInfo(this);
      result.items = null;
      result.bytes = null;
      result.layers = null;
      result.matrix = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              result.lastIndex = in.readShort();
              result.countG = in.readInt();
              // Unlike parseChartInfo, no code list comes before this byte list. The encoding
              // short and the layers are read even when this list is empty.
              byte byteCount = in.readByte();
              if (byteCount > 0) {
                result.bytes = new byte[byteCount];
                for (int i = 0; i < byteCount; i++) {
                  result.bytes[i] = in.readByte();
                }
              }
              // two bits per column group: 1 = byte delta, 2 = short delta, otherwise absolute int
              short encoding = in.readShort();
              byte[] widths = new byte[8];
              for (int i = 0; i < widths.length; i++) {
                // Same two-bit layout as in parseChartInfo: code 0 is for base, 1 for v1..v4, 2
                // for v5, 3 for v6, and 4 onward for byte group k.
                widths[i] = (byte) (((3 << 2 * i) & encoding) >> 2 * i & 3);
              }
              short layerCount = in.readShort();
              // A zero or negative layer count leaves layers and matrix null, after the encoding
              // short has been consumed.
              if (layerCount > 0) {
                result.layers = new PointInfo[layerCount];
                if (byteCount > 0) {
                  result.matrix = new int[byteCount][][];
                  for (int i = 0; i < byteCount; i++) {
                    result.matrix[i] = new int[layerCount][];
                  }
                }
                short[] masks = new short[layerCount];
                for (int row = 0; row < layerCount; row++) {
                  result.layers[row] = new PointInfo();
                  if (row != 0 && widths[0] == 1) {
                    result.layers[row].date = result.layers[row - 1].date + in.readByte();
                  } else if (row != 0 && widths[0] == 2) {
                    result.layers[row].date = result.layers[row - 1].date + in.readShort();
                  } else {
                    result.layers[row].date = in.readInt();
                  }
                  // Governed by the value stored by the last complex-entry encode, exactly as in
                  // parseChartInfo.
                  if (extended) {
                    if (row != 0 && widths[1] == 1) {
                      result.layers[row].open = result.layers[row - 1].open + in.readByte();
                      result.layers[row].high = result.layers[row - 1].high + in.readByte();
                      result.layers[row].low = result.layers[row - 1].low + in.readByte();
                      result.layers[row].close = result.layers[row - 1].close + in.readByte();
                    } else if (row != 0 && widths[1] == 2) {
                      result.layers[row].open = result.layers[row - 1].open + in.readShort();
                      result.layers[row].high = result.layers[row - 1].high + in.readShort();
                      result.layers[row].low = result.layers[row - 1].low + in.readShort();
                      result.layers[row].close = result.layers[row - 1].close + in.readShort();
                    } else {
                      result.layers[row].open = in.readInt();
                      result.layers[row].high = in.readInt();
                      result.layers[row].low = in.readInt();
                      result.layers[row].close = in.readInt();
                    }
                    if (row != 0 && widths[2] == 1) {
                      result.layers[row].volume = result.layers[row - 1].volume + in.readByte();
                    } else if (row != 0 && widths[2] == 2) {
                      result.layers[row].volume = result.layers[row - 1].volume + in.readShort();
                    } else {
                      result.layers[row].volume = in.readInt();
                    }
                    if (row != 0 && widths[3] == 1) {
                      result.layers[row].amount = result.layers[row - 1].amount + in.readByte();
                    } else if (row != 0 && widths[3] == 2) {
                      result.layers[row].amount = result.layers[row - 1].amount + in.readShort();
                    } else {
                      result.layers[row].amount = in.readInt();
                    }
                  }
                  if (byteCount > 0) {
                    // When byteCount is zero, no mask is read per row, so a row holds only the
                    // date and, if extended, the six price columns.
                    masks[row] = in.readShort();
                    for (int k = 0; k < byteCount; k++) {
                      int levels = TechCache.levelFor(result.bytes[k]);
                      result.matrix[k][row] = new int[levels];
                      for (int col = 0; col < levels; col++) {
                        if (row != 0 && widths[k + 4] == 1) {
                          result.matrix[k][row][col] = result.matrix[k][row - 1][col] + in.readByte();
                        } else if (row != 0 && widths[k + 4] == 2) {
                          result.matrix[k][row][col] = result.matrix[k][row - 1][col] + in.readShort();
                        } else {
                          result.matrix[k][row][col] = in.readInt();
                        }
                      }
                    }
                  }
                }
                // a cleared mask bit marks a missing value
                for (int row = 0; row < layerCount; row++) {
                  // The mask pass mirrors parseChartInfo: bits are numbered across the byte list
                  // in order, and each cleared bit is marked with Integer.MIN_VALUE after all
                  // deltas are resolved.
                  int bit = 0;
                  for (int k = 0; k < byteCount; k++) {
                    int levels = TechCache.levelFor(result.bytes[k]);
                    for (int col = 0; col < levels; col++) {
                      if (((masks[row] >> (bit + col)) & 1) == 0) {
                        result.matrix[k][row][col] = 0x80000000;
                      }
                    }
                    bit += levels;
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply into a PlayerConfig: after the match-list gate come lastIndex, countG, timeout
   * and a row count, then an encoding byte and rows of four columns. The first three columns may
   * be delta-coded against the row above; the fourth is always a single signed byte read as is.
   */
  public final PlayerConfig parsePlayerConfig(byte[] data) {
    try {
      PlayerConfig result = new PlayerConfig(this);
      result.items = null;
      result.rowCount = 0;
      result.matrix = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              result.lastIndex = in.readShort();
              result.countG = in.readInt();
              result.timeout = in.readShort();
              result.rowCount = in.readShort();
              if (result.rowCount > 0) {
                result.matrix = new int[result.rowCount][];
                // two bits per column: 1 = byte delta, 2 = short delta, 0 = absolute int
                byte encoding = in.readByte();
                byte[] widths = new byte[3];
                for (int i = 0; i < widths.length; i++) {
                  // widths[i] is the i-th two-bit field: encoding 0x06, binary 0110, gives widths
                  // 2, 1 and 0.
                  widths[i] = (byte) ((encoding >> 2 * i) & 3);
                }
                for (int row = 0; row < result.rowCount; row++) {
                  result.matrix[row] = new int[4];
                  for (int col = 0; col < 3; col++) {
                    if (row != 0 && widths[col] != 0) {
                      if (widths[col] == 1) {
                        result.matrix[row][col] = result.matrix[row - 1][col] + in.readByte();
                      } else if (widths[col] == 2) {
                        result.matrix[row][col] = result.matrix[row - 1][col] + in.readShort();
                      } else {
                        result.matrix[row][col] = in.readInt();
                      }
                    } else {
                      result.matrix[row][col] = in.readInt();
                    }
                  }
                  // Column 3 is never delta-coded, so it does not depend on the row above.
                  result.matrix[row][3] = in.readByte();
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply into an OrderConfig: after the match-list gate come lastIndex, a base price
   * int and a delta-coded table. The table has two or three columns chosen by the stock type and
   * is decoded the same way as in parseTradeConfig.
   */
  public final OrderConfig parseOrderConfig(byte[] data) {
    try {
      OrderConfig result = new OrderConfig(this);
      result.items = null;
      result.rowCount = 0;
      result.matrix = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              if (lastId < 0) {
                byte itemCount = in.readByte();
                if (itemCount > 0) {
                  result.items = new StockDetail[itemCount];
                  for (int i = 0; i < itemCount; i++) {
                    result.items[i] = new StockDetail();
                    result.items[i].stockType = in.readByte();
                    result.items[i].code = readString(in, 0, 6, false);
                    result.items[i].name = readString(in, 0, 16, true);
                  }
                }
                if (itemCount != 1) {
                  result.enabled = true;
                  return result;
                }
                result.enabled = false;
              }
              result.lastIndex = in.readShort();
              // The base price comes straight from the body here, not picked from a value list as
              // in parseTradeConfig.
              result.basePrice = in.readInt();
              result.rowCount = in.readShort();
              if (result.rowCount > 0) {
                result.matrix = new int[result.rowCount][];
                // two bits per column: 1 = byte delta, 2 = short delta, otherwise absolute int
                byte encoding = in.readByte();
                int[] widths = {encoding & 3, (encoding & 0xc) >> 2, (encoding & 0x30) >> 4};
                // Board and column count are chosen as in parseTradeConfig. result.items[0] exists
                // only because a single match was required above.
                boolean twoColumns = TechCache.isBoardOne((lastId < 0) ? result.items[0].stockType : lastId);
                int columns = twoColumns ? 2 : 3;
                for (int row = 0; row < result.rowCount; row++) {
                  result.matrix[row] = new int[columns];
                  for (int col = 0; col < columns; col++) {
                    if (row != 0 && widths[col] != 0) {
                      if (widths[col] == 1) {
                        result.matrix[row][col] = result.matrix[row - 1][col] + in.readByte();
                      } else if (widths[col] == 2) {
                        result.matrix[row][col] = result.matrix[row - 1][col] + in.readShort();
                      } else {
                        result.matrix[row][col] = in.readInt();
                      }
                    } else {
                      result.matrix[row][col] = in.readInt();
                    }
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply into a BondInfo: a total short, an entry count short and, for each entry, a
   * flag byte. Bit 0 of the flag says whether two ints and a byte-counted int list follow. Entries
   * without the bit keep counts of 0, 0, 0 and a null matrix row.
   */
  public final BondInfo parseStateList(byte[] data) {
    try {
      BondInfo result = new BondInfo(this);
      result.count = 0;
      result.items = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              short total = in.readShort();
              short count = in.readShort();
              if (count > 0) {
                // result.count receives the total from the reply, not the number of entries in
                // this reply; it stays 0 when the entry count is zero or negative.
                result.count = total;
                result.items = new StockDetail[count];
                result.matrix = new int[count][];
                for (int i = 0; i < count; i++) {
                  result.items[i] = new StockDetail();
                  result.items[i].counts = new int[3];
                  byte flags = in.readByte();
                  result.items[i].counts[0] = flags & 1;
                  if (result.items[i].counts[0] == 1) {
                    result.items[i].counts[1] = in.readInt();
                    result.items[i].counts[2] = in.readInt();
                    // counts[2] becomes the difference of the two ints: 100 followed by 40 stores
                    // counts[1] = 100 and counts[2] = 60.
                    result.items[i].counts[2] = result.items[i].counts[1] - result.items[i].counts[2];
                    byte detailCount = in.readByte();
                    if (detailCount > 0) {
                      result.matrix[i] = new int[detailCount];
                      for (int j = 0; j < detailCount; j++) {
                        result.matrix[i][j] = in.readInt();
                      }
                    }
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply into a FundInfo with the same total and entry-count header as parseStateList,
   * but here every entry is complete. Each entry has a skipped short, stock type, code and name,
   * two ints, a byte and a byte-counted int list. counts[1] and counts[2] are stored as received,
   * with no subtraction, and counts[0] holds the byte that follows them.
   */
  public final FundInfo parseEntryList(byte[] data) {
    try {
      FundInfo result = new FundInfo(this);
      result.count = 0;
      result.items = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              short total = in.readShort();
              short count = in.readShort();
              if (count > 0) {
                result.count = total;
                result.items = new StockDetail[count];
                result.matrix = new int[count][];
                for (int i = 0; i < count; i++) {
                  result.items[i] = new StockDetail();
                  // this field is skipped
                  in.readShort();
                  result.items[i].stockType = in.readByte();
                  result.items[i].code = readString(in, 0, 6, false);
                  // The 16-byte name field holds eight two-byte chars, cut at the first NUL.
                  result.items[i].name = readString(in, 0, 16, true);
                  result.items[i].counts = new int[3];
                  result.items[i].counts[1] = in.readInt();
                  result.items[i].counts[2] = in.readInt();
                  result.items[i].counts[0] = in.readByte();
                  byte detailCount = in.readByte();
                  if (detailCount > 0) {
                    result.matrix[i] = new int[detailCount];
                    for (int j = 0; j < detailCount; j++) {
                      result.matrix[i][j] = in.readInt();
                    }
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a reply into a ShopInfo: a row count and, for each row, a type byte, a wide name with
   * a byte prefix, exactly 22 ints, and a marker byte. A non-zero marker adds a leaderType byte, a
   * six-byte code, a 16-byte wide symbol and a byte-counted int list.
   */
  public final ShopInfo parseListInfo(byte[] data) {
    try {
      ShopInfo result = new ShopInfo(this);
      result.rows = null;
      try {
        ByteArrayInputStream source = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(source);
        int length = in.readInt();
        if (length >= 2 && length == data.length - 4) {
          byte type = in.readByte();
          if (type != replyType) {
            result.text = "\u8fd4\u56de\u4fe1\u606f\u7c7b\u578b\u4e0d\u5339\u914d";
          } else {
            result.replyType = type;
            result.status = in.readByte();
            if (result.status != 0) {
              result.text = readString(in, 1, 0, true);
            } else {
              short count = in.readShort();
              if (count > 0) {
                result.rows = new BlockInfo[count];
                for (int i = 0; i < count; i++) {
                  result.rows[i] = new BlockInfo();
                  result.rows[i].blockType = in.readByte();
                  result.rows[i].name = readString(in, 1, 0, true);
                  // The 22 ints carry no count of their own, so 88 bytes per row are consumed here
                  // whatever they contain.
                  result.rows[i].codes = new int[22];
                  for (int j = 0; j < 22; j++) {
                    result.rows[i].codes[j] = in.readInt();
                  }
                  byte hasDetail = in.readByte();
                  if (hasDetail != 0) {
                    result.rows[i].leaderType = in.readByte();
                    result.rows[i].text = readString(in, 0, 6, false);
                    result.rows[i].symbol = readString(in, 0, 16, true);
                    byte countsLength = in.readByte();
                    if (countsLength > 0) {
                      result.rows[i].counts = new int[countsLength];
                      for (int j = 0; j < countsLength; j++) {
                        result.rows[i].counts[j] = in.readInt();
                      }
                    }
                  }
                }
              }
            }
          }
        } else {
          result.text = "\u63a5\u6536\u5305\u957f\u5ea6\u9519\u8bef";
        }
        return result;
      }
      catch (Exception e) {
        throw new Exception("");
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // lengthMode 1: unsigned byte length prefix, 2: unsigned short prefix, otherwise fixedLength bytes;
  // wide strings use two bytes per char, and a NUL char ends the text early
  private static String readString(DataInputStream in, int lengthMode, int fixedLength, boolean wide) throws IOException {
    // For wide text the prefix counts bytes, not chars. Whatever was not read before a NUL is
    // skipped, so the stream ends up past the declared field. A zero length returns an empty
    // string without reading.
    int consumed = 0;
    if (lengthMode == 1) {
      fixedLength = in.readUnsignedByte();
    } else if (lengthMode == 2) {
      fixedLength = in.readUnsignedShort();
    }
    if (fixedLength > 0) {
      StringBuffer text = new StringBuffer();
      // A wide field of 5 bytes gives two chars; the odd byte is never read as a char but is
      // skipped afterwards.
      int charCount = wide ? fixedLength / 2 : fixedLength;
      for (int i = 0; i < charCount; i++) {
        char ch;
        if (wide) {
          ch = in.readChar();
          consumed += 2;
        } else {
          ch = (char) in.readByte();
          consumed++;
        }
        // The NUL itself has already been counted as consumed. A six-byte narrow field holding
        // "60" and four zero bytes reads three bytes, returns "60" and skips the remaining three.
        if (ch == 0) {
          break;
        }
        text.append(ch);
      }
      in.skip((fixedLength - consumed));
      return text.toString();
    } else {
      return "";
    }
  }

  // writes the text zero-padded to width bytes; writes nothing for a null or empty text
  private static void writeString(DataOutputStream out, String text, int width) throws IOException {
    // Text longer than width is truncated and shorter text is padded with zero bytes, so the field
    // is exactly width bytes whenever anything is written: "AB" with width 6 becomes 41 42 00 00
    // 00 00 in hex. Each char is reduced to its low eight bits.
    int used = (text != null) ? text.length() : 0;
    if (used > width) {
      used = width;
    }
    if (used > 0) {
      byte[] bytes = new byte[width];
      for (int i = 0; i < width; i++) {
        bytes[i] = (i < used) ? (byte) text.charAt(i) : 0;
      }
      out.write(bytes);
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable is thrown as is, checked or not,
    // without the caller declaring it. At each call site T is inferred as an unchecked type. The
    // RuntimeException return type lets callers write throw sneakyThrow(e) to end the path, since
    // this method never returns.
    throw (T) thrown;
  }
}

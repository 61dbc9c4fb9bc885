/*
 * A start-of-authority record. unpack decodes two domain names and then five unsigned 32-bit
 * integers, and toString lists all seven fields after the inherited ones. The reads must follow
 * the wire layout exactly, because each step starts at the offset the previous one left, so moving
 * any step shifts every field after it.
 */
package velbevel.net.dns;

public class StartOfAuthority extends DnsResource {

  private String mname, rname;
  private long serial, refresh, retry, expire, minimum;

  public StartOfAuthority(String name, int type, int clazz, int ttl) {
    super(name, type, clazz, ttl);
  }

  public String toString() {
    return new StringBuffer(super.toString()).
      append(",").
      append(mname).
      append(",").
      append(rname).
      append(",").
      append(serial).
      append(",").
      append(refresh).
      append(",").
      append(retry).
      append(",").
      append(expire).
      append(",").
      append(minimum).
      toString();
  }

  int unpack(byte[] data, int offset, int length, DnsMessage msg) {
    StringBuffer buf = new StringBuffer();
    offset = msg.uncompress(offset, buf);
    mname = buf.toString();
    // A new buffer is needed for the second name so that uncompress writes rname into an empty
    // buffer and not after mname's text.
    buf = new StringBuffer();
    offset = msg.uncompress(offset, buf);
    rname = buf.toString();
    // 32-bit unsigned values, widened to long before shifting
    serial = ((long) (data[offset++] & 0xFF) << 24)
      | ((data[offset++] & 0xFF) << 16)
      | ((data[offset++] & 0xFF) << 8)
      | ((data[offset++] & 0xFF));
    // With bytes FF FF FF FF this gives 4294967295. Without the (long) cast on the first byte the
    // shift runs in int and the result becomes -1.
    refresh = ((long) (data[offset++] & 0xFF) << 24)
      | ((data[offset++] & 0xFF) << 16)
      | ((data[offset++] & 0xFF) << 8)
      | ((data[offset++] & 0xFF));
    retry = ((long) (data[offset++] & 0xFF) << 24)
      | ((data[offset++] & 0xFF) << 16)
      | ((data[offset++] & 0xFF) << 8)
      | ((data[offset++] & 0xFF));
    expire = ((long) (data[offset++] & 0xFF) << 24)
      | ((data[offset++] & 0xFF) << 16)
      | ((data[offset++] & 0xFF) << 8)
      | ((data[offset++] & 0xFF));
    minimum = ((long) (data[offset++] & 0xFF) << 24)
      | ((data[offset++] & 0xFF) << 16)
      | ((data[offset++] & 0xFF) << 8)
      | ((data[offset++] & 0xFF));
    // The returned offset lies 20 bytes past the end of rname: five fields of four bytes each.
    return offset;
  }

}

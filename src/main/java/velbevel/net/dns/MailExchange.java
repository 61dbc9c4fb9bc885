/*
 * A mail exchange record that holds a preference and a host name, both decoded by unpack from the
 * record data.
 */
package velbevel.net.dns;

public class MailExchange extends DnsResource {

  private int preference;
  private String exchange;

  public MailExchange(String name, int type, int clazz, int ttl) {
    super(name, type, clazz, ttl);
  }

  public String getExchange() { return exchange; }

  public int getPreference() { return preference; }

  public String toString() {
    return new StringBuffer(super.toString()).
      append(",").
      append(preference).
      append(",").
      append(exchange).
      toString();
  }

  int unpack(byte[] data, int offset, int length, DnsMessage msg) {
    // The preference is a big-endian unsigned 16-bit value, so bytes 0x01 0x0A give 266.
    preference = (((data[offset++] & 0xFF) << 8) | (data[offset++] & 0xff));
    StringBuffer buf = new StringBuffer();
    // msg.uncompress fills buf with the exchange name and returns the offset that unpack passes
    // back to its caller.
    offset = msg.uncompress(offset, buf);
    exchange = buf.toString();
    return offset;
  }

}

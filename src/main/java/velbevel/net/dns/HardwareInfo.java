/*
 * A host-information record that holds CPU and OS strings, which unpack reads from raw record
 * bytes.
 */
package velbevel.net.dns;

public class HardwareInfo extends DnsResource {

  private String cpu, os;

  public HardwareInfo(String name, int type, int clazz, int ttl) {
    super(name, type, clazz, ttl);
  }

  public String getCpu() { return cpu; }

  public String getOs() { return os; }

  public String toString() {
    return new StringBuffer(super.toString()).
      append(",").
      append(cpu).
      append(",").
      append(os).
      toString();
  }

  int unpack(byte[] data, int offset, int length, DnsMessage msg) {
    // Each string is stored as a one-byte length followed by that many bytes. Masking with 0xFF
    // reads byte 0x90 as 144, not -112.
    int slen = data[offset++] & 0xFF;
    cpu = new String(data, offset, slen);
    offset += slen;
    slen = data[offset++] & 0xFF;
    os = new String(data, offset, slen);
    offset += slen;
    return offset;
  }

}

/*
 * A pointer record whose data is one domain name, decoded by msg.uncompress.
 */
package velbevel.net.dns;

public class Pointer extends DnsResource {

  private String domainName;

  public Pointer(String name, int type, int clazz, int ttl) {
    super(name, type, clazz, ttl);
  }

  /**
   * Returns the name decoded from the record data, not the name given to the constructor.
   */
  public String getName() { return domainName; }

  public String toString() {
    return new StringBuffer(super.toString()).append(",").append(domainName)
    .toString();
  }

  int unpack(byte[] data, int offset, int length, DnsMessage msg) {
    StringBuffer buf = new StringBuffer();
    offset = msg.uncompress(offset, buf);
    domainName = buf.toString();
    return offset;
  }

}

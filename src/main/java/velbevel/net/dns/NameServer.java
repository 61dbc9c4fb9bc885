/*
 * A name server record whose data is a single domain name. unpack reads it into a fresh buffer
 * with msg.uncompress and returns the offset that call reports, so reading resumes after the name.
 */
package velbevel.net.dns;

public class NameServer extends DnsResource {

  private String server;

  public NameServer(String name, int type, int clazz, int ttl) {
    super(name, type, clazz, ttl);
  }

  public String getServer() { return server; }

  public String toString() {
    return new StringBuffer(super.toString()).
      append(",").
      append(server).
      toString();
  }

  int unpack(byte[] data, int offset, int length, DnsMessage msg) {
    StringBuffer buf = new StringBuffer();
    offset = msg.uncompress(offset, buf);
    server = buf.toString();
    return offset;
  }

}

package velbevel.net.dns;

import java.util.StringTokenizer;

public class Address extends DnsResource {
	private String address = "";

/** Construct a Dns address resource associated with the given name, type, class, and time to live. */

public Address(String name, int type, int clas, int timeToLive) {
	super(name, type, clas, timeToLive);
	}

/** Construct a Dns address resource associated with the given name, type, class, time to live, and address. */

public Address(String name, int type, int clas, int timeToLive, String address) {
	super(name, type, clas, timeToLive);
	this.address = address;
	}

/** Return the Dns address resource's address. */

public String getAddress() {
	return address;
	}

/* Pack a Dns address resource record into this message. */

public void pack(DnsMessage message) {
	message.packInt(timeToLive);
	StringTokenizer t = new StringTokenizer(address, ".");
	byte ipaddr[] = new byte[4];
	for (int i = 0; i < 4; i++)
		ipaddr[i] = (byte)Integer.parseInt(t.nextToken());
	message.packShort(4);
	message.packBytes(ipaddr, 0, 4);
	}

/** Convert a Dns address resource to a String. */

public String toString() {
	return super.toString() + "," + address;
	}

int unpack(byte buffer[], int index, int length, DnsMessage message) {
	address = Integer.toString(buffer[index++] & 0xff) + "." +
		Integer.toString(buffer[index++] & 0xff) + "." +
		Integer.toString(buffer[index++] & 0xff) + "." +
		Integer.toString(buffer[index++] & 0xff);
	return index;
	}

}

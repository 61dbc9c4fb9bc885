package velbevel.net.dns;

public class DnsResource extends DnsQuestion {
	protected int timeToLive;

/** Construct a Dns resource associated with the given name, type, class, and time to live. */

public DnsResource(String name, int type, int clas, int timeToLive) {
	super(name, type, clas);
	this.timeToLive = timeToLive;
	}

/** Return the Dns resource record's time to live. */

public long getTimeToLive() {
	return timeToLive;
	}

/** Pack a Dns resource record into this message. */

public void pack(DnsMessage message) {
	message.packInt(timeToLive);
	message.packShort(0);
	}

/** Return the Dns resource record as a String. */

public String toString() {
	return super.toString() + "," + timeToLive;
	}

int unpack(byte buffer[], int index, int size, DnsMessage message) {
	return index + size;
	}

}

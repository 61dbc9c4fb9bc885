package velbevel.net.dns;

public class CanonicalName extends DnsResource {
	private String canonicalName;

/** Construct a Dns canonical name resource associated with the given name, type, class, and time to live. */

public CanonicalName(String name, int type, int clas, int timeToLive) {
	super(name, type, clas, timeToLive);
	}

/** Return the Dns canonical name resource's canonical name. */

public String getName() {
	return canonicalName;
	}

/** Convert a Dns canonical name resource to a String. */

public String toString() {
	return super.toString() + "," + canonicalName;
	}

int unpack(byte buffer[], int index, int length, DnsMessage message) {
	StringBuffer t = new StringBuffer();
	index = message.uncompress(index, t);
	canonicalName = t.toString();
	return index;
	}

}

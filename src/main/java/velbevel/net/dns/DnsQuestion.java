package velbevel.net.dns;

/** The DnsQuestion class is an abstraction of a question or resource record in a Dns message. */

public class DnsQuestion {
	protected String name;
	protected int type;
	protected int cls;
	protected DnsMessage message;

public DnsQuestion() {
	}

/** Construct a Dns resource associated with the given name, type, and class. */

public DnsQuestion(String name, int type, int clas) {
	this.name = name;
	this.type = type;
	this.cls = clas;
	}

/** Return the Dns resource's class. */

public int getDnsClass() {
	return cls;
	}

/** Return the Dns resource's name. */

public String getName() {
	return name;
	}

/** Return the Dns resource's type. */

public int getType() {
	return type;
	}

/** Convert the Dns resource to a String. */

public String toString() {
	return name + ","
		+ DnsMessage.typeToString(type) + ","
		+ DnsMessage.classToString(cls);
	}

}

package velbevel.net.dns;

import java.util.Vector;

/** A class used to cache DnsResource records for later use. */

public class DnsCache {
	private Vector cache = new Vector();

/** Construct an empty DnsCache. */

public DnsCache() {
	}

/** Add a DnsMessage's records to the cache. */

public void add(DnsMessage message) {
	Vector answers = message.getAnswers();
	int n = answers.size();
	for (int i = 0; i < n; i++)
		add((DnsResource)answers.elementAt(i));
	Vector authorities = message.getAuthorities();
	n = authorities.size();
	for (int i = 0; i < n; i++)
		add((DnsResource)authorities.elementAt(i));
	Vector additionals = message.getAdditionals();
	n = additionals.size();
	for (int i = 0; i < n; i++)
		add((DnsResource)additionals.elementAt(i));
	}

/** Add a DnsResource record to the cache.  If an equal record is already in the cache, replace it. */

public void add(DnsResource resource) {
	for (int i = 0; i < cache.size(); i++) {
		DnsResource r = (DnsResource)cache.elementAt(i);
		if (resource.equals(r)) {
			cache.setElementAt(resource, i);
			return;
			}
		}
	cache.addElement(resource);
	}

/** Return a vector of all the records we have matching the given name and type. */

public Vector lookup(String name, int type) {
	Vector results = new Vector();
	for (int i = 0; i < cache.size(); i++) {
		DnsResource record = (DnsResource)cache.elementAt(i);
		if (record.name.equalsIgnoreCase(name) & record.getType() == type)
			results.addElement(record);
		}
	return results;
	}

/** Print out all the resource records we have. */

public void print() {
	for (int i = 0; i < cache.size(); i++) {
		DnsResource r = (DnsResource)cache.elementAt(i);
		System.out.println(r);
		}
	}

}

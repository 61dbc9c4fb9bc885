import java.util.Vector;
import velbevel.net.dns.DnsConnection;
import velbevel.net.dns.DnsException;
import velbevel.net.dns.DnsMessage;

/** Ask a Dns server for one name's records of each given type, then print the replies and the cache. */

public class Lookup {

/** Run with the arguments: server port name type... */

public static void main(String args[]) {
	if (args.length < 4) {
		System.err.println("usage: Lookup server port name type...");
		System.exit(1);
		}
	try {
		DnsConnection connection = new DnsConnection(args[0], Integer.parseInt(args[1]));
		for (int i = 3; i < args.length; i++) {
			DnsMessage reply = connection.query(args[2], toType(args[i]));
			System.out.println(reply);
			print(reply.getAnswers());
			print(reply.getAuthorities());
			print(reply.getAdditionals());
			}
		connection.getCache().print();
		}
	catch (DnsException e) {
		System.err.println(e.getMessage());
		System.exit(1);
		}
	}

private static void print(Vector records) {
	for (int i = 0; i < records.size(); i++)
		System.out.println(records.elementAt(i));
	}

/** Return the type code that DnsMessage.typeToString names as the given type name. */

private static int toType(String name) throws DnsException {
	for (int type = 0; type < 256; type++)
		if (DnsMessage.typeToString(type).equalsIgnoreCase(name))
			return type;
	throw new DnsException("unknown type: " + name);
	}

}

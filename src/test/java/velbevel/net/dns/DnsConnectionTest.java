/*
 * Starts one dnsmasq process for the whole class on a free loopback UDP port, polls it until it
 * answers, and runs every test against the zone in example/dnsmasq.conf. The static process and
 * port are set in startDnsmasq before any test runs. Each test opens its own DnsConnection to that
 * port. The tests check how each record type decodes, the response codes for absent and
 * out-of-zone names, reuse of cached lookups, and the failures for a bad host and a silent server.
 */
package velbevel.net.dns;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.management.UnixOperatingSystemMXBean;
import java.lang.management.ManagementFactory;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tests of DnsConnection and DnsCache against a real dnsmasq serving example/dnsmasq.conf. */

public class DnsConnectionTest implements DnsType {
	/**
	 * Set once in startDnsmasq and shared by every test until stopDnsmasq destroys it.
	 */
	private static Process dnsmasq;
	private static int port;

/** Start dnsmasq on a free loopback port and wait until it answers. */

@BeforeAll
static void startDnsmasq() throws Exception {
	// Binding port 0 lets the system choose a free port, which is then released so dnsmasq can
	// bind it.
	DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
	port = free.getLocalPort();
	free.close();
	// With --no-resolv and --no-hosts, answers come only from the config file;
	// --keep-in-foreground keeps the started process as dnsmasq itself, so destroy stops the
	// server.
	dnsmasq = new ProcessBuilder("dnsmasq", "--conf-file=example/dnsmasq.conf", "--port=" + port,
		"--listen-address=127.0.0.1", "--bind-interfaces", "--no-resolv", "--no-hosts",
		"--keep-in-foreground").inheritIO().start();
	DnsConnection connection = new DnsConnection("127.0.0.1", port);
	// With a 200 ms timeout and at most 50 tries, startup waits about ten seconds before giving
	// up.
	connection.setTimeout(200);
	for (int tries = 1; ; tries++) {
		try {
			connection.query("www.example.test", A);
			return;
			}
		catch (DnsException e) {
			// Rethrows the last failure after the fiftieth try, or at once if dnsmasq has exited,
			// so a failed start does not loop forever.
			if (tries == 50 || !dnsmasq.isAlive())
				throw e;
			}
		}
	}

@AfterAll
static void stopDnsmasq() throws Exception {
	dnsmasq.destroy();
	dnsmasq.waitFor();
	}

/**
 * Uses a fresh connection so no earlier test's cache is involved, requires an authoritative
 * response with exactly one answer, and returns that answer for the caller to cast.
 */
private static DnsResource answer(String name, int type) throws DnsException {
	DnsMessage reply = new DnsConnection("127.0.0.1", port).query(name, type);
	assertTrue(reply.toString().contains(",Response,QUERY,Authoritative,"), reply.toString());
	assertEquals(1, reply.getAnswerCount(), reply.toString());
	return (DnsResource)reply.getAnswers().elementAt(0);
	}

@Test
void queryDecodesEachTypeOfTheZone() throws DnsException {
	// Each cast also checks that decoding chose the record class for the queried type; a wrong
	// class fails with ClassCastException.
	Address address = (Address)answer("www.example.test", A);
	assertEquals("www.example.test,A,IN,600,192.0.2.10", address.toString());
	assertEquals("192.0.2.10", address.getAddress());
	NameServer server = (NameServer)answer("example.test", NS);
	assertEquals("example.test,NS,IN,600,ns1.example.test", server.toString());
	assertEquals("ns1.example.test", server.getServer());
	CanonicalName alias = (CanonicalName)answer("alias.example.test", CNAME);
	assertEquals("alias.example.test,CNAME,IN,600,www.example.test", alias.toString());
	assertEquals("www.example.test", alias.getName());
	assertEquals("example.test,SOA,IN,600,ns1.example.test,hostmaster.example.test,2026120101,3600,600,86400,600",
		((StartOfAuthority)answer("example.test", SOA)).toString());
	Pointer pointer = (Pointer)answer("10.2.0.192.in-addr.arpa", PTR);
	assertEquals("10.2.0.192.in-addr.arpa,PTR,IN,600,www.example.test", pointer.toString());
	assertEquals("www.example.test", pointer.getName());
	HardwareInfo box = (HardwareInfo)answer("box.example.test", HINFO);
	assertEquals("box.example.test,HINFO,IN,600,x86,Linux", box.toString());
	assertEquals("x86", box.getCpu());
	assertEquals("Linux", box.getOs());
	MailExchange mail = (MailExchange)answer("example.test", MX);
	assertEquals("example.test,MX,IN,600,10,mail.example.test", mail.toString());
	assertEquals(10, mail.getPreference());
	assertEquals("mail.example.test", mail.getExchange());
	// TXT has no class of its own here, so it decodes to a plain DnsResource whose string ends
	// after the TTL.
	DnsResource text = answer("example.test", TXT);
	assertEquals(DnsResource.class, text.getClass());
	assertEquals("example.test,TXT,IN,600", text.toString());
	}

@Test
void queryReportsMissingAndForeignNames() throws DnsException {
	DnsConnection connection = new DnsConnection("127.0.0.1", port);
	DnsMessage missing = connection.query("nowhere.example.test", A);
	// A name inside the zone that has no records gets NAME_ERROR, with the zone's SOA in the
	// authority section.
	assertEquals(DnsResponse.NAME_ERROR, missing.getResponseCode());
	assertTrue(missing.getAuthorities().elementAt(0) instanceof StartOfAuthority);
	// A name outside the zone is refused because dnsmasq was started with no upstream servers.
	DnsMessage foreign = connection.query("www.other.test", A);
	assertTrue(foreign.toString().contains(",REFUSED,"), foreign.toString());
	}

@Test
void lookupAnswersRepeatsFromTheCache() throws DnsException {
	DnsConnection connection = new DnsConnection("127.0.0.1", port);
	String names[] = {"www.example.test", "10.2.0.192.in-addr.arpa", "alias.example.test"};
	int types[] = {A, PTR, CNAME};
	for (int i = 0; i < types.length; i++) {
		Vector first = connection.lookup(names[i], types[i]);
		assertEquals(1, first.size());
		// A second lookup of the same name and type must return an equal Vector.
		assertEquals(first, connection.lookup(names[i], types[i]), names[i]);
		}
	DnsCache cache = connection.getCache();
	assertEquals(1, cache.lookup("10.2.0.192.in-addr.arpa", PTR).size());
	assertEquals(0, cache.lookup("www.example.test", PTR).size());
	}

@Test
void connectionErrors() throws Exception {
	assertThrows(DnsException.class, () -> new DnsConnection("no-such-server.example.test"));
	// Bound but never read, this socket accepts the query and sends no reply, so the query must
	// time out.
	DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
	try {
		DnsConnection connection = new DnsConnection("127.0.0.1", silent.getLocalPort());
		connection.setTimeout(200);
		UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
		// The open descriptor count before and after the failed query must match, which means the
		// query's socket was released on timeout; the cast requires a Unix-like JVM.
		long open = system.getOpenFileDescriptorCount();
		DnsException e = assertThrows(DnsException.class, () -> connection.query("www.example.test", A));
		assertTrue(e.getMessage().startsWith("query timed out;"), e.getMessage());
		assertEquals(open, system.getOpenFileDescriptorCount());
		}
	finally {
		silent.close();
		}
	}

}

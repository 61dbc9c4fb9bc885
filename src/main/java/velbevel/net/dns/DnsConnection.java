package velbevel.net.dns;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

/** A class used to contact a Domain Name Service and extract the information we want from it. */

public class DnsConnection {
	private String serverName;
	private InetAddress serverAddress;
	private int serverPort;
	private int timeout = (60 * 1000);
	private int id;
	private DnsCache cache;

/** The well known Dns server port. */

public static final int WELL_KNOWN_PORT = 53;

private DnsConnection() {
	seedId();
	cache = new DnsCache();
	}

/** Construct a DnsConnection to the given server. */

public DnsConnection(String serverName) throws DnsException {
	this();
	setServerName(serverName);
	setServerPort(WELL_KNOWN_PORT);
	}

/** Construct a DnsConnection to the given server and port. */

public DnsConnection(String serverName, int serverPort) throws DnsException {
	this();
	setServerName(serverName);
	setServerPort(serverPort);
	}

/** Construct a DnsConnection to the given server. */

public DnsConnection(InetAddress serverAddress) throws DnsException {
	this();
	setServerAddress(serverAddress);
	setServerPort(WELL_KNOWN_PORT);
	}

/** Construct a DnsConnection to the given server and port. */

public DnsConnection(InetAddress serverAddress, int serverPort) throws DnsException {
	this();
	setServerAddress(serverAddress);
	setServerPort(serverPort);
	}

/** Return the DnsCache. */

public DnsCache getCache() {
	return cache;
	}

private int getNewId() {
	return ++id;
	}

/** Return the server's internet address. */

public InetAddress getServerAddress() {
	return serverAddress;
	}

/** Return the server's name. */

public String getServerName() {
	return serverName;
	}

/** Return the server's port. */

public int getServerPort() {
	return serverPort;
	}

/** Return the timeout interval. */

public int getTimeout() {
	return timeout;
	}

/** Return a vector of all the response records we have matching the given name and type. */

public Vector lookup(String name, int type) throws DnsException {
	Vector results = cache.lookup(name, type);
	if (results.size() == 0) {
		DnsMessage response = query(name, type);
		Vector answers = response.getAnswers();
		for (int i = 0; i < answers.size(); i++)
			results.addElement(answers.elementAt(i));
		return results;
		}
	return results;
	}

/** Send a message to the server requesting resource records matching the given name and type. */

public DnsMessage query(String name, int type) throws DnsException {
	DnsMessage message = new DnsMessage(getNewId(), name, type, DnsClass.IN);
	DatagramSocket socket = null;
	try {
		socket = new DatagramSocket();
		}
	catch (SocketException e) {
		throw new DnsException("query failed", e);
		}
	DatagramPacket request = new DatagramPacket(message.getData(),
		512, serverAddress, serverPort);
	byte data[] = new byte[512];
	DatagramPacket response = new DatagramPacket(data, data.length);
	try {
		socket.setSoTimeout(timeout);
		socket.send(request);
		socket.receive(response);
		}
	catch (InterruptedIOException e) {
		throw new DnsException("query timed out", e);
		}
	catch (IOException e) {
		throw new DnsException("query failed", e);
		}
	finally {
		socket.close();
		}
	DnsMessage r = new DnsMessage(response.getData(), response.getLength());
	cache.add(r);
	return r;
	}

private void seedId() {
	id = (int)System.currentTimeMillis();
	}

private void setServerAddress(InetAddress serverAddress) {
	this.serverAddress = serverAddress;
	serverName = this.serverAddress.getHostName();
	}

private void setServerName(String serverName) throws DnsException {
	this.serverName = serverName;
	try {
		serverAddress = InetAddress.getByName(this.serverName);
		}
	catch (UnknownHostException e) {
		throw new DnsException("setServerName failed", e);
		}
	}

private void setServerPort(int serverPort) {
	if (serverPort < 0)
		serverPort = WELL_KNOWN_PORT;
	this.serverPort = serverPort;
	}

/** Set the timeout interval. */

public void setTimeout(int timeout) {
	this.timeout = timeout;
	}

}

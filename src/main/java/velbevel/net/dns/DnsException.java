package velbevel.net.dns;

/** A class for passing around information about Dns messages and their status. */

public class DnsException extends Exception {
	private String message;
	private Exception exception;

/* Construct a new DnsException. */

public DnsException() {
	}

/* Construct a new DnsException with the given message. */

public DnsException(String message) {
	this.message = message;
	}

/** Construct a new DnsException with the given message and nested exception. */

public DnsException(String message, Exception exception) {
	this.message = message;
	this.exception = exception;
	}

/** Return the Dns exception's message. */

public String getMessage() {
	String m = message + ";";
	if (exception != null)
		m += "\n  nested exception is:\n        " + exception;
	return m;
	}

}

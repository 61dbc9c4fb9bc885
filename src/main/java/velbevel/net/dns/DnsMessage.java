package velbevel.net.dns;

import java.util.StringTokenizer;
import java.util.Vector;

/** A class to encapsulate a DNS message and all its various parts. */

public class DnsMessage implements DnsQuery, DnsResponse, DnsType, DnsClass {
	private int id;
	private boolean response;
	private int queryCode;
	private boolean authoritative;
	private boolean truncated;
	private boolean recursionDesired;
	private boolean recursionAvailable;
	private int responseCode;
	private int questionCount;
	private Vector questions;
	private int answerCount;
	private Vector answers;
	private int authorityCount;
	private Vector authorities;
	private int additionalCount;
	private Vector additionals;
	private byte[] data;
	private int length;
	private int pos;
	private int size;
	private int limit;
	private static final int DEFAULT_SIZE = 512;
	private byte temp[] = new byte[4];

private DnsMessage() {
	questions = new Vector();
	answers = new Vector();
	authorities = new Vector();
	additionals = new Vector();
	}

/** Construct a DnsMessage with the given identification, name, type, and class. */

public DnsMessage(int id, String name, int type, int clas) {
	this();
	this.id = id;
	response = false;
	queryCode = QUERY;
	recursionDesired = true;
	questionCount = 1;
	DnsQuestion question = new DnsQuestion(name, type, clas);
	questions.addElement(question);
	data = new byte[DEFAULT_SIZE];
	pos = 0;
	size = DEFAULT_SIZE;
	pack();
	}

/* Construct a DnsMessage that is a response to the original message m. */

public DnsMessage(DnsMessage m) {
	this();
	id = m.id;
	response = true;
	queryCode = m.queryCode;
	recursionDesired = m.recursionDesired;
	recursionAvailable = false;
	data = new byte[DEFAULT_SIZE];
	pos = 0;
	size = DEFAULT_SIZE;
	limit = DEFAULT_SIZE;
	}

/** Contruct a DnsMessage from the given data buffer. */

public DnsMessage(byte data[], int length) throws DnsException {
	this();
	this.data = data;
	this.length = length;
	if (!unpack())
		throw new DnsException("unpack failed");
	}

/** Add a answer resource to the message. */

public void addAnswer(DnsResource answer) {
	answers.addElement(answer);
	++answerCount;
	}

/** Add a question to the message. */

public void addQuestion(DnsQuestion question) {
	questions.addElement(question);
	++questionCount;
	}

/** Return a string version of the given class query code.  Ex: IN instead of 1. */

public static String classToString(int clas) {
	switch (clas) {
		case IN: return "IN";
		case CS: return "CS";
		case CH: return "CH";
		case HS: return "HS";
		case ANY: return "ANY";
		default: return "UNKNOWN: " + clas;
		}
	}

private static void copyBytes(byte from[], int fromIndex, byte to[], int toIndex, int count) {
	for (int i = 0; i < count; i++)
		to[toIndex++] = from[fromIndex++];
	}

private void extend() {
	byte b[] = new byte[size + DEFAULT_SIZE];
	copyBytes(data, 0, b, 0, size);
	data = b;
	size += DEFAULT_SIZE;
	}

/** Return the number of additional records in this message. */

public int getAdditionalCount() {
	return additionalCount;
	}

/** Return the Vector of all additional records in this message. */

public Vector getAdditionals() {
	return additionals;
	}

/** Return the number of answer records in this message. */

public int getAnswerCount() {
	return answerCount;
	}

/** Return the Vector of all answer records in this message. */

public Vector getAnswers() {
	return answers;
	}

/** Return the Vector of all authority records in this message. */

public Vector getAuthorities() {
	return authorities;
	}

/** Return the number of authority records in this message. */

public int getAuthorityCount() {
	return authorityCount;
	}

/** Return this message as a byte array. */

public byte[] getData() {
	return data;
	}

/** Return the message's identification. */

public int getId() {
	return id;
	}

/** Return the message's data buffer length. */

public int getLength() {
	return length;
	}

/** Return the message's query code. */

public int getQueryCode() {
	return queryCode;
	}

/** Return the number of queries in this message. */

public int getQuestionCount() {
	return questionCount;
	}

/** Return the Vector of all questions in this message. */

public Vector getQuestions() {
	return questions;
	}

/** Return the message's response code. */

public int getResponseCode() {
	return responseCode;
	}

/** Return true if this is an authoritative response, else false. */

public boolean isAuthoritative() {
	return authoritative;
	}

/** Return true if recursion is available in the queried name server, else false. */

public boolean isRecursionAvailable() {
	return recursionAvailable;
	}

/** Return true if recursion is desired, else false. */

public boolean isRecursionDesired() {
	return recursionDesired;
	}

/** Return true if this is a response, else this is a query. */

public boolean isResponse() {
	return response;
	}

/** Return true if this is a truncated message, else false. */

public boolean isTruncated() {
	return truncated;
	}

/** Pack the message into an array suitable for sending over the net. */

public void pack() {
	for (int i = 0; i < DEFAULT_SIZE; i++)
		data[i] = 0;
	data[0] = (byte)(id >> 8);
	data[1] = (byte)(id & 0xff);
	data[2] = (byte)(response ? 0x80 : 0x00);
	data[2] |= (byte)(queryCode << 3);
	data[2] |= (byte)(authoritative ? 0x04 : 0x00);
	data[2] |= (byte)(recursionDesired ? 0x01 : 0x00);
	data[3] = (byte)(recursionAvailable ? 0x80 : 0x00);
	data[3] |= (byte)(responseCode);
	data[4] = (byte)(questionCount >> 8);
	data[5] = (byte)(questionCount & 0xff);
	data[6] = (byte)(answerCount >> 8);
	data[7] = (byte)(answerCount & 0xff);
	data[8] = (byte)(authorityCount >> 8);
	data[9] = (byte)(authorityCount & 0xff);
	data[10] = (byte)(additionalCount >> 8);
	data[11] = (byte)(additionalCount & 0xff);
	pos = 12;
	truncated = false;
	packQuestions();
	packResources(answers, 6);
	packResources(authorities, 8);
	packResources(additionals, 10);
	data[2] |= (byte)(truncated ? 0x02 : 0x00);
	length = pos;
	}

/** Pack a single byte into the Dns message. */

public boolean packByte(int v) {
	temp[0] = (byte)(v & 0xff);
	return packBytes(temp, 0, 1);
	}

/** Pack a sequence of bytes into the Dns message. */

public boolean packBytes(byte buffer[], int offset, int length) {
	if (pos + length > size) {
		if (limit > 0) {
			truncated = true;
			return false;
			}
		extend();
		}
	copyBytes(buffer, offset, data, pos, length);
	pos += length;
	return true;
	}

/** Pack an int into the Dns message. */

public boolean packInt(int v) {
	temp[0] = (byte)(v >> 24);
	temp[1] = (byte)(v >> 16);
	temp[2] = (byte)(v >> 8);
	temp[3] = (byte)(v & 0xff);
	return packBytes(temp, 0, 4);
	}

private void packQuestion(DnsQuestion question) {
	String name = question.name;
	int type = question.getType();
	int clas = question.getDnsClass();
	StringTokenizer t = new StringTokenizer(name, ".");
	while (t.hasMoreTokens()) {
		String string = t.nextToken();
		packByte(string.length());
		packString(string);
		}
	packByte(0);
	packShort(type);
	packShort(clas);
	}

private void packQuestions() {
	for (int i = 0; i < questionCount; i++) {
		DnsQuestion question = (DnsQuestion)(questions.elementAt(i));
		packQuestion(question);
		}
	}

private void packResource(DnsResource resource) {
	packQuestion(resource);
	resource.pack(this);
	}

private void packResources(Vector resources, int index) {
	for (int i = 0; i < resources.size(); i++) {
		DnsResource resource = (DnsResource)(resources.elementAt(i));
		int start = pos;
		packResource(resource);
		if (truncated) {
			pos = start;
			data[index] = (byte)(i >> 8);
			data[index + 1] = (byte)(i & 0xff);
			return;
			}
		}
	}

/** Pack a short into the Dns message. */

public boolean packShort(int v) {
	temp[0] = (byte)(v >> 8);
	temp[1] = (byte)(v & 0xff);
	return packBytes(temp, 0, 2);
	}

/** Pack a string into the Dns message. */

public boolean packString(String string) {
	byte b[] = string.getBytes();
	return packBytes(b, 0, b.length);
	}

/** Return a String version of the given query code. Ex: QUERY for 0. */

public static String queryCodeToString(int code) {
	switch (code) {
		case QUERY: return "QUERY";
		case IQUERY: return "IQUERY";
		case STATUS: return "STATUS";
		default: return "UNKNOWN: " + code;
		}
	}

/** Return a String version of the given response code. Ex: NAME_ERROR for 3. */

public static String responseCodeToString(int code) {
	switch (code) {
		case NO_ERROR: return "NO_ERROR";
		case FORMAT_ERROR: return "FORMAT_ERROR";
		case SERVER_FAILURE: return "SERVER_FAILURE";
		case NAME_ERROR: return "NAME_ERROR";
		case NOT_IMPLEMENTED: return "NOT_IMPLEMENTED";
		case REFUSED: return "REFUSED";
		default: return "UNKNOWN: " + code;
		}
	}

/** Set if this a response is authoritative. */

public void setAuthoritative(boolean authoritative) {
	this.authoritative = authoritative;
	}

/** Set if recursion is available in the queried name server. */

public void setRecursionAvailable(boolean recursionAvailable) {
	this.recursionAvailable = recursionAvailable;
	}

/** Set if recursion is desired. */

public void setRecursionDesired(boolean recursionDesired) {
	this.recursionDesired = recursionDesired;
	}

/** Set this message's response code. */

public void setResponseCode(int responseCode) {
	this.responseCode = responseCode;
	}

/** Return the Dns message header as a String. */

public String toString() {
	return id + "," + (response ? "Response" : "Query") + ","
		+ queryCodeToString(queryCode) + ","
		+ (authoritative ? "Authoritative," : "")
		+ (truncated ? "Truncated," : "")
		+ (recursionDesired ? "Desired," : "")
		+ (recursionAvailable ? "Availble," : "")
		+ responseCodeToString(responseCode) + ","
		+ questionCount + "," + answerCount + ","
		+ authorityCount + "," + additionalCount;
	}

/** Return a String version of the given type code. Ex: MX for 15. */

public static String typeToString(int type) {
	switch (type) {
		case A: return "A";
		case NS: return "NS";
		case MD: return "MD";
		case MF: return "MF";
		case CNAME: return "CNAME";
		case SOA: return "SOA";
		case MB: return "MB";
		case MG: return "MG";
		case MR: return "MR";
		case NULL: return "NULL";
		case WKS: return "WKS";
		case PTR: return "PTR";
		case HINFO: return "HINFO";
		case MINFO: return "MINFO";
		case MX: return "MX";
		case TXT: return "TXT";
		case AXFR: return "AXFR";
		case MAILB: return "MAILB";
		case MAILA: return "MAILA";
		case ALL: return "ALL";
		default: return "UNKNOWN: " + type;
		}
	}

/** Uncompress the message at the given index and append its output to the given StringBuffer.  Return the index of the next byte in the message. */

public int uncompress(int index, StringBuffer t) {
	if (index >= length)
		return -1;
	int start = index;
	int i = data[index++] & 0xff;
	if (i == 0)
		return index;
	for (;;) {
		if ((i & 0xc0) == 0xc0) {
			if (index >= length)
				return -1;
			int j = ((i & 0x3f) << 8) | (data[index++] & 0xff);
			if (j >= start)
				return -1;
			uncompress(j, t);
			return index;
			}
		if (index + i > length)
			return -1;
		t.append(new String(data, index, i));
		index += i;
		if (index >= length)
			return -1;
		i = data[index++] & 0xff;
		if (i != 0)
			t.append(".");
		if (i == 0)
			break;
		}
	return index;
	}

/** Unpack a Dns message's data. */

public boolean unpack() throws DnsException {
	id = ((data[0] & 0xff) << 8) + (data[1] & 0xff);
	response = (data[2] & 0x80) == 0x80;
	queryCode = (data[2] >> 3) & 0x0f;
	if (queryCode < 0 | queryCode > STATUS)
		throw new DnsException("invalid query code: " + queryCode);
	authoritative = (data[2] & 0x04) == 0x04;
	truncated = (data[2] & 0x02) == 0x02;
	recursionDesired = (data[2] & 0x01) == 0x01;
	recursionAvailable = (data[3] & 0x80) == 0x80;
	responseCode = data[3] & 0x0f;
	if (responseCode < 0 | responseCode > REFUSED)
		throw new DnsException("invalid response code: " + responseCode);
	questionCount = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
	if (questionCount < 0)
		throw new DnsException("negative questions");
	answerCount = ((data[6] & 0xff) << 8) | (data[7] & 0xff);
	if (answerCount < 0)
		throw new DnsException("negative answers");
	authorityCount = ((data[8] & 0xff) << 8) | (data[9] & 0xff);
	if (authorityCount < 0)
		throw new DnsException("negative authorities");
	additionalCount = ((data[10] & 0xff) << 8) | (data[11] & 0xff);
	if (additionalCount < 0)
		throw new DnsException("negative additionals");
	pos = 12;
	questions = unpackQuestions();
	if (questions == null)
		return false;
	answers = unpackResources(answerCount);
	if (answers == null)
		return false;
	authorities = unpackResources(authorityCount);
	if (authorities == null)
		return false;
	additionals = unpackResources(additionalCount);
	if (additionals == null)
		return false;
	return true;
	}

private DnsQuestion unpackQuestion() {
	StringBuffer t = new StringBuffer();
	pos = uncompress(pos, t);
	if (pos == -1)
		return null;
	String name = t.toString();
	if (pos + 4 > length)
		return null;
	int type = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
	int clas = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
	return new DnsQuestion(name, type, clas);
	}

private Vector unpackQuestions() throws DnsException {
	Vector questions = new Vector();
	for (int i = 0; i < questionCount; i++) {
		DnsQuestion question = unpackQuestion();
		if (question == null)
			return null;
		questions.addElement(question);
		}
	return questions;
	}

private DnsResource unpackResource() {
	StringBuffer t = new StringBuffer();
	pos = uncompress(pos, t);
	if (pos == -1)
		return null;
	String name = t.toString();
	if (pos + 10 > length)
		return null;
	int type = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
	int clas = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
	int timeToLive = ((data[pos++] & 0xff) << 24) | ((data[pos++] & 0xff) << 16) | ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
	int size = ((data[pos++] & 0xff) << 8) | (data[pos++] & 0xff);
	DnsResource resource;
	switch (type) {
		case A: resource = new Address(name, type, clas, timeToLive); break;
		case NS: resource = new NameServer(name, type, clas, timeToLive); break;
		case MD: resource = new DnsResource(name, type, clas, timeToLive); break;
		case MF: resource = new DnsResource(name, type, clas, timeToLive); break;
		case CNAME: resource = new CanonicalName(name, type, clas, timeToLive); break;
		case SOA: resource = new StartOfAuthority(name, type, clas, timeToLive); break;
		case MB: resource = new DnsResource(name, type, clas, timeToLive); break;
		case MG: resource = new DnsResource(name, type, clas, timeToLive); break;
		case MR: resource = new DnsResource(name, type, clas, timeToLive); break;
		case NULL: resource = new DnsResource(name, type, clas, timeToLive); break;
		case WKS: resource = new DnsResource(name, type, clas, timeToLive); break;
		case PTR: resource = new Pointer(name, type, clas, timeToLive); break;
		case HINFO: resource = new HardwareInfo(name, type, clas, timeToLive); break;
		case MINFO: resource = new DnsResource(name, type, clas, timeToLive); break;
		case MX: resource = new MailExchange(name, type, clas, timeToLive); break;
		case TXT: resource = new DnsResource(name, type, clas, timeToLive); break;
		default: resource = new DnsResource(name, type, clas, timeToLive); break;
		}
	if (pos + size > length)
		return null;
	pos = resource.unpack(data, pos, size, this);
	if (pos == -1)
		return null;
	return resource;
	}

private Vector unpackResources(int count) throws DnsException {
	Vector v = new Vector();
	for (int i = 0; i < count; i++) {
		DnsResource resource = unpackResource();
		if (resource == null)
			return null;
		v.addElement(resource);
		}
	return v;
	}

}

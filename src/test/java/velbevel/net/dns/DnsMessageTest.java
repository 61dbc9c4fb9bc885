/*
 * Builds, packs and parses DnsMessage byte layouts with no network involved. Queries are encoded
 * and compared byte for byte. Hand-built replies are decoded, including compressed names, and
 * damaged headers must fail with specific messages. Responses composed from a query are packed and
 * decoded again to check that fields survive. The last test checks how an answer list too large
 * for one message is cut.
 */
package velbevel.net.dns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Tests of encoding, decoding and composing DnsMessages without a server. */

public class DnsMessageTest implements DnsType, DnsClass {

/**
 * Narrows each int to a byte, so values above 127 such as 0xab can be written without casts.
 */
private static byte[] bytes(int... values) {
	byte b[] = new byte[values.length];
	for (int i = 0; i < values.length; i++)
		b[i] = (byte)values[i];
	return b;
	}

@Test
void queryEncodesHeaderAndQuestion() {
	// The expected bytes hold the header (id 0x1234, one question), then the name as
	// length-prefixed labels ending in 0, then type 15 and class 1.
	DnsMessage query = new DnsMessage(0x1234, "a.bc", MX, IN);
	byte expected[] = bytes(0x12, 0x34, 0x01, 0, 0, 1, 0, 0, 0, 0, 0, 0,
		1, 'a', 2, 'b', 'c', 0, 0, 15, 0, 1);
	assertEquals(expected.length, query.getLength());
	assertArrayEquals(expected, Arrays.copyOf(query.getData(), query.getLength()));
	}

@Test
void replyDecodesCompressedNamesAndRejectsBadCodes() throws DnsException {
	// Each 0xc0, 12 pair is a compression pointer to offset 12, the question name; it serves as
	// the answer's owner and as the suffix of mail. Id 0xab, 0xcd is 43981, and TTL bytes 0, 0, 1,
	// 44 are 300.
	byte reply[] = bytes(0xab, 0xcd, 0x84, 0, 0, 1, 0, 1, 0, 0, 0, 0,
		7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 4, 't', 'e', 's', 't', 0, 0, 15, 0, 1,
		0xc0, 12, 0, 15, 0, 1, 0, 0, 1, 44, 0, 9, 0, 10, 4, 'm', 'a', 'i', 'l', 0xc0, 12);
	DnsMessage message = new DnsMessage(reply, reply.length);
	assertEquals("43981,Response,QUERY,Authoritative,NO_ERROR,1,1,0,0", message.toString());
	assertEquals("example.test,MX,IN", message.getQuestions().elementAt(0).toString());
	assertEquals("example.test,MX,IN,300,10,mail.example.test", message.getAnswers().elementAt(0).toString());
	// Dropping the last three bytes cuts the answer's data short.
	DnsException e = assertThrows(DnsException.class, () -> new DnsMessage(reply, reply.length - 3));
	assertEquals("unpack failed;", e.getMessage());
	// Keeps the response bit and sets the query code field to 3.
	reply[2] = (byte)(0x80 | 3 << 3);
	e = assertThrows(DnsException.class, () -> new DnsMessage(reply, reply.length));
	assertEquals("invalid query code: 3;", e.getMessage());
	reply[2] = (byte)0x80;
	// The low bits of byte 3 hold the response code, here 6.
	reply[3] = 6;
	e = assertThrows(DnsException.class, () -> new DnsMessage(reply, reply.length));
	assertEquals("invalid response code: 6;", e.getMessage());
	}

@Test
void composedResponseDecodesAgain() throws DnsException {
	// The response takes id 77 from the query; its question still has to be added, which is done
	// next.
	DnsMessage response = new DnsMessage(new DnsMessage(77, "www.example.test", A, IN));
	response.addQuestion(new DnsQuestion("www.example.test", A, IN));
	response.addAnswer(new Address("www.example.test", A, IN, 300, "192.0.2.10"));
	response.setAuthoritative(true);
	response.setRecursionAvailable(true);
	response.setResponseCode(DnsResponse.REFUSED);
	// The setters and adders take effect in getData and getLength only after pack.
	response.pack();
	DnsMessage decoded = new DnsMessage(response.getData(), response.getLength());
	assertEquals(77, decoded.getId());
	assertTrue(decoded.isResponse());
	assertTrue(decoded.isAuthoritative());
	assertTrue(decoded.isRecursionAvailable());
	assertTrue(decoded.toString().contains(",Authoritative,"), decoded.toString());
	assertEquals(DnsResponse.REFUSED, decoded.getResponseCode());
	assertEquals("www.example.test,A,IN", decoded.getQuestions().elementAt(0).toString());
	Address address = (Address)decoded.getAnswers().elementAt(0);
	assertEquals("192.0.2.10", address.getAddress());
	assertEquals(300, address.getTimeToLive());
	byte reply[] = bytes(0, 1, 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 0,
		5, 'a', 'l', 'i', 'a', 's', 0, 0, 5, 0, 1, 0, 0, 1, 44, 0, 5, 3, 'w', 'w', 'w', 0);
	DnsMessage alias = new DnsMessage(new DnsMessage(78, "alias", CNAME, IN));
	alias.addAnswer((DnsResource)new DnsMessage(reply, reply.length).getAnswers().elementAt(0));
	alias.pack();
	// After the 12-byte header and one length byte, the question name must start at offset 13.
	assertEquals("alias", new String(alias.getData(), 13, 5));
	}

@Test
void composedResponseOverTheLimitKeepsWholeRecordsAndIsTruncated() throws DnsException {
	DnsMessage response = new DnsMessage(new DnsMessage(79, "www.example.test", A, IN));
	response.addQuestion(new DnsQuestion("www.example.test", A, IN));
	for (int i = 0; i < 40; i++)
		response.addAnswer(new Address("www.example.test", A, IN, 300, "192.0.2." + i));
	response.pack();
	DnsMessage decoded = new DnsMessage(response.getData(), response.getLength());
	assertTrue(decoded.isTruncated(), decoded.toString());
	// This count fits a 512-byte limit with each answer's name written in full: the header and
	// question take 34 bytes, and 14 answers of 32 bytes reach 482, while a fifteenth would exceed
	// 512.
	assertEquals(14, decoded.getAnswerCount());
	assertEquals(14, decoded.getAnswers().size());
	assertEquals("192.0.2.13", ((Address)decoded.getAnswers().lastElement()).getAddress());
	}

}

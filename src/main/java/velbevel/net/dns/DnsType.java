/*
 * Holds the numeric DNS resource record type codes as int constants shared across the package.
 * Codes 1 to 16 name record types that can appear in a message. Codes 252 to 255 only request
 * groups of records.
 */
package velbevel.net.dns;

public interface DnsType {
  int	A = 1;		// a host address
  int	NS = 2;		// an authoritative name server
  int	MD = 3;		// a mail destination (Obsolete - use MX)
  int	MF = 4;		// a mail forwarder (Obsolete - use MX)
  int	CNAME = 5;	// the canonical name for an alias
  int	SOA = 6;	// marks the start of a zone of authority
  int	MB = 7;		// a mailbox domain name (EXPERIMENTAL)
  int	MG = 8;		// a mail group member (EXPERIMENTAL)
  int	MR = 9;		// a mail rename domain name (EXPERIMENTAL)
  int	NULL = 10;	// a null RR (EXPERIMENTAL)
  int	WKS = 11;	// a well known service description
  int	PTR = 12;	// a domain name pointer
  int	HINFO = 13;	// host information
  int	MINFO = 14;	// mailbox or mail list information
  int	MX = 15;	// mail exchange
  int	TXT = 16;	// text strings
  /**
   * The codes jump from 16 to 252, so any type value in between has no named constant here.
   */
  int	AXFR = 252;	// A request for a transfer of an entire zone
  int	MAILB = 253;	// A request for mailbox-related records
                        //   (MB, MG or MR)
  int	MAILA = 254;	// A request for mail agent RRs (Obsolete
                        //   - see MX)
  int	ALL = 255;	// A request for all records
}

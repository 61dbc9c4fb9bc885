package velbevel.net.dns;

public interface DnsQuery {

/** Standard query. */

public static final int QUERY = 0;

/** Inverse query. */

public static final int IQUERY = 1;

/** Server status request. */

public static final int STATUS = 2;

}

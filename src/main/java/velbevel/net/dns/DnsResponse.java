package velbevel.net.dns;

public interface DnsResponse {

/** No error. */

public static final int NO_ERROR = 0;

/** Name server unable to interpret query. */

public static final int FORMAT_ERROR = 1;

/* Name server encountered an internal failure. */

public static final int SERVER_FAILURE = 2;

/* Domain name reference in query doesn't exist. */

public static final int NAME_ERROR = 3;

/** Name server doesn't support requested kind of query. */

public static final int NOT_IMPLEMENTED = 4;

/** Operation refused for policy reasons. */

public static final int REFUSED = 5;

}

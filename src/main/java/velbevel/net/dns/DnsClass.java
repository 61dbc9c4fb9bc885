package velbevel.net.dns;

public interface DnsClass {

/** The internet. */

public static final int IN = 1;

/** The XEROX CSNET. */

public static final int CS = 2;

/** The MIT CHAOS protocol. */

public static final int CH = 3;

/* The MIT Hesiod server. */

public static final int HS = 4;

/* Any class. */

public static final int ANY = 255;

}

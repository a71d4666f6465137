/*
 * Holds the two shared Charset constants, so callers don't have to look them up by name each time.
 */
package com.zaldaza.cloudclass;

import java.nio.charset.Charset;

/**
 * Encodings of the API-gateway client: request text is UTF-8, and header values are re-read as
 * ISO-8859-1 so that their UTF-8 bytes travel unchanged in HTTP headers.
 */
public class Charsets {
    /**
     * UTF-8; CrashLogWriter also uses it for the crash log.
     */
    public static final Charset defaultCharset = Charset.forName("UTF-8");
    /**
     * ISO-8859-1 maps each byte to exactly one char, so the bytes come back unchanged.
     */
    public static final Charset responseCharset = Charset.forName("ISO-8859-1");

    private Charsets() {
    }
}

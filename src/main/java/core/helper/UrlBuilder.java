/*
 * A null host template gives an empty string instead of an exception; value must not be null,
 * since String.replace throws on a null replacement.
 */
package core.helper;

/**
 * Fills a host template: each "*" in the host is replaced by the value, e.g. a user's own sub-domain.
 */
public final class UrlBuilder {
    public static String build(String host, String value) {
        return host == null ? "" : host.replace("*", value);
    }
}

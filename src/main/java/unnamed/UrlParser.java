package unnamed;

import java.util.ArrayList;

/** Splits URLs and query strings for the web-view bridges and the stamp pages. */
public class UrlParser {

    /** The part of the URL from the index on (the query when the index is just past '?'). */
    public static String getQuery(String url, int index) {
        if (url == null) {
            return "";
        }
        if (index < 0 || index > url.length()) {
            return "";
        }
        return url.substring(index);
    }

    public static String extract(String url, int index) {
        return getQuery(url, index);
    }

    /** Splits on every occurrence of the separator; empty pieces are dropped. */
    public static String[] split(String text, String separator) {
        ArrayList<String> parts = new ArrayList<String>();
        if (text != null) {
            int start = 0;
            while (start <= text.length()) {
                int end = text.indexOf(separator, start);
                if (end < 0) {
                    end = text.length();
                }
                if (end > start) {
                    parts.add(text.substring(start, end));
                }
                start = end + separator.length();
            }
        }
        return parts.toArray(new String[0]);
    }

    /** {name, value} split at the first separator; a missing value is "". */
    public static String[] splitPair(String field, String separator) {
        int index = field.indexOf(separator);
        if (index < 0) {
            return new String[] {field, ""};
        }
        return new String[] {field.substring(0, index), field.substring(index + separator.length())};
    }
}

/*
 * Holds one AI's pattern, format description and title; normalize strips all whitespace when the
 * pattern starts with a digit class and has no '.', otherwise it only trims, and matches2 requires
 * the whole string to match.
 */
package unnamed;

import java.util.regex.Pattern;

public class AiSpec {
    Pattern pattern;
    String formatDescription;
    String title;
    boolean numeric;

    public AiSpec(Pattern pattern, String formatDescription, String title) {
        this.pattern = pattern;
        this.formatDescription = formatDescription;
        this.title = title;
        String regex = pattern.pattern();
        numeric = regex.startsWith("\\d") && !regex.contains(".");
    }

    public boolean matches2(String data) {
        return pattern.matcher(data).matches();
    }

    public String normalize(String data) {
        return numeric ? data.replaceAll("\\s", "") : data.trim(); 
    }
}

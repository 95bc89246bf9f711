/*
 * Key-value pair whose fields default to empty strings rather than null.
 */
package unnamed;

public class ServiceItem {
    public String key = "";
    public String value = "";
}

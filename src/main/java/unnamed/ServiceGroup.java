/*
 * Named group of key-value service items; items stays null until assigned.
 */
package unnamed;

import java.util.ArrayList;

public class ServiceGroup {
    public ArrayList<ServiceItem> items = null;
    public String name = "";
}

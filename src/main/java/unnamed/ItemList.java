package unnamed;

import java.util.ArrayList;

/** The calendar events of a ticket, handed to CalendarSyncTask. */
public class ItemList {
    private final ArrayList<LabelItem> items = new ArrayList<LabelItem>();

    public void add(LabelItem item) {
        items.add(item);
    }

    public ArrayList<LabelItem> getItems() {
        return items;
    }
}

package unnamed;

/**
 * One card of the widget's card list: its id, its kind and its state (the ticket's icon or the
 * app card's category). App cards have ids containing "appcard".
 */
public class CardAction {
    public static final String TYPE_TICKET = "ticket";
    public static final String TYPE_APP_CARD = "appcard";
    /** Kind of a ticket row of the selection lists. */
    public static final String ACTION_TYPE = TYPE_TICKET;
    /** Kind of an app card toggled on its own. */
    public static final String ACTION_TOGGLE = TYPE_APP_CARD;
    /** Kind of an app card added by "select all". */
    public static final String ACTION_SELECT_ALL = TYPE_APP_CARD;

    private final String id;
    private final String type;
    private final String state;

    public CardAction(String id, String type, String state) {
        this.id = id;
        this.type = type;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }
}

package unnamed;

/** What the ticket engine does with a ticket of the sync. */
public enum TicketActionType {
    ADD,
    TOKEN_ADD,
    UPDATE,
    SERVER_DELETE,
    SERVER_DELETE_FAIL,
    CLIENT_DELETE,
    PASS
}

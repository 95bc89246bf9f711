package unnamed;

/** The ticket requests the membership add screen makes. */
public enum TicketRequestType {
    REFRESH_TOKEN,
    DOWNLOAD_TICKET,
    GPG_TICKET_ISSUE,
    RETAILER_INFO,
    TICKET_ISSUE,
    TICKET_UPDATE
}

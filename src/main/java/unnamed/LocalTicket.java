package unnamed;

/** A ticket as the local database holds it, compared with the server's list during a sync. */
public class LocalTicket {
    private final String ticketId;
    private final long serverUpdatedAt;
    private final long deletedAt;
    private final boolean storable;

    public LocalTicket(String ticketId, long serverUpdatedAt, long deletedAt, boolean storable) {
        this.ticketId = ticketId;
        this.serverUpdatedAt = serverUpdatedAt;
        this.deletedAt = deletedAt;
        this.storable = storable;
    }

    public String getTicketId() {
        return ticketId;
    }

    public long getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public boolean isStorable() {
        return storable;
    }
}

package unnamed;

/** Told which ticket was tapped in a ticket list. */
public interface TicketClickListener {
    void onTicketClicked(String ticketId);
}

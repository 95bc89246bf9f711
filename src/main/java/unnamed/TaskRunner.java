package unnamed;

/** Base of the static ticket database helpers (TicketDbUtil). */
public class TaskRunner {
}

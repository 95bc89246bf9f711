package unnamed;

/**
 * Maps each TicketAction ordinal to a fixed case number from 1 to 6, so switches stay correct
 * if the enum order changes. Each entry catches NoSuchFieldError on its own, so a constant missing
 * at run time leaves its slot 0, which matches no case.
 */
public class TicketRequestTypeSwitchMap {
    public static final int[] ticketActionCases = new int[TicketAction.values().length];

    static {
        try {
            ticketActionCases[TicketAction.REFRESH_TOKEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ticketActionCases[TicketAction.DOWNLOAD_TICKET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ticketActionCases[TicketAction.GPG_TICKET_ISSUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ticketActionCases[TicketAction.RETAILER_INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ticketActionCases[TicketAction.TICKET_ISSUE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ticketActionCases[TicketAction.TICKET_UPDATE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}

package unnamed;

/**
 * Maps each TicketRequestType ordinal to a fixed case number from 1 to 6, so switches stay correct
 * if the enum order changes. Each entry catches NoSuchFieldError on its own, so a constant missing
 * at run time leaves its slot 0, which matches no case.
 */
public class TicketRequestTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$TicketRequestType = new int[TicketAction.values().length];

    static {
        try {
            $SwitchMap$unnamed$TicketRequestType[TicketAction.REFRESH_TOKEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TicketRequestType[TicketAction.DOWNLOAD_TICKET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TicketRequestType[TicketAction.GPG_TICKET_ISSUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TicketRequestType[TicketAction.RETAILER_INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TicketRequestType[TicketAction.TICKET_ISSUE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TicketRequestType[TicketAction.TICKET_UPDATE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}

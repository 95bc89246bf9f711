/*
 * Enumerates eight kinds of ticket operation, such as issue, update, download and token refresh.
 */
package unnamed;

public enum TicketAction {
	TICKET_ISSUE, TICKET_UPDATE, DOWNLOAD_TICKET, RETAILER_INFO, GPG_TICKET_ISSUE, COMPANION_APP_MEMBERSHIP, 
	SAVE_LOG, REFRESH_TOKEN
}

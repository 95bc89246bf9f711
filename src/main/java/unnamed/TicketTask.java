package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One job of the ticket engine (TicketManageEngine): an action on one ticket, or a batch download
 * of several ticket ids (ADD, relatedIds set, no single ticket id). The downloaded archive and its
 * passphrase are kept on the task for TicketDbActionThread, and the handler gets its results.
 */
public class TicketTask {
    private final String ticketId;
    private final TicketActionType actionType;
    private final Date lastUpdate;
    private final ArrayList<String> relatedIds;
    private Handler handler;
    private File file;
    private String passphrase;

    public TicketTask(String ticketId, TicketActionType actionType) {
        this(ticketId, actionType, null);
    }

    public TicketTask(String ticketId, TicketActionType actionType, Date lastUpdate) {
        this.ticketId = ticketId;
        this.actionType = actionType;
        this.lastUpdate = lastUpdate;
        this.relatedIds = null;
    }

    public TicketTask(List<String> ticketIds) {
        this.ticketId = null;
        this.actionType = TicketActionType.ADD;
        this.lastUpdate = null;
        this.relatedIds = new ArrayList<String>(ticketIds);
    }

    public String getTicketId() {
        return ticketId;
    }

    public TicketActionType getActionType() {
        return actionType;
    }

    public ArrayList<String> getRelatedIds() {
        return relatedIds;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }
}

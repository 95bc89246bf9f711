package unnamed;

/**
 * What CodeTable holds for one server error code: the string resources of the error dialog's
 * title and message.
 */
public class ErrorCodeEntry {
    private final int titleResId;
    private final int messageResId;

    public ErrorCodeEntry(int titleResId, int messageResId) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getMessageResId() {
        return messageResId;
    }
}

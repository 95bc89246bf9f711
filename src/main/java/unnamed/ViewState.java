/*
 * Mutable state for one item: an app model, a primary and a secondary ticket, and loading, failed
 * and done flags that all start false. Nothing links the flags, so callers keep them consistent,
 * for example by clearing loading when they set done or failed.
 */
package unnamed;

public class ViewState {
	
	private AppInfo model;
	private TicketInfo primary;
	private TicketInfo secondary;
	private boolean loading = false;
	private boolean failed = false;
	private boolean done = false;
	
	public ViewState(){
		//do nothing
	}
	
	public ViewState(AppInfo model){
		this.setModel(model);
	}
	
	public void setModel(AppInfo model){
		this.model = model;
	}
	
	public AppInfo getModel(){
		return model;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public TicketInfo getPrimary() {
		return primary;
	}

	public void setPrimary(TicketInfo primary) {
		this.primary = primary;
	}

	public TicketInfo getSecondary() {
		return secondary;
	}

	public void setSecondary(TicketInfo secondary) {
		this.secondary = secondary;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

}

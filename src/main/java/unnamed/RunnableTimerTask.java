/*
 * TimerTask that runs the wrapped Runnable on the timer's thread when it fires.
 */
package unnamed;

import java.util.TimerTask;

public class RunnableTimerTask extends TimerTask {
	private Runnable delegate;


	public RunnableTimerTask(Runnable delegate) {
		this.delegate = delegate;
	}


	@Override
	public void run() {
		delegate.run();
	}
	
}

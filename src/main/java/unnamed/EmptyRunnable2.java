/*
 * Task posted by DeleteConfirmListener2 one second after a confirm; its run has no statements.
 */
package unnamed;

class EmptyRunnable2 implements Runnable {
    final DeleteConfirmListener2 parent;

    EmptyRunnable2(DeleteConfirmListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}

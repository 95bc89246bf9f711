/*
 * Runnable with an empty run body that holds the listener which created it.
 */
package unnamed;

class EmptyRunnable implements Runnable {
   final DelayedRefreshClickListener owner;


   EmptyRunnable(final DelayedRefreshClickListener owner) {

      this.owner = owner;

   }

   public void run() {
   }
}

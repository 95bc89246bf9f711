/*
 * Runnable that hides the setting activity's loading dialog and then finishes it;
 * SettingActionModeCallback posts it with a delay.
 */
package unnamed;

class ActionModeFinishTask implements Runnable {
    final SettingActionModeCallback owner;

    ActionModeFinishTask(SettingActionModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.hideLoadingDialog();
        owner.activity.finish();
    }
}

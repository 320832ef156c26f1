/*
 * Scheduled by scheduleRelease; it releases the controller's wake lock and re-enables its
 * keyguard, skipping either one that was never created.
 */
package com.oa.eastfirst.weather;

class ReleaseTask
  implements Runnable
{
  final AlarmWakeController controller;

  ReleaseTask(AlarmWakeController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    if (this.controller.wakeLock != null)
      this.controller.wakeLock.release();
    if (this.controller.keyguardLock != null)
      this.controller.keyguardLock.reenableKeyguard();
  }
}

/*
 * Repeating asynchronous timer that calls DiscoManager.update. It is scheduled as soon as it is
 * constructed, so the manager and the config must already exist.
 */
package pl.pelbelor.blazesv.discoarmor.disco;

import org.bukkit.scheduler.BukkitTask;

import pl.pelbelor.blazesv.discoarmor.Main;

public class DiscoTask implements Runnable {

  private Main inst;
  private BukkitTask task;

  public DiscoTask(Main inst) {
    this.inst = inst;
    // The first run comes after one tick, then one every refresh ticks. A config reload does not
    // change the period of a timer that is already running.
    this.task = this.inst.getServer().getScheduler().runTaskTimerAsynchronously(this.inst, this, 1L,
      this.inst.getSettings().refresh);
  }

  @Override
  public void run() {
    this.inst.getDiscoManager().update();
  }

  public void stop() {
    // The null check makes a repeated stop harmless.
    if (this.task != null) {
      this.task.cancel();
      this.task = null;
    }
  }

}

package unnamed;

/** The game clock. Each whole frameTime that it advances adds one to stats.ticks. */
public final class Timer
{
  public long time;
  public boolean paused;
  private Stats stats;

  public Timer(Stats stats)
  {
    this.stats = stats;
  }

  public final void tick(long now)
  {
    if (this.paused) return;
    // A time of 0 means no earlier tick, so the first tick only records the time.
    if (this.time != 0L)
      this.stats.ticks += (int)(now / Engine.frameTime - this.time / Engine.frameTime);
    this.time = now;
  }

  public final void pause() {
    this.paused = true;
  }

  public final void resume() {
    this.paused = false;
  }
}

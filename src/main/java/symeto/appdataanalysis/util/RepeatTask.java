/*
 * Timer task that calls its listener's onTick repeatedly: start schedules it on a lazily created
 * Timer, first after the initialDelay field's 5000 ms and then every period ms, and cancel stops
 * both the timer and the task.
 */
package symeto.appdataanalysis.util;

import java.util.Timer;
import java.util.TimerTask;

public final class RepeatTask extends TimerTask {

    private Timer timer;

    private TickListener listener;

    private long period;

    private long initialDelay = 5000;

    private RepeatTask(long initialDelay, long period, TickListener listener){
        this.period = period;
        this.listener = listener;
    }
    public RepeatTask(long period, TickListener listener){
        this(5000, period, listener);
    }
    public RepeatTask(TickListener listener){
        this(5000, 5000, listener);
    }

    public final void start(){
        if(timer == null){
            timer = new Timer();
        }
        // A TimerTask can be scheduled only once, so a second start call throws
        // IllegalStateException.
        timer.schedule(this, initialDelay, period);
    }

    @Override
    public boolean cancel() {
        if(timer != null){
            timer.cancel();
        }
        return super.cancel();
    }

    @Override
    public final void run() {
        if(listener != null){
            listener.onTick();
        }
    }
}

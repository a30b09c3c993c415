/*
 * Callback that RepeatTask invokes once per timer period.
 */
package symeto.appdataanalysis.util;

public interface TickListener {
    public void onTick();
}

/*
 * An action that can be run, paired with canRun to tell whether it can.
 */
package app.dialog;

public interface ActionHandler {

    void run();

    boolean canRun();
}

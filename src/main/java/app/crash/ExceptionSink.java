/*
 * Method-less type; CrashHandler casts it to NetworkMonitor for the database.
 */
package app.crash;

public interface ExceptionSink {

}

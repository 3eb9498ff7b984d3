/*
 * BaseApplication implements it, and getChannel is the only thing it asks for.
 */
package app.core.base.framework.page;

/**
 * The application as the page framework sees it (AppConfig keeps it as appInterface).
 */
public interface ShiwenApplication {

    String getChannel();
}

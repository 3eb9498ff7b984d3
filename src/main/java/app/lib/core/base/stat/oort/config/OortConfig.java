package app.lib.core.base.stat.oort.config;

/** Settings of an Oort logger (OortManager.create); nothing is configurable yet. */
public abstract class OortConfig {
}

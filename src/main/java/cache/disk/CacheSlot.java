/*
 * Empty class with no fields or methods in the disk cache package.
 */
package cache.disk;

public class CacheSlot {
}

/*
 * Keeps decoder entries grouped into named buckets and answers which resource classes can be
 * produced from a given data class. Buckets are searched in the order they were first requested
 * through getOrAddEntryList, and entries within a bucket in list order. Both methods synchronize
 * on the registry; callers add entries by mutating the list that getOrAddEntryList returns.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryRegistry {
  /**
   * Holds bucket names in first-use order, each appearing once.
   */
  public final List<String> bucketPriorityList = new ArrayList<>();
  public final Map<String, List<Entry<?, ?>>> modelLoaderFactories = new HashMap<>();

  public final synchronized List<Entry<?, ?>> getOrAddEntryList(String bucket) {
    if (!bucketPriorityList.contains(bucket)) {
      bucketPriorityList.add(bucket);
    }

    // A new bucket gets an empty list stored in the map, so later calls with the same name return
    // that same list.
    List<Entry<?, ?>> entries = modelLoaderFactories.get(bucket);
    if (entries == null) {
      entries = new ArrayList<>();
      modelLoaderFactories.put(bucket, entries);
    }

    return entries;
  }

  public synchronized <T, R> List<Class<R>> getResourceClasses(
      Class<T> dataClass, Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String bucket : bucketPriorityList) {
      List<Entry<?, ?>> entries = modelLoaderFactories.get(bucket);
      // Skips a bucket name that has no list in the map.
      if (entries == null) {
        continue;
      }

      for (Entry<?, ?> entry : entries) {
        if (entry.handles(dataClass, resourceClass)) {
          // Duplicates are dropped, so a resource class offered by entries in several buckets
          // appears once, at the position of its first match.
          if (!result.contains((Class<R>) entry.resourceClass)) {
            result.add((Class<R>) entry.resourceClass);
          }
        }
      }
    }

    return result;
  }

  public static class Entry<T, R> {
    public final Class<T> dataClass;

    public final Class<R> resourceClass;

    public final ResourceDecoder<T, R> decoder;

    public Entry(
        Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.decoder = decoder;
    }

    /**
     * The data check runs from the given class up to the entry's, so an entry for InputStream
     * handles FileInputStream data. The resource check runs the other way, so an entry producing
     * BitmapDrawable matches a request for Drawable.
     */
    public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}

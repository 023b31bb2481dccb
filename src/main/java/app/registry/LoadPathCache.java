/*
 * Holds cached load paths keyed by CacheKey, along with one shared sentinel. NO_PATHS_SIGNAL is a
 * LoadPath over Object with a single DecodePath that has no decoders and an identity transcoder,
 * so it can sit in the map as a value. currentKey is a single key slot that threads can read and
 * swap atomically.
 */
package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.CacheKey;
import transcode.IdentityTranscoder;

/**
 * A cache of {@link LoadPath}s by key, with a shared signal for combinations that have no valid
 * paths.
 */
public class LoadPathCache {
  public static final LoadPath<?, ?, ?> NO_PATHS_SIGNAL =
      new LoadPath<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new IdentityTranscoder<>(),
                  null)),
          null);

  /**
   * ArrayMap does no locking of its own, so concurrent callers must synchronize access to this
   * map.
   */
  public final androidx.collection.ArrayMap<CacheKey, LoadPath<?, ?, ?>>
      loadPaths = new androidx.collection.ArrayMap<>();
  public final AtomicReference<CacheKey> currentKey = new AtomicReference<>();
}

package app.registry;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class EntryRegistryTest {
  @Test
  public void resourceClassesFollowTheOrderBucketsWereFirstUsed() {
    EntryRegistry registry = new EntryRegistry();
    registry.getOrAddEntryList("gif").add(new EntryRegistry.Entry<>(Object.class, Integer.class, null));
    registry.getOrAddEntryList("bitmap").add(new EntryRegistry.Entry<>(String.class, String.class, null));
    registry.getOrAddEntryList("gif").add(new EntryRegistry.Entry<>(CharSequence.class, String.class, null));
    registry.getOrAddEntryList("empty");
    registry.getOrAddEntryList("bitmap").add(new EntryRegistry.Entry<>(Integer.class, Long.class, null));

    assertEquals(Arrays.asList("gif", "bitmap", "empty"), registry.bucketPriorityList);
    // String data: the gif bucket comes first and its String entry; bitmap's String is not repeated;
    // the Integer-only entry does not handle String data.
    assertEquals(Arrays.asList(Integer.class, String.class),
        registry.getResourceClasses(String.class, Object.class));
    assertEquals(Arrays.asList(String.class), registry.getResourceClasses(String.class, CharSequence.class));
  }
}

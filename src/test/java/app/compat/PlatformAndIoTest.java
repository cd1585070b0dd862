/*
 * Tests of SdkGatedPage off the device, of IoUtils.closeSuppressed with and without a cause, and
 * of IndexedList's List methods driven by a subclass.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

import app.io.IoUtils;
import app.platform.Android14Page;
import list.base.IndexedList;

public class PlatformAndIoTest {

  @Test
  public void unknownSdkCountsAsNewEnough() {
    // No Android runtime here, so Build.VERSION cannot be read.
    assertTrue(new SdkGatedPage().getPage() instanceof Android14Page);
  }

  @Test
  public void closeFailuresAreSuppressedOnlyWithACause() {
    final IOException failure = new IOException("close");
    Closeable failing = new Closeable() {
      @Override
      public void close() throws IOException {
        throw failure;
      }
    };
    // Nulls for both arguments do nothing and throw nothing.
    IoUtils.closeSuppressed(null, null);

    RuntimeException cause = new RuntimeException("cause");
    // With a cause, the close exception is attached to it as suppressed instead of being thrown.
    IoUtils.closeSuppressed(failing, cause);
    assertSame(failure, cause.getSuppressed()[0]);

    try {
      // Without a cause, the same exception object is thrown.
      IoUtils.closeSuppressed(failing, null);
      fail("the close failure should propagate");
    } catch (Exception e) {
      assertSame(failure, e);
    }
  }

  @Test
  public void indexedListSizesAndRemovesThroughSubclass() {
    IndexedList list = new IndexedList() {
      @Override
      public int getCount() {
        return 3;
      }

      @Override
      public Object getItemAt(int index) {
        return "item" + index;
      }

      @Override
      public Object get(int index) {
        return getItemAt(index);
      }
    };
    // size comes from getCount.
    assertEquals(3, list.size());
    // remove returns the item at that index, but size still reports 3 because getCount is fixed.
    assertEquals("item1", list.remove(1));
    assertEquals(3, list.size());
  }
}

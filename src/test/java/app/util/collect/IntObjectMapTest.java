/*
 * Unit tests for IntObjectMap, an int-keyed map whose entries are read back by index in ascending
 * key order. They cover sorting after out-of-order puts, deletion and its effect on indexed reads,
 * growth from capacity zero, independent clones and the toString format.
 */
package app.util.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IntObjectMapTest {

	@Test
	public void keysPutOutOfOrderComeBackSorted() {
		IntObjectMap map = new IntObjectMap();
		map.put(30, "c");
		map.put(10, "a");
		map.put(20, "b");
		assertEquals(3, map.size());
		assertEquals(10, map.keyAt(0));
		assertEquals(20, map.keyAt(1));
		assertEquals(30, map.keyAt(2));
		assertEquals("b", map.get(20));
		assertNull(map.get(25));
	}

	@Test
	public void deleteCompactsBeforeIndexedReadsAndFreesTheSlot() {
		IntObjectMap map = new IntObjectMap();
		for (int key = 1; key <= 4; ++key) {
			map.put(key, "v" + key);
		}
		// Deleting a key twice is harmless. Afterwards index 1 holds key 3, so indexed reads skip
		// the removed entry.
		map.delete(2);
		map.delete(2);
		assertNull(map.get(2));
		assertEquals("none", map.getOrDefault(2, "none"));
		assertEquals(3, map.size());
		assertEquals(3, map.keyAt(1));
		assertEquals("v3", map.valueAt(1));
		assertEquals(2, map.indexOfValue(map.get(4)));

		// Deleting 3 and then putting 2 must leave no trace of 3; toString lists only live
		// entries.
		IntObjectMap reused = new IntObjectMap();
		reused.put(1, "a");
		reused.put(3, "c");
		reused.delete(3);
		reused.put(2, "b");
		assertEquals("{1=a, 2=b}", reused.toString());
	}

	@Test
	public void growsPastInitialCapacity() {
		IntObjectMap map = new IntObjectMap(0);
		// Keys go in from 99 down to 0, so each new key is smaller than every stored one.
		for (int key = 99; key >= 0; --key) {
			map.put(key, key);
		}
		assertEquals(100, map.size());
		for (int i = 0; i < 100; ++i) {
			assertEquals(i, map.keyAt(i));
			assertEquals(i, map.valueAt(i));
		}
	}

	@Test
	public void cloneChangesIndependently() {
		IntObjectMap map = new IntObjectMap();
		map.put(1, "a");
		IntObjectMap copy = map.clone();
		copy.put(2, "b");
		map.delete(1);
		assertEquals("{}", map.toString());
		assertEquals("{1=a, 2=b}", copy.toString());
	}

	@Test
	public void toStringMarksASelfReference() {
		IntObjectMap map = new IntObjectMap();
		// A map that holds itself prints as (this Map) instead of recursing forever.
		map.put(5, map);
		map.put(7, null);
		assertEquals("{5=(this Map), 7=null}", map.toString());
	}
}

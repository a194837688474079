/*
 * put appends at the end when the key is larger than every stored one and otherwise hands off to
 * insert, which binary-searches through ArrayHelpers and shifts the tail. delete only marks a slot
 * and sets the garbage flag. Key lookups skip marked slots, while size, keyAt, valueAt and
 * indexOfValue compact first so their indexes run densely from 0 to size minus 1. clone copies
 * both arrays, so the copies change independently.
 */
package app.util.collect;

/**
 * Map from int keys to objects, kept in sorted arrays. Removed entries are marked
 * with TOMBSTONE and dropped by compact() before index-based access.
 */
public class IntObjectMap implements Cloneable {
	/**
	 * Compared by identity, so no stored value can be mistaken for a removed one.
	 */
	private static final Object TOMBSTONE = new Object();
	/**
	 * Slots in use, tombstones included until compact runs.
	 */
	private int count;
	private boolean garbage = false;
	private int[] keys;
	private Object[] values;

	public IntObjectMap() {
		this(10);
	}

	public IntObjectMap(int initialCapacity) {
		if (initialCapacity == 0) {
			this.keys = ArrayHelpers.EMPTY_INTS;
			this.values = ArrayHelpers.EMPTY_OBJECTS;
		} else {
			int size = ArrayHelpers.idealIntArraySize(initialCapacity);
			this.keys = new int[size];
			this.values = new Object[size];
		}

	}

	/**
	 * Slides live entries down in order and nulls the vacated value slots. Keys [1, 2, 3] with
	 * values [a, TOMBSTONE, c] become [1, 3] with [a, c] and count 2.
	 */
	private void compact() {
		int n = this.count;
		int[] keys = this.keys;
		Object[] values = this.values;
		int target = 0;

		for (int i = 0; i < n; ++i) {
			Object value = values[i];
			if (value != TOMBSTONE) {
				if (i != target) {
					keys[target] = keys[i];
					values[target] = value;
					values[i] = null;
				}

				++target;
			}
		}

		this.garbage = false;
		this.count = target;
	}

	public void put(int key, Object value) {
		int n = this.count;
		if (n == 0 || key > this.keys[n - 1]) {
			// Compacting only when full may free a slot and avoid growing.
			if (this.garbage && n >= this.keys.length) {
				this.compact();
			}

			int index = this.count;
			if (index >= this.keys.length) {
				int newSize = ArrayHelpers.idealIntArraySize(index + 1);
				int[] newKeys = new int[newSize];
				Object[] newValues = new Object[newSize];
				System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
				System.arraycopy(this.values, 0, newValues, 0, this.values.length);
				this.keys = newKeys;
				this.values = newValues;
			}

			this.keys[index] = key;
			this.values[index] = value;
			++index;
			this.count = index;
		} else {
			// Equal or smaller keys go to insert, which replaces the value or places the key in
			// order.
			this.insert(key, value);
		}

	}

	public void clear() {
		int n = this.count;
		Object[] values = this.values;

		for (int i = 0; i < n; ++i) {
			// Values are nulled so they can be collected; the arrays keep their capacity.
			values[i] = null;
		}

		this.count = 0;
		this.garbage = false;
	}

	@Override
	public IntObjectMap clone() {
		try {
			IntObjectMap copy = (IntObjectMap) super.clone();
			copy.keys = this.keys.clone();
			copy.values = this.values.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public Object get(int key) {
		return this.getOrDefault(key, null);
	}

	public Object getOrDefault(int key, Object defaultValue) {
		// Does not compact, so plain lookups never move entries.
		int index = ArrayHelpers.binarySearch(this.keys, this.count, key);
		if (index >= 0) {
			Object value = this.values[index];
			if (value != TOMBSTONE) {
				return value;
			}
		}

		return defaultValue;
	}

	public int indexOfValue(Object value) {
		if (this.garbage) {
			this.compact();
		}

		for (int i = 0; i < this.count; ++i) {
			// Compares by identity, not equals.
			if (this.values[i] == value) {
				return i;
			}
		}

		return -1;
	}

	public int keyAt(int index) {
		if (this.garbage) {
			this.compact();
		}

		return this.keys[index];
	}

	public void insert(int key, Object value) {
		int index = ArrayHelpers.binarySearch(this.keys, this.count, key);
		if (index >= 0) {
			this.values[index] = value;
		} else {
			index = ~index;
			// A tombstone at the insertion point is reused without shifting. Keys [1, 5, 9] with 5
			// deleted take key 4 at index 1, giving [1, 4, 9].
			if (index < this.count && this.values[index] == TOMBSTONE) {
				this.keys[index] = key;
				this.values[index] = value;
			} else {
				if (this.garbage && this.count >= this.keys.length) {
					this.compact();
					// Compaction moves entries, so the insertion point is searched again.
					index = ~ArrayHelpers.binarySearch(this.keys, this.count, key);
				}

				int size = this.count;
				if (size >= this.keys.length) {
					size = ArrayHelpers.idealIntArraySize(size + 1);
					int[] newKeys = new int[size];
					Object[] newValues = new Object[size];
					System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
					System.arraycopy(this.values, 0, newValues, 0, this.values.length);
					this.keys = newKeys;
					this.values = newValues;
				}

				if (this.count - index != 0) {
					System.arraycopy(this.keys, index, this.keys, index + 1, this.count - index);
					System.arraycopy(this.values, index, this.values, index + 1, this.count - index);
				}

				this.keys[index] = key;
				this.values[index] = value;
				++this.count;
			}
		}

	}

	public void delete(int key) {
		int index = ArrayHelpers.binarySearch(this.keys, this.count, key);
		// A missing key, or one already removed, changes nothing.
		if (index >= 0) {
			Object value = this.values[index];
			if (value != TOMBSTONE) {
				this.values[index] = TOMBSTONE;
				this.garbage = true;
			}
		}

	}

	public int size() {
		if (this.garbage) {
			this.compact();
		}

		return this.count;
	}

	public Object valueAt(int index) {
		if (this.garbage) {
			this.compact();
		}

		return this.values[index];
	}

	@Override
	public String toString() {
		// size() compacts first, so the keyAt and valueAt calls below see stable indexes.
		if (this.size() <= 0) {
			return "{}";
		} else {
			StringBuilder builder = new StringBuilder(this.count * 28);
			builder.append('{');

			for (int i = 0; i < this.count; ++i) {
				if (i > 0) {
					builder.append(", ");
				}

				int key = this.keyAt(i);
				builder.append(key);
				builder.append('=');
				Object value = this.valueAt(i);
				// A map stored in itself prints as a marker instead of recursing.
				if (value != this) {
					builder.append(value);
				} else {
					builder.append("(this Map)");
				}
			}

			builder.append('}');
			return builder.toString();
		}
	}
}

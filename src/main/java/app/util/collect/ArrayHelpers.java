package app.util.collect;

/**
 * Array helpers for the sorted maps in this package.
 */
final class ArrayHelpers {
	static final int[] EMPTY_INTS = new int[0];
	static final Object[] EMPTY_OBJECTS = new Object[0];

	private ArrayHelpers() {
	}

	/**
	 * Rounds a wanted int count up so that the array fills a power-of-two block less 12 bytes of
	 * array header, which keeps growth steps allocation-friendly.
	 */
	static int idealIntArraySize(int need) {
		int bytes = need * 4;
		for (int shift = 4; shift < 32; ++shift) {
			// Example: need 6 is 24 bytes, which exceeds 20 (32 - 12), so the next block applies:
			// (64 - 12) / 4 = 13.
			int block = (1 << shift) - 12;
			if (bytes <= block) {
				return block / 4;
			}
		}
		return need;
	}

	/**
	 * Searches the first size keys, which are sorted ascending. Returns the key's index, or the
	 * bitwise complement of the index where it would be inserted.
	 */
	static int binarySearch(int[] keys, int size, int key) {
		int low = 0;
		int high = size - 1;
		while (low <= high) {
			// The unsigned shift keeps the midpoint right even when low + high overflows int.
			int mid = (low + high) >>> 1;
			int value = keys[mid];
			if (value < key) {
				low = mid + 1;
			} else if (value > key) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		// The result is always negative here; ~result gives the insertion index back, e.g. -4
		// gives 3.
		return ~low;
	}
}

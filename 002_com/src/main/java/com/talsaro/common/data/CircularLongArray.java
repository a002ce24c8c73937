/*
 * Double-ended queue of primitive longs in a ring buffer whose length is always a power of two, so
 * indices wrap with a bitmask instead of modulo. Head is the first element and tail is the slot
 * after the last. Equal head and tail means empty, so an add that makes them meet doubles the
 * array at once.
 */
package com.talsaro.common.data;

public final class CircularLongArray {
	private int mCapacityBitmask;
	private long[] mElements;
	private int mHead;
	private int mTail;

	/**
	 * Unrolls the ring into an array twice as long. With length 8 and head 6, slots 6 and 7 move
	 * to 0 and 1 and slots 0 to 5 move to 2 to 7. Head then becomes 0 and tail becomes 8.
	 */
	private void doubleCapacity() {
		int p = this.mHead;
		int n = this.mElements.length;
		int r = n - p;
		int newCapacity = n << 1;
		// At length 2^30 the shift overflows to a negative number.
		if (newCapacity < 0) {
			throw new RuntimeException("Max array capacity exceeded");
		}
		long[] a = new long[newCapacity];
		System.arraycopy(this.mElements, p, a, 0, r);
		System.arraycopy(this.mElements, 0, a, r, p);
		this.mElements = a;
		this.mHead = 0;
		this.mTail = n;
		this.mCapacityBitmask = newCapacity - 1;
	}

	public CircularLongArray() {
		this(8);
	}

	public CircularLongArray(int minCapacity) {
		if (minCapacity <= 0) {
			throw new IllegalArgumentException("capacity must be positive");
		}
		// A capacity of 5 has two bits set, so it becomes 4 shifted left, which is 8. An exact
		// power of two is kept.
		if (Integer.bitCount(minCapacity) != 1) {
			// round up to the next power of two
			minCapacity = Integer.highestOneBit(minCapacity) << 1;
		}
		this.mCapacityBitmask = minCapacity - 1;
		this.mElements = new long[minCapacity];
	}

	public void addFirst(long e) {
		// The value is written before the full check, so the doubling treats this new slot as the
		// first element.
		this.mHead = (this.mHead - 1) & this.mCapacityBitmask;
		this.mElements[this.mHead] = e;
		if (this.mHead == this.mTail) {
			doubleCapacity();
		}
	}

	public void addLast(long e) {
		this.mElements[this.mTail] = e;
		this.mTail = (this.mTail + 1) & this.mCapacityBitmask;
		if (this.mTail == this.mHead) {
			doubleCapacity();
		}
	}

	public long popFirst() {
		if (this.mHead == this.mTail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		long x = this.mElements[this.mHead];
		this.mHead = (this.mHead + 1) & this.mCapacityBitmask;
		return x;
	}

	public long popLast() {
		if (this.mHead == this.mTail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		int t = (this.mTail - 1) & this.mCapacityBitmask;
		long x = this.mElements[t];
		this.mTail = t;
		return x;
	}

	public void clear() {
		this.mTail = this.mHead;
	}

	public void removeFromStart(int numOfElements) {
		if (numOfElements > 0) {
			if (numOfElements > size()) {
				throw new ArrayIndexOutOfBoundsException();
			}
			this.mHead = (this.mHead + numOfElements) & this.mCapacityBitmask;
		}
	}

	public void removeFromEnd(int numOfElements) {
		if (numOfElements > 0) {
			if (numOfElements > size()) {
				throw new ArrayIndexOutOfBoundsException();
			}
			this.mTail = (this.mTail - numOfElements) & this.mCapacityBitmask;
		}
	}

	public long getFirst() {
		if (this.mHead == this.mTail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return this.mElements[this.mHead];
	}

	public long getLast() {
		if (this.mHead == this.mTail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return this.mElements[(this.mTail - 1) & this.mCapacityBitmask];
	}

	public long get(int offset) {
		if (offset < 0 || offset >= size()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return this.mElements[(this.mHead + offset) & this.mCapacityBitmask];
	}

	public int size() {
		// With mask 7, head 6 and tail 2, (2 - 6) & 7 gives 4, so the mask keeps the count right
		// across the wrap.
		return (this.mTail - this.mHead) & this.mCapacityBitmask;
	}

	public boolean isEmpty() {
		return this.mHead == this.mTail;
	}
}

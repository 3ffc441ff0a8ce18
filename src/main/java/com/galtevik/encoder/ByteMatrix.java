/*
 * Stores a fixed-size grid of byte cells addressed as (x, y) and renders it as text, where 0 and 1
 * print as digits and any other value prints as blank. Storage is row-major, so the backing array
 * is indexed [y][x].
 */
package com.galtevik.encoder;

public final class ByteMatrix {

	private final byte[][] cells;
	private final int width;
	private final int height;

	public ByteMatrix(int width, int height) {
		// Rows come first: cells[y] is one row of width entries, which is why every accessor swaps
		// x and y.
		this.cells = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public byte get(int x, int y) {
		return this.cells[y][x];
	}

	public int getHeight() {
		return this.height;
	}

	public void fill(byte value) {
		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				this.cells[y][x] = value;
			}
		}

	}

	public void set(int x, int y, byte value) {
		this.cells[y][x] = value;
	}

	public void set(int x, int y, int value) {
		this.cells[y][x] = (byte) value;
	}

	public void set(int x, int y, boolean value) {
		this.cells[y][x] = (byte) (value ? 1 : 0);
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * Returns the live backing array, not a copy, so writes through it change this matrix.
	 */
	public byte[][] getCells() {
		return this.cells;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder(2 * this.width * this.height + 2);

		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				// Each cell prints as two characters, so a row {1, 0, -1} becomes " 1 0  ".
				switch (this.cells[y][x]) {
				case 0:
					builder.append(" 0");
					break;
				case 1:
					builder.append(" 1");
					break;
				default:
					builder.append("  ");
				}
			}

			builder.append('\n');
		}

		return builder.toString();
	}
}

/*
 * Scores a module matrix and decides which cells a mask pattern inverts. Four independent static
 * scorers read the cells directly and each return a non-negative penalty: runs of five or more
 * equal cells, uniform 2x2 blocks, the 1011101 pattern, and dark/light imbalance. No state is
 * shared.
 */
package com.galtevik.encoder;

final class MaskUtil {

	private static final int PENALTY_RUN = 3;
	private static final int PENALTY_BLOCK = 3;
	private static final int PENALTY_FINDER = 40;
	private static final int PENALTY_BALANCE = 10;

	private MaskUtil() {
	}

	static int getRunPenalty(ByteMatrix matrix) {
		return getRunPenalty(matrix, true) + getRunPenalty(matrix, false);
	}

	/**
	 * Scans rows when isHorizontal is true and columns otherwise. Each run of n >= 5 equal cells
	 * adds 3 + (n - 5), so a run of 7 adds 5.
	 */
	private static int getRunPenalty(ByteMatrix matrix, boolean isHorizontal) {

		int outerLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
		int innerLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
		byte[][] cells = matrix.getCells();
		int penalty = 0;

		for (int i = 0; i < outerLimit; ++i) {
			byte previousBit = -1;
			int runLength = 0;

			for (int j = 0; j < innerLimit; ++j) {
				byte bit = isHorizontal ? cells[i][j] : cells[j][i];
				if (bit == previousBit) {
					++runLength;
				} else {
					if (runLength >= 5) {
						penalty += PENALTY_RUN + (runLength - 5);
					}

					runLength = 1;
					previousBit = bit;
				}
			}

			// A run that reaches the end of the line never meets a differing cell, so it is scored
			// here.
			if (runLength >= 5) {
				penalty += PENALTY_RUN + (runLength - 5);
			}
		}

		return penalty;
	}

	/**
	 * Returns true when the pattern's formula yields 0; patterns outside 0..7 throw. Because + and
	 * * bind tighter than &, y + x & 1 means (y + x) & 1. Pattern 0 at (1, 2) gives 1, so the cell
	 * is not masked.
	 */
	static boolean isMasked(int maskPattern, int x, int y) {
		int intermediate;
		switch (maskPattern) {
		case 0:
			intermediate = y + x & 1;
			break;
		case 1:
			intermediate = y & 1;
			break;
		case 2:
			intermediate = x % 3;
			break;
		case 3:
			intermediate = (x + y) % 3;
			break;
		case 4:
			intermediate = (y >>> 1) + x / 3 & 1;
			break;
		case 5:
			intermediate = (y * x & 1) + y * x % 3;
			break;
		case 6:
			intermediate = ((y * x & 1) + y * x % 3 & 1);
			break;
		case 7:
			intermediate = (y + x & 1) + y * x % 3 & 1;
			break;
		default:
			throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
		}

		return intermediate == 0;
	}

	/**
	 * True when no index in [from, to) holds 1. Indices outside the row are skipped, so the part
	 * of a range past an edge counts as clear.
	 */
	private static boolean isClearRange(byte[] row, int from, int to) {
		boolean clear = true;

		for (; from < to; ++from) {
			if (from >= 0 && from < row.length && row[from] == 1) {
				clear = false;
				break;
			}
		}

		return clear;
	}

	private static boolean isClearColumnRange(byte[][] cells, int column, int from, int to) {
		boolean clear = true;

		for (; from < to; ++from) {
			if (from >= 0 && from < cells.length && cells[from][column] == 1) {
				clear = false;
				break;
			}
		}

		return clear;
	}

	/**
	 * Counts every 2x2 square of equal cells, overlaps included, at 3 each; a uniform 3x3 matrix
	 * scores 12.
	 */
	static int getBlockPenalty(ByteMatrix matrix) {

		byte[][] cells = matrix.getCells();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int count = 0;

		for (int y = 0; y < height - 1; ++y) {
			for (int x = 0; x < width - 1; ++x) {
				byte value = cells[y][x];
				if (value == cells[y][x + 1] && value == cells[y + 1][x] && value == cells[y + 1][x + 1]) {
					++count;
				}
			}
		}

		return count * PENALTY_BLOCK;
	}

	static int getFinderPenalty(ByteMatrix matrix) {
		byte[][] cells = matrix.getCells();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int count = 0;

		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				byte[] row = cells[y];
				// Matches 1,0,1,1,1,0,1 from x and then needs no 1 in the four cells before or
				// after it. The vertical test does the same down column x, and each match adds 40.
				if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1
						&& row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1
						&& (isClearRange(row, x - 4, x) || isClearRange(row, x + 7, x + 11))) {
					++count;
				}

				if (y + 6 < height && cells[y][x] == 1 && cells[y + 1][x] == 0 && cells[y + 2][x] == 1
						&& cells[y + 3][x] == 1 && cells[y + 4][x] == 1 && cells[y + 5][x] == 0
						&& cells[y + 6][x] == 1 && (isClearColumnRange(cells, x, y - 4, y)
								|| isClearColumnRange(cells, x, y + 7, y + 11))) {
					++count;
				}
			}
		}

		return count * PENALTY_FINDER;
	}

	static int getBalancePenalty(ByteMatrix matrix) {
		byte[][] cells = matrix.getCells();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int darkCells = 0;

		for (int y = 0; y < height; ++y) {
			byte[] row = cells[y];

			for (int x = 0; x < width; ++x) {
				if (row[x] == 1) {
					++darkCells;
				}
			}
		}

		int totalCells = matrix.getHeight() * matrix.getWidth();
		// Counts whole 5% steps away from a 50% split, times 10: 60 dark cells of 100 give 20 * 10
		// / 100 = 2, so the penalty is 20. An empty matrix divides by zero.
		return Math.abs(darkCells * 2 - totalCells) * 10 / totalCells * PENALTY_BALANCE;
	}
}

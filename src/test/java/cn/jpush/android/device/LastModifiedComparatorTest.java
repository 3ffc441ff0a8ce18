/*
 * Sorts three temporary files with LastModifiedComparator by the modification times set on them,
 * and expects newest first.
 */
package cn.jpush.android.device;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LastModifiedComparatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file(String name, long modified) throws Exception {
		File file = folder.newFile(name);
		file.setLastModified(modified);
		return file;
	}

	@Test
	public void ordersFilesNewestFirst() throws Exception {
		File old = file("old", 1000000L);
		File newest = file("newest", 3000000L);
		File middle = file("middle", 2000000L);
		// Listed oldest, newest, middle, so neither the given order nor its reverse already
		// passes.
		File[] files = { old, newest, middle };
		Arrays.sort(files, new LastModifiedComparator());
		assertArrayEquals(new File[] { newest, middle, old }, files);
	}
}

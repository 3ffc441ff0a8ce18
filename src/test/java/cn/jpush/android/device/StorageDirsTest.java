package cn.jpush.android.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageDirsTest {

	@Test
	public void makesFolderInAppFiles() {
		Context context = RuntimeEnvironment.getApplication();
		String path = StorageDirs.getOrCreateFilesDir(context, "/reports");
		assertEquals(context.getFilesDir() + "/reports", path);
		assertTrue(new File(path).isDirectory());
	}
}

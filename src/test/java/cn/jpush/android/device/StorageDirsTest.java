/*
 * Checks where StorageDirs puts folders under Robolectric. A named folder is made on demand inside
 * the app's files dir, and a session folder name still comes back when the external log root
 * cannot be listed.
 */
package cn.jpush.android.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class StorageDirsTest {

	@Test
	public void makesFolderInAppFiles() {
		Context context = RuntimeEnvironment.getApplication();
		// The name is appended to the files dir path as given, leading slash included.
		String path = StorageDirs.getOrCreateFilesDir(context, "/reports");
		assertEquals(context.getFilesDir() + "/reports", path);
		assertTrue(new File(path).isDirectory());
	}

	@Test
	public void unlistableLogRootStillGetsSessionDir() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// a plain file where the log root should be: it exists but lists as null
		File root = File.createTempFile("storage", null);
		// The test never deletes the file itself, so it is removed when the JVM exits.
		root.deleteOnExit();
		// Robolectric's external storage now points at that plain file, which StorageDirs then
		// uses as its log root.
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		// called directly: its public callers first ask DeviceUtil, whose hidden strings are empty here
		String name = ReflectionHelpers.callStaticMethod(StorageDirs.class, "getOrCreateSessionDirName",
				ClassParameter.from(Context.class, context));
		// The name is five characters long, and the second call must give the same name, so it is
		// reused on later calls.
		assertEquals(5, name.length());
		assertEquals(name, ReflectionHelpers.callStaticMethod(StorageDirs.class, "getOrCreateSessionDirName",
				ClassParameter.from(Context.class, context)));
	}
}

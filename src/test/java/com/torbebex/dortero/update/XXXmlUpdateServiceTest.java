/*
 * Checks that app download records written to an XML file by XXXmlUpdateService are read back from
 * that file by a separate service object, and which record wins when an app id repeats in the
 * file. Each test works in its own temporary folder.
 */
package com.torbebex.dortero.update;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XXXmlUpdateServiceTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so one test's files
	 * never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static XXXmlUpdateService freshService() throws Exception {
		Field instance = XXXmlUpdateService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A null target is allowed when setting a static field. Clearing the private instance is
		// meant to make the next getInstance call hand back a separate service, so the reader does
		// not share the writer's object.
		instance.set(null, null);
		return XXXmlUpdateService.getInstance();
	}

	private static XXUpdateAppCashData record(String id, String version, String cash) {
		XXUpdateAppCashData data = new XXUpdateAppCashData();
		data.setAppId(id);
		data.setAppVersion(version);
		data.setCashData(cash);
		data.setIsDownlaod("1");
		data.setFileSize("2048");
		return data;
	}

	@Test
	public void recordsWrittenAreReadBackByAFreshReader() throws Exception {
		String path = new File(folder.getRoot(), "AppCashData.xml").getPath();
		XXXmlUpdateService writer = freshService();
		writer.setAppCashData(record("game.a", "1.0", "512"));
		writer.setAppCashData(record("game.b", "2.1", "1024"));
		writer.writeAppDownloadCashData(path);

		XXXmlUpdateService reader = freshService();
		reader.readAppDownloadCashData(path);
		assertEquals("512", reader.getDownLoadCashData("game.a"));
		assertEquals("1024", reader.getDownLoadCashData("game.b"));
		assertEquals("2.1", reader.getAppCashData("game.b").getAppVersion());
		// An id that was never written reads back as the string "0", not as null.
		assertEquals("0", reader.getDownLoadCashData("game.c"));
	}

	@Test
	public void aRepeatedIdKeepsTheFirstRecord() throws Exception {
		File file = folder.newFile("AppCashData.xml");
		String app = "<app id=\"game.a\"><version>%s</version><cashData>%s</cashData>"
				+ "<isDownLoad>0</isDownLoad><fileSize>9</fileSize></app>";
		try (FileWriter out = new FileWriter(file)) {
			out.write("<Apps>" + String.format(app, "1", "100") + String.format(app, "2", "200") + "</Apps>");
		}
		XXXmlUpdateService reader = freshService();
		reader.readAppDownloadCashData(file.getPath());
		assertEquals("100", reader.getDownLoadCashData("game.a"));
		assertEquals("1", reader.getAppCashData("game.a").getAppVersion());
	}
}

/*
 * Reads the encoded entry.xml manifest, decodes it to text and walks it with an XmlPullParser. It
 * extracts the project's version and minimum free space, a map from each jarApi command to a
 * module name, and an ordered map from each entry module name to its entry class and jar file.
 * Callers run parser once and then read the results through the getters. Before that, the maps and
 * version are null and the minimum space is 2.
 */
package cn.uc.paysdk.dex;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64DecoderException;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.face.Commands;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class JarEntryParser {
    private static final String XML_JAR_CMD = "jarApi";
    private static final String XML_ENTRY_MODULE = "entry";
    private static final String XML_PROJECT = "project";
    private static final String XML_PROJECT_VE = "ve";
    private static final String XML_PROJECT_MIN_SPACE = "minspace";
    private static final String XML_JAR_CMD_NAME = "name";
    private static final String XML_JAR_CMD_ENTRY = "entry";
    private static final String XML_ENTRY_MODULE_NAME = "name";
    private static final String XML_ENTRY_MODULE_ENTRY_CLASS = "entryclass";
    private static final String XML_ENTRY_MODULE_ENTRY_JAR = "entryjar";
    private HashMap cmd2JarMap;
    private LinkedHashMap jar2DispatcherMap;
    private String mVersion;
    private int minSpace = 2;
    private static final String CLASS_NAME = "JarEntryParser";

    public JarEntryParser() {
    }

    /**
     * Tries NativeApi.decode first, turning file errors, read errors and a NullPointerException
     * into IOException. Any other throwable falls back to SecurityUtil.decryptM9ByClientKey on the
     * same file, and a failure there returns null.
     */
    private String decryptXmlConfig(final String xmlPath) throws IOException {
        String configstr;
        try {
            byte[] bytes = NativeApi.decode(StreamUtil.toByteArray(new FileInputStream(new File(xmlPath))));
            // Decoded bytes become text in the platform default charset.
            configstr = new String(bytes);
        } catch (FileNotFoundException e) {
            throw new IOException("找不到XML文件或文件不可读");
        } catch (IOException e) {
            throw new IOException("entry.xml读取错误");
        } catch (NullPointerException e) {
            throw new IOException("NativeApi.decode失败，请检查");
        } catch (Throwable e) {
            try {
                configstr = SecurityUtil.decryptM9ByClientKey(StreamUtil.toByteArray(new FileInputStream(new File(xmlPath))));
            } catch (Base64DecoderException e1) {
                e1.printStackTrace();
                configstr = null;
            } catch (Throwable e1) {
                e1.printStackTrace();
                configstr = null;
            }
        }

        return configstr;
    }

    public HashMap getMapping() {
        return this.cmd2JarMap;
    }

    public int getMinRequireSpace() {
        return this.minSpace;
    }

    public LinkedHashMap getModuleMap() {
        return this.jar2DispatcherMap;
    }

    public String getVE() {
        return this.mVersion;
    }

    /**
     * An empty path leaves every result untouched. Otherwise both maps are replaced before
     * decoding, so a null decode result leaves them empty without an error.
     */
    @SuppressWarnings("unchecked")
    public void parser(String xmlPath) throws IOException, XmlPullParserException {
        if (!TextUtils.isEmpty(xmlPath)) {
            this.cmd2JarMap = new HashMap();
            this.jar2DispatcherMap = new LinkedHashMap();
            String configstr = this.decryptXmlConfig(xmlPath);
            if (configstr != null) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setValidating(false);
                    XmlPullParser parser = factory.newPullParser();
                    parser.setInput(new StringReader(configstr));

                    // Starting at -1 makes the first pass only advance to the first real event.
                    for (int event = -1; event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG) {
                            String tag = parser.getName();
                            if ("project".equals(tag)) {
                                String version = parser.getAttributeValue(null, "ve");
                                String minSpace = parser.getAttributeValue(null, "minspace");
                                if (minSpace != null) {
                                    // A non-numeric minspace throws NumberFormatException, which
                                    // is not converted by the catch blocks below.
                                    this.minSpace = Integer.parseInt(minSpace);
                                }

                                this.mVersion = version;
                            } else if ("jarApi".equals(tag)) {
                                String name = parser.getAttributeValue(null, "name");
                                String entry = parser.getAttributeValue(null, "entry");
                                // One unknown command name rejects the whole manifest.
                                if (Commands.getCommand(name) == null) {
                                    throw new XmlPullParserException("找不到配置文件定义的接口,配置文件错误");
                                }

                                // A repeated command name keeps the entry value of its last
                                // occurrence.
                                this.cmd2JarMap.put(Commands.getCommand(name), entry);
                            } else if ("entry".equals(tag)) {
                                DispatcherPath path = new DispatcherPath();
                                String moduleName = parser.getAttributeValue(null, "name");
                                String entryClass = parser.getAttributeValue(null, "entryclass");
                                String entryJar = parser.getAttributeValue(null, "entryjar");
                                path.entryClass = entryClass;
                                path.entryjar = entryJar;
                                // A repeated module name replaces its path but keeps the position
                                // of its first occurrence in the LinkedHashMap.
                                this.jar2DispatcherMap.put(moduleName, path);
                            }
                        }
                    }
                } catch (IOException e) {
                    throw new IOException("读取Jar配置文件出错");
                } catch (XmlPullParserException e) {
                    throw new XmlPullParserException("解析Jar配置文件出错");
                }
            }
        }

    }

    /**
     * Holds one module's entry class name and jar file name as read from an entry element; either
     * is null if its attribute is absent.
     */
    public static class DispatcherPath {
        public String entryClass;
        public String entryjar;

        public DispatcherPath() {
        }
    }
}

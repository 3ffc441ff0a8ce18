/*
 * Helpers for the on-disk log files and their upload. Each file holds records written by writeLog
 * as a four-byte length followed by that many UTF-8 bytes, and readLog and getLogCount walk the
 * same layout. File names carry a type prefix and a day; generateUploadingLogFileName widens that
 * day to a full timestamp and adds a counter. uploadLogFile reads a file, picks a formatter from
 * its name prefix, posts the result to LOG_SERVER_URL with a UCDNS IP fallback, and can delete the
 * file once a post succeeds.
 */
package cn.uc.paysdk.log.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.dns.UCDNSHelper;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.DateUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.impl.ActionLogFormatter;
import cn.uc.paysdk.log.impl.SystemLogFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;

public class LogUtil {

    private static final String TAG = "LogUtil";
    public static final String SYS_FILE_NAME_PREFIX = "sys";
    public static final String ACTION_FILE_NAME_PREFIX = "stat";
    public static final String MARK_FILE_NAME_PREFIX = "mark";
    /**
     * Added after the timestamped name, together with the number from nextUploadNumber.
     */
    public static final String UPLOAD_FILE_NAME_SUFFIX = "_upload";
    /**
     * The log server, a setting: the service's own (log.example, port 8080) is not called from
     * here; this build points it at this machine, and tests at their own server.
     */
    public static String LOG_SERVER_URL = "http://127.0.0.1:8080/psdk/logv3.htm";

    public static String formatDate(Date date) {
        return DateUtil.format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String format) {
        return DateUtil.format(date, format);
    }

    /**
     * Types 1, 2 and 3 give the sys, stat and mark prefixes; any other type leaves the prefix
     * empty, so the name starts with "_". Type 2 gives "stat_" plus today's yyyyMMdd plus "_log".
     */
    public static String generateLogFileName(int logType) {
        String name = "";
        switch (logType) {
            case 1:
                name = SYS_FILE_NAME_PREFIX;
                break;
            case 2:
                name = ACTION_FILE_NAME_PREFIX;
                break;
            case 3:
                name = MARK_FILE_NAME_PREFIX;
                break;
            default:
                break;
        }
        // The eight-digit day sits in the second "_" field, where getDateFromFileName reads it
        // back.
        return name + "_" + formatDate(new Date(), YMD_FORMATTER) + "_log";
    }

    private static int next = 0;
    /**
     * 2^30. nextUploadNumber counts 1 up to this value, then the next call gives 0 and counting
     * starts again.
     */
    static final int CYCLE = 1073741824;
    static final String FORMATTER = "yyyyMMddHHmmss";
    static final int FORMATTER_LEN = FORMATTER.length();
    static final String YMD_FORMATTER = "yyyyMMdd";
    static final int YMD_FORMATTER_LEN = YMD_FORMATTER.length();

    public static String generateUploadingLogFileName(String logFileName) {
        // Turns the 8-digit day into a 14-digit timestamp, so "sys_20240101_log" becomes
        // "sys_20240101093000_log_upload7". Only the file name is changed, not its folder.
        int nameStart = logFileName.lastIndexOf(File.separatorChar) + 1;
        // nameStart is 0 when the path has no separator, so the whole string is treated as the
        // name; every run of eight digits in the name is replaced.
        logFileName = logFileName.substring(0, nameStart)
                + logFileName.substring(nameStart).replaceAll("[0-9]{8}", formatDate(new Date(), FORMATTER));
        return logFileName + UPLOAD_FILE_NAME_SUFFIX + nextUploadNumber();
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateFromFileName(String logFileName) {
        Date date = null;
        if (!TextUtils.isEmpty(logFileName)) {
            String[] split = logFileName.split("_");
            if (split != null && split.length >= 2) {
                String fileDate = split[1];
                String format = null;
                int formatterLen = 0;
                if (fileDate.length() == FORMATTER_LEN) {
                    format = FORMATTER;
                    formatterLen = FORMATTER_LEN;
                } else if (fileDate.length() == YMD_FORMATTER_LEN) {
                    format = YMD_FORMATTER;
                    formatterLen = YMD_FORMATTER_LEN;
                }
                if (formatterLen > 0 && !TextUtils.isEmpty(format)) {
                    try {
                        fileDate = fileDate.substring(0, formatterLen);
                        date = DateUtil.parse(fileDate, format);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return date;
    }

    /**
     * Counts records by reading each four-byte length and skipping that many bytes until available
     * reports 0. An error stops the loop and the count so far is returned; the stream is closed
     * through StreamUtil.close in every case.
     */
    public static int getLogCount(InputStream is) {
        int count = 0;
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(is);
            while (dis.available() > 0) {
                int length = dis.readInt(); // 读取一条记录的长度
                dis.skipBytes(length); // 跳过length长度字节的流
                count++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(dis);
        }
        return count;
    }

    /**
     * Returns 0 when the file cannot be opened; otherwise the InputStream overload closes the
     * stream.
     */
    public static int getLogCount(String path) {
        int count = 0;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            count = getLogCount(is);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Uses the last path component, so upload names such as "sys_..._upload3" still match by
     * prefix. sys gives SystemLogFormatter, stat gives ActionLogFormatter, and any other name,
     * mark files included, gives null.
     */
    private static LogFormatter getLogFormatter(String path) {
        String[] split = path.split(File.separator);
        LogFormatter formatter = null;
        if (split != null && split.length > 0) {
            path = split[split.length - 1];
            if (path.startsWith(SYS_FILE_NAME_PREFIX)) {
                formatter = new SystemLogFormatter();
            } else if (path.startsWith(ACTION_FILE_NAME_PREFIX)) {
                formatter = new ActionLogFormatter();
            }
        }
        return formatter;
    }

    private static String handleNewLogFormat(String path, JSONArray jsonArray) throws JSONException {
        LogFormatter formatter = getLogFormatter(path);
        // A null formatter makes this throw NullPointerException, which uploadLogFile catches as a
        // general failure and keeps the file; a JSONException from format reaches uploadLogFile's
        // delete branch.
        return formatter.format(LogContext.getInstance(), jsonArray);
    }

    /**
     * A shared counter; because it is not synchronized, concurrent callers may get the same
     * value.
     */
    private static int nextUploadNumber() {
        next++;
        if(next > CYCLE){
            next = 0;
        }
        return next;
    }

    /**
     * Reads the same length-prefixed layout as getLogCount, decoding each record as a UTF-8 string
     * and appending it in order. A short read only logs a warning, and the record is still added
     * with its unread bytes left as zeros; an exception stops reading and the records so far are
     * returned.
     */
    public static JSONArray readLog(InputStream is) {
        JSONArray logs = new JSONArray();
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(is);
            while (dis.available() > 0) {
                int length = dis.readInt(); // 读取一条记录的长度
                byte[] bytes = new byte[length];
                int readLen = dis.read(bytes);
                if (readLen != length) {
                    Log.w(TAG, "read log error");
                }
                String strLog = new String(bytes, "UTF-8");
                logs.put(logs.length(), strLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(dis);
        }
        return logs;
    }

    /**
     * 上传本地日志文件path到服务器端
     *
     * @param path             本地日志文件路径
     * @param deleteAfterUpload 是否在上传成功后删除本地文件
     * @return 读取或解析日志文件出错时返回false
     */
    public static boolean uploadLogFile(String path, boolean deleteAfterUpload) {
        // A missing file returns true without any upload. The result is false only when an error
        // escapes to the outer handlers; a post that fails or is skipped still returns true.
        File file = new File(path);
        boolean uploadResult = true;
        if (file.exists()) {
            JSONArray sysLogStrs;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                sysLogStrs = readLog(fis);
                String remoteServerUrl = LOG_SERVER_URL;
                String ipUrl;
                // The body is built from every record in the file, so the whole file goes in one
                // request body.
                String body = handleNewLogFormat(path, sysLogStrs);
                boolean uploaded = false;
                // 解析结果为空时不上传
                if (!TextUtils.isEmpty(body)) {
                    String ucdnshost = UCDNSHelper.getHostName(remoteServerUrl);
                    // If an IP URL is already known, the direct post to the host URL is skipped
                    // and only the IP URL is tried.
                    ipUrl = UCDNSHelper.replaceHostURLToIpURL(remoteServerUrl);
                    if (TextUtils.isEmpty(ipUrl)) {
                        try {
                            // sIsUploadSuccess is a shared static field, so the delete check below
                            // reads this file's own result instead.
                            LogContext.sIsUploadSuccess = uploaded = LogUploadUtil.postLogToRemoteServerByBatch(
                                    remoteServerUrl, body);
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                            // A protocol or I/O failure on the host URL asks UCDNS for an address
                            // for the host and falls through to a retry; a NullPointerException or
                            // other exception leaves ipUrl empty, so no retry happens.
                            ipUrl = UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(remoteServerUrl));
                        } catch (IOException e) {
                            e.printStackTrace();
                            ipUrl = UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(remoteServerUrl));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(ipUrl)) {
                        // A bare IP is placed into the server URL; any other non-empty value is
                        // used as the URL itself.
                        if (UCDNSHelper.isIP(ipUrl)) {
                            ipUrl = UCDNSHelper.replaceHostURLToIpURL(remoteServerUrl, ipUrl);
                        }
                        if (!TextUtils.isEmpty(ipUrl)) {
                            try {
                                LogContext.sIsUploadSuccess = uploaded = LogUploadUtil.postLogToRemoteServerByBatch(
                                        ipUrl, body);
                            } catch (ClientProtocolException e) {
                                // The host part of the failed IP URL is passed, together with the
                                // server's host, to setUnusedIPFromCacheByHostName.
                                UCDNSHelper.setUnusedIPFromCacheByHostName(ucdnshost, UCDNSHelper.getHostName(ipUrl));
                                e.printStackTrace();
                            } catch (IOException e) {
                                UCDNSHelper.setUnusedIPFromCacheByHostName(ucdnshost, UCDNSHelper.getHostName(ipUrl));
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Only a post of this file that succeeded lets it be deleted.
                    if (uploaded && deleteAfterUpload) {
                        file.delete();
                    }
                }
            } catch (JSONException e) {
                // such exception cannot process, just remove the log
                file.delete();
                // The file is removed even when deleteAfterUpload is false, and false is returned.
                uploadResult = false;
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "upload failed:" + e.toString());
                uploadResult = false;
            } finally {
                StreamUtil.close(fis);
            }
        }
        return uploadResult;
    }

    /**
     * Writes one record: the UTF-8 byte count as a four-byte int, then the bytes, so "é" is stored
     * as length 2 plus two bytes. The stream is closed afterwards, so each call uses up the stream
     * it is given; any error, null content included, returns false.
     */
    public static boolean writeLog(OutputStream os, String content) {
        boolean result = true;
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(os);
            dos.writeInt(content.getBytes("UTF-8").length);
            dos.write(content.getBytes("UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            StreamUtil.close(dos);
        }
        return result;
    }

    /**
     * Appends one record to the file at path, creating missing parent directories first; opening
     * in append mode creates the file itself. Returns false when there is no parent, the
     * directories cannot be made, or writing fails.
     */
    public static boolean writeLog(String path, String content) {
        boolean result = false;
        try {
            final File pathF = new File(path);
            boolean fileExists = false;
            if (!pathF.exists()) {
                File parentFile = pathF.getParentFile();
                if (null == parentFile) {
                    Log.e(TAG, "getParentFile result in null, path:" + path);
                } else if (parentFile.exists() || parentFile.mkdirs()) {
                    fileExists = true;
                } else {
                    Log.e(TAG, "mkdir|createNewFile for writeLog to path:" + path
                            + " failed!");
                }
            } else {
                fileExists = true;
            }
            if(fileExists) {
                FileOutputStream fos = new FileOutputStream(path, true);

                result = writeLog(fos, content);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}

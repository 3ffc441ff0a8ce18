/*
 * Writes each log event as one encoded record to a named file on a background executor, preferring
 * external storage and then internal storage, each used only while its free space is above its
 * configured limit. If neither fits, it deletes history logs once and retries, then hands the
 * event to a network appender if one is set. After a write, an upload filter may mark the file
 * ready, in which case it is renamed to an uploading name and passed to the uploader.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.log.HistoryLogCtrl;
import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFileUploader;
import cn.uc.paysdk.log.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAppender extends FormatterAppender {
    private final static String TAG = "FileAppender";
    /**
     * Shared by all instances; setExecutor swaps it for every FileAppender, including ones already
     * built.
     */
    private static Executor sFileExecutor = LogContext.FILE_EXECUTOR;// 线程池

    // 文件名
    String mFileName;

    private UploadFilter mFilter;

    private LogFileUploader mFileUploader;

    // 当本地无法写入日志时，交给这个appender处理
    private LogAppender mNetworkAppender;

    /**
     * @param ctx
     * @param isRetry
     * @param event
     */
    final void doAppende(LogContext ctx, boolean isRetry, LogEvent event) {

        // A path counts only if free space is strictly above the limit: with a limit of 10 and
        // exactly 10 left, the path is dropped.
        String filePath = ctx.getExternalLogPath();
        if (filePath != null
                && ctx.getSystemProxy().getLeftExternalStorage() <= ctx
                .getConfig().getExternalStorageLimit()) {
            filePath = null; // 跳过外部存储
        }

        if (filePath == null) {
            filePath = ctx.getInternalLogPath();
            if (filePath != null
                    && ctx.getSystemProxy().getLeftInternalStorage() <= ctx
                    .getConfig().getInternalStorageLimit()) {
                filePath = null; // //跳过内部存储
            }
        }

        if (filePath == null) {
            // isRetry is true only on the call from append, so this branch recurses at most once;
            // the recursive call passes false and, if space is still short, falls to the network
            // appender.
            if (isRetry) {
                // 只有一次机会删除日志文件，如果空间不够，就无法写入日志了。
                HistoryLogCtrl.deleteLogs(ctx, new HistoryLogFileFilter(
					new Date(), 1));
                doAppende(ctx, false, event);
            } else if (mNetworkAppender != null) {
                // 处理不了，交给ILogAppend。
                mNetworkAppender.append(ctx, event);
            }
        } else {
            filePath = filePath + File.separator + mFileName;
            String logContent = encodeLogRecord(event);
            if (TextUtils.isEmpty(logContent))
                return; // 内容为空或加密失败的日志，直接跳过
            LogUtil.writeLog(filePath, logContent);
            // Filter and uploader are both optional; without either, the append ends after the
            // write.
            if (mFilter != null && mFilter.filter(filePath)) {
                // 上报时，如果超出缓存范围，把超出的文件删除
                if (mFileUploader != null) {
	                HistoryLogCtrl.checkLogCount(ctx);
	                String uploadfile = LogUtil
			                .generateUploadingLogFileName(filePath);
                    File fi = new File(filePath);
	                // Renaming moves the written records aside so the next append starts a fresh
	                // file at filePath; if the rename fails nothing is uploaded and the file keeps
	                // collecting records.
	                if (fi.renameTo(new File(uploadfile))) {
		                mFileUploader.upload(uploadfile);
	                }
                }
            }
        }
    }

    // 可能会更改静态变量，通过静态方法去控制参数从外部传入。
    static void setExecutor(Executor mExecutor) {
        // Appends already queued on the old executor still run there.
        FileAppender.sFileExecutor = mExecutor;
    }

    /**
     * 将日志内容编码为写入日志文件的内容
     *
     * @param event 日志事件
     */
    private String encodeLogRecord(LogEvent event) {
        // Returns null when the event or its message is null or empty, which doAppende treats as
        // nothing to write. A JSONException leaves later keys out, but the partial object is still
        // encoded.
        JSONObject obj = new JSONObject();
        String className;
        String logContent = null;

        if (event != null && !TextUtils.isEmpty(event.getMsg())) {
            // JsonLoger的class属性拆分离成module和tag属性后，重新组合成class属性
            className = event.getModule() + "_" + event.getTag();
            try {
                obj.put("class", className);
                obj.put("msg", event.getMsg());
                obj.put("detail", event.getDetail());
                obj.put("code", event.getCode());
                obj.put("level", event.getLogLevel());
                obj.put("errtime", event.getLogTime());
                // Network is read at encode time from the shared context, not taken from the
                // event.
                obj.put("network", NetWorkInfoUtil.getSubTypeName(CommonVars.context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            logContent = nativeEncodeLog(obj.toString());
        }
        return logContent;
    }

    @Override
    public void append(final LogContext context, final LogEvent event) {
        // Returns at once; any Throwable from the write, including from the network appender, is
        // printed so the executor thread keeps running.
        sFileExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    doAppende(context, true, event);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @return the mFileName
     */
    public String getFileName() {
        return mFileName;
    }

    public LogFileUploader getFileUploader() {
        return mFileUploader;
    }

    public UploadFilter getUploadFilter() {
        return mFilter;
    }

    /**
     * @param mFileName the mFileName to set
     */
    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setFileUploader(LogFileUploader mFileUploader) {
        this.mFileUploader = mFileUploader;
    }

    public void setNetworkAppender(LogAppender mNetworkAppender) {
        this.mNetworkAppender = mNetworkAppender;
    }

    public void setUploadFilter(UploadFilter mFilter) {
        this.mFilter = mFilter;
    }

}

/*
 * Sends each appended event straight to the log server instead of writing it to disk. append
 * queues a task on a shared static executor, and that task formats the event with mFormatter and
 * posts the JSON to LogUtil.LOG_SERVER_URL. It uses the same UCDNS fallback as
 * LogUtil.uploadLogFile: a known IP URL is used if there is one, otherwise the host URL is tried
 * and then a looked-up address. Every failure is only printed.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.dns.UCDNSHelper;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.http.client.ClientProtocolException;

public class NetworkAppender extends FormatterAppender {
    /**
     * Shared by all instances, so setExecutor swaps it for every appender; append only queues
     * work, and formatting and posting run wherever this executor runs them.
     */
    static Executor sNetworkExecutor = LogContext.NETWORK_EXECUTOR;

    static void setExecutor(Executor executor) {
        sNetworkExecutor = executor;
    }

    @Override
    public void append(final LogContext context, final LogEvent event) {
        sNetworkExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Formatting happens inside the task rather than in append, so the event is read
                // only when the executor runs it.
                String json = formatLog(context, event);

                // Taken before any fallback so that a failed IP post is reported against the
                // server's own host.
                String hostName = UCDNSHelper.getHostName(LogUtil.LOG_SERVER_URL);
                if (!TextUtils.isEmpty(json)) {
                    // 不存在IP,则动态切换IP
                    String replaceUrl = UCDNSHelper.replaceHostURLToIpURL(LogUtil.LOG_SERVER_URL);
                    if (TextUtils.isEmpty(replaceUrl)) {
                        try {
                            LogUploadUtil.postLogToRemoteServerByBatch(LogUtil.LOG_SERVER_URL, json);
                            // Any return from the direct post ends the task, whatever it reports;
                            // only a thrown ClientProtocolException or IOException leads to the
                            // UCDNS lookup and retry below.
                            return;
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                            replaceUrl = UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(LogUtil.LOG_SERVER_URL));
                        } catch (IOException e) {
                            e.printStackTrace();
                            replaceUrl = UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(LogUtil.LOG_SERVER_URL));
                        } catch (NullPointerException e) {
                            // replaceUrl stays empty here, so the retry below is skipped.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(replaceUrl)) {
                        // A value that isIP accepts is placed into LOG_SERVER_URL to make a full
                        // URL; any other non-empty value is posted to as it is.
                        if (UCDNSHelper.isIP(replaceUrl)) {
                            replaceUrl = UCDNSHelper.replaceHostURLToIpURL(LogUtil.LOG_SERVER_URL, replaceUrl);
                        }
                        if (!TextUtils.isEmpty(replaceUrl)) {
                            try {
                                LogUploadUtil.postLogToRemoteServerByBatch(replaceUrl, json);
                            } catch (ClientProtocolException e) {
                                UCDNSHelper.setUnusedIPFromCacheByHostName(hostName, UCDNSHelper.getHostName(replaceUrl));
                                e.printStackTrace();
                            } catch (IOException e) {
                                UCDNSHelper.setUnusedIPFromCacheByHostName(hostName, UCDNSHelper.getHostName(replaceUrl));
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected String formatLog(LogContext context, LogEvent event) {
        // With no formatter set, the empty result makes the queued task skip posting.
        String json = "";
        if (mFormatter != null) {
            json = mFormatter.format(context, event);
        }
        return json;
    }
}

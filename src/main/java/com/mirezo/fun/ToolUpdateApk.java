/*
 * Decides from the version fields held in ToolConfig whether the game must install a newer APK,
 * and otherwise reports "SkipUpdate" to the caller. When an update is due it shows a prompt;
 * accepting it opens a progress dialog and downloads the file into external storage on a worker
 * thread. The worker reports start, byte counts, success or failure as messages to the handler,
 * which updates the dialog and then either launches the installer or skips. The dialog pd, apkSize
 * and the stored context are shared by the worker, the handler and the dialog callbacks.
 */
package com.mirezo.fun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ToolUpdateApk implements FREFunction {

    private String TAG = "ToolUpdateApk";
    private FREContext _context;
    /**
     * Message codes dispatched in handler; downFile sends the download codes.
     */
    public final int MSG_VER_GET_SUCCESS = 1;
    public final int MSG_VER_GET_FAIL = 2;
    public final int MSG_PROGRESS_UPDATE = 3;
    public final int MSG_DOWNLOAD_START = 4;
    public final int MSG_DOWNLOAD_SUCCESS = 5;
    public final int MSG_DOWNLOAD_FAIL = 6;
    public final int MSG_SKIP = 7;
    /**
     * Written by the worker from the response's Content-Length, which is -1 when the server gives
     * none. Read by the handler for the percentage and the size text.
     */
    public long apkSize = 0;
    ProgressDialog pd = null;

    /**
     * Created with no Looper argument, so it delivers messages on the thread that constructed this
     * object. This lets the worker thread pass dialog updates back to that thread.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VER_GET_SUCCESS:
                    if (pd != null) {
                        pd.dismiss();
                        pd = null;
                    }
                    Log.d(TAG, "收到消息，版本文件拉取成功，开始校验是否需要更新"
                            + "[Switch:"
                            + ToolConfig.newVerSwitch
                            + " NewVerCode: "
                            + ToolConfig.newVerCode
                            + " verCode: "
                            + ToolConfig.verCode
                            + " IsGoto: " + ToolConfig.newVerGoto + "]");
                    // Same decision as in call: an update is offered only when switch is 1 and the
                    // server's verCode is greater than the local one. For example, local 12 and
                    // server 13 with isGoto 0 opens the prompt, while server 12 skips.
                    if (ToolConfig.newVerSwitch != 1) {
                        skip();
                    } else {
                        if (ToolConfig.newVerCode > ToolConfig.verCode) {
                            if (ToolConfig.newVerGoto == 1) {
                                doNewVersionGoto();
                            } else {
                                doNewVersionUpdate();
                            }
                        } else {
                            skip();
                        }
                    }

                    break;
                case MSG_VER_GET_FAIL:
                    Log.d(TAG, "收到消息：版本拉取失败，跳过更新");
                    skip();
                    break;

                case MSG_PROGRESS_UPDATE:
                    // 没有长度（-1）或长度为0时不显示进度
                    if (apkSize > 0) {
                        // The long division truncates before Math.round runs, so the percentage is
                        // already a whole number; for example, 333 of 1000 bytes gives 33300/1000
                        // = 33.
                        double d = Math.round(msg.arg1 * 100L / apkSize) / 1.00;
                        pd.setProgress(toProgress(d));
                    }
                    break;

                case MSG_DOWNLOAD_START:
                    Log.d(TAG, "收到消息：开始下载");
                    if (pd != null) {
                        // apkSize/1024 uses long division, so 2,048,000 bytes shows as 2000Kb, and
                        // an unknown size of -1 shows as 0Kb.
                        pd.setMessage("游戏文件大小["
                                + (int) (apkSize / 1024) + "Kb]，请耐心等待...");
                    }

                    break;

                case MSG_DOWNLOAD_SUCCESS:
                    Log.d(TAG, "收到消息：下载完成");

                    if (pd != null) {
                        pd.setTitle("下载完成");
                        pd.setMessage("安装完成后请重启游戏");
                        pd.setProgress(100);
                    }
                    // The dialog stays open with the finished text while the installer intent is
                    // started.
                    install();
                    break;

                case MSG_DOWNLOAD_FAIL:
                    Log.d(TAG, "收到消息：下载失败");
                    skip();
                    break;
                case MSG_SKIP:

                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        _context = context;
        // A dialog left from an earlier run is closed first, so repeated calls do not stack
        // progress dialogs.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        Log.d(TAG,
                "开始校验是否需要APK更新"
                        + "[Switch:"
                        + ToolConfig.newVerSwitch
                        + " NewVerCode: "
                        + ToolConfig.newVerCode
                        + " verCode: "
                        + ToolConfig.verCode
                        + " IsGoto: " + ToolConfig.newVerGoto + "]");
        if (ToolConfig.newVerSwitch != 1) {
            skip();
        } else {
            if (ToolConfig.newVerCode > ToolConfig.verCode) {
                if (ToolConfig.newVerGoto == 1) {
                    doNewVersionGoto();
                } else {
                    doNewVersionUpdate();
                }
            } else {
                skip();
            }
        }

        return null;
    }

    /**
     * obtainMessage takes a Message bound to handler; arg1 carries the running byte count for
     * progress messages and 0 otherwise.
     */
    private void sendMsg(int flag, int arg1) {
        Message msg = handler.obtainMessage();
        msg.what = flag;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /**
     * 更新跳过，发送跳过消息
     */
    public void skip() {
        Log.d(TAG, "跳过版本更新");
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        // Reached when switch is off, no newer code exists, isGoto is 1, the prompt is cancelled,
        // or the download or the file path fails.
        ToolConfig.callback(_context, "SkipUpdate");
    }

    /**
     * IsGoto=1时的处理：直接跳过更新
     */
    public void doNewVersionGoto() {
        // With isGoto set, the newer version is not offered, and the call ends the same way as
        // when there is no update.
        skip();

    }

    /**
     * 更新当前版本，弹窗提示
     */
    public void doNewVersionUpdate() {

        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append(ToolConfig.verName);
        sb.append("\n发现版本：");
        sb.append(ToolConfig.newVerName);
        sb.append("\n游戏需要更新运行（建议在WIFI环境下下载）\n如果已经下载，请先重新安装");
        // The prompt has a single button, so it ends either in a download or in a cancel.
        Dialog dialog = new AlertDialog.Builder(_context.getActivity())
                .setTitle("更新提示").setMessage(sb.toString())
                // 设置确定按钮
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // pd is built here, before downFile, because downFile shows it at once and
                        // the handler updates it later. Since it cannot be cancelled, the user
                        // cannot close it during the download.
                        pd = new ProgressDialog(_context.getActivity());
                        pd.setTitle("正在请求下载");
                        pd.setMessage("请稍等。。。");
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setIndeterminate(false);
                        pd.setCancelable(false);
                        pd.setProgress(0);
                        pd.setMax(100);
                        pd.incrementProgressBy(1);
                        downFile(ToolConfig.newVerDownUrl);
                    }
                })
                // 返回键关闭提示：跳过更新
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        skip();
                    }
                })
                .create();// 创建
        // 显示对话框
        dialog.show();

    }

    /**
     * 从服务器下载APK
     */
    public void downFile(final String url) {
        Log.d(TAG, "开始下载新版本APK：" + url);
        // Shown on the calling thread before the worker starts; after this the worker changes the
        // dialog only through messages.
        pd.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        // an error page (404...) is no APK: the download failed
                        throw new IOException("HTTP " + response.getStatusLine());
                    }
                    HttpEntity entity = response.getEntity();

                    apkSize = entity.getContentLength();
                    InputStream is = entity.getContent();

                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        Log.d(TAG, "读取下载输出流");
                        // The target path is checked before any byte is written, and a rejected
                        // name throws into the catch and is reported as a download failure.
                        File file = updateApkFile();
                        fileOutputStream = new FileOutputStream(file);

                        byte[] b = new byte[8 * 1024];
                        int len = -1;
                        int count = 0;

                        sendMsg(MSG_DOWNLOAD_START, 0);
                        // Each read of up to 8 KB sends one progress message with the running
                        // total.
                        while ((len = is.read(b)) != -1) {
                            fileOutputStream.write(b, 0, len);
                            count += len;
                            sendMsg(MSG_PROGRESS_UPDATE, count);
                        }

                        Log.d(TAG, "读取下载输出流完成[count:" + count + "]");
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                        is.close();
                    }

                    // Sent after the streams are closed, so the installer opens a fully written
                    // file.
                    sendMsg(MSG_DOWNLOAD_SUCCESS, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_DOWNLOAD_FAIL, 0);
                }

            }
        }.start();

    }

    /**
     * 安装程序
     */
    public void install() {
        File apkFile;
        try {
            // The path is rebuilt from ToolConfig.newVerApkName, the same name the worker wrote
            // to.
            apkFile = updateApkFile();
        } catch (IOException e) {
            Log.e(TAG, "APK文件路径无效" + e.getMessage());
            skip();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the APK MIME type asks the system to open the downloaded package for
        // installation.
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        _context.getActivity().startActivity(intent);
    }

    /**
     * Resolves newVerApkName against the external storage root and rejects names whose canonical
     * path falls outside it. For example, "game.apk" stays under the root, while "../game.apk"
     * resolves one level up and throws.
     */
    private File updateApkFile() throws IOException {
        File base = Environment.getExternalStorageDirectory();
        File file = new File(base, ToolConfig.newVerApkName);
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling directory that starts with the root's name, such
        // as "/sdcard2" next to "/sdcard", from passing the prefix test.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid APK file name: " + ToolConfig.newVerApkName);
        }
        return file;
    }

    /**
     * Casting to int drops any fraction. A negative value maps to 100 minus its magnitude (for
     * example, -20 gives 80), while values from 0 to 100 pass through unchanged.
     */
    public int toProgress(double percent) {
        int c = (int) percent;
        if (c < 0) {
            return 100 - Math.abs(c);
        }
        return c;
    }
}

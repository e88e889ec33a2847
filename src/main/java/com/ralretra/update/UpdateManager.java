/*
 * Checks a remote version number against the installed versionCode and, if it is newer, offers to
 * download and install the package. Worker threads reach the UI only through mHandler, which runs
 * on the main looper and turns message codes into dialogs, progress and toasts. The flow is check,
 * CHECKED, the notice dialog, then the download dialog, which starts the download, then DOWNLOAD
 * messages and DOWNLOAD_FINISH with the installer; FAILED can end either thread.
 */
package com.ralretra.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralretra.R;
import com.ralretra.http.HttpRequestService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 软件更新：向API询问 u=version，答复 {"version": versionCode, "url": apk下载地址}；
 * 版本号大于本应用的 versionCode 时提示更新，下载apk后打开安装界面。
 * The question and the download run on threads of their own; dialogs and toasts on the main thread.
 */
public class UpdateManager {
	/**
	 * Message codes for mHandler; arg1 carries either the manual flag or the percent done.
	 */
	private static final int CHECKED = 1;
	private static final int DOWNLOAD = 2;
	private static final int DOWNLOAD_FINISH = 3;
	private static final int FAILED = 4;

	private Context mContext;
	/** 检查的结果：新版本的下载地址，没有新版本为 "" */
	private String mApkUrl;
	private File mApkFile;
	/**
	 * Set by the download dialog's cancel button and read by the download loop between chunks.
	 */
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECKED:
				// arg1 = 1：手动检查，没有新版本时也要告知
				if (!"".equals(mApkUrl)) {
					showNoticeDialog();
				} else if (msg.arg1 == 1) {
					Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
				}
				break;
			case DOWNLOAD:
				// arg1 is a percent from 0 to 100; mProgress exists because showDownloadDialog
				// sets it before starting the download.
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case FAILED:
				// arg1 = 1：手动检查或下载时失败才提示
				if (mDownloadDialog != null) {
					// Reached only when a download dialog exists; it stays null when the check
					// fails before one was shown.
					mDownloadDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					Toast.makeText(mContext, R.string.soft_update_msg, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 启动时静默检查：只有新版本时才弹出更新对话框。Never throws (MainActivity's check thread would end).
	 */
	public void checkFirstUpdate() {
		check(0);
	}

	/**
	 * 手动检查：没有新版本时提示已是最新版本
	 */
	public void checkUpdate() {
		check(1);
	}

	private void check(final int manual) {
		new Thread() {
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("u", "version");
					// A null reply from httpRequestGet makes the JSONObject constructor throw, so
					// a network failure lands in the catch below as FAILED.
					JSONObject answer = new JSONObject(HttpRequestService.httpRequestGet(params));
					int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					// For example, remote version 12 against installed 10 stores the url and the
					// notice dialog follows; 10 or lower stores "", and only a manual check then
					// shows a toast.
					mApkUrl = answer.getInt("version") > versionCode ? answer.getString("url") : "";
					mHandler.obtainMessage(CHECKED, manual, 0).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(FAILED, manual, 0).sendToTarget();
				}
			}
		}.start();
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		builder.setView(view);
		// Back cannot close it; only the cancel button does, and that button also stops the
		// download loop.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		downloadApk();
	}

	/**
	 * 下载apk到应用的外部文件目录，边下载边更新进度
	 */
	private void downloadApk() {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					// -1 when the server sends no length, in which case no progress messages are
					// posted.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					mApkFile = new File(mContext.getExternalFilesDir(null), "ralretra.apk");
					FileOutputStream fos = new FileOutputStream(mApkFile);
					byte[] buf = new byte[1024];
					long count = 0;
					int numread;
					// cancelUpdate is checked before each read, so cancelling stops within one 1
					// KB chunk and skips DOWNLOAD_FINISH, leaving the partial file behind.
					while (!cancelUpdate && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// count is a long so count * 100 cannot overflow: 30,000,000 bytes
							// times 100 is beyond the int range. For example 512,000 of 1,024,000
							// gives 50.
							mHandler.obtainMessage(DOWNLOAD, (int) (count * 100 / length), 0).sendToTarget();
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Download errors always report with arg1 = 1, so the toast shows whether or
					// not the check was manual.
					mHandler.obtainMessage(FAILED, 1, 0).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 打开安装界面
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity, and starting an activity from another
		// kind of context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}

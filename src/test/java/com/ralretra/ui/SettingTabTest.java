/*
 * Exercises the settings tab rows, each of which starts another screen that open() builds from the
 * intent it started. Feedback lands in server.feedback. The update check first reports no update,
 * and after version.txt is raised to 2 it offers one, whose download ends in an install intent.
 * The about and help pages close with their back button.
 */
package com.ralretra.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ralretra.AqTestBase;
import com.ralretra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings tab: feedback, the manual update check with its download, about and help. */
public class SettingTabTest extends AqTestBase {

	/** Taps a row of the settings tab and opens the screen it starts. */
	static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		// The started intent names its target class, which is loaded by name, so any row's screen
		// can be built with that same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void feedbackUpdateAboutHelp() throws Exception {
		SettingActivity setting = tab("iSetup");
		Activity suggest = open(setting, R.id.ll_feedback);
		((EditText) suggest.findViewById(R.id.settings_tabcontent_more_suggest_edit_text)).setText("数据很准");
		((EditText) suggest.findViewById(R.id.settings_tabcontent_more_suggest_contat_edit_text)).setText("a@b.cn");
		suggest.findViewById(R.id.settings_tabcontent_more_suggest_btn_commit).performClick();
		assertEquals("发送完成!", ShadowToast.getTextOfLatestToast());
		assertTrue(suggest.isFinishing());
		assertArrayEquals(new String[] { "数据很准", "a@b.cn" }, server.feedback.get(0));

		String latest = setting.getString(R.string.soft_update_no);
		setting.findViewById(R.id.ll_update_system).performClick();
		// The update check answers off the main thread, so the test polls for the no-update toast
		// instead of reading it at once.
		assertTrue(waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast())));

		Files.write(new File(dir, "version.txt").toPath(), "2".getBytes());
		ShadowDialog.reset();
		setting.findViewById(R.id.ll_update_system).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
		ProgressBar progress = download.findViewById(R.id.update_progress);
		assertTrue(waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null));
		assertEquals(100, progress.getProgress());
		Intent install = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file is opened with ACTION_VIEW as a package archive. Its length must be
		// 32 × 1024 = 32768 bytes.
		assertEquals(32 * 1024, new File(install.getData().getPath()).length());

		for (int row : new int[] { R.id.ll_about, R.id.ll_help }) {
			Activity page = open(setting, row);
			page.findViewById(R.id.settings_tabcontent_more_update_back).performClick();
			assertTrue(page.isFinishing());
		}
	}
}

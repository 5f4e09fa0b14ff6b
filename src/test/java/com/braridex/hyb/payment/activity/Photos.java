package com.braridex.hyb.payment.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.braridex.hyb.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A picture file for the shop screens' photo slots, and the album pick that hands it back. */
final class Photos {
	private Photos() {
	}

	static Uri picture(Context context) throws IOException {
		File file = new File(context.getCacheDir(), "shop.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Taps the take-photo button of a row of an upload list (storage and camera allowed), chooses the album and returns its intent. */
	static Intent album(Activity activity, int list, int row) {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		((ViewGroup) activity.findViewById(list)).getChildAt(row).findViewById(R.id.tv_take_phote).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Picks photos for the first rows of an upload list, the last one handed back after the screen was recreated behind the album; returns the recreated screen. */
	static <T extends Activity> T pickAcrossRecreation(ActivityController<T> screen, int list, int rows) throws IOException {
		Uri picture = picture(screen.get());
		for (int row = 0; row < rows - 1; row++) {
			shadowOf(screen.get()).receiveResult(album(screen.get(), list, row), Activity.RESULT_OK, new Intent().setData(picture));
		}
		Intent album = album(screen.get(), list, rows - 1);
		T recreated = screen.recreate().get();
		shadowOf(recreated).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
		return recreated;
	}

	/** Taps a photo slot, chooses the album and hands back the picture after the screen was recreated behind the album; returns the recreated screen. */
	static <T extends Activity> T pickAcrossRecreation(ActivityController<T> screen, int slot, Uri picture) {
		screen.get().findViewById(slot).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		T recreated = screen.recreate().get();
		shadowOf(recreated).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
		return recreated;
	}

	/** Taps a photo slot, chooses the album and hands back the picture. */
	static void pick(Activity activity, int slot, Uri picture) {
		activity.findViewById(slot).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
	}
}

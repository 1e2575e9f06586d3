/*
 * Writes the screen view's current wallpaper bitmap as PNG into its save path under the given
 * name, creating the folder if it is absent. A missing model, holder or bitmap means nothing is
 * written.
 */
package cn.ralravex.joke.widget.locker;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

class WallpaperSaveTask implements Runnable {
	final ScreenView screenView;
	final String fileName;

	WallpaperSaveTask(ScreenView screenView, String fileName) {
		this.screenView = screenView;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		FileOutputStream out = null;
		try {
			// The model is read when the task runs on the executor thread, so a wallpaper swapped
			// in after saveWallpaper was called is the one saved.
			if (screenView.wallBitmapModel != null && screenView.wallBitmapModel.bitmaps != null) {
				Bitmap bitmap = screenView.wallBitmapModel.bitmaps.get();
				if (bitmap != null) {
					File saveDirectory = new File(screenView.wallpaperSavePath);
					if (!saveDirectory.exists()) {
						saveDirectory.mkdirs();
					}
					File file = new File(screenView.wallpaperSavePath, fileName);
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
				}

			}

		} catch (Exception e) {
		} finally {
			// Every error, including a failed close, is swallowed, so the caller learns nothing of
			// the outcome.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

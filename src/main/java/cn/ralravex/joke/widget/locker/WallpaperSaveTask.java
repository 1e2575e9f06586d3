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
		FileOutputStream fout = null;
		try {
			if (screenView.wallBitmapModel != null && screenView.wallBitmapModel.bitmaps != null) {
				Bitmap bitmap = screenView.wallBitmapModel.bitmaps.get();
				if (bitmap != null) {
					File saveDirectory = new File(screenView.wallpaperSavePath);
					if (!saveDirectory.exists()) {
						saveDirectory.mkdirs();
					}
					File fileDir = new File(screenView.wallpaperSavePath, fileName);
					fout = new FileOutputStream(fileDir);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
					fout.flush();
				}

			}

		} catch (Exception e) {
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

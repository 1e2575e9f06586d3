package cn.ralravex.joke.widget.locker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

class JokeBitmapSaveTask implements Runnable {
	final JokeView jokeView;
	final File imageFile;

	JokeBitmapSaveTask(JokeView jokeView, File imageFile) {
		this.jokeView = jokeView;
		this.imageFile = imageFile;
	}

	@Override
	public void run() {
		FileOutputStream fout = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			if (bitmap != null) {
				File saveDirectory = new File(jokeView.saveDir);
				if (!saveDirectory.exists()) {
					saveDirectory.mkdirs();
				}
				File fileDir = new File(jokeView.saveDir, imageFile.getName());
				fout = new FileOutputStream(fileDir);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
				fout.flush();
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

/*
 * Decodes an image file and writes it again as PNG into the view's save directory under the same
 * file name, creating the directory first if it is absent.
 */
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
		FileOutputStream out = null;
		try {
			// decodeFile gives null for an unreadable or non-image file, and then nothing is
			// written.
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			if (bitmap != null) {
				File saveDirectory = new File(jokeView.saveDir);
				if (!saveDirectory.exists()) {
					saveDirectory.mkdirs();
				}
				File file = new File(jokeView.saveDir, imageFile.getName());
				out = new FileOutputStream(file);
				// PNG is lossless, so compress ignores the quality value 90.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			}

		} catch (Exception e) {
		} finally {
			// Any exception above is swallowed; the stream is closed here only if it was opened.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

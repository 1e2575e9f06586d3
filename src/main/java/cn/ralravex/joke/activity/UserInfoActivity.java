/*
 * Edits the user profile: it shows the label checked in LabelDao and lets the user replace the
 * head image. Choosing gallery or camera in CameraDialog starts request 100 or 200; the camera
 * writes to dirPath/fileName. Either result goes to cropImage, whose request 300 returns a square
 * bitmap. saveCroppedImage then displays that bitmap and writes it as JPEG to the same file.
 * dirPath and fileName come from WallpaperDataManager in initFrame, and onResume refreshes the
 * label text.
 */
package cn.ralravex.joke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.common.widget.CustomToast;
import cn.lockscreen.app.R;
import cn.ralravex.joke.storage.LabelDao;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.Label;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.widget.CameraDialog;
import cn.ralravex.joke.widget.CameraOptionListener;

import java.io.File;
import java.io.FileOutputStream;

public class UserInfoActivity extends BaseFrameActivity implements CameraOptionListener {

    private View changeView;

    private View labelLayout;

    private TextView labelText;

    private AsyncImageView headImage;

    private LabelDao labelManager;

    /**
     * Name of the file in dirPath that serves both as the camera output and as the saved crop.
     */
    private String fileName;

    private String dirPath;

    private CameraDialog chooseDialog;

    private WallpaperDataManager wallpaperManager;

    /**
     * Takes the cropped bitmap from the "data" extra, present because cropImage asks for
     * return-data. It shows the bitmap, then writes it at JPEG quality 100 over the file. Any
     * exception while writing is caught, so the image stays displayed even if the file is not
     * written.
     */
    private void saveCroppedImage(Intent data) {
        Bundle extras = data.getExtras();
        Bitmap bitmap = null;
        if (extras != null) {
            bitmap = extras.getParcelable("data");
        }

        if (bitmap != null) {
            headImage.setImageBitmap(bitmap);
            try {
                File file = new File(dirPath, fileName);
                file.createNewFile();

                FileOutputStream stream = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    stream.close();
                }
            } catch (Exception e) {
            }

        }
    }

    private void initFrame() {
        setTitle("个人资料");
        labelManager = new LabelDao(this);

        wallpaperManager = WallpaperDataManager.getInstance(this);
        fileName = wallpaperManager.getImageFileName();
        dirPath = wallpaperManager.getWallpaperDir();

        // The directory is created up front so both the camera capture and the crop save have a
        // place to write.
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        chooseDialog = new CameraDialog(this, this);

        headImage = (AsyncImageView) findViewById(R.id.head);
        // Default head image, replaced just below when WallpaperDataManager has a current bitmap.
        headImage.setImageResource(R.drawable.ic_head_image);

        labelLayout = findViewById(R.id.ll_label);
        labelLayout.setOnClickListener(this);

        changeView = findViewById(R.id.tv_change);
        labelText = (TextView) findViewById(R.id.tv_label);

        changeView.setOnClickListener(this);

        Bitmap current = wallpaperManager.getCurrentBitmap();
        if (current != null) {
            headImage.setImageBitmap(current);
        }

    }

    /**
     * Any exception from dismiss is caught, so finishing an option choice never fails on it.
     */
    private void dismissDialog() {
        try {
            chooseDialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 320 by 320 and returned inline as a
     * bitmap; the result comes back as request 300.
     */
    public void cropImage(Uri data) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);

        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection",true);

        startActivityForResult(intent, 300);

    }

    @Override
    public void onOptionSelected(int optionId) {
        // Request codes are 100 for the gallery pick, 200 for the camera capture and 300 for the
        // crop; onActivityResult branches on them.
        switch (optionId) {
            case R.id.ll_gallery:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_camera:
                // Without external storage the camera option shows a toast and returns early,
                // before the dialog is dismissed.
                if (!cn.briletia.common.file.StorageUtils.isSdCardAvailable()) {
                    CustomToast.showToast(this, "未找到存储卡，无法存储照片！").show();
                    return;
                }

                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to dirPath/fileName, so its result is read from
                // that path rather than from the returned intent.
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dirPath, fileName)));
                startActivityForResult(photoIntent, 200);
                break;

        }

        dismissDialog();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Gallery results need both RESULT_OK and a data intent, because the picked image's URI is
        // carried in it.
        if (requestCode == 100) {
            if (data == null || resultCode != RESULT_OK) {
                return;
            }

            if (requestCode == 100) {
                Uri originalUri = data.getData();
                cropImage(originalUri);
            }

        } else if (requestCode == 200) {
            // A camera result is read back from the fixed file path and cropped from there.
            if (resultCode == RESULT_OK) {
                Uri originalUri = Uri.fromFile(new File(dirPath, fileName));
                cropImage(originalUri);
            }
        } else if (requestCode == 300) {
            // Only a null data intent stops the crop branch.
            if (data == null) {
                return;
            }
            saveCroppedImage(data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                AnalyticsUtils.reportEvent(this, "WALL_USER_HEAD");
                chooseDialog.show();
                break;
            case R.id.ll_label:
                AnalyticsUtils.reportEvent(this, "WALL_LABEL");
                // There is no break here, so this case continues into the default branch and
                // super.onClick also runs for the label row.
                startActivity(new Intent(this, LabelActivity.class));
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a label picked in LabelActivity shows on return; with no
        // checked label the previous text stays.
        Label current = labelManager.getCheckedLabel();
        if (current != null) {
            labelText.setText(current.getLabel());
        }
    }
}

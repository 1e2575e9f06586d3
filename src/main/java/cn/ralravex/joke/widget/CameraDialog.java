/*
 * Dialog built on ProgressDialog that shows cancel, camera and gallery options and passes the
 * tapped option's view id to a CameraOptionListener. The layout is inflated in onCreate, so the
 * option views exist only once the dialog has been created on first show.
 */
package cn.ralravex.joke.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.nxouj.wjlb.R;

public class CameraDialog extends ProgressDialog implements View.OnClickListener {
private CameraOptionListener listener;
	public CameraDialog(Context context,CameraOptionListener listener) {
        super(context);
        this.listener=listener;
        setCancelable(true);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	private View cancelView;
	private View cameraView;
    private View galleryView;

	@Override
	public void onClick(View v) {
		if(listener!=null){
			listener.onOptionSelected(v.getId());
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_of_camera_dialog);
        cancelView =  findViewById(R.id.ll_cancle);
        cameraView =   findViewById(R.id.ll_camera);
        galleryView=   findViewById(R.id.ll_gallery);

        cancelView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        galleryView.setOnClickListener(this);
    }
}

/*
 * Grid adapter over a wallpaper fragment's wallItems. Each cell loads its wallpaper image
 * asynchronously, and the first three cells show a new mark while their stored flag is true. All
 * loads share one ImageOptions, and loadedUrls is shared with WallpaperImageListener to limit
 * reloads for each url.
 */
package cn.ralravex.joke.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.briletia.common.image.ImageOptions;
import cn.briletia.common.util.DisplayUtil;
import cn.briletia.common.widget.AsyncImageView;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.util.PreferenceUtils;

import java.util.HashMap;

class WallpaperGridAdapter extends BaseAdapter {
    final WallpaperFragment activity;
    HashMap loadedUrls = new HashMap();
    ImageOptions imageOptions = new ImageOptions();

    public WallpaperGridAdapter(WallpaperFragment fragment) {
        this.activity = fragment;
        // The pixel cap is the area of a 105 by 145 dp cell in pixels: at density 2 that is 210 *
        // 290 = 60900.
        this.imageOptions.maxPixels = (int)(105.0F * DisplayUtil.getDensity(fragment.getActivity()) * 145.0F * DisplayUtil.getDensity(fragment.getActivity()));
    }

    @Override
    public int getCount() {
        return this.activity.wallItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.wallItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(this.activity.getActivity(), R.layout.gridview_item, null);
        }

        AsyncImageView imageView = (AsyncImageView)convertView.findViewById(R.id.wallpaper);
        View newMark = convertView.findViewById(R.id.iv_new);
        // The mark is reset first because a recycled cell may still carry it from another
        // position.
        newMark.setVisibility(8);
        if(position < 3) {
            // Positions 0 to 2 read their flag from MainActivity.WALL_UPDATE_KEYS at the same
            // index, and a flag that was never stored counts as true.
            boolean isNew = PreferenceUtils.getBooleanOr(this.activity.getActivity(), MainActivity.WALL_UPDATE_KEYS[position], true);
            byte visibility = 8;
            if(isNew) {
                visibility = 0;
            }

            newMark.setVisibility(visibility);
        }

        Wall.WallModel model = (Wall.WallModel)this.activity.wallItems.get(position);
        if(model != null) {
            String url = model.getUrl();
            imageView.loadImage(url, this.imageOptions);
            // Each bind attaches a new listener that holds this cell's url, so a retry reloads the
            // url that was bound most recently.
            imageView.setOnImageLoadedListener(new WallpaperImageListener(this, imageView, url));
        }

        return convertView;
    }
}

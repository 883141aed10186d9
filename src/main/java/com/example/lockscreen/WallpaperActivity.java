/*
 * Shows a grid of wallpaper thumbnails and hands the chosen image to SetWallpaperActivity under
 * the KEY_RES extra. initViews builds the grid from getBitmapFromUser and wires the floating
 * button to a system image picker. onActivityResult copies the picked file to filesDir/bg/bg_tmp
 * and opens SetWallpaperActivity with that copy's path. Grid taps pass either an int drawable id
 * or a String path under the same key, so the receiver has to read KEY_RES by type. The bg folder
 * written here is the one SetPasswordActivity.setBackground draws random user wallpapers from.
 */
package com.example.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import bsoft.com.lockscreenpassword.R;

import com.aes.lovelockscreen.util.FileUtils;
import com.aes.lovelockscreen.util.UtilView;
import com.andexert.library.RippleView;
import com.bsoft.secure.app.lockscreenpassword.SetWallpaperActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends AppCompatActivity {
    /**
     * Thumbnail decode size in pixels, 70dp converted in initViews. It must be set before
     * getBitmapFromUser runs, which is why it is computed first.
     */
    int heightCal;
    int widthCal;
    WallpaperAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_tab);
        initViews();
    }

    public void initViews() {
        widthCal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        heightCal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        adapter = new WallpaperAdapter(this, getBitmapFromUser());
        gridView.setAdapter(adapter);

        findViewById(R.id.float_action_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // 215 is the request code that onActivityResult checks to recognise the picker's
                // reply.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 215);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatingActionButton floatBtn = (FloatingActionButton) findViewById(R.id.float_action_btn);
        floatBtn.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes and replies without a URI are ignored, as is a null
        // path from FileUtils.getPath.
        if (requestCode == 215 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = FileUtils.getPath(data.getData(), this);
            if (path == null) {
                return;
            }

            File src = new File(path);
            // Each pick reuses the single name bg_tmp and deletes the previous copy first. mkdir
            // only has to create bg, because filesDir already exists.
            File file = new File(getFilesDir() + "/bg/", "bg_tmp");
            File parent = new File(getFilesDir() + "/bg/");
            if (!parent.exists()) {
                parent.mkdir();
            }
            if (file.exists()) {
                file.delete();
            }

            try {
                // If the copy fails, the method returns without opening SetWallpaperActivity.
                FileUtils.copyFile(new FileInputStream(src), new FileOutputStream(file));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            if(adapter==null){
                System.out.println("adapter null");
            }
            else {
                // The path of the copy in bg is passed, not the path of the picked source.
                Intent intent = new Intent(this, SetWallpaperActivity.class);
                intent.putExtra("KEY_RES", file.getPath());
                startActivity(intent);
            }

        }
    }

    private static class WallpaperAdapter extends BaseAdapter {
        Context mContext;
        private List<MyBitmap> bitmapsList = new ArrayList<>();

        public WallpaperAdapter(Context context, MyBitmap[] bitmaps) {
            this.mContext = context;
            for(MyBitmap tmp: bitmaps){
                bitmapsList.add(tmp);
            }
        }

        public List<MyBitmap> getBitmapsList() {
            return bitmapsList;
        }

        @Override
        public int getCount() {
            return bitmapsList.size();
        }

        /**
         * Items are never looked up by position; taps are handled by the ripple listener set in
         * getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view;
            // Rows are recycled, and the listener is replaced on every bind so that the captured
            // position matches the row now shown.
            if(convertView ==null){
                view = inflater.inflate(R.layout.image_wall_item, parent,false);
            }
            else {
                view = convertView;
            }
            ImageView mImageView = (ImageView) view.findViewById(R.id.image_view);
            mImageView.setImageBitmap(bitmapsList.get(position).data);

            // The cast requires the root of image_wall_item to be a RippleView; navigation waits
            // until the ripple animation completes.
            RippleView rippleView = (RippleView)view;
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Intent intent = new Intent(mContext, SetWallpaperActivity.class);
                    // The runtime type of originData selects the extra: an Integer from a built-in
                    // entry becomes an int extra, and anything else is passed as a String path.
                    if(bitmapsList.get(position).originData instanceof Integer){
                        int resId = (int)bitmapsList.get(position).originData;
                        intent.putExtra("KEY_RES",resId);
                    }
                    else {
                        String filePath = (String) bitmapsList.get(position).originData;
                        intent.putExtra("KEY_RES", filePath);
                    }
                    mContext.startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * Places built-in entries first, then files: an index i below imageRes.length decodes a
     * drawable, and a higher index maps to bgListFile[i - 12]. With bgListFile of length 0, the
     * result holds the twelve drawables.
     */
    private MyBitmap[] getBitmapFromUser() {
        int[] imageRes = {R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4, R.drawable.wall5
                , R.drawable.wall6, R.drawable.wall7, R.drawable.wall8, R.drawable.wall9, R.drawable.wall10
                , R.drawable.wall11, R.drawable.wall12};
        File parent = new File(getFilesDir() + "/bg/");
        File[] bgListFile = new File[0];
        MyBitmap[] result = new MyBitmap[bgListFile.length + imageRes.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new MyBitmap();
            if (i < imageRes.length) {
                result[i].data = UtilView.decodeSampledBitmapFromResource(getResources(), imageRes[i], widthCal, heightCal);
                result[i].originData = imageRes[i];
            } else {
                result[i].data = UtilView.decodeSampledBitmapFromFile(bgListFile[i - imageRes.length].getPath(), widthCal, heightCal);
                result[i].originData = bgListFile[i - imageRes.length].getPath();
            }
        }
        return result;
    }

    /**
     * Pairs a decoded thumbnail with its source, an Integer drawable id or a String file path,
     * which getView forwards to SetWallpaperActivity.
     */
    private static class MyBitmap {
        public MyBitmap() {

        }

        public MyBitmap(Bitmap data, Object originData) {
            this.data = data;
            this.originData = originData;
        }

        Bitmap data;
        Object originData;
    }
}

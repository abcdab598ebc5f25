/*
 * Shows a grid of the images in one folder and hands a tapped image to the hosting activity. A
 * background task scans all MediaStore image paths, newest first, and keeps the non-GIF ones whose
 * parent directory equals that of the folder's sample path. The result feeds the static
 * mGalleryAdapter, which both the grid and its click listener read, so a tap resolves to the same
 * path that was drawn. Before it is added, a tapped file is checked by decoding only its bounds.
 */
package com.evnonex.postercollage.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnonex.postercollage.R;
import com.evnonex.postercollage.SelectImagesActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {
    private GridView galleryGridView;
    private SelectImagesActivity mActivity;
    private Uri folderUri;
    private String strFolderName;

    /**
     * Static, so it is shared across instances; it is assigned only when a load yields images.
     */
    public static ImageGalleryAdapter mGalleryAdapter;
    private ActionBar actionBar;

    public GalleryFragment() {
    }

    public GalleryFragment(SelectImagesActivity mActivity, Uri uri, String folderName) {

        this.mActivity = mActivity;
        folderUri = uri;
        strFolderName = folderName;
        // Kept as arguments too, so a fragment that the system re-creates shows the same folder.
        Bundle arguments = new Bundle();
        arguments.putParcelable("folderUri", uri);
        arguments.putString("folderName", folderName);
        setArguments(arguments);

    }

    /**
     * Decodes only the bounds to test that the file is a readable image without loading pixels. A
     * missing file leaves the width at its initial value and is rejected. The opened stream is
     * closed once the bounds are read.
     */
    private boolean verifyImageHeightAndWidth(String strImage) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The URI string works as a file name because each URI was parsed from a MediaStore file
        // path.
        try (FileInputStream in = new FileInputStream(strImage)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A value of -1 covers a file that opens but does not decode as an image; only a positive
        // width and height pass.
        if (options.outWidth == 0 || options.outWidth == -1 || options.outHeight == 0 || options.outHeight == -1)
            return false;
        return true;
    }

    /**
     * Same suffix test as the folder list: only .GIF and .gif are rejected.
     */
    public boolean dontaccept(String s) {
        if (s.endsWith(".GIF") || s.endsWith(".gif")) {
            return true;
        } else
            return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gallery_fragment, container, false);
        galleryGridView = (GridView) rootView.findViewById(R.id.gallery_grid);
        // Read from the activity and arguments, so a fragment that the system re-created has them.
        mActivity = (SelectImagesActivity) getActivity();
        folderUri = getArguments().getParcelable("folderUri");
        strFolderName = getArguments().getString("folderName");

        LoadImagesToGalaryView loadImagesToGalaryView = new LoadImagesToGalaryView();
        loadImagesToGalaryView.execute();

        TextView mTitleText = (TextView) getActivity().findViewById(R.id.titleActionBar);
        mTitleText.setText(strFolderName);

        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Reads the static adapter, which holds the list behind the grid now shown.
                Uri uri = mGalleryAdapter.getItem(position);
                // A file that fails the bounds check is refused with a toast instead of reaching
                // the activity.
                if (!verifyImageHeightAndWidth(uri.toString())) {
                    Toast.makeText(getActivity(), "Image format not supported.Please select other image", Toast.LENGTH_SHORT).show();
                } else {
                    mActivity.addImage(uri);
                }
            }
        });
        return rootView;
    }

    class LoadImagesToGalaryView extends AsyncTask<Void, Void, List<Uri>> {

        /**
         * Runs on the worker thread and, like the folder list, reads file paths newest first. A
         * failure stops the scan and returns what was gathered, and the cursor is closed either
         * way.
         */
        protected List<Uri> loadImageUris(Void... nothing) {
            List<Uri> listUri = new ArrayList<>();
            String orderBy = MediaStore.Images.Media.DATE_ADDED;
            Cursor imageCursor = null;
            try {
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
                imageCursor = getActivity().getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy + " DESC");
                while (imageCursor.moveToNext()) {
                    Uri uri = Uri.parse(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                    String strFolder = folderUri.toString();
                    // Drops the file name to get the folder path: /sdcard/DCIM/Camera/a.jpg
                    // becomes /sdcard/DCIM/Camera.
                    strFolder = strFolder.substring(0, strFolder.lastIndexOf("/"));
                    String strUriFolder = (String) uri.toString().subSequence(0, uri.toString().lastIndexOf("/"));

                    // Exact string match, so images in subfolders are excluded:
                    // /sdcard/DCIM/Camera/sub/b.jpg yields /sdcard/DCIM/Camera/sub and is skipped.
                    if (strUriFolder.contentEquals(strFolder) && !dontaccept(uri.toString())) {
                        listUri.add(uri);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (imageCursor != null && !imageCursor.isClosed()) imageCursor.close();
            }
            return listUri;
        }

        /**
         * Without any images, or once the fragment has left its activity, the grid keeps no
         * adapter, and mGalleryAdapter may still hold a previous fragment's adapter.
         */
        protected void onResult(List<Uri> result) {
            super.onPostExecute(result);
            if (result != null && result.size() > 0 && isAdded()) {
                mGalleryAdapter = new ImageGalleryAdapter(getActivity(), result);
                galleryGridView.setAdapter(mGalleryAdapter);
            }
        }

        @Override
        protected List<Uri> doInBackground(Void... params) {
            return loadImageUris(params);
        }

        @Override
        protected void onPostExecute(List<Uri> list) {
            onResult(list);
        }

    }

    /**
     * Thumbnail adapter over the path list. Resource id 0 is passed because getView inflates its
     * own layout.
     */
    public class ImageGalleryAdapter extends ArrayAdapter<Uri> {
        Context context;

        public ImageGalleryAdapter(Context context, List<Uri> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_fragment_thumbnail, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Uri uri = getItem(position);
            // Reloads only when the recycled row last showed a different path, so scrolling back
            // to a row already bound to this path starts no new Glide request.
            if (holder.uri == null || !holder.uri.equals(uri)) {
                // Shows a copy at a tenth of the resolution first, with a placeholder before that
                // and an error drawable on failure.
                Glide
                        .with(this.context)
                        .load(uri.toString())
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.drawable.place_holder_gallery)
                        .error(R.drawable.no_image)
                        .into(holder.thumbnail);
                // Recorded after the request, so the check above can compare paths the next time
                // this view is bound.
                holder.uri = uri;
            }
            return view;
        }
    }

    /**
     * Per-row holder with the views looked up once at inflation and the path last loaded into the
     * row, which starts as null.
     */
    class ViewHolder {
        FrameLayout rootLayout;
        ImageView thumbnail;
        Uri uri;

        public ViewHolder(View view) {
            rootLayout = (FrameLayout) view.findViewById(R.id.root);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
        }
    }
}

/*
 * Lists the device's image folders, each with a thumbnail and an image count, and opens a folder's
 * grid on tap. A background task reads file paths from MediaStore, newest first, and skips GIFs.
 * On the UI thread those paths are grouped by parent folder name into the list adapter. The field
 * listUri holds the first, newest path of each folder in list order, so a tapped position maps
 * back to its folder for the GalleryFragment pushed onto the back stack.
 */
package com.evnonex.postercollage.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnonex.postercollage.R;
import com.evnonex.postercollage.SelectImagesActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class GalaryFolderListFragment extends Fragment {
    private Context context = null;
    private ListView listView;
    private List<Uri> listUri;
    private ActionBar actionBar;

    private SelectImagesActivity mActivity;

    public GalaryFolderListFragment() {
    }

    public GalaryFolderListFragment(SelectImagesActivity mActivity) {

        this.mActivity = mActivity;

    }

    /**
     * Returns the second-to-last slash-separated segment, so the path must contain a slash:
     * /storage/emulated/0/DCIM/Camera/a.jpg gives Camera.
     */
    private String getFolderName(Uri uri) {

        String str = uri.toString();
        String[] list = str.split("/");
        int length = list.length;

        return list[length - 2];
    }

    /**
     * Groups paths by folder name in first-seen order. Example: three paths in Camera and then one
     * in Download give names [Camera, Download], a listUri holding the first path of each, and
     * counts Camera=3, Download=1.
     */
    private void getListViewItems(List<Uri> listUris) {

        List<String> folderNames = new ArrayList<>();
        // Replaced on each call, so the click listener always indexes the list that matches the
        // current adapter.
        listUri = new ArrayList<>();

        /* Image count per folder name */
        Hashtable<String, Integer> counter = new Hashtable<>();

        for (Uri uri : listUris) {
            int count = 1;
            String str = getFolderName(uri);

            // A name already seen takes its stored count plus one, and the old entry is removed
            // before the put below.
            if (folderNames.contains(str)) {
                count = counter.get(str);
                count++;
                counter.remove(str);
            } else {
                folderNames.add(str);
                // Only the first path per folder is kept, which is the newest because the query
                // sorts by date added, descending.
                listUri.add(uri);
            }

            counter.put(str, count);
        }

        Log.i("", "");

        listView.setAdapter(new MyGalaryAdapter(folderNames, listUri, counter));
    }

    class MyGalaryAdapter extends BaseAdapter {
        List<Uri> folderUris;
        List<String> folderNames;
        Hashtable<String, Integer> folderCounts;

        public MyGalaryAdapter(List<String> folderNames, List<Uri> folderUris, Hashtable<String, Integer> counter) {

            this.folderNames = folderNames;
            this.folderUris = folderUris;
            folderCounts = counter;
        }

        @Override
        public int getCount() {
            return folderNames.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.galary_list_items, null);
                holder = new MyViewHolder();

                holder.thumbnail = (ImageView) view.findViewById(R.id.imageViewThumbnail);
                holder.folderNameView = (TextView) view.findViewById(R.id.textViewFolderName);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            // The label is the name followed by the count, e.g. Camera(3).
            holder.folderNameView.setText(folderNames.get(i) + "(" + folderCounts.get(folderNames.get(i)) + ")");
            // The thumbnail is decoded at a square size taken from a dimension resource and
            // cropped to fill, with no fade-in and a fallback drawable if loading fails.
            int sizeDefault = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
            Glide
                    .with(context.getApplicationContext())
                    .load(folderUris.get(i).toString())
                    .override(sizeDefault, sizeDefault)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.no_image)
                    .into(holder.thumbnail);
            return view;
        }

        class MyViewHolder {
            ImageView thumbnail;
            TextView folderNameView;
        }
    }

    /**
     * Rejects paths ending in exactly .GIF or .gif; other casings such as .Gif pass.
     */
    public boolean dontaccept(String s) {
        if (s.endsWith(".GIF") || s.endsWith(".gif")) {
            return true;
        } else
            return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.galary_folder_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.listViewImageFolders);

        // Assigned before the task starts, because the background query reads this field.
        context = getActivity();
        // The activity that shows this fragment now, also when the system re-created both.
        mActivity = (SelectImagesActivity) getActivity();
        TextView mTitleText = (TextView) getActivity().findViewById(R.id.titleActionBar);
        mTitleText.setText("Album");

        LoadImagesFromGalary loadImagesFromGalary = new LoadImagesFromGalary();
        loadImagesFromGalary.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions match listUri because the adapter was built from it, and rows exist
                // only once the task has filled it.
                GalleryFragment fragment = new GalleryFragment(mActivity, listUri.get(position), getFolderName(listUri.get(position)));

                android.app.FragmentManager fm = mActivity.getFragmentManager();
                // Replaces this list with the folder grid and adds the swap to the back stack, so
                // Back returns to the folder list.
                fm.beginTransaction().replace(R.id.fragHolder, fragment).addToBackStack("").commit();
            }
        });
        return rootView;
    }

    class LoadImagesFromGalary extends AsyncTask<Void, Void, List<Uri>> {

        /**
         * Runs on the worker thread. Reads the DATA column, a file path, for every external image.
         * Any exception ends the loop and returns the paths gathered so far, and the cursor is
         * closed either way.
         */
        protected List<Uri> loadImageUris(Void... nothing) {
            List<Uri> listUri = new ArrayList<>();
            String orderBy = MediaStore.Images.Media.DATE_ADDED;
            Cursor imagecursor = null;
            try {
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
                imagecursor = context.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy + " DESC");
                while (imagecursor.moveToNext()) {
                    Uri uri = Uri.parse(imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    if (!dontaccept(uri.toString())) {
                        listUri.add(uri);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (imagecursor != null && !imagecursor.isClosed()) imagecursor.close();
            }
            return listUri;
        }

        protected void onResult(List<Uri> result) {
            super.onPostExecute(result);
            // Null or empty results leave the list without an adapter.
            if (result != null && result.size() > 0) {
                getListViewItems(result);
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
}

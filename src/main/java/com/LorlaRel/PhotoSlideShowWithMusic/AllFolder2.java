/*
 * Lets the user browse video files on external storage: first a list holding one sample video path
 * per folder found, then a grid of every .mp4 or .3gp file in the chosen folder, where a tap opens
 * a trim, compress or extract-music screen depending on MainActivity.check. onCreate fills the
 * static folderpath through allData and then allData2, and allDataImage(i) expands entry i into
 * its folder's listing in the static gvImgpath, which the grid taps read. The back button and the
 * Back key both step from the grid to the list before finishing, and clear the shared sdcard
 * selection on exit. MyAsyncTask1 decodes the sdcard paths into screen-fitted bitmaps and
 * thumbnails and writes JPEG copies into PhotoVideoTest, which onCreate empties.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.horizontallistview.HorizontalListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AllFolder2 extends Activity implements OnClickListener {
	LinearLayout allview;
	/**
	 * Any value other than 1 makes onResume rebuild the grid adapter from gvImgpath, after which
	 * it is set back to 1.
	 */
	int gridState = 1;
	String selectedPath;
	Bitmap[] photo1;
	Uri fileUri;
	File newDir;
	String fotoname;
	int width, height;
	Uri selectedImage;
	File file;
	FileOutputStream out;
	LinearLayout bottomlayout;
	ImageView back, next;
	static String newstr;
	Boolean check = true;
	GridView gridView;
	ListView listviewopen;
	/**
	 * Holds one video path per folder that contains videos; allDataImage recovers the folder by
	 * cutting the path at its last slash.
	 */
	static ArrayList<String> folderpath;
	static AllFolder2 allfol;
	/**
	 * Videos of the most recently expanded folder; allDataImage clears and refills this same list
	 * object, so every holder of a reference to it sees the new contents.
	 */
	static ArrayList<String> gvImgpath;
	public static Bitmap photo;
	ProgressDialog progressBar;
	static public final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/";
	/**
	 * Selected paths shared across the app; cleared when this screen finishes and after
	 * MyAsyncTask1 has processed them. The 20 is only the initial capacity.
	 */
	static ArrayList<String> sdcard = new ArrayList<String>(20);
	GridAdopter adapter1;
	static BGridViewAdapter gridAdapter1;
	/**
	 * Video count for each folderpath entry, in the same index order.
	 */
	static ArrayList<Integer> datesize;
	static TextView selcectphoto;
	static Bitmap[] photoicon;
	static HorizontalListView hlvSimple;
	static int pos;
	ExifInterface exif;
	String pathnew;
	boolean connected = false;

	void hideBottomLayout() {
		bottomlayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_golder);
		AdView mAdView = findViewById(R.id.adView);

		AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getString(R.string.testDeviceId)).build();
		mAdView.loadAd(adRequest1);
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Ads are shown only when the mobile or the Wi-Fi network reports CONNECTED; otherwise the
		// ad view is removed from the layout. A device without one of them, such as a Wi-Fi-only
		// tablet, has no info for it.
		NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
			connected = true;
			mAdView.setVisibility(View.VISIBLE);
		} else {
			connected = false;
			mAdView.setVisibility(View.GONE);
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Takes 100 pixels off the screen height, and resize subtracts another 100, so fitted
		// images stay within heightPixels - 200.
		height = metrics.heightPixels - 100;
		width = metrics.widthPixels;
		bottomlayout = findViewById(R.id.bottomlayout);
		hideBottomLayout();
		allfol = this;
		// The list must exist before allData runs, because allData calls isEmpty on this static
		// field.
		folderpath = new ArrayList<String>();
		// allData must come first: it clears the list and scans the storage root, and allData2
		// then appends the DCIM results to the same list object.
		folderpath = allData();
		folderpath = allData2();
		gvImgpath = new ArrayList<String>();
		gridView = findViewById(R.id.gridView);
		datesize = new ArrayList<Integer>(folderpath.size());

		// Each call reuses and overwrites gvImgpath, so only the sizes are kept; after the loop
		// gvImgpath holds the last folder's videos.
		for (int i = 0; i < folderpath.size(); i++) {
			gvImgpath = allDataImage(i);
			datesize.add(gvImgpath.size());
		}
		progressBar = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
		progressBar.setMessage("Please wait..");
		allview = findViewById(R.id.allview);
		selcectphoto = findViewById(R.id.selcectphoto);
		listviewopen = findViewById(R.id.list);
		listviewopen.setAdapter(new MyGridAdapter(AllFolder2.this, folderpath));
		listviewopen.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				pos = position;

				gvImgpath = allDataImage(pos);
				adapter1 = new GridAdopter(AllFolder2.this, gvImgpath);
				gridView.setAdapter(adapter1);
				gridView.invalidateViews();
				adapter1.notifyDataSetChanged();
				gridView.setVisibility(View.VISIBLE);
				// Back handling decides from the grid's visibility whether to return to this list
				// or to finish.
				listviewopen.setVisibility(View.INVISIBLE);

			}
		});
		// Empties the output folder that MyAsyncTask1 writes into, so earlier image files do not
		// mix with a new run.
		deletefiles("PhotoVideoTest");
		hlvSimple = findViewById(R.id.hlvCustomList);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Any other value of MainActivity.check makes a tap do nothing; the tapped path is
				// read from gvImgpath, which the folder tap just refilled.
				if (MainActivity.check == 3) {
					
					Intent i = new Intent(AllFolder2.this, Trimonly.class);
					i.putExtra("path", gvImgpath.get(pos));
					startActivity(i);
				} else if (MainActivity.check == 4) {
					Intent i = new Intent(AllFolder2.this, CompressVideo.class);
					i.putExtra("path", gvImgpath.get(pos));
					startActivity(i);

				} else if (MainActivity.check == 5) {
					Intent i = new Intent(AllFolder2.this, Extractmusic.class);
					i.putExtra("path", gvImgpath.get(pos));
					startActivity(i);
				}

			}
		});

		next = findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Fewer than two selections, zero included, only show the "at least 2" message.
				if (sdcard.size() < 2) {
					
					Snackbar.make(AllFolder2.this.gridView, "Select at least 2 Videos!!", Snackbar.LENGTH_SHORT).show();

				} else if (sdcard.size() > 0 && sdcard != null) {
					Bundle b = new Bundle();
					b.putStringArrayList("path", sdcard);

				} else {
					
					Snackbar.make(AllFolder2.this.gridView, "No Video Selected!!", Snackbar.LENGTH_SHORT).show();

				}

			}
		});
		back = findViewById(R.id.back);
		back.setOnClickListener(this);

	}

	/**
	 * Returns the live child view when pos is on screen, otherwise a fresh view from the adapter
	 * that is not attached to the list. Example: first visible position 5 with 4 children covers 5
	 * to 8; pos 7 returns child 2, and pos 9 asks the adapter.
	 */
	public View getViewByPosition(int pos, HorizontalListView hlvCustomList)

	{
		final int firstListItemPosition = hlvCustomList.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + hlvCustomList.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return hlvCustomList.getAdapter().getView(pos, null, hlvCustomList);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return hlvCustomList.getChildAt(childIndex);
		}
	}

	/**
	 * Builds one item per entry the filter accepts. A directory becomes a folder item when its own
	 * filtered listing is non-empty; any other entry is decoded with BitmapFactory at inSampleSize
	 * 2, half width and height.
	 */
	private List<GridViewItem> createGridItems(String directoryPath) {
		List<GridViewItem> items = new ArrayList<GridViewItem>();

		File file = new File(directoryPath);
		File[] files = file.listFiles(new VideoFileFilter());

		for (File f : files) {
			if (f.isDirectory() && f.listFiles(new VideoFileFilter()).length > 0) {

				items.add(new GridViewItem(f.getAbsolutePath(), true, null));
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap image = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
				items.add(new GridViewItem(f.getAbsolutePath(), false, image));
			}
		}
		return items;
	}

	/**
	 * Accepts directories so that folders can be shown, plus the files isVideoFile accepts.
	 */
	private class VideoFileFilter implements FileFilter {
		@Override
		public boolean accept(File file) {
			if (file.isDirectory()) {
				return true;
			} else if (isVideoFile(file.getAbsolutePath())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Only these four exact suffixes match, so ".Mp4" or ".mkv" are rejected.
	 */
	private boolean isVideoFile(String filePath) {
		if (filePath.endsWith(".mp4") || filePath.endsWith(".MP4") || filePath.endsWith(".3GP")
				|| filePath.endsWith(".3gp")) {
			return true;
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (gridState != 1) {
			adapter1 = new GridAdopter(AllFolder2.this, gvImgpath);
			gridView.setAdapter(adapter1);
			gridView.invalidateViews();
			adapter1.notifyDataSetChanged();
			gridState = 1;
		}
		// MainActivity.refreshStrip == 1 is a one-shot flag: it is reset to 0 once the strip has
		// been refreshed.
		if (MainActivity.refreshStrip == 1) {
			gridAdapter1.notifyDataSetChanged();
			
			hlvSimple.invalidate();
			
			MainActivity.refreshStrip = 0;

		}
		hideBottomLayout();
	}

	@Override
	public void onClick(View v) {
		// Mirrors onBackPressed: the first press returns from the grid to the folder list, and the
		// next clears the selection and closes.
		if (v.getId() == R.id.back) {

			if (gridView.getVisibility() == View.VISIBLE) {
				listviewopen.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
			} else {
				if (!sdcard.isEmpty()) {
					sdcard.clear();
				}
				finish();
			}
		}
	}

	/**
	 * Scans the storage root: adds the first video lying directly in it, then tries each entry as
	 * a folder and adds the first video directly inside it, so each folder contributes at most one
	 * path. For a plain file listFiles gives null, and the resulting exception is caught and
	 * printed, so only directories add paths.
	 */
	public static ArrayList<String> allData() {
		if (!folderpath.isEmpty()) {
			folderpath.clear();
		}

		String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
		File fileCheck = new File(SD_CARD_TEMP_DIR);

		File[] imageList = fileCheck.listFiles();

		for (File values : imageList) {
			if (values.getName().endsWith(".mp4") || values.getName().endsWith(".MP4")
					|| values.getName().endsWith(".3gp") || values.getName().endsWith(".3GP")) {
				folderpath.add(values.getAbsolutePath());
				Log.i("path", values.getAbsolutePath());
				// The break keeps one path per folder; allDataImage later expands it to the whole
				// folder.
				break;
			}

		}
		for (File values : imageList) {
			if (!values.getName().endsWith(".mp4") || !values.getName().endsWith(".MP4")
					|| !values.getName().endsWith(".3gp") || !values.getName().endsWith(".3GP")) {
				try {
					File fileChecks = new File(values.getAbsolutePath());
					File[] imageLists = fileChecks.listFiles();

					for (File valuess : imageLists) {
						if (valuess.getName().endsWith(".mp4") || valuess.getName().endsWith(".MP4")
								|| valuess.getName().endsWith(".3gp") || valuess.getName().endsWith(".3GP")) {
							folderpath.add(valuess.getAbsolutePath());
							Log.i("path", values.getAbsolutePath());
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

		return folderpath;

	}

	/**
	 * Same two-level scan as allData, but over the public DCIM directory, and it does not clear
	 * folderpath, so its results are appended after those of allData.
	 */
	public static ArrayList<String> allData2() {

		String SD_CARD_TEMP_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
		File fileCheck = new File(SD_CARD_TEMP_DIR);

		File[] imageList = fileCheck.listFiles();

		for (File values : imageList) {
			if (values.getName().endsWith(".mp4") || values.getName().endsWith(".MP4")
					|| values.getName().endsWith(".3gp") || values.getName().endsWith(".3GP")) {
				folderpath.add(values.getAbsolutePath());
				Log.i("path", values.getAbsolutePath());
				break;
			}

		}
		for (File values : imageList) {
			if (!values.getName().endsWith(".mp4") || !values.getName().endsWith(".MP4")
					|| !values.getName().endsWith(".3gp") || !values.getName().endsWith(".3GP")) {
				try {
					File fileChecks = new File(values.getAbsolutePath());
					File[] imageLists = fileChecks.listFiles();

					for (File valuess : imageLists) {
						if (valuess.getName().endsWith(".mp4") || valuess.getName().endsWith(".MP4")
								|| valuess.getName().endsWith(".3gp") || valuess.getName().endsWith(".3GP")) {
							folderpath.add(valuess.getAbsolutePath());
							Log.i("path", values.getAbsolutePath());
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

		return folderpath;

	}

	/**
	 * Turns entry j into its folder by cutting at the last slash, so
	 * "/storage/emulated/0/DCIM/Camera/a.mp4" gives "/storage/emulated/0/DCIM/Camera", then lists
	 * every video directly inside that folder. If the entry is empty or has no slash, newstr keeps
	 * its previous value and that folder is listed again.
	 */
	public static ArrayList<String> allDataImage(int j) {
		if (!gvImgpath.isEmpty()) {
			gvImgpath.clear();
		}
		if (folderpath.get(j) != null && folderpath.get(j).length() > 0) {
			int index = folderpath.get(j).lastIndexOf("/");
			if (index != -1) {
				newstr = folderpath.get(j).substring(0, index);
				Log.i("Gv", newstr);
			}
		}
		File fileCheck = new File(newstr);
		File[] imageList = fileCheck.listFiles();

		for (File values : imageList) {
			if (values.getName().endsWith(".mp4") || values.getName().endsWith(".MP4")
					|| values.getName().endsWith(".3gp") || values.getName().endsWith(".3GP")) {
				gvImgpath.add(values.getAbsolutePath());
				Log.i("path", values.getAbsolutePath());
			}

		}

		return gvImgpath;

	}

	@Override
	public void onBackPressed() {
		if (gridView.getVisibility() == View.VISIBLE) {
			listviewopen.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} else {
			if (!sdcard.isEmpty()) {
				sdcard.clear();
			}
			finish();
		}
			
		
	}

	/**
	 * Rotates the whole bitmap by angle degrees. createBitmap sizes the result to the rotated
	 * bounds, so 90 degrees on a 400x300 bitmap gives 300x400, and the true flag filters the
	 * pixels.
	 */
	public static Bitmap rotate(Bitmap source, int angle) {
		int w = source.getWidth();
		int h = source.getHeight();

		Matrix mtx = new Matrix();
		mtx.postRotate(angle);

		return Bitmap.createBitmap(source, 0, 0, w, h, mtx, true);
	}

	/**
	 * Works on the static sdcard selection. The dialog is shown before the work starts and
	 * dismissed after it ends, and the selection is cleared once the files are written.
	 */
	class MyAsyncTask1 extends AsyncTask<String, String, Void> {
		InputStream inputStream = null;
		String result = "";

		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user waits until onPostExecute dismisses the dialog.
			progressBar.show();
			progressBar.setCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			int size = sdcard.size();
			photo1 = new Bitmap[size];
			photoicon = new Bitmap[size];
			String root = Environment.getExternalStorageDirectory().toString();
			newDir = new File(root + "/PhotoVideoTest");

			if (!newDir.exists()) {
				newDir.mkdir();
			}
			// Index i ties photo1, photoicon and the output file name to the same selected path.
			for (int i = 0; i <= size - 1; i++) {
				File sdImageMainDirectory = new File(sdcard.get(i));
				BitmapFactory.Options bitopt = new BitmapFactory.Options();
				BitmapFactory.Options bitopt1 = new BitmapFactory.Options();
				bitopt.inSampleSize = 1;
				// The full image is decoded unscaled and then fitted to the screen by resize; the
				// icon is decoded subsampled to save memory, then stretched to 200x200 whatever
				// its aspect ratio.
				bitopt1.inSampleSize = 6;

				photo1[i] = BitmapFactory.decodeFile(sdImageMainDirectory.getAbsolutePath(), bitopt);

				photo1[i] = resize(photo1[i]);

				photoicon[i] = BitmapFactory.decodeFile(sdImageMainDirectory.getAbsolutePath(), bitopt1);
				photoicon[i] = Bitmap.createScaledBitmap(photoicon[i], 200, 200, true);

				// Files are named by selection index (image0.jpg, image1.jpg, and so on) and saved
				// at JPEG quality 90, so a later run overwrites files that have the same index.
				String fotoname = "image" + i + ".jpg";
				File file2 = new File(newDir, fotoname);
				try {
					FileOutputStream out = new FileOutputStream(file2);
					photo1[i].compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e) {

				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {

			// Clears the shared selection so the next pass through this screen starts empty.
			if (!sdcard.isEmpty()) {
				sdcard.clear();
			}
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			Bundle b = new Bundle();
			b.putString("filenew", newDir.getPath());

		}
	}

	static class ViewHolder {
		ImageView image;
		ImageView cross;
	}

	/**
	 * Deletes the direct children of the folder under the storage root; File.delete does not
	 * remove a non-empty subdirectory, and a missing folder means nothing happens.
	 */
	private void deletefiles(String folder) {
		File my = new File(Environment.getExternalStorageDirectory() + "/" + folder);
		if (my.isDirectory()) {
			String[] children = my.list();
			for (int i = 0; i < children.length; i++) {
				new File(my, children[i]).delete();
			}

		}

	}

	/**
	 * Fits the bitmap into a box width x (height - 100). For example, with width 1080 and box
	 * height 1720: 2000x1000 becomes 1080x540; 1000x3000 keeps height 1720 and gets width 1720 x
	 * 1/3, about 573; 800x600 is scaled up to 1080x810.
	 */
	public Bitmap resize(Bitmap bitmap1) {
		float width1 = bitmap1.getWidth();
		float height1 = bitmap1.getHeight();
		float sizeOfBox = width;
		float sizeOfBox1 = height - 100;
		float aspectRatio = width1 / height1;
		float opRatio = height1 / width1;
		float changeWidth = sizeOfBox;
		float changeHeight = sizeOfBox1;

		if (width1 > sizeOfBox) {

			changeHeight = sizeOfBox * opRatio;

		} else if (height1 > sizeOfBox1) {

			changeWidth = sizeOfBox1 * aspectRatio;

		} else {
			changeHeight = sizeOfBox * opRatio;
		}
		// A tall picture scaled to the box width may still be higher than the box.
		if (changeHeight > sizeOfBox1) {
			changeHeight = sizeOfBox1;
			changeWidth = sizeOfBox1 * aspectRatio;
		}

		// The float sizes are truncated by the int casts, and filter false gives unsmoothed
		// scaling.
		bitmap1 = Bitmap.createScaledBitmap(bitmap1, (int) changeWidth, (int) changeHeight, false);
		return bitmap1;
	}
}

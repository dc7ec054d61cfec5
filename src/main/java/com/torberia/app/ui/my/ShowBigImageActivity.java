/*
 * Shows a single image full screen, loaded from the "url" intent extra, or from a local file
 * passed as the "uri" extra. Tapping the image closes the screen. A long press opens a
 * confirmation dialog. saveBitmap draws whatever the ImageView currently shows into a bitmap and
 * writes it to the external storage root, named after the stored username and the current time.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belvabex.R;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.tools.OtherUtils;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.widget.BaseTiShiDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowBigImageActivity extends BaseActivity{
	
	private Context context;
	private ImageView imageview;
	private String url = "";
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.showbigimage);

		context= this;
		url = getIntent().getStringExtra("url");
		
		imageview=(ImageView) findViewById(R.id.imageView);
		
		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable stands in while loading, for an empty uri, and on failure.
		// Results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.morentupian)
				.showImageForEmptyUri(R.drawable.morentupian)
				.showImageOnFail(R.drawable.morentupian).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// A null or empty url skips the loader, so only the local uri path can fill the view.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, imageview, options, null);
		}
		// Runs after the remote load is started, so when both extras are given the local bitmap is
		// set here as well.
		initBenDiImageView();
		
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		imageview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// isFastDoubleClick filters repeated long presses so quick repeats do not stack
				// dialogs. Returning true consumes the event, so the click listener does not also
				// finish the activity.
				if (!OtherUtils.isFastDoubleClick()) {
					dialog = new BaseTiShiDialog(context, "确认将图片保存到本地吗？");
					dialog.init();
				}
				return true;
			}
		});
	}
	
	/**
	 * Holds the most recently created confirmation dialog; each accepted long press replaces it.
	 */
	BaseTiShiDialog dialog;
	/**
	 * 显示通过uri传进来的本地图片
	 */
	private void initBenDiImageView() {
		// The uri's path is decoded as a plain file path. When the extra is missing or the file
		// does not decode, the image is left unchanged.
		Uri uri = getIntent().getParcelableExtra("uri");
		if(uri != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
			if(bitmap != null) {
				imageview.setImageBitmap(bitmap);
			}
		}
	}
	
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	public void savePhoto() {
		saveBitmap(imageview);
	}

	/**
	 * Kept as a field across calls. It is set true after a successful write and false on an
	 * IOException.
	 */
	private boolean isSaveSuccess = false ;
	public void saveBitmap(View view) {
		// The name is the username, an underscore, a 14-digit yyyyMMddHHmmss timestamp and ".jpg".
		// Saves made within the same second produce the same name.
		String imageNamge = SafePreference.getUserName(context) + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + imageNamge;
		// The bitmap matches the view's current size and uses RGB_565 with no alpha.
		// Bitmap.createBitmap throws if the view has not been laid out and either size is zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		FileOutputStream outStream = null;
		File file = new File(filePath);

		// Writing is skipped when the target path is an existing directory.
		if(!file.isDirectory()) {
			try {
				outStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				isSaveSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
				isSaveSuccess = false;
			} finally {
				try {
					bitmap.recycle();
					if(outStream != null) {
						outStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Only success shows a toast. A failure leaves just the printed stack trace.
			if(isSaveSuccess) {
				MyToastUtil.toastMsg(context, "保存成功");
			}
		}
	}
}

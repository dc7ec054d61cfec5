package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.DaKaDetail;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.IssLoadingDialog;
import com.torberia.app.utils.JsonUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import io.rong.imlib.model.Conversation;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 拍照打卡：拍照或从相册选图（最多 MAX_PHOTO 张），随 person.php user_sign（way 3）以表单文件 pic1、pic2… 上传；
 * 有群id时打卡成功后在群里发一条打卡消息。extras 同 DakaBaiduMapActivity：jobid、groupid、conversationType。
 */
public class DakaPhotoActivity extends BaseActivity implements View.OnClickListener {

	private static final int TAKE_PICTURE = 10;
	private static final int RESULT_LOAD_IMAGE = 11;
	private static final int MAX_PHOTO = 3;

	private Context context;
	private CommonTitleBar commonTitleBar;
	private GridView gridView;
	private TextView tv_take_photo, tv_pick_photo;
	private Button btn_daka;
	private PhotoAdapter adapter;
	private IssLoadingDialog ld;

	/** 已选照片的本地路径 */
	private ArrayList<String> photos = new ArrayList<String>();
	/** 相机正在写入的文件 */
	private File cameraFile;

	private int jobid = 0;
	private String groupid;
	private Conversation.ConversationType conversationType;
	private String signTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daka_photo);
		context = this;
		AppManager.getAppManager().addActivity(this);
		if (savedInstanceState != null) {
			ArrayList<String> kept = savedInstanceState.getStringArrayList("photos");
			if (kept != null) {
				photos.addAll(kept);
			}
			String camera = savedInstanceState.getString("cameraFile");
			if (camera != null) {
				cameraFile = new File(camera);
			}
		}
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机界面期间本界面可能被回收，照片和相机文件路径要留下
		outState.putStringArrayList("photos", photos);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getPath());
		}
	}

	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		gridView = (GridView) findViewById(R.id.gridview);
		tv_take_photo = (TextView) findViewById(R.id.tv_take_photo);
		tv_pick_photo = (TextView) findViewById(R.id.tv_pick_photo);
		btn_daka = (Button) findViewById(R.id.btn_daka);
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("拍照打卡");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jobid = getIntent().getIntExtra("jobid", 0);
		groupid = getIntent().getStringExtra("groupid");
		conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");

		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		tv_take_photo.setOnClickListener(this);
		tv_pick_photo.setOnClickListener(this);
		btn_daka.setOnClickListener(this);
		// 点缩略图看大图
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShowBigImageActivity.class);
				intent.putExtra("uri", Uri.fromFile(new File(photos.get(position))));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_take_photo:
				if (photos.size() >= MAX_PHOTO) {
					MyToastUtil.toastMsg(context, "最多上传" + MAX_PHOTO + "张照片");
				} else {
					photo();
				}
				break;
			case R.id.tv_pick_photo:
				if (photos.size() >= MAX_PHOTO) {
					MyToastUtil.toastMsg(context, "最多上传" + MAX_PHOTO + "张照片");
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, RESULT_LOAD_IMAGE);
				}
				break;
			case R.id.btn_daka:
				daka();
				break;
			default:
				break;
		}
	}

	/**
	 * 照片存放的目录：有sd卡时 /sdcard/tempImage/，否则本应用的缓存目录
	 */
	private File photoDir() {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory().getPath() + "/tempImage/");
		} else {
			dir = new File(getCacheDir(), "tempImage");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public void photo() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraFile = new File(photoDir(), System.currentTimeMillis() + ".jpg");
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} catch (Exception e) {
			e.printStackTrace();
			MyToastUtil.toastMsg(context, "无法打开相机");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case TAKE_PICTURE:
				if (cameraFile != null) {
					// 相机没写文件、只给了缩略图时，把缩略图存成文件
					if ((!cameraFile.exists() || cameraFile.length() == 0) && data != null && data.getExtras() != null
							&& data.getExtras().get("data") instanceof Bitmap) {
						saveBitmap((Bitmap) data.getExtras().get("data"), cameraFile);
					}
					addPhoto(cameraFile);
					cameraFile = null;
				}
				break;
			case RESULT_LOAD_IMAGE:
				if (data != null && data.getData() != null) {
					addPhoto(fileFromUri(data.getData()));
				}
				break;
			default:
				break;
		}
	}

	private void addPhoto(File file) {
		if (file == null || !file.exists() || file.length() == 0 || thumbnail(file.getPath()) == null) {
			MyToastUtil.toastMsg(context, "读取照片失败，请重新选择");
			return;
		}
		if (photos.size() < MAX_PHOTO && !photos.contains(file.getPath())) {
			photos.add(file.getPath());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 相册返回的 uri：file 直接用，content 复制到照片目录
	 */
	private File fileFromUri(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		File file = new File(photoDir(), System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void saveBitmap(Bitmap bitmap, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 缩小读取，避免大照片占满内存；不是图片时返回 null
	 */
	private static Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private void daka() {
		if (jobid == 0) {
			MyToastUtil.toastMsg(context, "数据有误，请移步首页【去打卡】模块进行打卡");
			return;
		}
		if (photos.size() == 0) {
			MyToastUtil.toastMsg(context, "请先拍照");
			return;
		}
		if (!HttpUtil.isNetworkAvailable(context)) {
			MyToastUtil.toastMsg(context, "请检查网络连接！");
			return;
		}
		btn_daka.setEnabled(false);
		signTime = DateUtils.getDate();
		boolean located = AppContext.LAT != 0 || AppContext.LONG != 0;
		// 位置取应用里最近一次定位（没有时为空）；map_x 是经度，map_y 是纬度
		String url = WebUrlUtil.signJobs(jobid, signTime, AppContext.ADDRESS,
				located ? "" + AppContext.LONG : "", located ? "" + AppContext.LAT : "", 3, context);
		AjaxParams params = new AjaxParams();
		for (int i = 0; i < photos.size(); i++) {
			params.put("pic" + (i + 1), new File(photos.get(i)));
		}
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(30000);
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				ld = new IssLoadingDialog(context);
				ld.setCancelable(false);
				ld.show("正在上传...");
			}

			@Override
			public void onSuccess(String t) {
				dismissLoading();
				new JsonUtil<DaKaDetail>().jsonToSingleDataObject(t, handler, context, DaKaDetail.class);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dismissLoading();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("msg", "网络请求失败，请稍后再试！");
				msg.what = 1003;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	private void dismissLoading() {
		try {
			if (ld != null) {
				ld.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1006: {
					DaKaDetail entity = (DaKaDetail) msg.getData().getSerializable("entity");
					MyToastUtil.toastMsg(context, TextUtils.isEmpty(msgstr) ? "打卡成功" : msgstr);
					DaKaDetail sent = new DaKaDetail();
					sent.setSign_way("3");
					sent.setSign_way_cn("拍照打卡");
					sent.setSign_address(AppContext.ADDRESS);
					sent.setSign_time(signTime);
					DakaBaiduMapActivity.sendDaKaMessage(groupid, conversationType, jobid, entity, sent);
					finish();
					break;
				}
				case 1001:
				case 1003:
				case 1007:
					btn_daka.setEnabled(true);
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 已选照片的缩略图
	 */
	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView instanceof ImageView) {
				imageView = (ImageView) convertView;
			} else {
				imageView = new ImageView(context);
				int size = (int) (90 * getResources().getDisplayMetrics().density);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			Bitmap bitmap = thumbnail(photos.get(position));
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.morentupian);
			}
			return imageView;
		}
	}
}

/*
 * Static helpers with no shared state: they share an image by intent, render one GIF frame, copy a
 * picture or add it to the gallery, place phone calls with or without a confirm dialog, compute
 * fuel per 100 distance units and look up a car's display name. Results reach the user as
 * ToastUtils messages, and the dialing helpers report through OnCallBack.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Tools {
	/** 分享彩信 */
	public static void sendMMS(Context context, String smsBody, String imagePath, String smsTheme) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			intent.putExtra("subject", smsTheme);
			intent.putExtra("sms_body", smsBody);
			intent.setType("image/*");
			context.startActivity(Intent.createChooser(intent, "请选择"));
		} catch (Exception e) {
			ToastUtils.showFailure(context, "此手机不支持该功能");
		}
	}

	/**
	 * Draws one frame of a raw GIF resource into a new ARGB_8888 bitmap of the movie's size;
	 * returns null if the resource does not decode as a movie, has zero width or height, or the
	 * bitmap cannot be allocated.
	 */
	public static Bitmap gifPicture(Context context, int res) {
		Bitmap bm = null;
		Movie mMovie = Movie.decodeStream(context.getResources().openRawResource(res));
		long mMovieStart = 0;
		long curTime = SystemClock.uptimeMillis();
		if (mMovieStart == 0) { // first time
			mMovieStart = curTime;
		}
		if (mMovie != null) {
			int duration = mMovie.duration();
			if (duration == 0) {
				duration = 1000;
			}
			// mMovieStart was just set to curTime, so relTime is always 0 and the frame at time
			// zero is drawn; the 1000 ms fallback keeps the modulo from dividing by zero.
			int relTime = (int) ((curTime - mMovieStart) % duration);
			mMovie.setTime(relTime);
			int w = mMovie.width();
			int h = mMovie.height();
			if (w == 0 || h == 0) {
				return null;
			}

			try {
				bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError oome) {
				System.gc();
			}
			if (bm == null) {
				return null;
			}
			Canvas canvas = new Canvas(bm);
			mMovie.draw(canvas, 0, 0);
		}
		return bm;
	}

	/**
	 * 该方法用于保存图片至系统数据库(保存后，该图片会在图库列表中显示)
	 * 
	 * @param filePath 为sd卡中图片路径
	 * */
	public static void saveImageToPhoto(Context context, String filePath) {
		// The name after the last '/' becomes both title and description of the gallery entry.
		boolean isSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDCard) {
			final String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
			try {
				String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, filename,
						filename);
				Log.i("", "------------>" + url);
				ToastUtils.showSuccess(context, "成功保存至相册!");
			} catch (FileNotFoundException e) {
				ToastUtils.showFailure(context, "保存失败!");
			} catch (OutOfMemoryError e) {
				ToastUtils.showFailure(context, "保存失败，图片过大!");
			}
		} else {
			ToastUtils.showFailure(context, "保存失败!  请插入存储卡");
		}
	}

	/**
	 * @param path
	 *            图片路径
	 * @return Bitmap
	 */
	public static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		File mfile = new File(path);// 创建一个文件对象，用来存放文件名

		if (mfile.exists()) {// 检测目录（文件）是否存在
			bitmap = BitmapFactory.decodeFile(path);// 从sd卡中读出图片
		}

		return bitmap;
	}

	/**
	 * 该方法用于从sd卡中拷贝图片到另一个路径
	 * 
	 * @param filePath 为sd卡中图片路径
	 * @param saveFilePath 为想要存放路径
	 * */
	public static void saveBitmap(Context context, String filePath, String saveFilePath) {
		boolean isSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDCard) {
			// Re-encodes as JPEG at quality 100 whatever the source format was. saveFilePath gets
			// no separator added, so it must end with one: "/out/" and "/a/p.png" give
			// "/out/p.png".
			String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
			Bitmap bitmap = readBitmap(filePath);
			if (bitmap == null) {
				ToastUtils.showFailure(context, "保存失败!");
				return;
			}
			File file = new File(saveFilePath + filename);
			try {
				file.createNewFile();
			} catch (IOException e) {
				ToastUtils.showFailure(context, "保存失败!");
			}

			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showFailure(context, "保存失败!");
				return;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			ToastUtils.showSuccess(context, context.getString(R.string.save_success));

			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showFailure(context, "保存失败!  请插入存储卡");
		}
	}

	public static void dail(final Context context, final String telNum) {

		dail(context, telNum, null);
	}

	public static void dail(final Context context, final String telNum, final OnCallBack callBack) {

		// The call is placed only for BUTTON_NEGATIVE; any other button reports onFailed. Hyphens
		// are stripped, so "400-123-4567" dials "4001234567", and a failed startActivity, such as
		// a SecurityException from ACTION_CALL, also reports onFailed.
		DialogUtils.showAlertDialogChoose(context, "提示", "立即呼叫" + telNum, "取消", "呼叫", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						String tel = telNum.replaceAll("-", "");
						intent.setData(Uri.parse("tel:" + tel));
						context.startActivity(intent);
						if (callBack != null) {
							callBack.onSuccess();
						}
					} catch (Exception e) {
						if (callBack != null) {
							callBack.onFailed();
						}
					}
				} else {

					if (callBack != null) {
						callBack.onFailed();
					}

				}
				dialog.dismiss();
			}
		});
	}

	public static void multiPhoneDail(final Context context, final ArrayList<ServiceTelData.Item> telList, final OnCallBack callBack) {

		DialogUtils.showMultiPhoneDialog(context, telList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int position) {
				// The dialog closes before dialing, and position indexes telList, so the list must
				// match the one shown; only onSuccess is reported here, and an exception leaves
				// the callback uncalled.
				dialog.dismiss();
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					String tel = telList.get(position).tel.replaceAll("-", "");
					intent.setData(Uri.parse("tel:" + tel));
					context.startActivity(intent);
					if (callBack != null) {
						callBack.onSuccess();
					}
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * Dials at once with no dialog; any exception is ignored, so the caller gets no failure
	 * signal.
	 */
	public static void dailTo(final Context context, final String telNum) {

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			String tel = telNum.replaceAll("-", "");
			intent.setData(Uri.parse("tel:" + tel));
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	public static interface OnCallBack {
		public void onSuccess();

		public void onFailed();
	}

	public static double getFuel100Km(double mile, double fuel) {
		double f = 99.9;
		// Result is 100 * fuel / mile capped at 99.9: mile 200 and fuel 15 give 7.5, mile 10 and
		// fuel 20 give 99.9. Non-positive fuel gives 0; non-positive mile with positive fuel keeps
		// 99.9.
		if (fuel <= 0) {
			f = 0;
		} else if (mile <= 0) {
		} else {
			f = Math.min(100 * (fuel / mile), f);
		}
		return f;
	}

	public static String getCarDisplayNameById(String carId) {
		AppHelper appHelper = AppHelper.getInstance();
		// The CarInfo is used without a null check, so carId must be a car of the current user.
		CarInfo mCarInfo = appHelper.getCarData().getCarInfo(
				appHelper.getUserId(), carId);
		return mCarInfo.getDisplayName();
	}

}

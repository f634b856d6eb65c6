/*
 * Builds the Intents an ID-card screen uses to get pictures: a camera capture that writes into the
 * app's own pictures folder as nbinpic/UserIcon.png, a gallery pick, and two crop requests that
 * write to cutcamera.png at the external storage root. Capture and pick start themselves with
 * startActivityForResult, so a subclass must handle the results in onActivityResult: request code
 * 1 for the plain takePhoto, 2 for choosePhoto, or the caller's own code. The crop builders only
 * return an Intent and store the crop output Uri in mCutUri, which the result handler reads once
 * the crop returns.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.norvinor.fenmiframe.Tools;
import com.dalvevex.taiguo.taiguo.MainActivity;

import java.io.File;
import java.io.IOException;

 abstract public  class UserIdCardMainActivity extends MainActivity{
     /**
      * Output Uri of the latest crop request, set by CutForPhoto and CutForCamera and replaced on
      * each call, since both write to the same cutcamera.png.
      */
     public Uri mCutUri;
	 public void takePhoto() throws IOException {
		Intent intent =new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		File tempFile=createFileIfNeed("UserIcon.png");
		Uri imgUri;
		// Up to API 23 the camera app gets a plain file Uri; on newer releases the file is exposed
		// through FileProvider, whose authority is the package name plus ".fileprovider" and must
		// match a provider declared for this app.
		if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.M) {
			imgUri=Uri.fromFile(tempFile);
		}else {
			imgUri= FileProvider.getUriForFile(UserIdCardMainActivity.this, getPackageName()+".fileprovider", tempFile);
		}
		//设置拍照图片保存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		//进入拍照页面
		startActivityForResult(intent, 1);
	}
	/**
	 * Same capture as takePhoto() but with the caller's request code, so two captures that share
	 * UserIcon.png can still be told apart in onActivityResult.
	 */
	public void takePhoto(int requestCode) throws IOException {
		Intent intent =new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		File tempFile=createFileIfNeed("UserIcon.png");
		Uri imgUri;
		if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.M) {
			imgUri=Uri.fromFile(tempFile);
		}else {
			imgUri= FileProvider.getUriForFile(UserIdCardMainActivity.this, getPackageName()+".fileprovider", tempFile);
		}
		//设置拍照图片保存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		//进入拍照页面
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Returns an existing file unchanged, so every capture reuses and overwrites the same file;
	 * the nbinpic directory is made first because createNewFile throws when the parent is missing.
	 */
	private File createFileIfNeed(String fileName) throws IOException {
		String path= getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/nbinpic";
		File fp=new File(path);
		if(!fp.exists())
			fp.mkdirs();
		File f=new File(path,fileName);
		//文件不存在时创建
		if(!f.exists()){
			f.createNewFile();
		}
		return f;
	}
	public void choosePhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}
	/**
	 * Returns null when the crop target cannot be created, so callers must check before starting
	 * the Intent.
	 */
	public Intent CutForPhoto(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			File file=new File(Environment.getExternalStorageDirectory().getPath(),"cutcamera.png");
			// The old crop result is deleted and an empty file created so the crop app always
			// writes a fresh output.
			if(file.exists()) {
				file.delete();
			}
			file.createNewFile();
			Uri imgUri=Uri.fromFile(file);
			mCutUri=imgUri;
			//设置裁剪之后的图片路径文件
			intent.putExtra("crop", true); //开启裁剪
			intent.putExtra("aspectX", 1); //宽高比例
			intent.putExtra("aspectY", 1);
			// Width and height are 200 and 180 dp converted to pixels with Tools.diptopx, even
			// though the aspect extras ask for 1:1.
			intent.putExtra("outputX", Tools.diptopx(UserIdCardMainActivity.this, 200.0F));//输出图片大小
			intent.putExtra("outputY", Tools.diptopx(UserIdCardMainActivity.this, 180.0F));
			intent.putExtra("scale", true);
			// With return-data false the cropped image is not sent back in the result Intent; it
			// is read from the file behind mCutUri.
			intent.putExtra("return-data", false); //若为false则表示不返回数据
			if (uri != null) {
				intent.setDataAndType(uri, "image/*");
			}
			if (imgUri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			}
			intent.putExtra("noFaceDetection", true);
			//压缩图片等(输出格式)
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			return intent;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	 public Intent CutForCamera(String dir,String fileName) {
		 try {
			 File cropFile=new File(Environment.getExternalStorageDirectory().getPath(),"cutcamera.png");
			 if(cropFile.exists()) {
				 cropFile.delete();
			 }
			 cropFile.createNewFile();
			 Intent intent = new Intent("com.android.camera.action.CROP");
			 File sourceFile=new File(dir,fileName);
			 Uri uri;
			 // On API 24 and later the source is shared through FileProvider and the read grant
			 // lets the crop app open it; older releases take a plain file Uri.
			 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
				 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				 uri= FileProvider.getUriForFile(this,getPackageName()+".fileprovider",sourceFile);
			 }else{
				 uri = Uri.fromFile(sourceFile);
			 }
			 Uri imgUri=Uri.fromFile(cropFile);
			 mCutUri=imgUri;
			 //设置裁剪之后的图片路径文件
			 intent.putExtra("crop", true); //开启裁剪
			 intent.putExtra("aspectX", 1); //宽高比例
			 intent.putExtra("aspectY", 1);
			 intent.putExtra("outputX", Tools.diptopx(UserIdCardMainActivity.this, 200.0F));//输出图片大小
			 intent.putExtra("outputY", Tools.diptopx(UserIdCardMainActivity.this, 180.0F));
			 intent.putExtra("scale", true);
			 intent.putExtra("return-data", false); //若为false则表示不返回数据
			 if (uri != null) {
				 intent.setDataAndType(uri, "image/*");
			 }
			 if (imgUri != null) {
				 intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			 }
			 intent.putExtra("noFaceDetection", true);
			 //压缩图片等(输出格式)
			 intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			 return intent;
		 } catch (IOException e) {
			 e.printStackTrace();
			 return null;
		 }
	 }
}

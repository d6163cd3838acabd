/*
 * Gets an image for a Unity game, either from the camera or from the system document picker,
 * optionally crops it, and writes it as a PNG to a path the caller supplies. startService launches
 * the Activity with a type, a target path, a file name and a crop size. onCreate chooses the flow.
 * The permission helpers start it at once or after onRequestPermissionsResult, and
 * onActivityResult chains camera → crop → save, or picker → optional crop → save. Every outcome is
 * reported to the Unity side through sendMessage, with "success" for a saved photo; every save
 * path and most failures finish the Activity.
 */
package com.obmelor.xianxia;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebcamActivity extends Activity
{
    /**
     * Shared by all instances: the first onCreate sets it and startService clears it. While it is
     * true, any further onCreate returns before starting a camera or picker flow.
     */
    public static boolean isCreate = false;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: camera capture,
     * picker followed by crop, crop finished, and picker saved without crop. The permission codes
     * 106 and 225 are separate and reach only onRequestPermissionsResult.
     */
    private static final int REQ_CODE_TAKE_PHOTO = 1;
    private static final int REQ_CODE_CROP = 2;
    private static final int REQ_CODE_CROP_RESULT = 3;
    private static final int REQ_CODE_GALLERY = 4;

    /**
     * Target folder and name for the saved PNG, taken from the launching Intent. savePhoto joins
     * them with no separator, so filepath must end with one, e.g. "/x/" + "a.png" gives
     * "/x/a.png".
     */
    private String filepath = null;
    private String filename = null;
    private static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * Crop aspect ratio and output size in pixels, 300×300 by default. They are overridden from
     * cam_width and cam_height only for TakePhoto and OpenPhotoGalleryCrop, the two flows that
     * crop.
     */
    private int width = 300;
    private int height = 300;

    /**
     * The crop output location is set in crop and rebuilt in the crop-result branch from the same
     * cache file, so the result handler does not depend on it surviving. takePhotoUri is set only
     * in the take-photo result branch.
     */
    private Uri cropOutputUri = null;
    private Uri takePhotoUri = null;

    // ==============================直接调用打开相机(兼容7.0)==============================
    public void takePhoto()
    {
        // When the permission is not yet granted, this shows the request with code 106 and
        // onRequestPermissionsResult goes on to toTakePhoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Android 6.0 之后需要动态申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                // 没有授权
                ActivityCompat.requestPermissions(
                        WebcamActivity.this,
                        new String[] {
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        106);
            }
            else
            {
                // 已拥有权限
                toTakePhoto();
            }
        }
        else
        {
            // Before Android 6.0, permissions are granted at install time, so the camera starts
            // directly.
            toTakePhoto();
        }
    }

    // ==============================直接打开相册(兼容7.0)==============================
    public void openPhotoGallery(boolean cropOrNot)
    {
        // As in takePhoto, with request code 225; onRequestPermissionsResult goes on to
        // toOpenPhotoGallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Android 6.0 之后需要动态申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                // 没有授权
                ActivityCompat.requestPermissions(WebcamActivity.this,
                        new String[]
                                {
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                        225);
            }
            else
            {
                // 已拥有权限
                toOpenPhotoGallery(cropOrNot);
            }
        }
        else
        {
            // Same as the branch above: on pre-6.0 devices the picker opens without a runtime
            // request.
            toOpenPhotoGallery(cropOrNot);
        }
    }

    /**
     * Ensures the folder from getDirPath exists, creating any missing parents.
     */
    private void fixDirPath() {
        String dirPath = getDirPath();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * A fixed folder named UploadImage under the primary external storage root, built by plain
     * string concatenation.
     */
    public static final String getDirPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/UploadImage";
    }

    // 将 file:// 形式的图片 uri 转换为媒体库中的 content:// uri
    public static Uri getUri(Intent data, Context context) {
        // Only a file-scheme URI with an image MIME type is rewritten; any other URI is returned
        // unchanged. Both getData() and getType() must be non-null, because getScheme and contains
        // are called on them.
        Uri uri = data.getData();
        String type = data.getType();
        if (uri.getScheme().equals("file") && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(_data=?)" so the decoded path is bound as an argument
                // instead of being pasted into the query text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                // Looks up media-store image rows whose stored file path equals the decoded path,
                // and fetches only their _ID column.
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, buff.toString(), new String[] { path }, null);
                int index = 0;
                int dataIdx = 0;
                // Walks every matching row and keeps the last row's ID. With no match the loop
                // body never runs and index stays 0.
                cur.moveToFirst();
                while (!cur.isAfterLast())
                {
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(dataIdx);
                    cur.moveToNext();
                }
                // An ID of 0 counts as not found, so the original file-scheme URI is returned.
                if (index == 0) {
                    // do nothing
                } else {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    if (uri_temp != null)
                        uri = uri_temp;
                }
            }
        }
        return uri;
    }

    public void toOpenPhotoGallery(boolean cropOrNot)
    {
        try
        {
            // Asks for any openable image. Below API 19 it uses ACTION_GET_CONTENT; from API 19 on
            // it uses ACTION_OPEN_DOCUMENT.
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(IMAGE_MIME_TYPE);
            if (Build.VERSION.SDK_INT < 19)
                intent.setAction(Intent.ACTION_GET_CONTENT);
            else
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            // The request code chosen here is what later tells onActivityResult whether to crop
            // the pick first or save it directly.
            if (cropOrNot) {
                startActivityForResult(intent, REQ_CODE_CROP);
            } else {
                startActivityForResult(intent, REQ_CODE_GALLERY); // 不裁剪，直接保存
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Reached, for example, when no installed app handles the intent. The failure is
            // reported to Unity, but the Activity is not finished here.
            sendMessage("\u6253\u5f00\u76f8\u518c\u5931\u8d25\uff0c\u770b\u4e0b\u662f\u5426\u5b89\u88c5\u76f8\u518c");
        }
    }

    public void toTakePhoto()
    {
        try
        {
            // The camera writes its full-size output to temp.jpg in the app's external cache. Any
            // earlier file is deleted first, so only this capture's output can be read back.
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File path = new File(getExternalCacheDir(), "/temp.jpg");
            if (path.exists())
                path.delete();

            Uri providerUri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                providerUri = Uri.fromFile(path);
            }
            else
            {
                providerUri = FileProvider.getUriForFile(this, getPackageName() + ".cam.fileprovider", path);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, providerUri);
            // onActivityResult rebuilds the same temp.jpg path instead of reading the result
            // Intent, because with EXTRA_OUTPUT the camera may return no data.
            startActivityForResult(intentFromCapture, REQ_CODE_TAKE_PHOTO);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sendMessage("\u6253\u5f00\u76f8\u673a\u5931\u8d25\uff0c\u770b\u4e0b\u662f\u5426\u6709\u5bf9\u5e94\u6743\u9650");
        }
    }

    /**
     * Starts the platform crop action. width and height serve as both the aspect ratio and the
     * output size, so 300 and 300 give a square 300×300 image. It throws ActivityNotFoundException
     * when no app offers this action, and both callers catch that.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);

        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);

        // 裁剪结果输出到缓存目录下的 small.jpg
        cropOutputUri = Uri.fromFile(new File(getExternalCacheDir(), "/small.jpg"));
        // The crop app writes its result to this location, and the REQ_CODE_CROP_RESULT branch
        // reads it back from there.
        intent.putExtra("output", cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Lets the crop app read the source URI, which may be a FileProvider or document URI, and
        // write the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQ_CODE_CROP_RESULT);
    }

    /**
     * Writes the bitmap as PNG to filepath + filename, whatever the source format, replacing any
     * existing file and first creating missing folders along filepath. A null bitmap or an
     * unwritable path makes it throw, and callers report that to Unity. The finally block closes
     * the stream even when compress fails.
     */
    private void savePhoto(Bitmap bitmap) throws IOException {
        FileOutputStream out = null;
        try {
            File file = new File(filepath);
            if (!file.exists())
                file.mkdirs();
            out = new FileOutputStream(filepath + filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The only channel back to the game: the caller learns of "success" or of a failure text
     * solely through this message.
     */
    private void sendMessage(String message)
    {
        // 通知 Unity 中 WebcamProxy 对象的 MessageArrive 方法
        UnityPlayer.UnitySendMessage("WebcamProxy", "MessageArrive", message);
    }

    /**
     * Clears isCreate so the new instance's onCreate runs its flow. type must be TakePhoto,
     * OpenPhotoGallery or OpenPhotoGalleryCrop; any other value is reported as unknown. width and
     * height matter only for the two cropping types.
     */
    public static void startService(Activity mainActivity, String type, String filepath, String filename, int width, int height) {
        WebcamActivity.isCreate = false;
        Intent intent = new Intent(mainActivity, WebcamActivity.class);
        intent.putExtra("type", type); // 行为：TakePhoto、OpenPhotoGallery、OpenPhotoGalleryCrop
        intent.putExtra("filepath", filepath); // 照片位置
        intent.putExtra("filename", filename); // 照片名称
        intent.putExtra("cam_width", width); // 宽度
        intent.putExtra("cam_height", height); // 高度
        mainActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path and name are read before the isCreate check, so even an instance that skips the
        // flow still holds them.
        filepath = this.getIntent().getStringExtra("filepath");
        filename = this.getIntent().getStringExtra("filename");
        String type = this.getIntent().getStringExtra("type");
        // Returns without starting anything while an earlier instance's flag is still set.
        if (isCreate) {
            return;
        }
        isCreate = true;
        // type must be present; a missing extra makes equals throw a NullPointerException here.
        if (type.equals("TakePhoto")) {
            width = this.getIntent().getIntExtra("cam_width",
                    width);
            height = this.getIntent().getIntExtra("cam_height", height);
            takePhoto();
        } else if (type.equals("OpenPhotoGallery")) {
            // The plain gallery flow skips the size extras, because it never crops.
            openPhotoGallery(false);
        } else if (type.equals("OpenPhotoGalleryCrop")) {
            width = this.getIntent().getIntExtra("cam_width", width);
            height = this.getIntent().getIntExtra("cam_height", height);
            openPhotoGallery(true);
        } else {
            // An unrecognised type is reported with its value and the Activity closes at once.
            sendMessage("\u4f7f\u7528\u6444\u50cf\u673a\u670d\u52a1\u65f6\uff0c\u8c03\u7528\u4e86\u672a\u77e5\u529f\u80fd: " + type);
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 225 reopens the picker whatever the user answered, and recomputes the crop flag
        // from the launching Intent's type. Any other code (106 is the only other one requested
        // here) checks the current CAMERA state instead of grantResults, so a denial of only the
        // storage permissions still lets the camera open.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The document picker needs no grant (storage reads are refused outright from Android 13);
        // the camera needs CAMERA.
        if (requestCode == 225) {
            toOpenPhotoGallery("OpenPhotoGalleryCrop".equals(getIntent().getStringExtra("type")));
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            toTakePhoto();
        } else {
            sendMessage("\u6253\u5f00\u76f8\u673a\u5931\u8d25\uff0c\u770b\u4e0b\u662f\u5426\u6709\u5bf9\u5e94\u6743\u9650");
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //此处的 RESULT_OK 是系统自定义得一个常量
        if (Activity.RESULT_OK != resultCode)
        {
            sendMessage("WebcamActivity\u6536\u5230\u672a\u77e5\u7684resultCode: " + resultCode);
            this.finish();
            return;
        }
        switch (requestCode)
        {
            // Builds the temp.jpg URI the same way toTakePhoto did (API 24 is Android 7.0) and
            // passes it to crop. The Activity stays open until REQ_CODE_CROP_RESULT arrives.
            case REQ_CODE_TAKE_PHOTO:
                Log.v("Unity", "=> REQ_CODE_TAKE_PHOTO");
                // 拍照完成后裁剪 toTakePhoto 保存的照片
                File path = new File(getExternalCacheDir(), "/temp.jpg");
                try
                {
                    if(Build.VERSION.SDK_INT>=24)
                    {
                        takePhotoUri = FileProvider.getUriForFile(WebcamActivity.this,getPackageName()+".cam.fileprovider", path);
                    }
                    else
                    {
                        takePhotoUri = Uri.fromFile(path); //根据路径获取URi
                    }
                    crop(takePhotoUri);
                }
                catch (Exception e)
                {
                    // Reached when crop finds no crop handler. On this camera path the raw photo
                    // is not saved.
                    sendMessage("\u5f53\u524d\u673a\u5668\u4f3c\u4e4e\u6ca1\u6709\u5b89\u88c5\u7167\u7247\u526a\u88c1\u7ec4\u4ef6\uff0c\u65e0\u6cd5\u5904\u7406\u7167\u7247");
                    this.finish();
                }
                break;
            case REQ_CODE_CROP_RESULT:
                try
                {
                    // The crop output is read from the fixed small.jpg location rather than from
                    // data, so this works even if the crop app returns no data Intent.
                    cropOutputUri = Uri.fromFile(new File(getExternalCacheDir(), "/small.jpg"));
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropOutputUri));
                    // decodeStream returns null for a file it cannot decode. savePhoto then
                    // throws, and the failure message is sent instead of "success".
                    savePhoto(bitmap);
                    Log.v("Unity", "WebcamActivity: \u7167\u7247\u5df2\u7ecf\u51c6\u5907\u597d    " + width + "   " + height);
                    sendMessage("success");
                }
                catch (Exception e)
                {
                    sendMessage("\u4fdd\u5b58\u7167\u7247\u5931\u8d25\uff0c\u539f\u56e0: \u53ef\u80fd\u662f\u8bbe\u7f6e\u4e86\u9519\u8bef\u7684\u4fdd\u5b58\u8def\u5f84\u6216\u662f\u6ca1\u6709\u5199\u5165\u6743\u9650" + e.getMessage());
                }
                // Finishes after either outcome, because the flow ends here.
                this.finish();
                break;
            case REQ_CODE_CROP:
                Log.v("Unity", "=> REQ_CODE_CROP");
                // The picker returns the chosen document in data; null means nothing usable came
                // back.
                if (data == null)
                {
                    sendMessage("\u526a\u88c1\u7167\u7247\u65f6\u6536\u5230\u7a7a\u8def\u5f84\uff0c\u53ef\u80fd\u662f\u62cd\u7167\u5931\u8d25\u6216\u662f\u9009\u53d6\u4e86\u4e0d\u5b58\u5728\u7684\u7167\u7247");
                    this.finish();
                    return;
                }
                try
                {
                    // On success the Activity waits for REQ_CODE_CROP_RESULT. If no crop action is
                    // available, the catch saves the picked image uncropped instead.
                    crop(data.getData());
                }
                catch (Exception e)
                {
                    // 无法裁剪时直接保存所选照片
                    try
                    {
                        Uri uri = data.getData();
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        savePhoto(bitmap);
                        Log.v("Unity", "WebcamActivity: \u7167\u7247\u5df2\u7ecf\u51c6\u5907\u597d    " + width + "   " + height);
                        sendMessage("success");
                    }
                    catch (Exception e2)
                    {
                        sendMessage("\u4fdd\u5b58\u7167\u7247\u5931\u8d25\uff0c\u539f\u56e0: \u53ef\u80fd\u662f\u8bbe\u7f6e\u4e86\u9519\u8bef\u7684\u4fdd\u5b58\u8def\u5f84\u6216\u662f\u6ca1\u6709\u5199\u5165\u6743\u9650" + e2.getMessage());
                    }
                    this.finish();
                }
                break;
            case REQ_CODE_GALLERY:
                if (data == null)
                {
                    sendMessage("\u9009\u53d6\u7167\u7247\u65f6\u6536\u5230\u7a7a\u8def\u5f84\uff0c\u9009\u53d6\u4e86\u4e0d\u5b58\u5728\u7684\u7167\u7247");
                    this.finish();
                    return;
                }
                try
                {
                    // Saves the picked image at full resolution with no crop; the size fields
                    // appear only in the log line.
                    Uri uri = data.getData();
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    savePhoto(bitmap);
                    Log.v("Unity", "WebcamActivity: \u7167\u7247\u5df2\u7ecf\u51c6\u5907\u597d    " + width + "   " + height);
                    sendMessage("success");
                } catch (Exception e) {
                    sendMessage("\u4fdd\u5b58\u7167\u7247\u5931\u8d25\uff0c\u539f\u56e0: \u53ef\u80fd\u662f\u8bbe\u7f6e\u4e86\u9519\u8bef\u7684\u4fdd\u5b58\u8def\u5f84\u6216\u662f\u6ca1\u6709\u5199\u5165\u6743\u9650" + e.getMessage());
                }
                this.finish();
                break;
            default:
                // A request code this class never issued is reported, and the Activity closes.
                sendMessage("\u53d1\u751f\u5185\u90e8\u9519\u8bef\uff0c\u6536\u5230\u672a\u77e5\u7684requestCode: " + requestCode);
                this.finish();
                break;
        }
        // Runs after the switch even when finish() was called. The early returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

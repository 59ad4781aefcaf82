package com.telrolio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.telrolio.GlobalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers shared by the screens.
 */
public class StaticUtils {

    /**
     * Number of picked portfolio files waiting for upload, kept by DealerEditProfile.
     */
    public static int fileUploadSize = 0;
    /**
     * Screen width in pixels, set by setWindowDimensions; DialogUtils sizes its pickers by it.
     */
    public static int screenWidth = 0;

    /**
     * True when the active network is connected.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * SHA-1 of the UTF-8 text, as 40 lower-case hex digits.
     */
    public static String SHA1(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] digest = messageDigest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each key of the object as a string value, for the text parts of a multipart request.
     */
    public static Bundle convertToBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, jsonObject.getString(key));
        }
        return bundle;
    }

    /**
     * Writes the bitmap as a JPEG to a new file in the app's cache folder. Null if it cannot be
     * written.
     */
    public static File bitmapToFile(Bitmap bitmap) {
        try {
            File file = File.createTempFile("image_", ".jpg", GlobalContext.getInstance().getCacheDir());
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Where the camera writes a new photo: the external storage root, named by the current time.
     */
    public static Uri getOutputMediaFileUri() {
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a media content Uri (its data column), or the path of a file Uri.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
            return path;
        }
        return uri.getPath();
    }

    /**
     * Decodes the picked or captured image, from currentPhotoPath when that file can be read, else
     * from imageUri. With scaleExactly the result is dstWidth x dstHeight by scalingLogic (CROP:
     * the centre, filled); without it, an image larger than that is scaled down to fit inside it
     * with its proportions kept. rotationNeeded turns it upright by the file's EXIF orientation
     * (camera photos). Null when nothing can be decoded.
     */
    public static Bitmap getResizeImage(Context context, int dstWidth, int dstHeight, ScalingUtilities.ScalingLogic scalingLogic,
                                        boolean rotationNeeded, String currentPhotoPath, Uri imageUri, boolean scaleExactly) {
        Bitmap unscaledBitmap = null;
        if (currentPhotoPath != null && new File(currentPhotoPath).canRead()) {
            unscaledBitmap = ScalingUtilities.decodeFile(currentPhotoPath, dstWidth, dstHeight, scalingLogic);
        }
        if (unscaledBitmap == null && imageUri != null) {
            unscaledBitmap = decodeUri(context, imageUri, dstWidth, dstHeight, scalingLogic);
        }
        if (unscaledBitmap == null) {
            return null;
        }
        Bitmap scaledBitmap;
        if (scaleExactly) {
            scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, dstWidth, dstHeight, scalingLogic);
        } else if (unscaledBitmap.getWidth() > dstWidth || unscaledBitmap.getHeight() > dstHeight) {
            scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, dstWidth, dstHeight, ScalingUtilities.ScalingLogic.FIT);
        } else {
            scaledBitmap = unscaledBitmap;
        }
        if (rotationNeeded && currentPhotoPath != null) {
            int degrees = getExifRotation(currentPhotoPath);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            }
        }
        return scaledBitmap;
    }

    private static Bitmap decodeUri(Context context, Uri uri, int dstWidth, int dstHeight, ScalingUtilities.ScalingLogic scalingLogic) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = ScalingUtilities.calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Stores the screen's width in pixels in screenWidth.
     */
    public static void setWindowDimensions(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * The date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String convertDatetoString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}

/*
 * Gathers photos for a preview dialog on top of a ComponentActivity. GetPicture lets the user take
 * a photo, which the camera writes to a fresh file in the photo dir, or pick one, which is decoded
 * and saved again as JPEG there; either way the file path goes to the open preview dialog through
 * sendPhotoPath. When the preview dialog is dismissed, its photo list is passed to VisualizeSdkJni
 * and finishDragger() is called. setTestView wires an optional panel that runs these steps by
 * number, and clear() hides it again.
 */
package cn.ralnolio.metacadreader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.eltalia.odaviewer.VisualizeSdkJni;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoManager {
    final private static String TAG = "PotoManager";
    private final ComponentActivity mActivity;

    PreviewDialod mPreviewDialog = null;
    View        mTestView = null;
    /**
     * Set by takPhoto before launching the camera, since the camera result carries no path; read
     * back when the result arrives.
     */
    String      mPhotoToSaveFilePath;

    ActivityResultLauncher<Intent> takePhotoResultLauncher;
    ActivityResultLauncher<Intent> pickPhotoResultLauncher;


    public PhotoManager(ComponentActivity activity)
    {
        mActivity = activity;
        // The activity result API needs these launchers registered before the activity is started,
        // so this object must be built early, such as in onCreate.
        pickPhotoResultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGotPickPhotoResult
        );

        takePhotoResultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGotTakePhotoResult
        );
    }

    void showBitmap(Bitmap bm)
    {
        ImageView iv = new ImageView(mActivity);
        iv.setImageBitmap(bm);
        // Both buttons close the dialog with no other action.
        AlertDialog dlg = new AlertDialog.Builder(mActivity)
                .setView(iv)
                .setPositiveButton(R.string.ok,(DialogInterface dialog, int which)->{})
                .setNegativeButton(R.string.cancel,(DialogInterface dialog, int which)->{})
                .create();
        dlg.show();
    }

    void onGotTakePhotoResult(ActivityResult result)
    {
        if (result.getResultCode() != mActivity.RESULT_OK)
            return;

        sendPhotoPath(mPhotoToSaveFilePath);
    }

    File getPhotoToSave()
    {
        // Names start with the current milliseconds and the loop appends a "0" before each check,
        // so with 123 the tries are 1230.jpg, then 12300.jpg, until a name is free.
        String fileName = FileHelper.getMyPhotoDir()+ File.separator + System.currentTimeMillis();
        File file;
        // append "0" until the name is not taken yet
        do {
            fileName+="0";
            file = new File(fileName + ".jpg");
        } while (file.exists());
        return file;
    }

    public void takPhoto() {
        File file = getPhotoToSave();
        Uri uri = App.getUri(file);
        mPhotoToSaveFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        // Lets the camera app write to the output uri.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takePhotoResultLauncher.launch(intent);
    }

    void onGotPickPhotoResult(ActivityResult result)
    {
        // A cancelled pick leaves nothing to save.
        if (result.getResultCode() != mActivity.RESULT_OK) {
            return;
        }

        Intent data = result.getData();
        Uri uri = data.getData();
        Log.i(TAG,"pick filepath: "+uri);
        try {
            // If reading or writing throws, the catches below drop the exception and no path is
            // sent.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
            File file = getPhotoToSave();
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Re-encodes the picked image as JPEG at quality 100 into a new file, so the
                // dialog gets a path in the photo dir rather than the content uri.
                bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out );
                // Closed first, so the path names a whole file.
                out.close();
                sendPhotoPath(file.getAbsolutePath());
            } catch (FileNotFoundException e) {
            }
        } catch (IOException e) {

        }
    }

    public void pickPhoto() {
        PackageManager pm = mActivity.getPackageManager();

        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        // Launches the picker only when some activity handles ACTION_PICK for images; otherwise a
        // toast says so.
        List<ResolveInfo> activities = pm.queryIntentActivities(getAlbum,PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            pickPhotoResultLauncher.launch(getAlbum);
        }
        else
            App.ToastShow("no module for ACTION_PICK", Toast.LENGTH_SHORT);
    }

    public void GetPicture() {
        AlertDialog dlg = new AlertDialog.Builder(mActivity)
                .setItems(R.array.get_photo_action,(DialogInterface dialog, int which)->{
                    dialog.dismiss();
                    // Item order follows the get_photo_action array: 0 takes a photo, 1 picks one.
                    switch (which) {
                        case 0:
                            takPhoto();
                            break;
                        case 1:
                            pickPhoto();
                            break;
                    }
                })
                .create();

        dlg.show();
    }

    void ShowPreview(){
        ShowPreview(null);
    }

    public void ShowPreview(String[] photoList){
        // Only one preview dialog at a time: while one is open, calls do nothing, photoList
        // included.
        if(mPreviewDialog == null)
        {
            mPreviewDialog = new PreviewDialod(mActivity);
            mPreviewDialog.setOnDismissListener((DialogInterface d)->{
                List<String> pathList =mPreviewDialog.getPhotoList();
                VisualizeSdkJni.appendImageFile(pathList.toArray(new String[pathList.size()]));
                VisualizeSdkJni.finishDragger();
                // Cleared on dismiss so the next ShowPreview builds a new dialog and sendPhotoPath
                // stops forwarding.
                mPreviewDialog = null;
            });

            mPreviewDialog.setOnRequireOnePhoto(this::GetPicture);
            mPreviewDialog.show();
            mPreviewDialog.setPhotoList(photoList);
        }
    }

    private void sendPhotoPath(String path)
    {
        // Photos arriving while no preview dialog is open are dropped.
        if (mPreviewDialog != null)
            mPreviewDialog.setPhoto(path);
    }

    public void setTestView(View testView){
        mTestView = testView;
        testView.setVisibility(View.VISIBLE);
        EditText edit = testView.findViewById(R.id.test_edit);
        Button button = testView.findViewById(R.id.test_btn_go);
        Button minus = testView.findViewById(R.id.test_minus);
        Button add = testView.findViewById(R.id.test_add);
        TextView stepTextView = testView.findViewById(R.id.test_text);

        edit.setText("1");

        button.setOnClickListener((View v)->{
            int step = Integer.parseInt(edit.getText().toString());
            // Step 1 opens the preview and the photo chooser, step 2 only the preview; any other
            // number shows a message and returns before the text is cleared.
            switch (step){
                case 1:
                    ShowPreview();
                    GetPicture();
                    stepTextView.setHint("GetPicture");
                    break;
                case 2:
                    ShowPreview();
                    stepTextView.setHint("ShowPreview");
                    break;
                default:
                    stepTextView.setText("不支持的步骤");
                    return;
            }
            // Clearing the text lets the hint, set to the step just run, show.
            stepTextView.setText("");
        });
        minus.setOnClickListener((View v) ->{
            // Minus and plus step the number in the field by one.
            edit.setText(String.valueOf(Integer.parseInt(edit.getText().toString())-1));
        });
        add.setOnClickListener((View v) ->{
            edit.setText(String.valueOf(Integer.parseInt(edit.getText().toString())+1));
        });
    }

    public void clear(){
        if (mTestView != null)
        {
            mTestView.setVisibility(View.GONE);
            TextView stepTextView = mTestView.findViewById(R.id.test_text);
            // Puts the panel back to its starting hint and empty text.
            stepTextView.setHint("Step");
            stepTextView.setText("");
        }
    }
}

/*
 * Holds a photo row's image and its change and delete buttons, and shows the image at a file path.
 */
package cn.ralnolio.metacadreader;

import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

class PhotoListItemHolder extends RecyclerView.ViewHolder {
    ImageView mImage;
    public ImageButton mBtnChange;
    public ImageButton mBtnDelete;
    public PhotoListItemHolder(View itemView) {
        super(itemView);
        mImage = itemView.findViewById(R.id.imageView);
        mBtnChange = itemView.findViewById(R.id.refresh);
        mBtnDelete = itemView.findViewById(R.id.delete);
    }

    public void setData(String path) {
        // Paths become file URIs, so each must name a local file.
        mImage.setImageURI(Uri.fromFile(new File(path)));
    }

}

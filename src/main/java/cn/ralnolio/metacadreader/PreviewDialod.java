/*
 * Full-screen dialog that manages a two-column grid of photo paths for one photo node. The host
 * supplies a callback with setOnRequireOnePhoto and sends the chosen file back through setPhoto.
 * mPhotoUsage decides whether that file is appended or replaces an item, and it is cleared after
 * each delivery. The add button sets it to add, and the adapter's per-item request sets it to
 * replace. The minus button asks for confirmation, then closes the dialog and deletes the node
 * natively.
 */
package cn.ralnolio.metacadreader;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.eltalia.odaviewer.VisualizeSdkJni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PreviewDialod extends Dialog {
    private final PhotoListAdapter mAdapter;
    Runnable getOnePhoto = null;
    /**
     * Set to 0 after each setPhoto, so a file that arrives without a new request is ignored.
     */
    int mPhotoUsage = 1;// 1: add; 2: change

    public PreviewDialod(Context context) {
        super(context);

        View root = getLayoutInflater().inflate(R.layout.photo_preview, null);
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.rect_radius);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width and height are the full display size in pixels, so the dialog covers the screen.
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);

        root.findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss();
        });

        root.findViewById(R.id.add).setOnClickListener(v -> {
            if (getOnePhoto != null) {
                getOnePhoto.run();
            }
            // The flag is set after the callback runs, so the photo counts as an add only when
            // setPhoto is reached after this handler returns.
            mPhotoUsage = 1;
        });

        root.findViewById(R.id.minus).setOnClickListener(v -> {
            new MyAlertDialog(context)
                    .setTitle(R.string.dialog_title)
                    .setMessage(R.string.confirm_to_delete_node_and_photos)
                    .setPositiveButton((dialog, which) -> {
                        dismiss();
                        VisualizeSdkJni.deletePhotoNode();
                    })
                    .setNegativeButton(null)
                    .create()
                    .showNormal();
        });

        RecyclerView list = root.findViewById(R.id.list_view);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new PhotoListAdapter();
        list.setAdapter(mAdapter);

        mAdapter.setOnRequireOnePhoto(() -> {
            mPhotoUsage = 2;
            if (getOnePhoto != null) {
                getOnePhoto.run();
            }
        });
    }

    public void setOnRequireOnePhoto(Runnable run) {
        getOnePhoto = run;
    }

    public void setPhoto(String file) {
        switch (mPhotoUsage) {
        case 1:
            mAdapter.addOnePhoto(file);
            break;
        case 2:
            mAdapter.changeOnePhoto(file);
            break;
        default:
            break;
        }
        mPhotoUsage = 0;
    }

    /**
     * Returns the adapter's own list field, so callers see its later edits.
     */
    public List<String> getPhotoList() {
        return mAdapter.mPathList;
    }

    /**
     * A null array is ignored; otherwise the paths are copied into a new list that replaces the
     * adapter data.
     */
    public void setPhotoList(String[] list) {
        if (list == null)
            return;
        ArrayList<String> l = new ArrayList<>();
        Collections.addAll(l, list);
        mAdapter.setData(l);
    }
}

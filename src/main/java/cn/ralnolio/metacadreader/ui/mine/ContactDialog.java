/*
 * Shows a dialog that closes on an outside touch. Its button passes a bundled image asset to
 * FileHelper.saveToMedia and reports success or failure as a toast.
 */
package cn.ralnolio.metacadreader.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.FileHelper;
import cn.ralnolio.metacadreader.R;

import java.io.IOException;
import java.io.InputStream;

public class ContactDialog extends Dialog {
    public ContactDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_contact);
        setCanceledOnTouchOutside(true);

        View button = findViewById(R.id.button);
        button.setOnClickListener(this::downloadQrCode);

        getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.rect_radius));
    }

    private void downloadQrCode(View ignore) {
        // try-with-resources closes the asset stream whether saving succeeds or throws. Any
        // IOException raised in the block shows the generic error toast instead of the success
        // one.
        try (InputStream inputStream = getContext().getAssets().open("add_wechat.jpg")) {
            FileHelper.saveToMedia(inputStream);
            App.ToastShow(R.string.contact_image_saved, Toast.LENGTH_LONG);
        } catch (IOException e) {
            App.ToastShow(R.string.unknown_error, Toast.LENGTH_SHORT);
        }
    }
}

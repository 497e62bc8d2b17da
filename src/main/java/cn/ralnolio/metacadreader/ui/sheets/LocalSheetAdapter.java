/*
 * Shows local drawing files in a RecyclerView and gives each row a bottom popup for opening,
 * sending, renaming, deleting or dropping it from the recent list. Subclasses supply the entries
 * by filling mList with SheetInfo objects. Binding copies each entry and its adapter into the
 * row's holder, and the row click and every popup action read them later. Opening a row also
 * records it in the recent list through RecentSheetAdapter.ins. Rename and delete also reach the
 * adapter returned by getOtherAdapter, so a file shown in both lists changes in both.
 */
package cn.ralnolio.metacadreader.ui.sheets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.R;

import java.io.File;
import java.nio.file.FileSystemException;
import java.util.ArrayList;
import java.util.List;

public abstract class LocalSheetAdapter extends RecyclerView.Adapter<LocalSheetAdapter.MyHolder>
{
    /**
     * Raw list whose elements are all cast to SheetInfo when bound or searched; a subclass may
     * point it at a shared data list, in which case removals and replacements here change that
     * list too.
     */
    protected List mList=new ArrayList();

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView adds the item view to its parent
        // itself.
        View view = layoutInflater.inflate(R.layout.sheet_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position)
    {
        SheetInfo info = (SheetInfo) mList.get(position);
        holder.textView.setText(info.fileName);
        holder.sizeView.setText(info.getFileSizeStr());
        // The holder keeps the bound entry and this adapter because the popup actions run later
        // and need both to find and edit the right list.
        holder.mInfo = info;
        holder.mAdapter = this;
        // The listener reads holder.mInfo at click time, so a recycled holder opens whatever entry
        // it was last bound to.
        holder.itemView.setOnClickListener(v -> openFile(holder));
    }

    public void openFile(MyHolder holder)
    {
        View v = holder.itemView;
        SheetInfo info = holder.mInfo;
        // Opens the path first and then adds the entry to the recent list; this needs a
        // RecentSheetAdapter to have been constructed, since that constructor is what sets ins.
        App.OpenFile(info.filePath, v.getContext());
        RecentSheetAdapter.ins.addFile(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The base version does nothing with the handler and always returns false.
     */
    public boolean updateList(Handler netMsgHandler)
    {
        return false;
    }

    /**
     * One row, holding its two text views, the entry and adapter set at bind time, and the popup
     * dialog that onClick closes.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        TextView sizeView;
        LocalSheetAdapter mAdapter;
        SheetInfo mInfo;
        Dialog mDialog;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.sheet_item_text);
            sizeView = itemView.findViewById(R.id.sheet_item_size);

            ImageButton infoButton = itemView.findViewById(R.id.sheet_item_info);
            // Builds a fresh info popup on each press, with the file name as title and the full
            // path as description, and routes every child of the button group to this holder's
            // onClick.
            infoButton.setOnClickListener((View v)->{
                View popView = View.inflate(v.getContext(), R.layout.menu_sheet_info, null);
                TextView titleView=popView.findViewById(R.id.menu_sheet_info_title);
                titleView.setText(mInfo.fileName);
                TextView descView=popView.findViewById(R.id.menu_sheet_info_desc);
                descView.setText(mInfo.filePath);

                Dialog dlg=App.createPopFromBottom(v.getContext(), popView, 0.9f);
                dlg.show();
                // Kept so onClick can dismiss the popup after whichever action runs.
                mDialog=dlg;
                LinearLayout btnGroup= popView.findViewById(R.id.menu_sheet_btnGroup);
                for(int i=0;i<btnGroup.getChildCount();++i)
                {
                    btnGroup.getChildAt(i).setOnClickListener(this);
                }
                View deleteRcdButton= popView.findViewById(R.id.sheet_item_delete_record);
                // Removing from history applies only to entries flagged as recent, so other rows
                // hide that button.
                deleteRcdButton.setVisibility(mInfo.isRecent?View.VISIBLE:View.GONE);
            });
        }

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            // Actions are picked by view id; any other button in the group just toasts the file
            // name with the button's label, which requires that view to be a Button.
            if (R.id.sheet_item_delete == id)
            {
                _onDelete(v);
            }
            else if(R.id.sheet_item_delete_record == id)
            {
                // Drops the entry from this adapter's list only, leaving the file on disk, and
                // then saves the recent list.
                if(mInfo.isRecent)
                {
                    mAdapter.mList.remove(getAdapterPosition());
                    mAdapter.notifyItemRemoved(getAdapterPosition());
                    RecentSheetAdapter.ins.saveFiles(false);
                }
            }
            else if (R.id.sheet_item_rename == id)
            {
                _onRename(v);
            }
            else if(R.id.sheet_item_send == id)
            {
                _onSend(v);
            }
            else if(R.id.sheet_item_open == id)
            {
                mAdapter.openFile(this);
            }
            else
            {
                Button btn= (Button) v;
                Toast.makeText(v.getContext(), mInfo.fileName+" : "+btn.getText(), Toast.LENGTH_SHORT).show();
            }
            // Reached after every branch, including rename and delete, whose confirm dialogs are
            // separate, so the popup closes as soon as one of those opens.
            mDialog.dismiss();
        }

        LocalSheetAdapter getOtherAdapter()
        {
            // Pairs the two lists: a row of the recent adapter gets the file adapter, any other
            // row gets RecentSheetAdapter.ins, which is null until a RecentSheetAdapter has been
            // built.
            return mAdapter == RecentSheetAdapter.ins ? FileSheetAdapter.ins() : RecentSheetAdapter.ins;
        }

        private void _onDelete(View v)
        {
            File file = new File(mInfo.filePath);
            // A path that no longer exists gets a toast with the path instead of a confirm dialog.
            if (file.exists()) {
                AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                                         .setTitle(R.string.dialog_title)
                                         .setMessage(R.string.dialog_confirm_to_delete)
                                         .setNegativeButton(R.string.cancel, (dlg, which) -> dlg.dismiss())
                                         .setPositiveButton(R.string.ok, (DialogInterface d, int which) -> {
                                             // A file that can't be deleted stays in both lists.
                                             if (!file.delete()) {
                                                 Toast.makeText(v.getContext(), R.string.error_delete, Toast.LENGTH_SHORT).show();
                                                 return;
                                             }
                                             // Runs only once the file is gone, so a file deleted
                                             // from the file list also disappears from the recent
                                             // list.
                                             mAdapter.mList.remove(getAdapterPosition());
                                             mAdapter.notifyItemRemoved(getAdapterPosition());
                                             LocalSheetAdapter adapter=getOtherAdapter();
                                             if(adapter!=null)
                                             {
                                                 // Matches on the exact path string and removes only
                                                 // the first match, since the loop breaks after it.
                                                 for(int i=0;i<adapter.mList.size();++i)
                                                 {
                                                     if(mInfo.filePath.equals(((SheetInfo)adapter.mList.get(i)).filePath))
                                                     {
                                                         adapter.mList.remove(i);
                                                         adapter.notifyItemRemoved(i);
                                                         break;
                                                     }
                                                 }
                                             }
                                         })
                                         .create();
                dialog.show();
            }
            else
            {
                Toast.makeText(v.getContext(), v.getContext().getString(R.string.file_not_exist) + mInfo.filePath, Toast.LENGTH_SHORT).show();
            }
        }

        private void _onRename(View v)
        {

            File file = new File(mInfo.filePath);
            // Same existence check as delete: a missing file gets a toast instead of the rename
            // dialog.
            if (file.exists()) {
                View popView = View.inflate(v.getContext(), R.layout.menu_sheet_rename, null);
                EditText editView= popView.findViewById(R.id.menu_sheet_rename_edit);
                // The field starts with the current name, extension included, so the user edits it
                // rather than retyping it.
                editView.setText(mInfo.fileName);
                AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                                         .setTitle(R.string.sheet_rename)
                                         .setView(popView)
                                         .setNegativeButton(R.string.cancel, (dlg, which) -> dlg.dismiss())
                                         .setPositiveButton(R.string.ok, (DialogInterface d, int which)->{
                                             String postName=editView.getText().toString();
                                             if(postName.isEmpty())
                                             {
                                                 Toast.makeText(v.getContext(), v.getContext().getString(R.string.file_name_empty), Toast.LENGTH_SHORT).show();
                                                 return;
                                             }
                                             // A name that differs only in letter case, e.g.
                                             // Plan.dwg to plan.dwg, counts as unchanged and
                                             // closes the dialog with nothing done.
                                             if(postName.equalsIgnoreCase(mInfo.fileName))
                                             {
                                                 return;
                                             }
                                             // The renamed file stays in the same directory; only
                                             // the typed name replaces the old one.
                                             String filePath=file.getParent()+File.separatorChar+editView.getText();
                                             File tgDest=new File(filePath);
                                             try
                                             {
                                                 // renameTo reports failure by returning false, so it
                                                 // is turned into an exception to share the toast
                                                 // below. An existing file of the new name counts as
                                                 // a failure too, so it is never replaced.
                                                 if(tgDest.exists() || !file.renameTo(tgDest))
                                                 {
                                                     throw new FileSystemException(v.getContext().getString(R.string.unknown_error));
                                                 }
                                             }
                                             catch (Exception e)
                                             {
                                                 Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                 return;
                                             }
                                             //update the same file in the other list
                                             LocalSheetAdapter adapter=getOtherAdapter();
                                             if(adapter!=null)
                                             {
                                                 // Matching uses mInfo.filePath, which still holds
                                                 // the old path here because mInfo itself is not
                                                 // reassigned in this handler.
                                                 for (int i = 0; i < adapter.mList.size(); ++i) {
                                                     if (mInfo.filePath.equals(((SheetInfo) adapter.mList.get(i)).filePath)) {
                                                         SheetInfo renamed = new SheetInfo(tgDest);
                                                         renamed.isRecent = ((SheetInfo) adapter.mList.get(i)).isRecent;
                                                         adapter.mList.set(i, renamed);
                                                         adapter.notifyItemChanged(i);
                                                         break;
                                                     }
                                                 }
                                             }
                                             // Entries are replaced with fresh SheetInfo objects,
                                             // so name, size and description come from the renamed
                                             // file; each keeps its recent flag, and the recent
                                             // list is saved.
                                             int pos=getAdapterPosition();
                                             SheetInfo renamed = new SheetInfo(tgDest);
                                             renamed.isRecent = mInfo.isRecent;
                                             mAdapter.mList.set(pos, renamed);
                                             mAdapter.notifyItemChanged(pos);
                                             RecentSheetAdapter.ins.saveFiles(false);
                                         })
                                         .create();
                // The dialog's buttons are looked up only after it is shown, so the negative
                // button is made non-focusable from the show listener.
                dialog.setOnShowListener(dialogInterface ->
                                                 dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setFocusable(false)
                );
                dialog.show();
            }
            else
            {
                Toast.makeText(v.getContext(), v.getContext().getString(R.string.file_not_exist) + mInfo.filePath, Toast.LENGTH_SHORT).show();
            }

        }

        private void _onSend(View view)
        {
            String title = view.getResources().getString(R.string.sheet_open);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // A generic binary type lets any app that accepts a stream appear in the chooser.
            sendIntent.setType("application/octet-stream");
            sendIntent.putExtra(Intent.EXTRA_TITLE, title);
            // Receivers can read the content URI only through this grant.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(mInfo.filePath);
            // The authority string must match the app's declared FileProvider and the file must
            // lie in a directory that provider exposes, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(view.getContext(), view.getResources().getString(R.string.contentAuthority), file);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            Intent shareIntent = Intent.createChooser(sendIntent, title);
            view.getContext().startActivity(shareIntent);
        }
    }
}

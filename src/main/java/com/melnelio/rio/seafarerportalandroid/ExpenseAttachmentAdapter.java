/*
 * Feeds expense attachments to an AdapterView, building one row per item that shows a preview plus
 * delete and open actions. getView inflates a row and picks the preview by doctype: a first-page
 * PDF render from getbitmap, the image itself, or a fixed icon. It then routes taps to the shared
 * OnClickListener and hides delete for approved or rejected claims. setRowClickListener must be
 * called before any row is tapped, since the handlers call the listener without a null check.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ExpenseAttachmentAdapter extends BaseAdapter {
    private List<ExpenseAttachmentModel> listItems;
    private Context context;
    private OnClickListener onClickListener;
    /**
     * Claim status code; it must be non-null, as getView calls equals on it.
     */
    private String isApproved;

    /**
     * Delete taps report the item's id and row position, while taps on either preview report the
     * whole model.
     */
    public interface OnClickListener {
        void onItemClicked(Integer Id, int position);

        void onImageViewClicked(ExpenseAttachmentModel model);
    }

    public ExpenseAttachmentAdapter(Context context, List<ExpenseAttachmentModel> listItems, String isApproved) {
        super();

        this.context = context;
        this.listItems = listItems;
        this.isApproved = isApproved;
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.expense_claim_attachment_row, null);
        holder = new ViewHolder(view);
        holder.generalDocView = (AppCompatImageView) view.findViewById(R.id.generalDocView);
        holder.imgView = (AppCompatImageView) view.findViewById(R.id.imgView);
        holder.imgDelete = (AppCompatImageView) view.findViewById(R.id.imgDelete);

        // With a null fileUrl no preview is loaded and generalDocView keeps its layout visibility;
        // otherwise doctype must be non-null.
        String fileUrl = listItems.get(position).getFileUrl();
        String doctype = listItems.get(position).getDoctype();

        if (fileUrl != null) {
            // Matches are case-sensitive, so "pdf" gets the generic icon. The first page is
            // rendered synchronously here, with fileUrl taken as a local file path.
            if (doctype.equals("PDF")) {
                Glide.with(context)
                        .load(getbitmap(Uri.fromFile(new File(fileUrl)), holder.itemView.getContext()))
                        .fitCenter()
                        .into(holder.imgView);
                holder.generalDocView.setVisibility(View.GONE);
            } else if (doctype.equals("DOC")) {
                Glide.with(context)
                        .load(R.drawable.word_icon)
                        .fitCenter()
                        .into(holder.generalDocView);
                holder.generalDocView.setVisibility(View.VISIBLE);
            } else if (doctype.equals("EXL")) {
                Glide.with(context)
                        .load(R.drawable.excel_icon)
                        .fitCenter()
                        .into(holder.generalDocView);
                holder.generalDocView.setVisibility(View.VISIBLE);
            } else if (doctype.equals("IMG")) {
                Glide.with(context)
                        .load(fileUrl)
                        .centerCrop()
                        .into(holder.imgView);
                holder.generalDocView.setVisibility(View.GONE);
            } else {
                Glide.with(context)
                        .load(R.drawable.file_icon)
                        .fitCenter()
                        .into(holder.generalDocView);
                holder.generalDocView.setVisibility(View.VISIBLE);
            }
        }
        // The handlers look the item up by the captured position at the moment of the click.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClicked(listItems.get(position).getId(), position);
            }
        });
        holder.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onImageViewClicked(listItems.get(position));
            }
        });
        holder.generalDocView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onImageViewClicked(listItems.get(position));
            }
        });
        // Delete shows for pending (N) and any other code, and is hidden only for Y and R.
        if (isApproved.equals(ExpenseContract.Expense.STATUS_APPROVED) || isApproved.equals(ExpenseContract.Expense.STATUS_REJECTED)) {
            holder.imgDelete.setVisibility(View.GONE);
        } else
            holder.imgDelete.setVisibility(View.VISIBLE);

        return view;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imgView, imgDelete, generalDocView;

        public ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.imgView);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            generalDocView = itemView.findViewById(R.id.generalDocView);
        }
    }

    public void setRowClickListener(OnClickListener myListener) {

        this.onClickListener = myListener;
    }

    // Renders the first page of the PDF into a bitmap; returns null on failure.
    Bitmap getbitmap(Uri url, Context context) {
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        Bitmap bitmap = null;
        ParcelFileDescriptor fd = null;
        PdfDocument pdfDocument = null;
        try {
            fd = context.getContentResolver()
                    .openFileDescriptor(url, "r");
            pdfDocument = pdfiumCore.newDocument(fd);

            // Page 0 must be opened before it is measured or rendered.
            pdfiumCore.openPage(pdfDocument, 0);
            // Sizes come in PDF points and are used as pixels: a 612 x 792 page gives a 612 x 792
            // ARGB_8888 bitmap of 612*792*4 = 1,938,816 bytes.
            int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
            int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, width, height);
            pdfiumCore.closeDocument(pdfDocument);
            // Cleared so the finally block does not close the document twice.
            pdfDocument = null;


        } catch (Exception e) {
        } finally {
            // Runs on every path, closing a document left open by a failure and then the
            // descriptor.
            if (pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Null if the failure came before createBitmap; a later failure returns the allocated
        // bitmap, possibly unrendered.
        return bitmap;
    }
}

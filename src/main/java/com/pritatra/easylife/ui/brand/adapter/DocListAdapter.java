/*
 * Lists documents as full-width rows showing a file-type icon, the name and a marker for documents
 * already stored on the device. A tap looks up the local copy through FileUtils: a document with
 * no local copy and a size above 4 * 1024 first asks the user to confirm in a dialog that shows
 * the size, and any other document opens the detail screen at once. setDocs replaces the list and
 * redraws it; before that there are no rows. Each holder keeps its bound document so the click and
 * dialog handlers act on the row's current data.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.DocInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.FullWidthViewHolder;
import com.pritatra.easylife.utils.DensityUtils;
import com.pritatra.easylife.utils.FileUtils;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.DocViewHolder>{

    private Context context;

    private List<DocInfo> docs;

    public DocListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the layout resource to inflate
        View itemView = LayoutInflater.from(context).inflate(viewType, null);
        return new DocViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DocViewHolder holder, int position) {
        DocInfo doc = docs.get(position);
        holder.bind(doc);
        // Runs on every bind because the item was inflated without a parent and may not have
        // layout params yet; fillParentWidth creates or widens them.
        holder.fillParentWidth();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return docs != null ? docs.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same layout, so all holders are of one kind and interchangeable.
        return R.layout.list_item_doc;
    }

    public void setDocs(List<DocInfo> docs) {
        // Stored as given and followed by a full redraw.
        this.docs = docs;
        notifyDataSetChanged();
    }

    class DocViewHolder extends FullWidthViewHolder {

        private ImageView iconView;

        private ImageView downloadIcon;

        private TextView nameView;

        /**
         * Document last bound; the row click and the dialog's confirm button both read it.
         */
        private DocInfo doc;

        public DocViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ImageView_Icon);
            downloadIcon = (ImageView) itemView.findViewById(R.id.ImageView_Download);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File localFile = FileUtils.getDocFile(context, doc.getUrl());
                    // Documents that already exist locally, or whose size is 4 * 1024 or less,
                    // skip the dialog and open directly.
                    if (!localFile.exists() && doc.getSize() > 4 * 1024) {
                        double size = doc.getSize();
                        String sizeStr;
                        // Example: a size of 5120 becomes 5120 / 1024 = 5.0 and is shown as
                        // "5.00M"; the K branch applies only to values below 1024.
                        if (size >= 1024) {
                            size /= 1024;
                            sizeStr = formatSize(size) + "M";
                        } else {
                            sizeStr = formatSize(size) + "K";
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The message asks whether to download the file and includes the formatted
                        // size.
                        builder.setMessage("文件大小为" + sizeStr + "，是否下载文件？");
                        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming opens the same detail screen as the direct path; the
                                // dialog itself starts nothing else.
                                ActivityNavigator.openDocDetail(context, doc, null);
                            }
                        });
                        // The cancel button adds no action of its own; pressing it just closes the
                        // dialog.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Not cancelable, so the back key or a tap outside does not close it; one
                        // of the two buttons must be pressed.
                        builder.setCancelable(false).create().show();
                    } else {
                        ActivityNavigator.openDocDetail(context, doc, null);
                    }
                }
            });
        }

        String formatSize(double size) {
            // A new formatter on each call; always two decimals with halves rounded up, e.g. 3.0
            // gives "3.00" and 7.126 gives "7.13".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(size);
        }

        @Override
        public void fillParentWidth() {

            // Existing params keep their height and only get full width; setLayoutParams is called
            // again so the change is applied.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            } else {
                // Without params the row is created at full width and a fixed height of 70dp,
                // converted to pixels for the screen density.
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DensityUtils.dp2px(DocListAdapter.this.context, 70.0F));
                itemView.setLayoutParams(params);
            }
        }

        void bind(DocInfo doc) {
            this.doc = doc;
            nameView.setText(doc.getName());
            File localFile = FileUtils.getDocFile(context, doc.getUrl());
            // Both branches set the visibility so a recycled row never keeps the previous
            // document's marker.
            if (localFile.exists()) {
                downloadIcon.setVisibility(View.VISIBLE);
            } else {
                downloadIcon.setVisibility(View.GONE);
            }
            String url = doc.getUrl();
            // With a null URL no icon is set in this bind.
            if (url != null) {
                // Lowercased so matching ignores case, e.g. "Report.PDF" gets the pdf icon; only
                // the end of the string is compared.
                url = url.toLowerCase();
                if (url.endsWith(".pdf")) {
                    iconView.setImageResource(R.mipmap.pdf_icon_wd);
                } else if (url.endsWith(".html")) {
                    iconView.setImageResource(R.mipmap.html_icon_wd);
                } else if (url.endsWith(".ppt")) {
                    iconView.setImageResource(R.mipmap.ppt_icon_wd);
                } else if (url.endsWith(".txt")) {
                    iconView.setImageResource(R.mipmap.txt_icon_wd);
                } else if (url.endsWith(".doc")) {
                    iconView.setImageResource(R.mipmap.word_icon_wd);
                } else if (url.endsWith(".xls")) {
                    iconView.setImageResource(R.mipmap.xls_icon_wd);
                } else {
                    // Anything else gets the generic icon, including ".docx" or ".pptx", which do
                    // not end with ".doc" or ".ppt".
                    iconView.setImageResource(R.mipmap.icon_wd);
                }
            }
        }
    }
}

/*
 * Feeds a product detail RecyclerView: row 0 shows the product's banner images and description,
 * and each later row shows one document from docs. BannerViewHolder pages through the banner URLs
 * with its own handler, advancing every 3000 ms while the row is attached and stopping when it
 * detaches. DocViewHolder shows a document's name, a type icon picked from its URL extension, and
 * a marker when a local file exists. Tapping a document opens it, asking first when there is no
 * local file and the size is above 4096. Both holders set their own layout size in fillParentWidth
 * after each bind.
 */
package com.pritatra.easylife.ui.product.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.DocInfo;
import com.pritatra.easylife.data.entity.product.ProductInfo;
import com.pritatra.easylife.global.DisplayConfig;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.DensityUtils;
import com.pritatra.easylife.utils.FileUtils;
import com.pritatra.easylife.widget.Slidedot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * No rows are produced until this is non-null, not even the product row.
     */
    private List<DocInfo> docs;

    private ProductInfo productInfo;

    public ProductDetailAdapter(Context context) {
        this.context = context;
    }

    public void setProduct(ProductInfo product) {
        productInfo = product;
        notifyDataSetChanged();
    }

    public void setDocs(List<DocInfo> docs) {
        this.docs = docs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types and are inflated directly in createHolder.
        return position == 0 ? R.layout.list_item_product_detail : R.layout.list_item_doc;
    }

    @Override
    public int getItemCount() {
        // Null docs give 0 rows, which hides the product row too; 2 docs give 3 rows.
        return docs != null ? docs.size() + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((com.pritatra.easylife.ui.FullWidthViewHolder) holder, position);
    }

    public com.pritatra.easylife.ui.FullWidthViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so a new view starts with no layout params.
        View view = LayoutInflater.from(context).inflate(viewType, null);
        return viewType == R.layout.list_item_product_detail ? new BannerViewHolder(view) :
                new DocViewHolder(view);
    }

    public void bindHolder(com.pritatra.easylife.ui.FullWidthViewHolder holder, int position) {
        // Position 0 is the banner row, so doc rows read docs at position - 1.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // With no product yet, the banner row keeps whatever it showed before.
            if (productInfo != null) {
                viewHolder.setUrls(productInfo.getBannerLists());
                viewHolder.setContent(productInfo.getDescription());
            }
        } else if (holder instanceof DocViewHolder) {
            ((DocViewHolder) holder).bindDoc(docs.get(position - 1));
        }
        // Sizing runs after binding, for both kinds of row.
        holder.fillParentWidth();
    }

    class DocViewHolder extends com.pritatra.easylife.ui.FullWidthViewHolder {
        private ImageView iconView;

        private ImageView downloadView;

        private TextView nameView;

        private DocInfo doc;

        public DocViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ImageView_Icon);
            downloadView = (ImageView) itemView.findViewById(R.id.ImageView_Download);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // doc is read at click time, so it is the entry set by the latest bindDoc.
                    String uri = doc.getUrl();
                    // The dialog appears only when the doc has not been downloaded yet and the
                    // size is over 4096. Otherwise the doc opens at once.
                    if(!FileUtils.getDocFile(context, uri).exists() && doc.getSize() > 4096){
                        // The size is treated as kilobytes. For example, 6000 gives 6000/1024 =
                        // 5.859375, shown as "5.86M"; a size below 1024 would get a K suffix.
                        double size = doc.getSize();
                        String sizeStr;
                        if(size >= 1024){
                            sizeStr = formatSize(size/1024)+"M";
                        } else {
                            sizeStr = formatSize(size) + "K";
                        }
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        // The message asks whether to download a file of the given size. Because
                        // the dialog is not cancelable, it closes only through one of its buttons.
                        dialogBuilder.setMessage("文件大小为"+sizeStr+"，是否下载文件？");

                        dialogBuilder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming makes the same openDocDetail call used when no prompt
                                // is needed; cancelling only closes the dialog.
                                ActivityNavigator.openDocDetail(context, doc, null);
                            }
                        });
                        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialogBuilder.setCancelable(false).create().show();
                    }else{
                        ActivityNavigator.openDocDetail(context, doc, null);
                    }
                }
            });
        }

        /**
         * Two decimals with half-up rounding, so 5.0 becomes "5.00".
         */
        String formatSize(double size){
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            String p = decimalFormat.format(size);
            return p;
        }

        @Override
        public void fillParentWidth() {
            // A freshly inflated row has no params and gets full width with a 70 dp height. Rows
            // that already have params keep their height, and only the width is forced to match
            // the parent.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        (int) DensityUtils.dp2px(context, 70.0F));
                itemView.setLayoutParams(layoutParams);
            }
        }

        void bindDoc(DocInfo doc) {
            this.doc = doc;
            nameView.setText(doc.getName());
            String uri = doc.getUrl();
            // The download marker shows only when the file from FileUtils.getDocFile for this URL
            // exists.
            if (FileUtils.getDocFile(context, uri).exists()) {
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadView.setVisibility(View.GONE);
            }
            // The extension match ignores case, so "Guide.PDF" gets the PDF icon. Unknown
            // extensions get the generic icon, and a null URL leaves the icon from the previous
            // binding.
            if(uri != null){
                uri = uri.toLowerCase();
                if(uri.endsWith(".pdf")){
                    iconView.setImageResource(R.mipmap.pdf_icon_wd);
                } else if(uri.endsWith(".html")){
                    iconView.setImageResource(R.mipmap.html_icon_wd);
                } else if(uri.endsWith(".ppt")){
                    iconView.setImageResource(R.mipmap.ppt_icon_wd);
                } else if(uri.endsWith(".txt")){
                    iconView.setImageResource(R.mipmap.txt_icon_wd);
                } else if(uri.endsWith(".doc")){
                    iconView.setImageResource(R.mipmap.word_icon_wd);
                } else if(uri.endsWith(".xls")){
                    iconView.setImageResource(R.mipmap.xls_icon_wd);
                } else {
                    iconView.setImageResource(R.mipmap.icon_wd);
                }
            }
        }


    }

    class BannerViewHolder extends com.pritatra.easylife.ui.FullWidthViewHolder {
        private ViewPager pager;
        private Slidedot indicator;
        private TextView indexView;
        private TextView contentView;

        private List<String> urls;

        /**
         * One handler per holder, driving this row's auto play.
         */
        private BannerHandler handler;

        private BannerPagerAdapter pagerAdapter;

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.banner_default)
                .showImageOnFail(R.mipmap.banner_default).showImageOnLoading(R.mipmap.banner_default)
                .cacheInMemory(true).cacheOnDisk(true).build();

        // Handler messages: 1 = advance to next page, 2 = user is dragging, 3 = resume auto play, 4 = page selected
        private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before setUrls there is nothing to index, so selections are ignored.
                if (urls == null) {
                    return;
                }
                indicator.setSelect(position);
                // Shows the page 1-based, so position 0 of 5 URLs reads "1/5". Message 4 then
                // syncs the handler's page counter.
                indexView.setText((position + 1) + "/" + urls.size());
                handler.sendMessage(Message.obtain(handler, 4, position, 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle schedules the next advance after 3000 ms. A drag sends 2, which only
                // cancels the queued advance.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        handler.sendEmptyMessageDelayed(1, 3000L);
                        break;

                    case ViewPager.SCROLL_STATE_DRAGGING:
                        handler.sendEmptyMessage(2);
                        break;
                }
            }
        };

        public BannerViewHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.ViewPager_Banner);
            indicator = (Slidedot) itemView.findViewById(R.id.Slidedot_Banner_Indicator);
            indexView = (TextView) itemView.findViewById(R.id.TextView_Index);
            contentView = (TextView) itemView.findViewById(R.id.TextView_Content);
            // The handler holds the adapter's context weakly and ignores messages once it is
            // collected.
            handler = new BannerHandler(new WeakReference<Context>(context));
            // The dots stay hidden; the index text is the visible position display.
            indicator.setVisibility(View.GONE);
            pagerAdapter = new BannerPagerAdapter();
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(pageListener);
            // Auto play runs only while the row is attached: attaching queues an advance, and
            // detaching drops every queued message.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.sendEmptyMessageDelayed(1, 3000L);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacksAndMessages(null);
                }
            });
            indexView.setText("0/0");
        }

        @Override
        public void fillParentWidth() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(layoutParams != null){
                // The banner row's height is set to the screen width. When no params exist yet,
                // nothing changes.
                layoutParams.height = DisplayConfig.screenWidth;
                itemView.setLayoutParams(layoutParams);
            }
        }

        public void setContent(String content) {
            contentView.setText(content);
        }

        /**
         * Refreshes the pager, returns to the first page, queues an advance and shows "1/N", or
         * "0/0" for a null or empty list.
         */
        public void setUrls(List<String> urls) {
            this.urls = urls;
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(0);
            handler.sendEmptyMessageDelayed(1, 3000L);
            if (this.urls != null && this.urls.size() > 0) {
                indexView.setText("1/" + this.urls.size());
            } else {
                indexView.setText("0/0");
            }
        }

        private class BannerHandler extends Handler {
            private WeakReference<Context> contextRef;
            private int page = 0;

            protected BannerHandler(WeakReference<Context> contextRef) {
                this.contextRef = contextRef;
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                // Each message first cancels queued advances, so drag message 2 just pauses auto
                // play until the pager is idle again.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
                if (pagerAdapter == null) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        page++;
                        int count = pagerAdapter.getCount();
                        // With count 0, page % count would throw ArithmeticException;
                        // Integer.MAX_VALUE makes the result equal page instead.
                        if (count == 0) {
                            count = Integer.MAX_VALUE;
                        }
                        // With 4 URLs and page 3, page becomes 4 and the pager moves to 4 % 4 = 0.
                        pager.setCurrentItem(page % count);
                        handler.sendEmptyMessageDelayed(1, 3000L);
                        break;

                    case 4:
                        page = msg.arg1;
                        break;

                    case 3:
                        handler.sendEmptyMessageDelayed(1, 3000L);
                        break;

                    default:
                        break;
                }
            }
        }

        class BannerPagerAdapter extends PagerAdapter {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // position stays below getCount, so it indexes urls directly without wrapping.
                String url = urls.get(position);
                ImageLoader.getInstance().displayImage("http://images.example/" + url,
                        view, displayOptions);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


                container.addView(view);
                // addView has given the image layout params, which are then set to fill the pager
                // page.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(layoutParams);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {

            }


        }
    }
}

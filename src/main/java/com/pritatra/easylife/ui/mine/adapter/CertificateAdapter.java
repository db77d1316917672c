/*
 * A RecyclerView adapter that shows a grid of a user's certificates, each with a name and a cover
 * image. setCertificates replaces the data and refreshes the grid. Each holder picks one of two
 * cover images from the certificate's flag and loads it through the shared Universal Image Loader
 * instance.
 */
package com.pritatra.easylife.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.account.UserCertificate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CertificateAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<UserCertificate> certificates;

    public CertificateAdapter(Context context)
    {
        this.context = context;
    }

    public CertificateViewHolder buildViewHolder(ViewGroup parent, int viewType)
    {
        return new CertificateViewHolder(context);
    }

    public void bindItem(CertificateViewHolder viewHolder, int position)
    {
        // bindItem is reached only while certificates is non-null, because getItemCount reports 0
        // while it is null.
        UserCertificate certificate = certificates.get(position);
        viewHolder.bind(certificate);
    }

    public void setCertificates(List<UserCertificate> certificates)
    {
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return certificates != null ? certificates.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((CertificateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return buildViewHolder(parent, viewType);
    }

    public class CertificateViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameText;
        private ImageView coverImage;

        public CertificateViewHolder(Context context)
        {
            this(LayoutInflater.from(context).inflate(R.layout.grid_item_cer, null));
        }

        public CertificateViewHolder(View itemView)
        {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.TextView_Cer);
            coverImage = (ImageView)itemView.findViewById(R.id.ImageView_Cer);
        }

        public void bind(UserCertificate certificate)
        {
            nameText.setText(certificate.getName());
            // A flag of exactly 1 uses getCoverImgYes; any other value, for example 0 or 2, uses
            // getCoverImgNo. In both cases the image name is appended to a fixed base address, and
            // ImageLoader loads the result into coverImage.
            if(1 == certificate.getYesOrNo()){
                String yesCertificateImage = "http://images.example/" + certificate.getCoverImgYes();
                ImageLoader.getInstance().displayImage(yesCertificateImage, coverImage);
            } else{
                String noCertificateImage = "http://images.example/" + certificate.getCoverImgNo();
                ImageLoader.getInstance().displayImage(noCertificateImage, coverImage);
            }

        }
    }
}

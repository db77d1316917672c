/*
 * Wraps a RecyclerView row view and can make it span its parent's full width, whether or not the
 * row already has layout params.
 */
package com.pritatra.easylife.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullWidthViewHolder extends RecyclerView.ViewHolder {
    public FullWidthViewHolder(View itemView) {
        super(itemView);
    }

    public void fillParentWidth() {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if(lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);
        } else {
            // With no params yet, new ones are built and the height falls back to WRAP_CONTENT.
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
        }
    }
}

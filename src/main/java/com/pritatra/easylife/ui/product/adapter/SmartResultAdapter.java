/*
 * Shows smart-selection results under one header row in a RecyclerView. Position 0 is always the
 * header: it shows the requested flow and lift and, while a result is selected, a banner of that
 * result's property images and a graph with the operating point drawn on it. Position n≥1 shows
 * results[n-1]. Layout resource ids double as view types, so inflateHolder and the holder
 * constructor both branch on them. setResults preselects the first result; tapping a row's select
 * area changes the selection and redraws every row, while tapping elsewhere on the row opens the
 * product detail or shows a toast when the product id is empty.
 */
package com.pritatra.easylife.ui.product.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.SmartResultInfo;
import com.pritatra.easylife.data.entity.product.SmartSelectInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.FileUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SmartResultAdapter extends RecyclerView.Adapter<SmartResultAdapter.SmartResultViewHolder> implements
		View.OnClickListener
{
	private Context context;

	private List<SmartResultInfo> results;

	/**
	 * This result fills the header images and gets the active select icon. setResults sets it to
	 * the first result and a select-area click changes it.
	 */
	private SmartResultInfo selectedResult;

	private SmartSelectInfo selectInfo;

	/**
	 * Created from the first header view that is inflated and then kept, so later header binds
	 * drive the pager inside that view.
	 */
	private BannerController bannerController;

	public SmartResultAdapter(Context context, SmartSelectInfo selectInfo)
	{
		this.context = context;
		this.selectInfo = selectInfo;
	}

	@Override
	public SmartResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return inflateHolder(parent, viewType);
	}

	@SuppressWarnings("deprecation")
	public SmartResultViewHolder inflateHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing parent with false applies the item's layout params without attaching the view;
		// the holder is then told which layout it holds.
		View itemView = inflater.inflate(viewType, parent, false);
		SmartResultViewHolder holder = new SmartResultViewHolder(itemView, viewType);
		if (viewType == R.layout.list_item_smart_result)
		{
			// The row and its select area report to the same onClick, which tells them apart by
			// view id.
			holder.rootView.setOnClickListener(this);
			holder.selectLayout.setOnClickListener(this);
		}
		else
		{
			// Only the first header inflation builds a controller; later inflations keep the
			// existing one.
			if (bannerController == null)
			{
				bannerController = new BannerController(context, itemView);
			}
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final SmartResultViewHolder holder, int position)
	{
		bindItem(holder, position);
	}

	@Override
	public int getItemCount()
	{
		// The +1 is the header row, so with null results the count is 1 and only the header shows.
		return results != null ? results.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Returning layout ids as view types lets onCreateViewHolder inflate the view type
		// directly.
		return position == 0 ? R.layout.layout_smart_result_header : R.layout.list_item_smart_result;
	}

	public void bindItem(final SmartResultViewHolder holder, int position)
	{
		if (position == 0)
		{
			// A flow of "0.00" or a lift of "0" is treated as unset and shown as "-" with the
			// unit; e.g. a flow of "12.5" is shown as 12.5 with the flow unit.
			if ("0.00".equals(selectInfo.getFlow()))
			{
				holder.flowText.setText(String.format("%s升/分钟", "-"));
			}
			else
			{
				holder.flowText.setText(String.format("%s升/分钟", selectInfo.getFlow()));
			}
			if ("0".equals(selectInfo.getLift()))
			{
				holder.liftText.setText(String.format("%s米", "-"));
			}
			else
			{
				holder.liftText.setText(String.format("%s米", selectInfo.getLift()));
			}
			// The graph, divider and banner areas are visible only while a result is selected.
			if (selectedResult != null)
			{
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.filterImage.setVisibility(View.VISIBLE);
				holder.dividerImage.setVisibility(View.VISIBLE);
				// The banner resets to its first page with the selected result's property images.
				bannerController.setImageUrls(selectedResult.getProperty());

				// The graph loads asynchronously. On completion, the operating point for the
				// requested flow and lift is drawn onto it and set on the holder captured when
				// this row was bound.
				ImageLoader.getInstance().loadImage(selectedResult.getGraph(), new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						Bitmap resultBitmap = FileUtils.drawOperatingPoint(loadedImage, selectInfo.getFlow(),
								selectInfo.getLift());
						holder.filterImage.setImageBitmap(resultBitmap);
					}
				});
			}
			else
			{
				holder.imageLayout.setVisibility(View.GONE);
				holder.filterImage.setVisibility(View.GONE);
				holder.dividerImage.setVisibility(View.GONE);
			}
		}
		else
		{
			// Subtract one to skip the header row.
			SmartResultInfo result = results.get(position - 1);
			// Rows exist only when results is non-empty, and setResults then sets selectedResult,
			// so it is non-null here; matching ids picks the active icon.
			if (selectedResult.getId().equals(result.getId()))
			{
				holder.selectImage.setImageResource(R.drawable.ic_select_active);
			}
			else
			{
				holder.selectImage.setImageResource(R.drawable.ic_select_normal);
			}
			holder.nameText.setText(result.getName());
			// Both clickable views carry the result, so onClick can get it from either view.
			holder.rootView.setTag(result);
			holder.selectLayout.setTag(result);
		}
	}

	public void setResults(List<SmartResultInfo> results)
	{
		this.results = results;
		// A null or empty list keeps the previous selection.
		if (this.results != null && this.results.size() > 0)
		{
			selectedResult = this.results.get(0);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		SmartResultInfo result = (SmartResultInfo) v.getTag();
		// A select-area click makes this result the selection and redraws everything, so the
		// header images and every row's icon update together.
		if (v.getId() == R.id.RelativeLayout_Select)
		{
			selectedResult = result;
			notifyDataSetChanged();
		}
		else
		{
			// Rows without a product id show a toast instead of opening the detail screen.
			String productId = result.getProductId();
			if (StringUtils.isEmpty(productId))
			{
				ToastUtils.showToast(context, "该产品暂无详情");
			}
			else
			{
				ActivityNavigator.openProductDetail(context, productId);
			}
		}
	}

	static class SmartResultViewHolder extends RecyclerView.ViewHolder
	{
		private RelativeLayout rootView;

		private RelativeLayout selectLayout;

		private ImageView selectImage;

		private TextView nameText;

		private TextView flowText;

		private TextView liftText;

		private RelativeLayout imageLayout;

		private ImageView filterImage;

		private ImageView dividerImage;

		public SmartResultViewHolder(View itemView, int viewType)
		{
			super(itemView);
			// Only the views of the given type are looked up; fields for the other type stay null.
			if (viewType == R.layout.layout_smart_result_header)
			{
				flowText = (TextView) itemView.findViewById(R.id.TextView_Flow);
				liftText = (TextView) itemView.findViewById(R.id.TextView_Lift);
				imageLayout = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Image);
				filterImage = (ImageView) itemView.findViewById(R.id.ImageView_Filter);
				dividerImage = (ImageView) itemView.findViewById(R.id.ImageView_Divider);
			}
			else
			{
				rootView = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Root_View);
				selectLayout = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Select);
				selectImage = (ImageView) itemView.findViewById(R.id.ImageView_Select);
				nameText = (TextView) itemView.findViewById(R.id.TextView_Name);
			}
		}
	}

}

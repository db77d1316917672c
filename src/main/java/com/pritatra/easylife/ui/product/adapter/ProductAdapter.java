/*
 * Shows ProductInfo items in a RecyclerView, each row holding a cover image, title, type name and
 * brand name. Callers replace the list with setProducts, append with addProducts or empty it with
 * clearProducts, and each of these calls notifyDataSetChanged to redraw all rows. The adapter is
 * the click listener for every row: bindItem stores the product id as the row's tag, and onClick
 * reads it back to open the product detail screen.
 */
package com.pritatra.easylife.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.ProductInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> implements View.OnClickListener
{
	private Context context;

	private DisplayImageOptions displayOptions;

	private List<ProductInfo> products;

	public ProductAdapter(Context context)
	{
		this.context = context;

		// Every load state shows the default product drawable; covers are cached in memory and on
		// disk.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_product)
				.showImageOnFail(R.drawable.ic_default_product).showImageOnLoading(R.drawable.ic_default_product)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return inflateHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ProductViewHolder holder, int position)
	{
		bindItem(holder, position);
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so the adapter is usable before any products are set.
		return products != null ? products.size() : 0;
	}

	@SuppressWarnings("deprecation")
	public ProductViewHolder inflateHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the item layout's own layout_ attributes are not turned into layout
		// params.
		View itemView = inflater.inflate(R.layout.list_item_product, null);
		ProductViewHolder holder = new ProductViewHolder(itemView);
		// All rows share this one listener, so the clicked product is found through the view tag
		// rather than the adapter position.
		holder.rootView.setOnClickListener(this);
		return holder;
	}

	public void clearProducts()
	{
		if (products != null)
		{
			// clear empties the stored list object in place; after setProducts that object is the
			// caller's own list, because setProducts keeps the reference.
			products.clear();
		}
		notifyDataSetChanged();
	}

	public void bindItem(ProductViewHolder holder, int position)
	{
		ProductInfo product = products.get(position);

		// The cover path is appended to a fixed image host prefix to form the full image URL.
		ImageLoader.getInstance().displayImage("http://img.example/" + product.getCoverImg(),
				holder.coverImage, displayOptions);
		holder.titleText.setText(product.getTitle());
		holder.typeText.setText(product.getTypeName());
		holder.brandText.setText(product.getBrandName());
		// onClick reads this tag and casts it to String to get the product id.
		holder.rootView.setTag(product.getProductId());
	}

	public void setProducts(List<ProductInfo> products)
	{
		// The reference is stored without copying, so a later addProducts or clearProducts changes
		// this same list.
		this.products = products;
		notifyDataSetChanged();
	}

	public void addProducts(List<ProductInfo> products)
	{
		// A list is created on demand so that addProducts works before setProducts; a null
		// argument adds nothing but still triggers a redraw.
		if (this.products == null)
		{
			this.products = new ArrayList<ProductInfo>();
		}
		if (products != null)
		{
			this.products.addAll(products);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		// The tag was set in bindItem for the row that was clicked.
		String productId = (String) v.getTag();
		ActivityNavigator.openProductDetail(context, productId);
	}

	/**
	 * Looks up the row's child views once per inflated row, so binding does not search the view
	 * tree again.
	 */
	static class ProductViewHolder extends RecyclerView.ViewHolder
	{
		private RelativeLayout rootView;

		private ImageView coverImage;

		private TextView titleText;

		private TextView typeText;

		private TextView brandText;

		public ProductViewHolder(View itemView)
		{
			super(itemView);
			rootView = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Root_View);
			coverImage = (ImageView) itemView.findViewById(R.id.ImageView_Cover);
			titleText = (TextView) itemView.findViewById(R.id.TextView_Title);
			typeText = (TextView) itemView.findViewById(R.id.TextView_TypeName);
			brandText = (TextView) itemView.findViewById(R.id.TextView_BrandName);
		}
	}
}

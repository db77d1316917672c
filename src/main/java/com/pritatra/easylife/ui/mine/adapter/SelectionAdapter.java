/*
 * Shows a selectable list of job, skill or vehicle entries, each row with a name and a selected
 * icon. Selection is kept as ids in selectedIds, and getItemId and getItemName read the id and
 * name of those three entry types. A tap toggles the row's id in multi-choice mode or replaces the
 * selection in single-choice mode, then redraws all rows. getSelectedItems returns the items whose
 * ids are selected, in list order.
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
import com.pritatra.easylife.data.entity.account.JobEntry;
import com.pritatra.easylife.data.entity.account.SkillEntry;
import com.pritatra.easylife.data.entity.account.VehicleEntry;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter<T> extends RecyclerView.Adapter {

	private Context context;
	/**
	 * False by default, so the list allows several selections unless setSingleChoice(true) is
	 * called.
	 */
	private boolean singleChoice;
	private List<T> items;
	/**
	 * Matched to items by equals through contains; each bind reads a row's icon state from here.
	 */
	private List<String> selectedIds = new ArrayList<>();
	
	public SelectionAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getItemCount() {
		return items != null?items.size():0;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createItemViewHolder(viewGroup,i);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		bindViewHolder((SelectionViewHolder)viewHolder, i);
	}
	
	public SelectionViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
		// The view type is not used; each holder inflates its own row layout.
		return new SelectionViewHolder(context);
	}
	
	public void bindViewHolder(SelectionViewHolder selectionViewHolder, int i) {
		T item = items.get(i);
		String id = getItemId(item);
		selectionViewHolder.bindItem(item);
		// The icon follows selectedIds on every bind, so after a redraw every row reflects a
		// change made by any other row.
		selectionViewHolder.setSelectedState(selectedIds.contains(id));
	}
	
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void setSingleChoice(boolean singleChoice) {
		// Takes effect at the next tap and leaves the current selection unchanged.
		this.singleChoice = singleChoice;
	}
	
	public void setSelectedIds(List<String> ids) {
		// Replaces the selection rather than merging into it. There is no redraw here, so rows
		// show the new state at their next bind, for example after setItems.
		selectedIds.clear();
		if(ids != null) {
			selectedIds.addAll(ids);
		}
	}
	
	/**
	 * Expects setItems to have been called, since it walks items. Preset ids that match no item
	 * are simply not returned.
	 */
	public ArrayList<T> getSelectedItems() {
		ArrayList<T> items = new ArrayList<>();
		for(T item : this.items){
			String id = getItemId(item);
			if(selectedIds.contains(id)) {
				items.add(item);
			}
		}
		return items;
	}
	
	/**
	 * Returns null for any type other than the three checked.
	 */
	private String getItemId(Object item) {
		String id = null;
		if(item instanceof JobEntry) {
			id = ((JobEntry)item).getId();
		} else if(item instanceof SkillEntry) {
			id = ((SkillEntry)item).getId();
		} else if(item instanceof VehicleEntry) {
			id = ((VehicleEntry)item).getId();
		}
		return id;
	}
	
	private String getItemName(Object item) {
		String name = null;
		if(item instanceof JobEntry) {
			name = ((JobEntry)item).getName();
		} else if(item instanceof SkillEntry) {
			name = ((SkillEntry)item).getName();
		} else if(item instanceof VehicleEntry) {
			name = ((VehicleEntry)item).getName();
		}
		return name;
	}
	
	public class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		private TextView nameView;
		private ImageView selectedIcon;
		
		public SelectionViewHolder(Context context) {
			this(LayoutInflater.from(context).inflate(R.layout.list_item_tech, null));
		}
		
		public SelectionViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
			selectedIcon = (ImageView) itemView.findViewById(R.id.ImageView_Selected);
			itemView.setOnClickListener(this);
		}
		
		public void bindItem(Object item) {
			nameView.setText(getItemName(item));
			// The item is kept as the name view's tag so onClick can recover the entry this holder
			// is currently bound to.
			nameView.setTag(item);
		}
		
		public void setSelectedState(boolean selected) {
			selectedIcon.setSelected(selected);
		}
		
		@Override
		public void onClick(View v) {
			Object item = nameView.getTag();
			String itemId = SelectionAdapter.this.getItemId(item);
			if(singleChoice) {
				// In single-choice mode, tapping an unselected row clears every id and selects
				// only that one. Tapping the selected row changes nothing unless setSelectedIds
				// preset more than one id.
				if(selectedIds.contains(itemId)) {
					if(selectedIds.size() > 1) { //保持至少选中一个
						selectedIds.remove(itemId);
						selectedIcon.setSelected(false);
					}
				} else {
					selectedIds.clear();
					selectedIds.add(itemId);
					selectedIcon.setSelected(true);
				}
			} else {
				if(selectedIds.contains(itemId)) {
					selectedIds.remove(itemId);
					selectedIcon.setSelected(false);
				} else {
					selectedIds.add(itemId);
					selectedIcon.setSelected(true);
				}
			}
			// The redraw is needed so other rows drop their icon when single-choice mode cleared
			// their ids.
			notifyDataSetChanged();
		}
		
	}
}

/*
 * Shows string labels in a sequence where each label's container is aligned by its position modulo
 * 3: left, centre, then right. Rows are inflated once and reused through a HolderView kept in the
 * row's tag.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;

import java.util.List;

public class ResidentDetailLabelAdapter extends BaseAdapter_T<String>{

	public ResidentDetailLabelAdapter(Context mContext, List<String> listDatas) {
		super(mContext, listDatas);
	}

    @Override
    public int getCount() {
       return listDatas.size();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.resident_detail_lableitem,
					null);
			holderView = new HolderView();
			holderView.lv_container = (LinearLayout) convertView.findViewById(R.id.lv_container);
			holderView.lv_text_title = (TextView) convertView.findViewById(R.id.lv_text_title);

			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}
	   String item = listDatas.get(position);

		// Positions 0, 3 and 6 align left, 1, 4 and 7 centre, and 2, 5 and 8 right. For example,
		// position 7 gives 7 % 3 = 1, so that label is centred. Each set of three labels therefore
		// reads left, middle, right.
		if (position % 3 == 0) {
			holderView.lv_container.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}else if (position % 3 == 1) {
			holderView.lv_container.setGravity(Gravity.CENTER);
		}else {
			holderView.lv_container.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		}

		holderView.lv_text_title.setText(item);

		// Asks the container to lay out again so the new gravity takes effect on a reused view.
		holderView.lv_container.requestLayout();

		return convertView;
	}

    class HolderView {
        LinearLayout lv_container;
        TextView lv_text_title;
    } 
}

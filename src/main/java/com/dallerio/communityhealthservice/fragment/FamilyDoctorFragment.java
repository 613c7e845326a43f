/*
 * Shows the user's family doctors in a list and opens a doctor's screen when a row or its consult
 * button is tapped. When the host activity is created, the fragment finds the list view, attaches
 * an adapter over listDatas with one shared click listener, then adds one doctor entry and
 * refreshes. The listener maps a tapped view back to its doctor through the view's tag.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.communityhealthservice.activity.AskCreateActivity;
import com.dallerio.communityhealthservice.activity.DoctorDetailActivity;
import com.dallerio.communityhealthservice.adapter.MyFamilyDoctorAdapter;
import com.dallerio.communityhealthservice.bean.DoctorListBean;
import com.dallerio.view.InScrollViewListView;

import java.util.ArrayList;
import java.util.List;

public class FamilyDoctorFragment extends BaseFragment {

	private InScrollViewListView myDoctorListView;
	private MyFamilyDoctorAdapter myFamilyDoctorAdapter;
	private List<DoctorListBean> listDatas = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.family_doctor_fragment_lay, null);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: the adapter needs the list view, and getDate needs the adapter for
		// its refresh call.
		initView();
		initAdapter();
		getDate();
	}


	private void getDate() {

		DoctorListBean doctorListBean1 = new DoctorListBean();
		doctorListBean1.headUrl = "";
		doctorListBean1.name = "张三1";
		doctorListBean1.departName = "全科1";
		doctorListBean1.areaName = "武汉社区1";
		listDatas.add(doctorListBean1);
		myFamilyDoctorAdapter.notifyDataSetChanged();

	}


	private void initView() {
		// The lookup goes through mActivity rather than the fragment's own view.
		myDoctorListView = (InScrollViewListView) mActivity.findViewById(R.id.myDoctorListView);
	}

	private void initAdapter() {
		myFamilyDoctorAdapter = new MyFamilyDoctorAdapter(mActivity, listDatas, MyOnClickListener);
		myDoctorListView.setAdapter(myFamilyDoctorAdapter);
	}

	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is cast to an int and used as an index into listDatas, so a view without a
			// tag fails at unboxing.
			int tag =(int)v.getTag();
			int vid = v.getId();

			DoctorListBean  bean = listDatas.get(tag);

			// Any other view id falls through and does nothing.
			switch (vid){

				case R.id.content_lay: {
					Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
					intent.putExtra("tag_text", bean.doctorId);
					startActivity(intent);
					break;

				}
				case R.id.consult_doctor:{
					// The consult screen gets both the doctor id and the name under separate keys.
					Intent	intent = new Intent(mActivity, AskCreateActivity.class);
					intent.putExtra("tag_text", bean.doctorId);
					intent.putExtra("TAG_TEXT_ONE", bean.name);
					startActivity(intent);
				}
					break;
			}

		}
	};

}

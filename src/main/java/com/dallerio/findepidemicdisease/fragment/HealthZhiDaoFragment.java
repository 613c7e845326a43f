/*
 * Shows what is advisable and what should be avoided for one disease, named by the diseaseName
 * extra of the hosting activity's intent. Views are bound in onActivityCreated, and each onResume
 * posts a findKdsDietYjRef request to healthInformation.do while a progress dialog is shown. A
 * response whose flag is "0" is converted to an EpidemicDiseaseinstructionBean, and its two texts
 * fill yishi_txt and jishi_txt. Other outcomes show a toast or, for JSON errors, nothing. The
 * button forwards the same disease name to EpidemicHspListActivity.
 */
package com.dallerio.findepidemicdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.activity.EpidemicHspListActivity;
import com.dallerio.findepidemicdisease.bean.EpidemicDiseaseinstructionBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *综合信息
 *
 */
public class HealthZhiDaoFragment extends BaseFragment {
	private TextView yishi_txt;
	private TextView jishi_txt;
	
	private Button gohsp_btn;//确诊医院
		
	/**
	 * Gains one bean per successful response and is never cleared, while the views read only index
	 * 0, so later responses do not change the text shown.
	 */
	private List<EpidemicDiseaseinstructionBean> datas = new ArrayList<EpidemicDiseaseinstructionBean>();
	
	/**
	 * initView has to run first, because initSetlistener registers its click handler on the
	 * gohsp_btn that initView looks up.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
		initSetlistener();
	}
	/**
	 * Every resume sends a new request, so returning to this fragment repeats the network call and
	 * adds another entry to datas.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.healthzhidao_fragmentlayout, null);
	}
	
    private void initView(View v) {
		
    	yishi_txt = (TextView)v.findViewById(R.id.yishi_txt);
		jishi_txt = (TextView)v.findViewById(R.id.jishi_txt);
    	gohsp_btn = (Button)v.findViewById(R.id.gohsp_btn);
		
	}
	
	private void initSetlistener() {
		
		gohsp_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(),EpidemicHspListActivity.class);
				// Forwards the host intent's diseaseName as is, or null when the host intent does
				// not carry it.
				intent.putExtra("diseaseName", getActivity().getIntent().getStringExtra("diseaseName"));
				startActivity(intent);
			}
		});
		
	}

/**
 * 	线上查询疾病宜忌信息
 */
	public void initDatas() {
		Map<String , String > map = new HashMap<String,String>();
		// Only this verbId differs from EpidemicNewsFragment's request to the same
		// healthInformation.do endpoint.
		map.put("verbId", "findKdsDietYjRef");
		map.put("deviceType", "android");
		map.put("diseaseName", getActivity().getIntent().getStringExtra("diseaseName"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation.do";
		new HttpsGetDataTask(httpUrl, map, getActivity()) {

			protected void onPreExecute() {
				startProgressDialog(getActivity());
			};

			protected void onPostExecute(String result) {
				// Dismissing first guarantees the dialog closes on every branch below, including
				// the silent JSON failure.
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
				try {// JSON的解析过程
					JSONObject jo = new JSONObject(result);
					// Reading data before checking flag means a response without an object under
					// data throws here and is swallowed, so no err toast appears.
					JSONObject ja = jo.getJSONObject("data");
					// The raw value of flag is compared, so only the string "0" counts as success
					// and a numeric 0 does not.
					if("0".equals( jo.get("flag") )){
						EpidemicDiseaseinstructionBean selfBean = JsonUtils.fromJson(ja.toString(), EpidemicDiseaseinstructionBean.class);
						datas.add(selfBean);
						
						if (datas.size() > 0){
							
							// The first text is rendered as HTML markup, while the second on the
							// next line is shown as plain text, so tags in it would appear
							// literally.
							yishi_txt.setText(Html.fromHtml(datas.get(0).getDiseaseYi()));
							jishi_txt.setText(datas.get(0).getDiseaseJi());
							
						}
						
					}else{
						Toast.makeText(getActivity(), jo.getString("err"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
				}
			} else {
				// Reached only for a null or blank result, never for a JSON parse error.
				Toast.makeText(getActivity(), "查询失败！", Toast.LENGTH_LONG).show();
				Log.i("TAG","查询失败");
			}
		}
		
	}.execute();
			}
}

package com.dallerio.healthyConsumption.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthyConsumption.bean.InvoiceBean;

import java.util.List;

/**
 * 健康消费-总计
 * 发票列表
 */
public class MedicalexpensesInvoiceAdapter extends BaseAdapter{
	private Context mContext=null;
	private List<InvoiceBean> list;
	public MedicalexpensesInvoiceAdapter(Context context,List<InvoiceBean> list){
		this.mContext=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.medicalexpenses_invoice_adapter_item, null);
			holder=new ViewHolder();
			holder.invoiceDate=(TextView) convertView.findViewById(R.id.invoice_date);
			holder.totalAmount=(TextView) convertView.findViewById(R.id.invoice_total);
			holder.receiptNumber=(TextView) convertView.findViewById(R.id.invoice_receipt);
			holder.tollName=(TextView) convertView.findViewById(R.id.invoice_toll);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		InvoiceBean bean=list.get(position);
		holder.invoiceDate.setText("开票日期："+bean.invoiceDate);
		holder.totalAmount.setText(bean.totalAmount+"元");
		holder.receiptNumber.setText("收据号："+bean.receiptNumber);
		holder.tollName.setText("收款人："+bean.tollName);
		return convertView;
	}

	public void setList(List<InvoiceBean> list) {
		this.list = list;
	}
	class ViewHolder{
		TextView invoiceDate;//开票日期
		TextView totalAmount;//合计金额
		TextView receiptNumber;//收据号
		TextView tollName;//收款人
	}
}

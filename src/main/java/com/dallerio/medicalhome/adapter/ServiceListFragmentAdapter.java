package com.dallerio.medicalhome.adapter;

import android.content.Context;

import com.dallerio.medicalhome.bean.MedicalServiceBean;

import java.util.List;

/**
 * 更多服务-分类下的服务列表，行与医护到家首页推荐服务相同
 */
public class ServiceListFragmentAdapter extends MedicalHomeServiceAdapter {

    public ServiceListFragmentAdapter(Context context, List<MedicalServiceBean> listDatas) {
        super(context, listDatas);
    }
}
